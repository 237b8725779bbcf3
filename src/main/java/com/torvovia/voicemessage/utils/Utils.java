/*
 * Static helpers for building and dispatching email, the offline retry queue, connectivity and
 * trial checks, and dialog fragments. sendEmail picks SMTP credentials from default shared
 * preferences and builds the subject and body from the template keys that GetTemplateService
 * stores. It then hands everything to SendMailTask in the order that task's doInBackground reads.
 * saveToSendLater copies the file into app storage and appends an entry to the send_later_list
 * preferences that SendMailService drains.
 */
package com.torvovia.voicemessage.utils;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.torvovia.voicemessage.R;
import com.torvovia.voicemessage.mail.SendMailTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	// Email
	public static void sendEmail(Context context, String emailList,
			String filename, Boolean deleteFile) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String gmailUsername = "";
		String gmailPassword = "";
		String gmailSmtpServer = "";
		int gmailSmtpPort = 0;
		Integer trialCounter = preferences.getInt(
				"pref_key_trial_counter", 0);
		String gmailAddress = preferences.getString(
				"pref_key_gmail_address", "");
		String gmailAddressPassword = preferences.getString(
				"pref_key_gmail_password", "");
		// A trial counter above 3 always selects the user's Gmail settings, even if empty; at 3 or
		// below they are used only when both are set, and the default account only when both are
		// empty. Example: counter 2 with an address but no password matches neither branch, so
		// server stays "", port 0 and both credentials "".
		if (trialCounter > 3
				|| (trialCounter <= 3
						&& !gmailAddress.isEmpty() && !gmailAddressPassword
							.isEmpty())) {
			gmailSmtpPort = 465;
			gmailSmtpServer = "smtp.gmail.com";
			gmailUsername = gmailAddress;
			gmailPassword = gmailAddressPassword;
		} else if (trialCounter <= 3
				&& gmailAddress.isEmpty() && gmailAddressPassword.isEmpty()) {
			String timestamp = preferences.getString(
					"pref_key_timestamp", "");
			gmailSmtpServer = preferences.getString(
					"pref_key_mail_def_server", "");
			gmailSmtpPort = preferences.getInt(
					"pref_key_mail_def_port", 587);
			gmailUsername = preferences.getString(
					"pref_key_mail_def_address", "");
			// The default password is stored encrypted under a key from the SHA-1 of
			// pref_key_timestamp; on failure it stays "" and the send still goes ahead.
			try {
				gmailPassword = SimpleCrypto.decrypt(
						Hash.sha1(timestamp),
						preferences
								.getString(
										"pref_key_mail_def_password",
										""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String emailFrom = preferences.getString("pref_key_email_from", "");
		// With no custom sender, the SMTP username is used as the from address.
		if (emailFrom.equals("")) {
			emailFrom = gmailUsername;
		}
		String[] toEmails = emailList.split("\\s*,\\s*");
		List toEmailList = Arrays.asList(toEmails);
		String emailSubject = preferences.getString(
				"pref_key_email_subject",
				context.getString(R.string.pref_email_subject_default_text));
		String emailHeader = preferences.getString(
				"pref_key_email_header",
				context.getString(R.string.pref_email_header_default_text));
		String emailBody = preferences.getString(
				"pref_key_email_body",
				context.getString(R.string.pref_email_body_default_text));
		String emailFooter = preferences.getString(
				"pref_key_email_footer",
				context.getString(R.string.pref_email_footer_default_text));
		// Header, body and footer are joined with no separator.
		String emailBodyContent = new StringBuilder(emailHeader).append(
				emailBody).append(emailFooter).toString();
		// Send mail
		SendMailTask sendMailTask = new SendMailTask(context);
		// Indexes 0 to 9 of SendMailTask's argument array follow this order; the int port is boxed
		// to Integer.
		sendMailTask.execute(gmailSmtpServer, gmailSmtpPort, gmailUsername,
				gmailPassword, emailFrom, toEmailList, emailSubject,
				emailBodyContent, filename, deleteFile);
	}

	// Function to validate email string
	public static boolean validEmail(String email) {
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+"
				+ "(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	// Share this application
	public static void share(Activity activity) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
				activity.getString(R.string.share_subject));
		sharingIntent.putExtra(Intent.EXTRA_TEXT,
				activity.getString(R.string.share_body));
		activity.startActivity(Intent.createChooser(sharingIntent,
				activity.getString(R.string.share_title)));
	}

	// Function to check Internet Connection
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network.
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public static void launchMarket(Context context) {
		// Only a store app handles the market: scheme; without one, ActivityNotFoundException
		// shows a toast instead.
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.market_error, Toast.LENGTH_LONG)
					.show();
		}
	}

	public static void saveToSendLater(Context context, String emailList,
			String filename) {
		SharedPreferences preferencesSendLater = context.getSharedPreferences(
				"send_later_list", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencesSendLater.edit();
		// The next index is the counter plus one, so the first entry is 1, matching
		// SendMailService's 1-based loop.
		int listCounter = preferencesSendLater.getInt("list_counter", 0) + 1;
		editor.putString("list_" + String.valueOf(listCounter), emailList);
		editor.putString("filename_" + String.valueOf(listCounter), filename);
		try {
			// When the copy succeeds, its path replaces the original filename; on IOException the
			// original path stays.
			editor.putString("filename_" + String.valueOf(listCounter),
					Utils.outputFile(context, filename));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The counter and the new entry are saved in the same commit.
		editor.putInt("list_counter", listCounter);
		editor.commit();
	}

	private static String outputFile(Context context, String filename)
			throws IOException {
		Date dateNow = new Date();
		// The copy lives under getFilesDir() and is named by a timestamp to millisecond precision.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String outputFile = context.getFilesDir() + "/message_"
				+ dateFormat.format(dateNow) + ".3gp";

		// Open the input file
		File src = new File(filename);
		File dest = new File(outputFile);
		// try-with-resources closes both streams even if the transfer throws; the IOException
		// reaches saveToSendLater.
		try (FileInputStream in = new FileInputStream(src);
				FileOutputStream out = new FileOutputStream(dest)) {
			FileChannel iChannel = in.getChannel();
			FileChannel oChannel = out.getChannel();
			iChannel.transferTo(0, iChannel.size(), oChannel);
		}
		return outputFile;
	}

	public static boolean checkTrialAccount(Context context) {
		boolean result = false;
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		Integer trialCounter = preferences.getInt(
				"pref_key_trial_counter", 0);
		String gmailAddress = preferences.getString(
				"pref_key_gmail_address", "");
		String gmailAddressPassword = preferences.getString(
				"pref_key_gmail_password", "");
		// Returns false, and removes the default account's address and password, once the counter
		// is at least 3 and either Gmail field is empty. Example: counter 3 with no password gives
		// false; counter 2 gives true. At exactly 3 with both fields empty, sendEmail would still
		// choose the default account, but this removes its credentials.
		if (trialCounter >= 3
				&& ((gmailAddress.isEmpty() && gmailAddressPassword.isEmpty())
				|| gmailAddress.isEmpty() || gmailAddressPassword.isEmpty())) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove("pref_key_mail_def_address");
			editor.remove("pref_key_mail_def_password");
			editor.commit();
		} else {
			result = true;
		}
		return result;
	}

	// Create popup window for showing dialog fragments
	public static void showDialogFragment(Activity activity,
			DialogFragment newFragment) {
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction. We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = activity.getFragmentManager()
				.beginTransaction();
		Fragment prev = activity.getFragmentManager().findFragmentByTag(
				"dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		// Naming the back-stack entry "dialog" lets clearDialogFragments pop it by name.
		ft.addToBackStack("dialog");
		// Create and show the dialog.
		newFragment.show(ft, "dialog");
	}

	// Clear fragment manager content
	public static void clearDialogFragments(Activity activity) {
		FragmentManager fragmentManager = activity.getFragmentManager();
		int cnt = fragmentManager.getBackStackEntryCount();
		// Repeats the named pop once per entry counted before the loop; after no "dialog" entry
		// remains, further calls change nothing.
		for (int i = 0; i < cnt; i++) {
			fragmentManager.popBackStackImmediate("dialog", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

}
