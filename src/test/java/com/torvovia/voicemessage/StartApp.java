/*
 * Takes the launcher class from the package manager's launch intent rather than naming it. It then
 * runs each started service, and polls the default preferences for an email subject before
 * printing it. The screenshot draws the activity's decor view, dims it with half-transparent
 * black, and draws the latest dialog centred on top.
 */
package com.torvovia.voicemessage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start here (not a test; `mvn -B test -Dtest=StartApp`): with the servers up, launches
 * the manifest's launcher activity under Robolectric as a device would, runs the services it
 * starts, and saves the screen with its dialog to target/screenshot.png.
 */
@RunWith(TestApp.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		TestApp.startServers();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Robolectric only records service starts, so each one is built and started here. Services
		// those start in turn are picked up by the same loop.
		for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;)
			Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()), service)
					.create().startCommand(0, 1);
		// Polls 100 times at 100 ms, about ten seconds at most, because the subject arrives
		// asynchronously. If it never arrives, the print shows (none).
		for (int i = 0; i < 100 && !PreferenceManager.getDefaultSharedPreferences(app).contains("pref_key_email_subject"); i++)
			Thread.sleep(100);
		System.out.println("Started " + launcher.getSimpleName() + "; email subject from the app server: "
				+ PreferenceManager.getDefaultSharedPreferences(app).getString("pref_key_email_subject", "(none)"));

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null) {
			View window = dialog.getWindow().getDecorView();
			// Alpha 128 of 255 darkens the screen by about half behind the dialog.
			canvas.drawARGB(128, 0, 0, 0);
			// Centres the dialog. For a 1080-wide screen and a 900-wide dialog, the x offset is
			// (1080 - 900) / 2 = 90.
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		// The path is relative to the working directory, so a target directory must exist there.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
