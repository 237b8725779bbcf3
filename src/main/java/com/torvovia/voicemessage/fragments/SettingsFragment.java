/*
 * Shows the general settings from XML, marks the last character of the Gmail address and password
 * titles in red, and wires the rate and share entries to Utils. checkUserSettings reports whether
 * both credential fields hold text and depends on the fields set in onCreate. If it is called
 * earlier, both fields are null, no check applies and it returns true.
 */
package com.torvovia.voicemessage.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.torvovia.voicemessage.R;
import com.torvovia.voicemessage.utils.Utils;
import com.torvovia.voicemessage.widgets.EditTextPreference;

public class SettingsFragment extends PreferenceFragment {
	Preference gmailAddress;
	Preference gmailPassword;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_general);

		gmailAddress = findPreference("pref_key_gmail_address");
		SpannableStringBuilder gmailAddressBuilder = new SpannableStringBuilder(gmailAddress.getTitle().toString());
		int gmailAddressBuilderLength = gmailAddressBuilder.length();
		
		// The span covers only the final character, so a 12-character title turns red from index
		// 11 up to 12. An empty title would give a start of -1, so both titles need at least one
		// character.
		gmailAddressBuilder.setSpan(new ForegroundColorSpan(Color.RED), gmailAddressBuilderLength - 1, gmailAddressBuilderLength, 0);
		gmailAddress.setTitle(gmailAddressBuilder);
		
		gmailPassword = findPreference("pref_key_gmail_password");
		SpannableStringBuilder gmailPasswordBuilder = new SpannableStringBuilder(gmailPassword.getTitle().toString());
		int gmailPasswordLength = gmailPasswordBuilder.length();
		gmailPasswordBuilder.setSpan(new ForegroundColorSpan(Color.RED), gmailPasswordLength - 1, gmailPasswordLength, 0);
		gmailPassword.setTitle(gmailPasswordBuilder);

		Preference rateApp = findPreference("pref_key_rate_app");
		rateApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utils.launchMarket(getActivity());
				// Returning false leaves the click unconsumed, so the preference's default
				// handling still runs.
				return false;
			}
		});
		
		Preference shareApp = findPreference("pref_key_share_app");
		shareApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utils.share(getActivity());
				return false;
			}
		});
	}
	
	public boolean checkUserSettings() {
		// Only the app's EditTextPreference type is checked; a preference of any other type passes
		// without a check.
		if (gmailAddress instanceof EditTextPreference) {
			EditTextPreference gmailAddressText = (EditTextPreference) gmailAddress;
			if (gmailAddressText.getText() == null || gmailAddressText.getText().isEmpty()) {
				return false;
			}
		}
		
		if (gmailPassword instanceof EditTextPreference) {
			EditTextPreference gmailPasswordText = (EditTextPreference) gmailPassword;
			if (gmailPasswordText.getText() == null || gmailPasswordText.getText().isEmpty()) {
				return false;
			}
		}
		
		return true;
	}
}
