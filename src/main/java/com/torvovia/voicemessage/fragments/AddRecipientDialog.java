/*
 * Offers a single-choice list of ways to add a recipient and passes the choice to subclasses
 * through showContactsDialog or showManuallyDialog.
 */
package com.torvovia.voicemessage.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.torvovia.voicemessage.R;

public abstract class AddRecipientDialog extends DialogFragment {
	@Override
	public AlertDialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		Activity activity = getActivity();
		CharSequence[] addOptions = getResources().getStringArray(
				R.array.recipients_add_options_array);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.recipients_add_dialog_title);
		// The -1 leaves no item preselected. Position 0 opens the contacts picker and any other
		// position opens manual entry; this handler does not dismiss the dialog.
		builder.setSingleChoiceItems(addOptions, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0)
							showContactsDialog();
						else
							showManuallyDialog();
					}
				});
		// The empty listener only lets the button close the dialog.
		builder.setNegativeButton(R.string.recipients_dialog_btn_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		return builder.create();
	}

	public abstract void showContactsDialog();

	public abstract void showManuallyDialog();
}
