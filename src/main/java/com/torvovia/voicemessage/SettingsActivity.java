/*
 * Shows the settings screen by putting a new SettingsFragment in place of the activity's content
 * view each time it is created.
 */
package com.torvovia.voicemessage;

import android.app.Activity;
import android.os.Bundle;

import com.torvovia.voicemessage.fragments.SettingsFragment;

public class SettingsActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment()).commit();
	}
}
