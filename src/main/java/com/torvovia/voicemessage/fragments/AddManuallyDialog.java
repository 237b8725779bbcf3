/*
 * Shows a dialog with a text field for a comma-separated list of email addresses, and it closes
 * through the positive button only once every address passes validation. Subclasses supply save to
 * receive the accepted text and may override cancel. setArgs must run before the dialog is shown,
 * because onCreateDialog reads the title, button label and initial list from the arguments.
 */
package com.torvovia.voicemessage.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torvovia.voicemessage.R;
import com.torvovia.voicemessage.utils.Utils;

public abstract class AddManuallyDialog extends DialogFragment {
	private EditText etRecipientsList;
	private String errorMessage;

	/**
	 * The values go into the fragment arguments rather than fields, so they are kept when the
	 * system recreates the fragment.
	 */
	public void setArgs(String title, String posBtnText, String recipientsList) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("positive_btn_text", posBtnText);
		args.putString("recipients_list", recipientsList);
		this.setArguments(args);
	}

	/**
	 * El listener del boton positivo se asigna en onStart(), una vez creado
	 * el dialogo, para que validar no cierre el dialogo automaticamente.
	 */
	@Override
	public AlertDialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		Activity activity = getActivity();
		View view = activity.getLayoutInflater().inflate(
				R.layout.dialog_recipients, null);

		etRecipientsList = (EditText) view.findViewById(R.id.dialog_et_recipients);
		etRecipientsList.setText(getArguments().getString("recipients_list"));

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(getArguments().getString("title"));
		builder.setView(view);
		builder.setPositiveButton(
				getArguments().getString("positive_btn_text"), null);
		builder.setNegativeButton(R.string.recipients_dialog_btn_cancel, null);

		return builder.create();
	}

	@Override
	public void onStart() {
		super.onStart();

		// getButton returns the buttons only after the dialog has been shown, and by onStart it
		// has been.
		final AlertDialog dialog = (AlertDialog) getDialog();

		dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String recipientsList = etRecipientsList.getText()
								.toString();

						// validate sets errorMessage as a side effect, so it must run before
						// setError reads that field.
						if (validate(recipientsList)) {
							save(recipientsList);
							dialog.dismiss();
						} else
							etRecipientsList.setError(errorMessage);
					}
				});

		dialog.getButton(Dialog.BUTTON_NEGATIVE).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel();
						dialog.dismiss();
					}
				});
	}

	public abstract void save(String recipientsList);

	public void cancel() {
	}

	private boolean validate(String recipientsList) {
		if (!recipientsList.trim().isEmpty()) {
			String[] emails = recipientsList.trim().split("\\s*,\\s*");
			for (int i = 0; i < emails.length; i++)
				if (!Utils.validEmail(emails[i])) {
					errorMessage = getResources().getString(
							R.string.recipients_error_invalid_email, emails[i]);
					return false;
				}
			return true;
		}

		errorMessage = getResources()
				.getString(R.string.recipients_error_empty);
		return false;
	}
}
