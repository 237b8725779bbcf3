/*
 * Drives the recording screen. On first launch it seeds default preferences, adds a launcher
 * shortcut and schedules a daily GetTemplateService alarm, and it then shows the EULA on each
 * launch until it is accepted. onResume builds a fresh MediaRecorder whenever no recording is
 * active, because stopRecording releases the old one. The start button records to a fixed file in
 * the app's files directory while a Chronometer and a Timer-driven ProgressBar show elapsed time.
 * Stopping, by button or by the 15-minute limit reported through onInfo, frees the recorder and
 * opens SendActivity, which reads the same file.
 */
package com.torvovia.voicemessage;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvovia.voicemessage.fragments.ConfirmationDialog;
import com.torvovia.voicemessage.services.GetTemplateService;
import com.torvovia.voicemessage.services.SendMailService;
import com.torvovia.voicemessage.utils.Hash;
import com.torvovia.voicemessage.utils.SimpleCrypto;
import com.torvovia.voicemessage.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class RecordActivity extends Activity implements View.OnClickListener, MediaRecorder.OnInfoListener {

	private Button btnRecordStart;
	private Button btnRecordStop;
	private Button btnSettings;
	private Button btnRate;
	private Button btnShare;
	private Chronometer chronometer;
	private ProgressBar progressBar;
	private Timer progressBarTimer;
	private TimerTask progressBarTimerTask;
	private MediaRecorder recorder;
	private TextView twPressToStart;
	private LinearLayout llSettings;
	private SharedPreferences preferences;
	private AdView adView;
	/**
	 * True only between a successful recorder.start() and stopRecording; it gates the back button,
	 * the recorder rebuild in onResume and the button swap in onClick.
	 */
	private boolean isRecording = false;

	/**
	 * Tick period in milliseconds, and also the amount each tick adds to the progress bar, so the
	 * bar's progress counts elapsed milliseconds.
	 */
	private static final int TIMER_FREQ = 1000;
	/**
	 * Maximum recording length in milliseconds (900000 ms = 15 minutes), used both as the progress
	 * bar maximum and as the recorder's max duration, so the bar is full about when the recorder
	 * reports the limit.
	 */
	private static final int RECORD_TIME = 900000;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		// False only when the flag has never been stored; the commit below sets it on every
		// launch, so this block runs once per install.
		boolean isAppInstalled = preferences.getBoolean("pref_key_is_installed", false);
		if (!isAppInstalled) {
			addShortcutIcon();
			Date dateNow = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			// The timestamp is kept as pref_key_timestamp and also seeds the default mail password
			// below.
			String timestamp = dateFormat.format(dateNow);
			editor.putString("pref_key_timestamp", timestamp);
			editor.putInt("pref_key_rate_dlg_counter", 0);
			// Set default values of mail server options
			editor.putString("pref_key_mail_def_server", "mail.example");
			editor.putInt("pref_key_mail_def_port", 25);
			editor.putString("pref_key_mail_def_address", "sender@mail.example");
			try {
				// The stored password is the Hash.sha1 value of the install timestamp passed
				// through SimpleCrypto.encrypt; if either call throws, this key is not written but
				// the install flag is still committed.
				editor.putString("pref_key_mail_def_password", SimpleCrypto.encrypt(Hash.sha1(timestamp), "ENCRYPTION_KEY_PLACEHOLDER"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			Intent intent = new Intent(this, GetTemplateService.class);
			PendingIntent sender = PendingIntent.getService(this, 0, intent, 0);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Set update service
			am.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
			startService(intent);
		}
		editor.putBoolean("pref_key_is_installed", true);
		editor.commit();

		// Load EULA
		boolean eulaAccept = preferences.getBoolean("pref_key_eula_accept", false);
		// The dialog returns on every launch until confirm stores acceptance; cancel closes this
		// activity.
		if (!eulaAccept) {
			ConfirmationDialog dialog = new ConfirmationDialog() {
				public void confirm() {
					preferences.edit().putBoolean("pref_key_eula_accept", true).commit();
				}

				public void cancel() {
					finish();
				}
			};
			PackageInfo packageInfo = getPackageInfo();
			// The title is the app name followed by " v" and the installed versionName.
			String title = getString(R.string.app_name) + " v" + packageInfo.versionName;
			dialog.setArgs(title, getString(R.string.msg_eula), getString(R.string.dlg_btn_ok), true);
			Utils.showDialogFragment(this, dialog);
		}

		// View initialization
		btnRecordStart = (Button) findViewById(R.id.activity_record_btn_rec_start);
		btnRecordStop = (Button) findViewById(R.id.activity_record_btn_rec_stop);
		chronometer = (Chronometer) findViewById(R.id.activity_record_chronometer);
		progressBar = (ProgressBar) findViewById(R.id.activity_record_progressBar);
		btnSettings = (Button) findViewById(R.id.activity_record_btn_settings);
		twPressToStart = (TextView) findViewById(R.id.activity_record_tv_press_to_start);
		llSettings = (LinearLayout) findViewById(R.id.activity_record_layout_settings);
		btnRate = (Button) findViewById(R.id.activity_record_btn_rate);
		btnShare = (Button) findViewById(R.id.activity_record_btn_share);
		// One Timer serves the activity's whole life; each recording schedules a new task on it,
		// and onDestroy cancels it.
		progressBarTimer = new Timer();
		btnRecordStart.setOnClickListener(this);
		btnRecordStop.setOnClickListener(this);
		btnSettings.setOnClickListener(this);
		btnRate.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		progressBar.setMax(RECORD_TIME);
		adView = (AdView) this.findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Back is ignored while recording, so the user leaves through the stop button or the time
	 * limit, both of which lead to SendActivity.
	 */
	public void onBackPressed() {
		if (!isRecording) {
			super.onBackPressed();
		}
	}

	protected void onResume() {
		super.onResume();
		// Skipped while recording, so a resume never replaces an active MediaRecorder.
		if (!isRecording) {
			btnRecordStart.setVisibility(View.VISIBLE);
			btnRecordStop.setVisibility(View.GONE);
			chronometer.setBase(SystemClock.elapsedRealtime());
			progressBar.setProgress(0);
			twPressToStart.setText(R.string.activity_record_tv_start_rec);

			llSettings.setVisibility(View.VISIBLE);
			adView.setVisibility(View.VISIBLE);

			if (recorder != null) {
				recorder.release();
			}
			recorder = new MediaRecorder();
			// MediaRecorder needs this order: audio source, then output format, then encoder; the
			// output file is set later in startRecording, before prepare.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setMaxDuration(RECORD_TIME);
			recorder.setOnInfoListener(this);
		}

		// Failed credentials dialog
		int authenticationFailed = preferences.getInt("pref_key_authentication_failed", 0);
		// Confirming resets the flag to 0 and opens SettingsActivity, so the dialog shows once for
		// each time the flag is set to 1.
		if (authenticationFailed == 1) {
			ConfirmationDialog dialog = new ConfirmationDialog() {
				public void confirm() {
					preferences.edit().putInt("pref_key_authentication_failed", 0).commit();
					startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
				}
			};
			dialog.setArgs("", getString(R.string.activity_record_msg_send_failed), "", false);
			Utils.showDialogFragment(this, dialog);
		}

		// Retry unsend message
		int sendFailed = preferences.getInt("pref_key_send_failed", 0);
		// A stored 1 is only cleared here; any other value starts SendMailService.
		if (sendFailed == 1) {
			preferences.edit().putInt("pref_key_send_failed", 0).commit();
		} else {
			getApplicationContext().startService(new Intent(getApplicationContext(), SendMailService.class));
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer also stops any running progress task; a cancelled Timer cannot
		// schedule again.
		progressBarTimer.cancel();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_record_btn_rec_start:
			startRecording();
			// startRecording leaves isRecording false when the trial check fails or prepare or
			// start throws, so the buttons swap only on a real start.
			if (isRecording) {
				btnRecordStart.setVisibility(View.GONE);
				btnRecordStop.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.activity_record_btn_rec_stop:
			stopRecording();
			break;

		case R.id.activity_record_btn_settings:
			startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
			break;

		case R.id.activity_record_btn_rate:
			Utils.launchMarket(this);
			break;
		
		case R.id.activity_record_btn_share:
			Utils.share(this);
			break;
		}
	}

	/**
	 * Whenever Media Recorder completes. stop recording and stop the
	 * ProgressBar animation.
	 */
	public void onInfo(MediaRecorder mr, int what, int extra) {
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			stopRecording();
		}
	}

	/**
	 * Starts Recording and updates the UI.
	 */
	private void startRecording() {
		// Utils.checkTrialAccount decides whether recording may begin; a false result shows the
		// trial-expired dialog, whose confirm opens SettingsActivity.
		if (Utils.checkTrialAccount(this)) {
			if (!isRecording) {
				// A fixed path in internal storage that each recording overwrites; SendActivity
				// builds the same path to send it.
				String filename = getFilesDir() + "/message.3gp";
				recorder.setOutputFile(filename);
				twPressToStart.setText("");
	
				llSettings.setVisibility(View.GONE);
				adView.setVisibility(View.GONE);
	
				chronometer.setBase(SystemClock.elapsedRealtime());
				chronometer.start();
	
				// start with progressbar.
				progressBarTimerTask = new TimerTask() {
					@Override
					public void run() {
						// Runs on the Timer's thread; each tick adds TIMER_FREQ, so after 900
						// ticks the progress reaches RECORD_TIME.
						progressBar.setProgress(progressBar.getProgress() + TIMER_FREQ);
					}
				};
	
				// The timer task starts before prepare; if prepare or start throws, the screen goes
				// back to idle below.
				progressBarTimer.scheduleAtFixedRate(progressBarTimerTask, 0, TIMER_FREQ);
				try {
					recorder.prepare();
					recorder.start();
					isRecording = true;
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Restores the idle screen that onResume shows, undoing the visibility and text
				// changes made above.
				if (!isRecording) {
					chronometer.stop();
					progressBarTimerTask.cancel();
					progressBar.setProgress(0);
					twPressToStart.setText(R.string.activity_record_tv_start_rec);
					llSettings.setVisibility(View.VISIBLE);
					adView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			ConfirmationDialog dialog = new ConfirmationDialog() {
				public void confirm() {
					startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
				}
			};
			dialog.setArgs("", getString(R.string.msg_trial_expired), "", false);
			Utils.showDialogFragment(this, dialog);
		}
	}

	/**
	 * Stop the recording.
	 */
	private void stopRecording() {
		// Cleared first so the back button and onResume treat the activity as idle again; onResume
		// builds a new recorder when the user comes back.
		isRecording = false;
		chronometer.stop();
		progressBarTimerTask.cancel();
		try {
			// stop throws IllegalStateException if start never succeeded, and RuntimeException if
			// no audio was received yet; reset and release still run so the recorder is always freed.
			recorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// A released recorder cannot be reused, which is why onResume creates a new one.
		recorder.reset();
		recorder.release();

		// SendActivity sends the file just written at the fixed path.
		startActivity(new Intent(getApplicationContext(), SendActivity.class));
	}

	/**
	 * Add shortcut icon to desktop
	 */
	private void addShortcutIcon() {
		// The shortcut reopens this activity with ACTION_MAIN.
		Intent shortcutIntent = new Intent(getApplicationContext(), RecordActivity.class);

		shortcutIntent.setAction(Intent.ACTION_MAIN);
		Intent addIntent = new Intent();
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_launcher));

		// Launchers that handle this broadcast add the home-screen shortcut; it is sent only from
		// the first-launch block.
		addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		getApplicationContext().sendBroadcast(addIntent);
	}

	/**
	 * Get PackageInfo
	 * 
	 * @return packageInfo
	 */
	private PackageInfo getPackageInfo() {
		// Stays null if the lookup throws NameNotFoundException.
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo;
	}
}
