/*
 * Binds Recipient items to rows showing the email list and a checkbox that reflects each
 * recipient's selected state. The items list is public, which exposes the same list the rows read
 * from.
 */
package com.torvovia.voicemessage.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvovia.voicemessage.R;
import com.torvovia.voicemessage.models.Recipient;

import java.util.List;

public class SendRecipientsAdapter extends ArrayAdapter<Recipient> {
	private Context context;
	private int layoutResourceId;
	public List<Recipient> items;

	public SendRecipientsAdapter(Context context, int layoutResourceId,
			List<Recipient> items) {
		super(context, layoutResourceId, items);

		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.items = items;
	}

	@Override
	public View getView(int pos, View row, ViewGroup parent) {
		// The adapter's context must be an Activity for the inflater cast to succeed.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();

		row = inflater.inflate(layoutResourceId, parent, false);

		SendRecipientHolder holder = new SendRecipientHolder();
		holder.recipient = items.get(pos);
		holder.tvRecipientsList = (TextView) row
				.findViewById(R.id.activity_send_tv_row_recipients);
		holder.cbRecipientsList = (CheckBox) row
				.findViewById(R.id.activity_send_cb_checkbox);
		

		row.setTag(holder);

		holder.tvRecipientsList.setText(String.valueOf(holder.recipient
				.getEmailList()));
		// The checkbox is set from the model's isSelected value on each bind. The Recipient is
		// then placed in the checkbox tag, so a listener on the box can reach the model it stands
		// for.
		holder.cbRecipientsList.setChecked(holder.recipient.isSelected());
		
		holder.cbRecipientsList.setTag(holder.recipient);
		
		return row;
	}

	public static class SendRecipientHolder {
		Recipient recipient;
		TextView tvRecipientsList;
		CheckBox cbRecipientsList;
	}
}
