package com.torvovia.voicemessage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/** What the tests share: the servers the app talks to, the device's recording and the main looper. */
public class TestApp {
	static final String TRIAL_ADDRESS = "sender@mail.example";
	static final String TRIAL_PASSWORD = "ENCRYPTION_KEY_PLACEHOLDER";
	static final String GMAIL_ADDRESS = "me@gmail.com";
	static final String GMAIL_PASSWORD = "secret";
	static final byte[] RECORDING = "3gp recording bytes".getBytes();
	static GreenMail mail;

	/** GreenMail on port 25 (the trial server) and on 465 with SSL (Gmail), and the app server. */
	static synchronized GreenMail startServers() throws Exception {
		if (mail == null) {
			SSLContext trustAll = SSLContext.getInstance("TLS");
			trustAll.init(null, new TrustManager[] { new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} }, null);
			SSLContext.setDefault(trustAll);
			mail = new GreenMail(new ServerSetup[] { new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
					new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS) });
			mail.start();
			mail.setUser(TRIAL_ADDRESS, TRIAL_ADDRESS, TRIAL_PASSWORD);
			mail.setUser(GMAIL_ADDRESS, GMAIL_ADDRESS, GMAIL_PASSWORD);
			AppServer.start();
		}
		mail.purgeEmailFromAllMailboxes();
		AppServer.statistics.clear();
		return mail;
	}

	/** The microphone's part: puts a recording where RecordActivity writes it. */
	static File putRecording() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(context.getFilesDir(), "message.3gp");
		Files.write(file.toPath(), RECORDING);
		return file;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Dialog dialog() {
		idle();
		return ShadowDialog.getLatestDialog();
	}

	static Intent nextStartedActivity(Activity activity) {
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}
}
