/*
 * Checks, under TestApp's runner, what the first launch of RecordActivity does and how the EULA
 * dialog ends it. The first test launches once and checks the stored mail defaults, the shortcut
 * broadcast, the daily alarm and the start of GetTemplateService. It then accepts the EULA and
 * launches a second time. The second test declines the EULA and expects the activity to finish.
 */
package com.torvovia.voicemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;


import com.torvovia.voicemessage.services.GetTemplateService;
import com.torvovia.voicemessage.utils.Hash;
import com.torvovia.voicemessage.utils.SimpleCrypto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(TestApp.Runner.class)
public class StartTest {

	@Test
	public void firstStartStoresDefaultsSchedulesTemplateAndShowsEulaUntilAccepted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		RecordActivity activity = Robolectric.setupActivity(RecordActivity.class);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

		assertEquals("mail.example", preferences.getString("pref_key_mail_def_server", ""));
		assertEquals(25, preferences.getInt("pref_key_mail_def_port", 0));
		assertEquals(TestApp.TRIAL_ADDRESS, preferences.getString("pref_key_mail_def_address", ""));
		// The stored password is read back by decrypting it with SimpleCrypto, using the SHA-1 of
		// the stored timestamp preference as the seed, so both preferences must be present.
		String seed = Hash.sha1(preferences.getString("pref_key_timestamp", ""));
		assertEquals(TestApp.TRIAL_PASSWORD, SimpleCrypto.decrypt(seed, preferences.getString("pref_key_mail_def_password", "")));
		// Index 0 assumes the shortcut broadcast is the first broadcast the launch sends.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shadowOf(app).getBroadcastIntents().get(0).getAction());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// An interval of AlarmManager.INTERVAL_DAY means the scheduled alarm repeats once a day.
		assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().interval);
		assertEquals(GetTemplateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// dialog() idles the main looper first, so a dialog posted during setup is already
		// showing.
		AlertDialog eula = (AlertDialog) TestApp.dialog();
		assertEquals("Voice Message v1.0", shadowOf(eula).getTitle().toString());
		eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the button click posted before the flag is checked.
		TestApp.idle();
		assertTrue(preferences.getBoolean("pref_key_eula_accept", false));

		// The second launch happens with the acceptance flag already saved.
		ActivityController<RecordActivity> again = Robolectric.buildActivity(RecordActivity.class).setup();
		TestApp.idle();
		assertNotNull(again.get());
		assertEquals(0, again.get().getFragmentManager().getBackStackEntryCount());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void decliningTheEulaClosesTheApp() {
		// Each test starts from a fresh Robolectric application, so the EULA shows again here.
		RecordActivity activity = Robolectric.setupActivity(RecordActivity.class);
		((AlertDialog) TestApp.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestApp.idle();
		assertTrue(activity.isFinishing());
	}
}
