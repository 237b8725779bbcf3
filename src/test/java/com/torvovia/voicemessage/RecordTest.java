/*
 * Robolectric tests of the record screen. Before each test the EULA flag is stored in the default
 * preferences. They check that start records into message.3gp in the files directory, and that
 * stop or the recorder's max-duration event opens the send screen. They also check that a recorder
 * failing in prepare leaves the idle buttons, and that an expired trial blocks recording until
 * both Gmail preferences are set. The private fields recorder and progressBarTimerTask are read
 * and replaced through ReflectionHelpers, so renaming them breaks these tests.
 */
package com.torvovia.voicemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(TestApp.Runner.class)
public class RecordTest {
	private SharedPreferences preferences;

	@Before
	public void acceptEula() {
		preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// commit() writes synchronously, so the flag is stored before any activity reads it.
		preferences.edit().putBoolean("pref_key_eula_accept", true).commit();
	}

	@Test
	public void recordsToMessageFileAndStopOrTheDurationLimitOpensSend() {
		ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class).setup();
		RecordActivity activity = controller.get();
		activity.findViewById(R.id.activity_record_btn_rec_start).performClick();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_record_btn_rec_stop).getVisibility());
		MediaRecorder recorder = ReflectionHelpers.getField(activity, "recorder");
		assertEquals(new File(activity.getFilesDir(), "message.3gp").getPath(), shadowOf(recorder).getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		// Back during recording must not finish the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.activity_record_btn_rec_stop).performClick();
		assertEquals(SendActivity.class.getName(), TestApp.nextStartedActivity(activity).getComponent().getClassName());

		// A pause and resume run between the two recordings, as when returning from another
		// screen.
		controller.pause().resume();
		activity.findViewById(R.id.activity_record_btn_rec_start).performClick();
		recorder = ReflectionHelpers.getField(activity, "recorder");
		// Calls the info callback directly with the max-duration code, which must open the send
		// screen just as the stop button does.
		activity.onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
		assertEquals(SendActivity.class.getName(), TestApp.nextStartedActivity(activity).getComponent().getClassName());
	}

	@Test
	public void aRecorderThatCannotStartLeavesTheScreenIdle() {
		RecordActivity activity = Robolectric.setupActivity(RecordActivity.class);
		// Replaces the activity's recorder with one whose prepare throws, so pressing start takes
		// its failure branch.
		ReflectionHelpers.setField(activity, "recorder", new MediaRecorder() {
			public void prepare() throws IOException {
				throw new IOException("microphone busy");
			}
		});
		activity.findViewById(R.id.activity_record_btn_rec_start).performClick();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_record_btn_rec_start).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.activity_record_btn_rec_stop).getVisibility());
		// TimerTask.cancel returns false when the task was never scheduled or was already
		// cancelled, so this shows no progress timer is left running.
		assertFalse(((TimerTask) ReflectionHelpers.getField(activity, "progressBarTimerTask")).cancel());
	}

	@Test
	public void afterThreeTrialSendsRecordingWaitsForOwnGmailAccount() {
		// A trial counter of 3 with only the Gmail address set must bring up the trial-expired
		// dialog instead of recording.
		preferences.edit().putInt("pref_key_trial_counter", 3).putString("pref_key_gmail_address", TestApp.GMAIL_ADDRESS).commit();
		RecordActivity activity = Robolectric.setupActivity(RecordActivity.class);
		activity.findViewById(R.id.activity_record_btn_rec_start).performClick();

		AlertDialog dialog = (AlertDialog) TestApp.dialog();
		assertEquals(activity.getString(R.string.msg_trial_expired), shadowOf(dialog).getMessage().toString());
		// The default mail account preferences must not have been written.
		assertFalse(preferences.contains("pref_key_mail_def_address"));
		assertFalse(preferences.contains("pref_key_mail_def_password"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(SettingsActivity.class.getName(), TestApp.nextStartedActivity(activity).getComponent().getClassName());

		// Once the Gmail password is also stored, the limit no longer applies and recording
		// starts.
		preferences.edit().putString("pref_key_gmail_password", TestApp.GMAIL_PASSWORD).commit();
		activity = Robolectric.setupActivity(RecordActivity.class);
		activity.findViewById(R.id.activity_record_btn_rec_start).performClick();
		MediaRecorder recorder = ReflectionHelpers.getField(activity, "recorder");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
	}
}
