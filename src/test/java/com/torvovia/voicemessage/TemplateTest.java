/*
 * Checks that a template fetched from the app server fills the subject and body preferences and
 * shapes the next mail the app sends. It then checks that sending that mail posts a statistic back
 * to the server. The background fetch, the mail and the statistic are each awaited by polling, for
 * up to 10 s each.
 */
package com.torvovia.voicemessage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torvovia.voicemessage.services.GetTemplateService;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

@RunWith(TestApp.Runner.class)
public class TemplateTest {

	@Test
	public void templateFromTheAppServerShapesTheNextMailWhoseStatisticIsPosted() throws Exception {
		TestApp.startServers();
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
		// Saves the flag that accepting the EULA writes, so the launch below needs no click.
		preferences.edit().putBoolean("pref_key_eula_accept", true).commit();
		Robolectric.setupActivity(RecordActivity.class);
		// Calls onStartCommand directly with flags 0 and startId 1, instead of waiting for the
		// daily alarm to start the service.
		Robolectric.buildService(GetTemplateService.class).create().startCommand(0, 1);
		// The footer key is taken as the sign that the fetched template has been stored.
		TestApp.await(() -> preferences.contains("pref_key_email_footer"));
		// Expected values come from the same JSON file that AppServer answers with.
		JSONObject template = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/template.json"))));
		assertEquals(template.getString("subject"), preferences.getString("pref_key_email_subject", ""));
		assertEquals(template.getString("header"), preferences.getString("pref_key_email_header", ""));
		assertEquals(template.getString("content"), preferences.getString("pref_key_email_body", ""));
		assertEquals(template.getString("footer"), preferences.getString("pref_key_email_footer", ""));

		TestApp.putRecording();
		TestApp.saveLists("a@x.org");
		TestApp.send(Robolectric.setupActivity(SendActivity.class), 0);
		MimeMessage message = TestApp.receive(1);
		assertEquals(template.getString("subject"), message.getSubject());
		// SMTP carries line ends as CRLF, so they are turned into LF before comparing with the
		// JSON text.
		assertEquals(template.getString("header") + template.getString("content") + template.getString("footer"),
				TestApp.part(message, 0).toString().replace("\r\n", "\n"));
		// The statistic arrives after the mail, so it is awaited on its own.
		TestApp.await(() -> !AppServer.statistics.isEmpty());
		Map<String, String> statistic = AppServer.statistics.get(0);
		// RECORDING is "3gp recording bytes", so the expected record_size is "19".
		assertEquals(String.valueOf(TestApp.RECORDING.length), statistic.get("record_size"));
		// The fixed value depends on the ANDROID_ID that startServers writes.
		assertEquals("e6f44648d06b263fd6a232480d185127", statistic.get("gmail_account"));
	}
}
