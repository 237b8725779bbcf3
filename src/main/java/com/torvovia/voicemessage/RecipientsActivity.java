/*
 * Keeps an ordered list of recipient email lists in a private SharedPreferences file, loaded in
 * onCreate and fully rewritten in onPause from the adapter's current order. The add button opens a
 * chooser dialog that leads to either a contacts picker or a manual entry dialog. Per-row click
 * handlers edit or delete an entry, and the drag-sort list reorders through onDrop and removes
 * through onRemove. Dialog callbacks change recipients and then notify the adapter, while drag and
 * remove go through the adapter itself.
 */
package com.torvovia.voicemessage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.torvovia.voicemessage.adapters.RecipientsAdapter;
import com.torvovia.voicemessage.fragments.AddManuallyDialog;
import com.torvovia.voicemessage.fragments.AddRecipientDialog;
import com.torvovia.voicemessage.fragments.ConfirmationDialog;
import com.torvovia.voicemessage.fragments.ContactsDialog;
import com.torvovia.voicemessage.models.Contact;
import com.torvovia.voicemessage.models.Recipient;
import com.torvovia.voicemessage.utils.Utils;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public class RecipientsActivity extends Activity implements View.OnClickListener {

	/**
	 * Name of the preferences file; inside it each recipient's email list is stored under its list
	 * index as a string key.
	 */
	private static final String PREF_RECIPIENTS = "recipients_list";

	private Button btnAddRecipients;
	private DragSortListView lvRecipientsList;
	private ArrayList<Recipient> recipients;
	private RecipientsAdapter adapter;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipients);

		btnAddRecipients = (Button) findViewById(R.id.activity_recipients_btn_add_recipients);
		btnAddRecipients.setOnClickListener(this);

		preferences = getSharedPreferences(PREF_RECIPIENTS, MODE_PRIVATE);

		recipients = new ArrayList<Recipient>();
		String value;
		// Reading stops at the first index whose value is absent or empty, so an entry saved with
		// an empty email list ends the load and later keys are not read.
		for (int i = 0; !(value = preferences
				.getString(String.valueOf(i), "")).equals(""); i++)
			recipients.add(new Recipient(value));

		adapter = new RecipientsAdapter(this, R.layout.list_row_recipients,
				recipients);

		lvRecipientsList = (DragSortListView) findViewById(R.id.activity_recipients_lv_recipients);
		lvRecipientsList.setAdapter(adapter);

		lvRecipientsList.setDropListener(onDrop);
		lvRecipientsList.setRemoveListener(onRemove);

	}

	@Override
	protected void onPause() {
		super.onPause();

		SharedPreferences.Editor editor = preferences.edit();
		// Clearing first removes keys left from a longer earlier list: after deleting one of three
		// entries, key "2" would otherwise survive and be loaded again next time.
		editor.clear();
		// Keys are written in adapter order, so a drag reorder is what gets saved.
		for (int i = 0; i < adapter.getCount(); i++)
			editor.putString(String.valueOf(i), String.valueOf(adapter
					.getItem(i).getEmailList()));
		editor.commit();

	}

	@Override
	public void onClick(View v) {

		// The two overrides decide which follow-up dialog the chooser opens.
		AddRecipientDialog dlg = new AddRecipientDialog() {

			@Override
			public void showContactsDialog() {

				ContactsDialog dlg = new ContactsDialog() {

					@Override
					public void addRecipient(AdapterView<?> parent, int position) {
						Contact contact = (Contact) parent.getAdapter().getItem(
								position);
						// The picked contact's email becomes a new entry at the end of the list.
						recipients.add(new Recipient(contact.getContactEmail()));
						adapter.notifyDataSetChanged();

						Utils.clearDialogFragments(RecipientsActivity.this);
					}
					
					@Override
					public void cancel() {
						super.cancel();
						Utils.clearDialogFragments(RecipientsActivity.this);
					}

				};
				Utils.showDialogFragment(RecipientsActivity.this, dlg);
			}

			@Override
			public void showManuallyDialog() {

				AddManuallyDialog dlg = new AddManuallyDialog() {

					@Override
					public void save(String recipientsList) {
						recipients.add(new Recipient(recipientsList));
						adapter.notifyDataSetChanged();

						Utils.clearDialogFragments(RecipientsActivity.this);
					}
					
					@Override
					public void cancel() {
						super.cancel();
						Utils.clearDialogFragments(RecipientsActivity.this);
					}

				};
				// Adding starts from empty text, while the edit handler passes the entry's current
				// email list.
				dlg.setArgs(getString(R.string.recipients_add_dialog_title),
						getString(R.string.recipients_add_dialog_btn_ok), "");
				Utils.showDialogFragment(RecipientsActivity.this, dlg);

			}

		};
		Utils.showDialogFragment(this, dlg);

	}

	/*
	 * Edit email list onClick handler. The clicked view carries its
	 * Recipient as tag.
	 */
	public void editRecipientsListOnClickHandler(View v) {
		// The row view must carry its Recipient as tag, or the cast fails.
		final Recipient recipient = (Recipient) v.getTag();

		AddManuallyDialog dlg = new AddManuallyDialog() {

			@Override
			public void save(String recipientsList) {
				// The existing Recipient is changed in place, so its position stays the same.
				recipient.setEmailList(recipientsList);
				adapter.notifyDataSetChanged();
			}

		};
		dlg.setArgs(getString(R.string.recipients_edit_dialog_title),
				getString(R.string.recipients_edit_dialog_btn_ok), recipient
						.getEmailList());
		Utils.showDialogFragment(this, dlg);

	}

	/*
	 * Remove email list onClick handler. The row position is taken from
	 * the clicked view's parent.
	 */
	public void removeRecipientsListOnClickHandler(View v) {

		// The position is taken when the dialog opens, before the user confirms.
		final int position = lvRecipientsList.getPositionForView((View) v
				.getParent());

		ConfirmationDialog dlg = new ConfirmationDialog() {

			@Override
			public void confirm() {
				recipients.remove(position);
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
			}

		};
		dlg.setArgs(getString(R.string.recipients_del_dialog_title),
				getString(R.string.recipients_del_dialog_msg),
				getString(R.string.recipients_del_dialog_btn_ok), true);
		Utils.showDialogFragment(this, dlg);

	}

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// A drop on its own position changes nothing; otherwise remove and re-insert, e.g.
			// from 0 to 2 in [A,B,C]: removing A gives [B,C], inserting at 2 gives [B,C,A].
			if (from != to) {
				Recipient item = adapter.getItem(from);
				adapter.remove(item);
				adapter.insert(item, to);
			}
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// which is the row index of the item removed by the list's remove gesture.
			adapter.remove(adapter.getItem(which));
		}
	};

}
