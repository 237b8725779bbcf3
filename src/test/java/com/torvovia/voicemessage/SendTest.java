/*
 * Robolectric tests of sending a recording by email to the GreenMail server held in TestApp.mail.
 * Setup accepts the EULA, opens the record screen once and places a recording. It then saves two
 * recipient lists: one with a single address, and one with two addresses. Tests cover sending from
 * the trial account and from a configured Gmail account, and queueing in the send_later_list
 * preferences when offline or when a send fails. They also cover sending the queue when
 * connectivity returns, and what the next record screen start does afterwards. Counters in the
 * default preferences are asserted along each flow.
 */
package com.torvovia.voicemessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.icegreen.greenmail.util.GreenMail;
import com.torvovia.voicemessage.services.SendMailService;
import com.torvovia.voicemessage.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(TestApp.Runner.class)
public class SendTest {
	private Application app;
	private SharedPreferences preferences;
	private SharedPreferences sendLater;
	private File recording;

	@Before
	public void firstStartWithRecording() throws Exception {
		TestApp.startServers();
		app = RuntimeEnvironment.getApplication();
		preferences = PreferenceManager.getDefaultSharedPreferences(app);
		preferences.edit().putBoolean("pref_key_eula_accept", true).commit();
		sendLater = app.getSharedPreferences("send_later_list", Context.MODE_PRIVATE);
		Robolectric.setupActivity(RecordActivity.class);
		// The recording file is kept to check that it survives a queued send.
		recording = TestApp.putRecording();
		TestApp.saveLists("a@x.org", "b@y.org, c@z.org");
	}

	@Test
	public void sendsToTheCheckedListWithTheTrialAccountThenWithGmail() throws Exception {
		SendActivity activity = Robolectric.setupActivity(SendActivity.class);
		// With no list checked, send shows an error dialog and no mail reaches the server.
		activity.findViewById(R.id.activity_send_btn_send_recording).performClick();
		assertEquals(activity.getString(R.string.activity_send_error_no_selected_recipients),
				shadowOf((AlertDialog) TestApp.dialog()).getMessage().toString());
		assertEquals(0, TestApp.mail.getReceivedMessages().length);

		// List 1 holds two addresses, so the message must reach both and nothing goes to the
		// domain of list 0.
		TestApp.send(activity, 1);
		MimeMessage message = TestApp.receive(2);
		assertEquals("[b@y.org, c@z.org]", Arrays.toString(message.getAllRecipients()));
		assertEquals(0, TestApp.mail.getReceivedMessagesForDomain("x.org").length);
		assertEquals(TestApp.TRIAL_ADDRESS, message.getFrom()[0].toString());
		assertEquals(activity.getString(R.string.pref_email_subject_default_text), message.getSubject());
		// Part 1 of the multipart is the attachment, byte-equal to the recording.
		assertArrayEquals(TestApp.RECORDING, (byte[]) TestApp.part(message, 1));
		assertEquals(activity.getString(R.string.activity_send_toast_send_success), TestApp.toastText());
		// One successful send raises both the trial counter and the rating counter from 0 to 1.
		assertEquals(1, preferences.getInt("pref_key_trial_counter", 0));
		assertEquals(1, preferences.getInt("pref_key_rate_dlg_counter", 0));
		// Advancing 2.5 seconds of clock time lets the delayed return to the record screen run.
		shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
		assertEquals(RecordActivity.class.getName(), TestApp.nextStartedActivity(activity).getComponent().getClassName());

		preferences.edit().putString("pref_key_gmail_address", TestApp.GMAIL_ADDRESS)
				.putString("pref_key_gmail_password", TestApp.GMAIL_PASSWORD).commit();
		// Clears received mail so the next receive sees only the Gmail send.
		TestApp.mail.purgeEmailFromAllMailboxes();
		// With Gmail credentials stored, the sender becomes the Gmail address instead of the trial
		// address.
		TestApp.send(Robolectric.setupActivity(SendActivity.class), 0);
		message = TestApp.receive(1);
		assertEquals(TestApp.GMAIL_ADDRESS, message.getFrom()[0].toString());
		assertEquals("a@x.org", message.getAllRecipients()[0].toString());
	}

	@Test
	public void offlineSendIsQueuedAsACopyAndGoesBackToRecording() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the send screen queue the message instead of sending it.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SendActivity activity = Robolectric.setupActivity(SendActivity.class);
		TestApp.send(activity, 0);

