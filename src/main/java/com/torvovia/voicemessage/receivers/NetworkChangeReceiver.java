/*
 * Starts SendMailService on any broadcast it receives while the active network is connected, so
 * queued messages are retried once connectivity returns.
 */
package com.torvovia.voicemessage.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvovia.voicemessage.services.SendMailService;

public class NetworkChangeReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(final Context context, final Intent intent) 
	{

		if(isOnline(context)) {
			Intent sendMailAction = new Intent(context, SendMailService.class);
			context.startService(sendMailAction);
		}
	}
	
	/**
	 * False when getActiveNetworkInfo returns null (no active network) or that network is not
	 * connected; the same test as Utils.isOnline.
	 */
	public boolean isOnline(Context context) {
	    ConnectivityManager cm =
	        (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    return (netInfo != null && netInfo.isConnected());
	}

}
