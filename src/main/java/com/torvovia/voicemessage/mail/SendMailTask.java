/*
 * Sends one email on a background thread from ten positional arguments, then posts a usage report
 * to the app server once the send succeeds. If sending fails, the message is queued for a later
 * retry. Utils.sendEmail fills the array in a fixed order: server, port, username, password, from,
 * recipient list, subject, body, file path and a Boolean flag. doInBackground casts each index
 * back to its type, so both sides must change together. Mail failures set flags in default shared
 * preferences and go to Utils.saveToSendLater, whose queue SendMailService later drains.
 */
package com.torvovia.voicemessage.mail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.torvovia.voicemessage.utils.Hash;
import com.torvovia.voicemessage.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SendMailTask extends AsyncTask {

	/**
	 * Used for shared preferences, system services and the retry queue; held for the task's whole
	 * run.
	 */
	private Context context;

	public SendMailTask(Context context) {
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object[] args) {
		try {
			Log.i("SendMailTask", "About to instantiate Mail...");
			// Constructor arguments follow the array order; a value of the wrong type throws
			// ClassCastException, which only the last catch handles.
			Mail androidEmail = new Mail(args[0].toString(), (int) args[1],
					args[2].toString(), args[3].toString(),
					args[4].toString(), (List) args[5], args[6].toString(),
					args[7].toString(), args[8].toString(), (Boolean) args[9]);
			androidEmail.createEmailMessage();
			androidEmail.sendEmail();
			Log.i("SendMailTask", "Mail Sent.");
			// Reached only when sendEmail returns normally; the report runs on this same worker
			// thread.
			sendStatistic(args[2].toString(), (List) args[5], args[8].toString());
		} catch (AuthenticationFailedException e) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this.context);
			preferences.edit()
					.putInt("pref_key_authentication_failed", 1)
					.commit();
			String emailList = TextUtils.join(", ", (List) args[5]);
			Utils.saveToSendLater(this.context, emailList, args[8].toString());
		} catch (MessagingException me) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this.context);
			// The send-failed flag is set only when the sending username differs from
			// pref_key_mail_def_address, so failures on the default account are queued without it.
			if (!args[2].toString().equals(
					preferences.getString("pref_key_mail_def_address",
							""))) {
				preferences.edit()
						.putInt("pref_key_send_failed", 1).commit();
			}
			Log.e("SendMailTask", me.getMessage(), me);
			String emailList = TextUtils.join(", ", (List) args[5]);
			Utils.saveToSendLater(this.context, emailList, args[8].toString());
		} catch (Exception e) {
			Log.e("SendMailTask", e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Posts the MD5 of the account, the MD5 of the comma-joined recipients, the MD5 of a device ID
	 * and the file size in bytes. The device ID falls back to Settings.Secure.ANDROID_ID when
	 * getDeviceId is null. File.length gives 0 for a missing file. HTTP errors are printed and
	 * dropped, and the connection manager is shut down in every case.
	 */
	@SuppressWarnings("unchecked")
	private void sendStatistic(String gmailAccount, List emails,
			String filename) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost("https://app-server.example/index.php");
	    TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
	    String deviceID;
        if (telephonyManager.getDeviceId() != null) {
            deviceID = telephonyManager.getDeviceId();
        } else {
            deviceID = Settings.Secure.getString(this.context.getContentResolver(),
            Settings.Secure.ANDROID_ID); 
        }
        File file = new File(filename);
        long fileSize = file.length();
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("request_type", "send_statistic"));
			nameValuePairs.add(new BasicNameValuePair("gmail_account", Hash.md5(gmailAccount)));
			nameValuePairs.add(new BasicNameValuePair("emails", Hash.md5(TextUtils.join(", ", emails))));
			nameValuePairs.add(new BasicNameValuePair("uuid", Hash.md5(deviceID)));
			nameValuePairs.add(new BasicNameValuePair("record_size", String.valueOf(fileSize)));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

}
