package com.torvovia.voicemessage.fragments;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.torvovia.voicemessage.R;

/**
 * Message dialog with a confirm button and an optional cancel button; subclasses decide what
 * confirm does.
 */
public abstract class ConfirmationDialog extends DialogFragment {

	/**
	 * Must be called before the dialog is shown. An empty title shows none and an empty button
	 * text shows the default OK text.
	 */
	public void setArgs(String title, String message, String buttonText, boolean showCancel) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putString("button_text", buttonText);
		args.putBoolean("show_cancel", showCancel);
		this.setArguments(args);
	}

	@Override
	public AlertDialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		// setArgs must have run before this: with no arguments, or a null title or button text,
		// the isEmpty() checks below throw.
		Bundle args = getArguments();
		String buttonText = args.getString("button_text");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (!args.getString("title").isEmpty())
			builder.setTitle(args.getString("title"));
		builder.setMessage(args.getString("message"));
		// An empty button text falls back to the OK string, so every dialog has a confirm button.
		builder.setPositiveButton(buttonText.isEmpty() ? getString(R.string.dlg_btn_ok) : buttonText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						confirm();
					}
				});
		// Without show_cancel there is no negative button, and cancel() is never called from here.
		if (args.getBoolean("show_cancel"))
			builder.setNegativeButton(R.string.dlg_btn_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancel();
						}
					});

		return builder.create();
	}

	public abstract void confirm();

	/**
	 * Does nothing by default; subclasses override it only when dismissing needs an action.
	 */
	public void cancel() {
	}
}
