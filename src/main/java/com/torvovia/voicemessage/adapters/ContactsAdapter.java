/*
 * Binds Contact items to list rows showing a name and an email address, and ContactsDialog uses it
 * for both the full and the filtered contact lists. Each getView call inflates the row layout,
 * fills a ContactHolder and stores it as the row's tag.
 */
package com.torvovia.voicemessage.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvovia.voicemessage.R;
import com.torvovia.voicemessage.models.Contact;

import java.util.List;

public class ContactsAdapter extends ArrayAdapter<Contact> {
	private Context context;
	private int layoutResourceId;
	private List<Contact> items;

	public ContactsAdapter(Context context, int layoutResourceId,
			List<Contact> items) {
		super(context, layoutResourceId, items);

		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.items = items;
	}

	@Override
	public View getView(int pos, View row, ViewGroup parent) {
		// The context must be an Activity because its inflater is reached by cast; any other
		// Context fails here with a ClassCastException.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();

		// A fresh row is inflated on every call, so the row argument passed in is replaced rather
		// than reused.
		row = inflater.inflate(layoutResourceId, parent, false);

		ContactHolder holder = new ContactHolder();
		holder.contact = items.get(pos);
		holder.tvContactName = (TextView) row
				.findViewById(R.id.tv_contact_name);
		holder.tvContactEmail = (TextView) row
				.findViewById(R.id.tv_contact_email);

		row.setTag(holder);

		holder.tvContactName.setText(String.valueOf(holder.contact
				.getContactName()));
		holder.tvContactEmail.setText(String.valueOf(holder.contact
				.getContactEmail()));

		return row;
	}

	public static class ContactHolder {
		Contact contact;
		TextView tvContactName;
		TextView tvContactEmail;
	}
}
