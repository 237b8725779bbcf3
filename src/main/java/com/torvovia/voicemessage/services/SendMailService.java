/*
 * Resends every message queued by Utils.saveToSendLater when the device is online, then stops
 * itself for this start request.
 */
package com.torvovia.voicemessage.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.torvovia.voicemessage.utils.Utils;

public class SendMailService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Utils.isOnline(this)) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences preferencesSendLater = getSharedPreferences(
					"send_later_list", MODE_PRIVATE);
			// Entries are numbered from 1 to list_counter under list_N and filename_N; for
			// example, a counter of 2 means list_1/filename_1 and list_2/filename_2, and 0 skips
			// the loop.
			int listCounter = preferencesSendLater.getInt("list_counter", 0);
			for (int i = 1; i <= listCounter; i++) {
				String toEmailsString = preferencesSendLater.getString("list_"
						+ String.valueOf(i), null);
				Log.d("SendMailService", "to emails: " + toEmailsString);
				String filename = preferencesSendLater.getString("filename_"
						+ String.valueOf(i), null);
				Log.d("SendMailService", "filename: " + filename);
				// An entry missing either key is skipped.
				if (toEmailsString != null && filename != null) {
					Utils.sendEmail(this, toEmailsString, filename, true);
				}
			}
			// Clears the whole queue, counter included, once each entry is handed to an
			// asynchronous send; a send that fails again re-adds itself through saveToSendLater.
			preferencesSendLater.edit().clear().commit();
		}
		// stopSelf(startId) stops the service only if no newer start request has arrived.
		stopSelf(startId);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