		// Queue entries use numbered keys. list_counter holds the count, and list_1 and filename_1
		// hold the first entry's addresses and file.
		assertEquals(1, sendLater.getInt("list_counter", 0));
		assertEquals("a@x.org", sendLater.getString("list_1", ""));
		File copy = new File(sendLater.getString("filename_1", ""));
		// The queued file is a copy named message_ with exactly 17 digits and .3gp, holding the
		// same bytes as the recording.
		assertTrue(copy.getName().matches("message_\\d{17}\\.3gp"));
		assertArrayEquals(TestApp.RECORDING, Files.readAllBytes(copy.toPath()));
		assertEquals(activity.getString(R.string.activity_send_toast_send_later), TestApp.toastText());
		// Queueing does not count toward the rating prompt.
		assertEquals(0, preferences.getInt("pref_key_rate_dlg_counter", 0));
		shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
		assertEquals(RecordActivity.class.getName(), TestApp.nextStartedActivity(activity).getComponent().getClassName());
	}

	@Test
	public void queuedMessagesGoOutWhenTheNetworkReturns() throws Exception {
		// Queues directly through Utils, so only the broadcast path is exercised.
		Utils.saveToSendLater(app, "a@x.org", recording.getPath());
		File copy = new File(sendLater.getString("filename_1", ""));
		// Clears earlier service starts so the next start found comes from the connectivity
		// broadcast.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestApp.idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(SendMailService.class.getName(), service.getComponent().getClassName());

		// Robolectric only records service starts, so the service is created and started by hand.
		Robolectric.buildService(SendMailService.class, service).create().startCommand(0, 1);
		assertEquals("a@x.org", TestApp.receive(1).getAllRecipients()[0].toString());
		// After delivery the queue entry is gone. The copy is removed asynchronously, hence the
		// wait, while the original recording stays.
		assertFalse(sendLater.contains("list_1"));
		TestApp.await(() -> !copy.exists());
		assertFalse(copy.exists());
		assertTrue(recording.exists());
	}

	@Test
	public void rejectedLoginQueuesTheMessageAndTheNextStartAsksToCheckSettings() throws Exception {
		preferences.edit().putString("pref_key_gmail_address", TestApp.GMAIL_ADDRESS)
				.putString("pref_key_gmail_password", "wrong").commit();
		// The server rejects the wrong password. The message is queued asynchronously, so the test
		// waits for list_1 to appear.
		TestApp.send(Robolectric.setupActivity(SendActivity.class), 0);
		TestApp.await(() -> sendLater.contains("list_1"));
		// The authentication failure is recorded as 1.
		assertEquals(1, preferences.getInt("pref_key_authentication_failed", 0));
		assertEquals("a@x.org", sendLater.getString("list_1", ""));

		// The next record screen start shows the send-failed dialog. Confirming opens settings and
		// resets the flag to 0.
		RecordActivity activity = Robolectric.setupActivity(RecordActivity.class);
		AlertDialog dialog = (AlertDialog) TestApp.dialog();
		assertEquals(activity.getString(R.string.activity_record_msg_send_failed), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(SettingsActivity.class.getName(), TestApp.nextStartedActivity(activity).getComponent().getClassName());
		assertEquals(0, preferences.getInt("pref_key_authentication_failed", 1));
	}

	@Test
	public void otherFailureOfOwnAccountQueuesTheMessageAndSkipsOneRetry() throws Exception {
		preferences.edit().putString("pref_key_gmail_address", TestApp.GMAIL_ADDRESS)
				.putString("pref_key_gmail_password", TestApp.GMAIL_PASSWORD)
				.putString("pref_key_email_from", "me@gmail..com").commit();
		// A malformed sender address fails in a way other than a login rejection, so
		// pref_key_send_failed is set instead.
		TestApp.send(Robolectric.setupActivity(SendActivity.class), 0);
		TestApp.await(() -> sendLater.contains("list_1"));
		assertEquals(1, preferences.getInt("pref_key_send_failed", 0));
		assertEquals("a@x.org", sendLater.getString("list_1", ""));

		shadowOf(app).clearStartedServices();
		// The first record screen start after the failure starts no service and clears the flag.
		// The second start runs SendMailService for the queue.
		Robolectric.setupActivity(RecordActivity.class);
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(0, preferences.getInt("pref_key_send_failed", 1));
		Robolectric.setupActivity(RecordActivity.class);
		assertEquals(SendMailService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
