/*
 * Lets the user pick an email contact from the device's contacts, with a search field that narrows
 * the list while the user types. getContacts loads the full list once when the dialog is built.
 * Each text change rebuilds filteredContacts from that list and installs a new ContactsAdapter on
 * the list view. A tap passes the list's AdapterView and the tapped position to the subclass's
 * addRecipient, and the cancel button calls the overridable cancel.
 */
package com.torvovia.voicemessage.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torvovia.voicemessage.R;
import com.torvovia.voicemessage.adapters.ContactsAdapter;
import com.torvovia.voicemessage.models.Contact;
import com.torvovia.voicemessage.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class ContactsDialog extends DialogFragment {
	/**
	 * The position refers to whichever adapter the list holds at that moment, full or filtered, so
	 * implementations must read the item from adapterView rather than from a list of their own.
	 */
	public abstract void addRecipient(AdapterView<?> adapterView, int position);

	public void cancel() {
	}

	@Override
	public AlertDialog onCreateDialog(Bundle savedInstanceState) {
		final Activity activity = getActivity();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.recipients_add_dialog_contacts);

		final EditText etSearchContact = new EditText(activity);
		final ListView lvContactsList = new ListView(activity);

		etSearchContact.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_action_search, 0, 0, 0);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(etSearchContact);
		layout.addView(lvContactsList);
		builder.setView(layout);

		final ArrayList<Contact> contacts = getContacts(activity);
		final ArrayList<Contact> filteredContacts = new ArrayList<Contact>();

		etSearchContact.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The search icon is removed on the first text change and is not put back when the
				// field is cleared.
				etSearchContact.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						0, 0);

				String searchText = etSearchContact.getText().toString().trim();
				int textlength = searchText.length();
				filteredContacts.clear();
				for (Contact contact : contacts) {
					// A name shorter than the search text cannot contain it, so it is skipped
					// before the case-insensitive contains check; searching "an" keeps "Ana" and
					// "Joan".
					if (textlength <= contact.getContactName().length()) {
						if (contact.getContactName()
								.toLowerCase()
								.contains(searchText.toLowerCase()))
							filteredContacts.add(contact);
					}
				}
				lvContactsList.setAdapter(new ContactsAdapter(activity,
						R.layout.list_row_contacts, filteredContacts));
			}
		});

		ContactsAdapter contactsAdapter = new ContactsAdapter(activity,
				R.layout.list_row_contacts, contacts);
		lvContactsList.setAdapter(contactsAdapter);
		lvContactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				addRecipient(adapterView, position);
			}
		});

		builder.setNegativeButton(R.string.recipients_dialog_btn_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancel();
					}
				});

		return builder.create();
	}

	protected ArrayList<Contact> getContacts(Activity ctx) {
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		ContentResolver cr = ctx.getContentResolver();

		// The cursor columns are read by index below, where 1 is the display name and 2 is the
		// address.
		String[] PROJECTION = new String[] { ContactsContract.CommonDataKinds.Email._ID,
				ContactsContract.CommonDataKinds.Email.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.DATA,
				ContactsContract.CommonDataKinds.Email.CONTACT_ID, };
		String SELECTION = ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''";
		String ORDER = " CASE WHEN " + ContactsContract.CommonDataKinds.Email.DISPLAY_NAME + " NOT LIKE '%@%' THEN 1 ELSE 2 END, "
				+ ContactsContract.CommonDataKinds.Email.DISPLAY_NAME + " COLLATE NOCASE ASC";

		Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION,
				SELECTION, null, ORDER);

		if (cursor.moveToFirst()) {
			do {
				// Each cursor row is one address, and both collections start empty for each row,
				// so every Contact built here carries a single address and a person with two
				// addresses yields two entries.
				ArrayList<String> emailList = new ArrayList<String>();
				HashSet<String> emailRecords = new HashSet<String>();

				String contactName = cursor.getString(1);
				String emailAddress = cursor.getString(2);

				if (emailRecords.add(emailAddress.toLowerCase()))
					if (Utils.validEmail(emailAddress))
						emailList.add(emailAddress);

				// A row whose address fails Utils.validEmail adds no Contact.
				if (emailList.size() > 0)
					contacts.add(new Contact(contactName, TextUtils.join(", ", emailList)));

			} while (cursor.moveToNext());
		}

		cursor.close();

		return contacts;
	}
}
