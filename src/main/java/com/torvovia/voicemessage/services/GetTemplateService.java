/*
 * Fetches the email template from the app server when started while online. It stores the subject,
 * header, body and footer under the default preference keys that Utils.sendEmail reads.
 * onStartCommand only launches GetTask, so the HTTP post and JSON parsing run off the main thread.
 * If the request fails, the stored values stay as they were.
 */
package com.torvovia.voicemessage.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.torvovia.voicemessage.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GetTemplateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Utils.isOnline(this)) {
			new GetTask().execute();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * One-shot worker whose request body is the single form field request_type=get_template.
	 */
	private class GetTask extends AsyncTask<Void, Void, Void> {
		protected Void doInBackground(Void... params) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("https://app-server.example/index.php");
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(GetTemplateService.this);
			SharedPreferences.Editor editor = settings.edit();
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("request_type", "get_template"));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity resultEntity = response.getEntity();
				if (resultEntity != null) {
					String result = EntityUtils.toString(resultEntity);
					// All four keys must be present: getString throws JSONException on a missing
					// one, the generic catch takes it, and commit is skipped, so no key is partly
					// updated.
					JSONObject jObject = new JSONObject(result);	
					editor.putString("pref_key_email_subject", jObject.getString("subject"));
					editor.putString("pref_key_email_header", jObject.getString("header"));
					editor.putString("pref_key_email_body", jObject.getString("content"));
					editor.putString("pref_key_email_footer", jObject.getString("footer"));
					editor.commit();
				}
			} catch (ClientProtocolException e) {

			} catch (IOException e) {

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Releases the client's connections whether or not the request succeeded.
				httpClient.getConnectionManager().shutdown();
			}

			return null;
		}
	}
	
}
