/*
 * Preference that shows its current text as its summary, except when the text is empty or one of
 * the default email strings, which shows the configured summary instead.
 */
package com.torvovia.voicemessage.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.torvovia.voicemessage.R;

public class EditTextPreference extends android.preference.EditTextPreference {

    /**
     * Kept so getSummary can look up the default string resources.
     */
    Context context;

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public CharSequence getSummary() {
        if(getText() == null || getText().isEmpty() || getText().equals(context.getString(R.string.pref_email_body_default_text)) || getText().equals(context.getString(R.string.pref_email_subject_default_text)))
            return super.getSummary();
        else
            // never show the stored password as summary
            if(getKey().equals("pref_key_gmail_password"))
                return "";
            else
                return getText();
    }
}
