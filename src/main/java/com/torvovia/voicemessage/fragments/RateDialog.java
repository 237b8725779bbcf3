/*
 * Asks the user to rate the app and offers three answers. No and Later both go on to
 * RecordActivity, and Later also stores a flag in the default shared preferences. Rate stores its
 * own flag, opens the store through Utils.launchMarket and finishes the host activity.
 */
package com.torvovia.voicemessage.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.torvovia.voicemessage.R;
import com.torvovia.voicemessage.RecordActivity;
import com.torvovia.voicemessage.utils.Utils;

public class RateDialog extends DialogFragment {
	SharedPreferences preferences;

	@Override
	public AlertDialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		final Activity activity = getActivity();
		// This is kept in a field because the button handlers below write to it after
		// onCreateDialog has returned.
		preferences = PreferenceManager.getDefaultSharedPreferences(activity);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.rate_dlg_title);
		builder.setMessage(R.string.rate_dlg_msg);
		// Declining writes neither preference flag and starts RecordActivity without finishing the
		// host activity.
		builder.setNegativeButton(R.string.rate_dlg_btn_no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivity(new Intent(activity.getApplicationContext(), RecordActivity.class));
					}
				});
		builder.setNeutralButton(R.string.rate_dlg_btn_later,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// commit writes synchronously, so the flag is stored before the next
						// activity starts.
						preferences.edit().putBoolean("pref_key_rate_dlg_later", true).commit();
						dialog.dismiss();
						startActivity(new Intent(activity.getApplicationContext(), RecordActivity.class));
					}
				});
		builder.setPositiveButton(R.string.rate_dlg_btn_rate,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						preferences.edit().putBoolean("pref_key_rate_dlg_rate", true).commit();
						Utils.launchMarket(activity);
						activity.finish();
					}
				});

		return builder.create();
	}
}
