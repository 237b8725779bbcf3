/*
 * Robolectric tests of the settings screen and of the rating and sharing paths. They enter Gmail
 * credentials through the preference dialogs, then check storage, summaries and the trial check,
 * and open the recipients screen from the settings list. They also check the share and rate
 * intents with and without a store app, and walk the rating dialog that appears on the fifteenth
 * send. The enter and click helpers call non-public Preference methods through ReflectionHelpers,
 * so they depend on those method names and signatures.
 */
package com.torvovia.voicemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.torvovia.voicemessage.fragments.RateDialog;
import com.torvovia.voicemessage.utils.Utils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(TestApp.Runner.class)
public class SettingsTest {
	/**
	 * The store details URI that every rate action must open.
	 */
	private static final Uri MARKET = Uri.parse("market://details?id=com.torvovia.voicemessage");
	private Application app;
	private SharedPreferences preferences;

	@Before
	public void acceptEula() {
		app = RuntimeEnvironment.getApplication();
		preferences = PreferenceManager.getDefaultSharedPreferences(app);
		preferences.edit().putBoolean("pref_key_eula_accept", true).commit();
	}

	@Test
	public void gmailAccountEnteredInSettingsLiftsTheTrialLimitAndRecipientsOpen() {
		// A trial counter of 3 marks the trial as used up before settings opens.
		preferences.edit().putInt("pref_key_trial_counter", 3).commit();
		SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
		PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
		EditTextPreference address = (EditTextPreference) fragment.findPreference("pref_key_gmail_address");
		EditTextPreference password = (EditTextPreference) fragment.findPreference("pref_key_gmail_password");
		// While no account is set, the last character of the Gmail address title carries a red
		// colour span.
		assertEquals(Color.RED, ((Spanned) address.getTitle()).getSpans(address.getTitle().length() - 1, address.getTitle().length(),
				ForegroundColorSpan.class)[0].getForegroundColor());
		enter(address, TestApp.GMAIL_ADDRESS);
		// Masking with the password variation checks that the field hides its text, whatever other
		// input type bits are set.
		assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getEditText().getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD);
		enter(password, TestApp.GMAIL_PASSWORD);

		assertEquals(TestApp.GMAIL_ADDRESS, preferences.getString("pref_key_gmail_address", ""));
		assertEquals(TestApp.GMAIL_PASSWORD, preferences.getString("pref_key_gmail_password", ""));
		// With both values stored, the trial check returns true.
		assertTrue(Utils.checkTrialAccount(activity));
		assertEquals(TestApp.GMAIL_ADDRESS, address.getSummary());
		// The password summary is empty, so the stored password is not displayed.
		assertEquals("", password.getSummary());
		assertEquals(activity.getString(R.string.pref_email_subject_summary), fragment.findPreference("pref_key_email_subject").getSummary());

		// The fourth entry of the second preference group opens the recipients screen. Reordering
		// the preference layout changes these indexes.
		click(fragment, ((PreferenceGroup) fragment.getPreferenceScreen().getPreference(1)).getPreference(3));
		assertEquals(RecipientsActivity.class.getName(), TestApp.nextStartedActivity(activity).getComponent().getClassName());
	}

	@Test
	public void rateOpensTheStoreOrSaysThereIsNoneAndShareOffersTheAppText() {
		RecordActivity activity = Robolectric.setupActivity(RecordActivity.class);
		activity.findViewById(R.id.activity_record_btn_share).performClick();
		Intent chooser = TestApp.nextStartedActivity(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.share_body), share.getStringExtra(Intent.EXTRA_TEXT));

		// With checkActivities(true), Robolectric throws for intents nothing resolves, so rating
		// without a store shows the market error toast.
		shadowOf(app).checkActivities(true);
		activity.findViewById(R.id.activity_record_btn_rate).performClick();
		assertEquals(activity.getString(R.string.market_error), ShadowToast.getTextOfLatestToast());
		// Registering a resolver for the store intent lets the rate preference start it.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, MARKET), new ResolveInfo());
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
		click(fragment, fragment.findPreference("pref_key_rate_app"));
		assertEquals(MARKET, TestApp.nextStartedActivity(settings).getData());
	}

	@Test
	public void fifteenthSendAsksForARating() throws Exception {
		TestApp.startServers();
		Robolectric.setupActivity(RecordActivity.class);
		TestApp.putRecording();
		TestApp.saveLists("a@x.org");
		// This send raises the rating counter from 14 to 15, which brings up the rating dialog.
		preferences.edit().putInt("pref_key_rate_dlg_counter", 14).commit();
		SendActivity activity = Robolectric.setupActivity(SendActivity.class);
		TestApp.send(activity, 0);
		TestApp.receive(1);
		// 2.5 seconds of clock time lets the post-send step run and show the dialog.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2500));
		AlertDialog dialog = (AlertDialog) TestApp.dialog();
		assertEquals(activity.getString(R.string.rate_dlg_title), shadowOf(dialog).getTitle().toString());
		// Neutral returns to recording and stores pref_key_rate_dlg_later as true.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals(RecordActivity.class.getName(), TestApp.nextStartedActivity(activity).getComponent().getClassName());
		assertTrue(preferences.getBoolean("pref_key_rate_dlg_later", false));

		// Negative returns to recording, while positive opens the store and finishes the activity.
		Utils.showDialogFragment(activity, new RateDialog());
		((AlertDialog) TestApp.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(RecordActivity.class.getName(), TestApp.nextStartedActivity(activity).getComponent().getClassName());
		Utils.showDialogFragment(activity, new RateDialog());
		((AlertDialog) TestApp.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(MARKET, TestApp.nextStartedActivity(activity).getData());
		assertTrue(activity.isFinishing());
	}

	/** Opens the preference's dialog, types the text and presses OK. */
	private static void enter(EditTextPreference preference, String text) {
		// onClick is protected on DialogPreference, so reflection opens the dialog as a tap would.
		ReflectionHelpers.callInstanceMethod(preference, "onClick");
		preference.getEditText().setText(text);
		((AlertDialog) preference.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets work posted by the preference change run before the caller asserts.
		TestApp.idle();
	}

	private static void click(PreferenceFragment fragment, Preference preference) {
		// performClick(PreferenceScreen) is not public API, so it is called through reflection
		// with the fragment's screen.
		ReflectionHelpers.callInstanceMethod(preference, "performClick",
				ClassParameter.from(PreferenceScreen.class, fragment.getPreferenceScreen()));
	}
}
