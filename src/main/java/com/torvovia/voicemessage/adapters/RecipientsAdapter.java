/*
 * Binds Recipient items to rows that show the recipient's email list as text beside an edit
 * button. Each row is inflated anew, filled through a RecipientHolder and tagged with it.
 */
package com.torvovia.voicemessage.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torvovia.voicemessage.R;
import com.torvovia.voicemessage.models.Recipient;

import java.util.List;

public class RecipientsAdapter extends ArrayAdapter<Recipient> {
	private Context context;
	private int layoutResourceId;
	private List<Recipient> items;

	public RecipientsAdapter(Context context, int layoutResourceId,
			List<Recipient> items) {
		super(context, layoutResourceId, items);

		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.items = items;
	}

	@Override
	public View getView(int pos, View row, ViewGroup parent) {
		// The adapter's context must be an Activity, since the inflater is reached through a cast
		// that fails for other contexts.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();

		row = inflater.inflate(layoutResourceId, parent, false);

		RecipientHolder holder = new RecipientHolder();
		holder.recipient = items.get(pos);
		holder.tvRecipientsList = (TextView) row
				.findViewById(R.id.activity_recipients_tv_row_recipients);
		holder.btnEditRecipientsList = (Button) row
				.findViewById(R.id.activity_recipients_btn_row_edit_recipients);
		// The Recipient itself goes on the edit button's tag, so a click handler given only the
		// button can find the entry to edit without knowing the row position.
		holder.btnEditRecipientsList.setTag(holder.recipient);

		row.setTag(holder);

		holder.tvRecipientsList.setText(String.valueOf(holder.recipient
				.getEmailList()));

		return row;
	}

	public static class RecipientHolder {
		Recipient recipient;
		TextView tvRecipientsList;
		Button btnEditRecipientsList;
	}
}
