package com.torvovia.voicemessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.function.BooleanSupplier;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** What the tests share: the servers the app talks to, the device's recording and the main looper. */
public class TestApp {
	static final String TRIAL_ADDRESS = "sender@mail.example";
	static final String TRIAL_PASSWORD = "ENCRYPTION_KEY_PLACEHOLDER";
	static final String GMAIL_ADDRESS = "me@gmail.com";
	static final String GMAIL_PASSWORD = "secret";
	static final byte[] RECORDING = "3gp recording bytes".getBytes();
	static GreenMail mail;

	/**
	 * Robolectric, with org.apache.http taken from httpclient (listed before android-all in the
	 * pom): android-all holds an older partial copy of it, whose SSLSocketFactory httpclient cannot
	 * use for https.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
		}
	}

	/** GreenMail on port 25 (the trial server) and on 465 with SSL (Gmail), and the app server. */
	static synchronized GreenMail startServers() throws Exception {
		// Servers start once per JVM; later calls only reset the device id, mail and statistics.
		if (mail == null) {
			// Made the JVM default so the client side accepts the certificate of GreenMail's SMTPS
			// port.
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
			// Ports below 1024 may need elevated rights on Unix-like hosts.
			mail = new GreenMail(new ServerSetup[] { new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
					new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS) });
			mail.start();
			// The login is the address itself; the passwords are the ones the tests expect the app
			// to use.
			mail.setUser(TRIAL_ADDRESS, TRIAL_ADDRESS, TRIAL_PASSWORD);
			mail.setUser(GMAIL_ADDRESS, GMAIL_ADDRESS, GMAIL_PASSWORD);
			AppServer.start();
		}
		// The device's id, which the statistics hash
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// Each test starts at zero, which receive's exact count relies on.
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

	/** Saves recipient lists as RecipientsActivity and SendActivity do. */
	static void saveLists(String... lists) {
		// Cleared first so no rows of an earlier call remain; keys "0", "1", … give the row order.
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("recipients_list", Context.MODE_PRIVATE).edit().clear();
		for (int i = 0; i < lists.length; i++)
			editor.putString(String.valueOf(i), lists[i]);
		editor.commit();
	}

	/** Ticks the list's row and presses Send. */
	static void send(SendActivity activity, int row) {
		ListView list = activity.findViewById(R.id.activity_send_lv_recipients);
		// A fresh row view from the adapter, with row as both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		activity.findViewById(R.id.activity_send_btn_send_recording).performClick();
	}

	static MimeMessage receive(int count) throws Exception {
		// Waits, then asserts the exact count, so an extra mail fails too; count must be at least
		// 1, else index -1 throws.
		await(() -> mail.getReceivedMessages().length >= count);
		assertEquals(count, mail.getReceivedMessages().length);
		return mail.getReceivedMessages()[count - 1];
	}

	/** Waits up to 10 s for what the app does in the background. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// 100 tries of 100 ms give 10 s; on timeout it returns without failing, so callers must
		// assert.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
	}

	static Object part(MimeMessage message, int index) throws Exception {
		BodyPart part = ((Multipart) message.getContent()).getBodyPart(index);
		// Part 0 is returned as its content, the text; other parts as raw bytes.
		return index == 0 ? part.getContent() : part.getInputStream().readAllBytes();
	}

	static String toastText() {
		// Assumes the latest toast has a custom view holding toast_tv_send.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv_send)).getText().toString();
	}

	static void idle() {
		// Runs what is queued on the main looper; without it posted work is not done yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Dialog dialog() {
		idle();
		return ShadowDialog.getLatestDialog();
	}

	static Intent nextStartedActivity(Activity activity) {
		idle();
		// Each call takes the intent off the queue, so a second call gives the next one.
		return shadowOf(activity).getNextStartedActivity();
	}
}
