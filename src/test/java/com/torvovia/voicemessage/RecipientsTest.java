/*
 * Robolectric tests of recipient lists. They cover picking addresses from contacts in the send
 * screen, typing addresses by hand, validating that entry, and editing, deleting, reordering and
 * swiping rows in the recipients screen. Contacts come from a ContentProvider registered for the
 * contacts authority, which answers only the Email content URI. The manualEntry helper opens the
 * typed-entry dialog. The lists helper reads every row's address list back as one bracketed
 * string, and each test compares against that string.
 */
package com.torvovia.voicemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;
import com.torvovia.voicemessage.models.Recipient;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(TestApp.Runner.class)
public class RecipientsTest {

	@Test
	public void addsFromFilteredContactsInSendAndByHandInRecipients() {
		// The assert below expects the picker to show only two of these three rows, so the row
		// whose data is not an address is left out.
		MatrixCursor contacts = new MatrixCursor(new String[] { Email._ID, Email.DISPLAY_NAME, Email.DATA, Email.CONTACT_ID });
		contacts.addRow(new Object[] { 1, "Anna Smith", "anna@x.org", 1 });
		contacts.addRow(new Object[] { 2, "Bob", "bob@y.org", 2 });
		contacts.addRow(new Object[] { 3, "Hannah", "no address", 3 });
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
				// Any other URI gets null, so only the Email query yields rows.
				return Email.CONTENT_URI.equals(uri) ? contacts : null;
			}

			public boolean onCreate() {
				return true;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] selectionArgs) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
				return 0;
			}
		});
		SendActivity send = Robolectric.setupActivity(SendActivity.class);
		send.findViewById(R.id.activity_send_btn_add_recipient).performClick();
		// Item 0 of the add chooser opens the contacts picker, while manualEntry uses item 1 for
		// typed entry.
		shadowOf((AlertDialog) TestApp.dialog()).clickOnItem(0);

		// The picker's view is a LinearLayout with the filter EditText at child 0 and the result
		// ListView at child 1.
		LinearLayout layout = (LinearLayout) shadowOf((AlertDialog) TestApp.dialog()).getView();
		assertEquals(2, ((ListView) layout.getChildAt(1)).getCount());
		((EditText) layout.getChildAt(0)).setText("ANN ");
		// A filter in capitals with a trailing space still leaves exactly one match. The other row
		// containing the same letters was already excluded for having no address.
		ListView found = (ListView) layout.getChildAt(1);
		assertEquals(1, found.getCount());
		// Clicking the match adds its address as a recipient list in the send screen.
		found.performItemClick(null, 0, 0);
		assertEquals("[anna@x.org]", lists(send, R.id.activity_send_lv_recipients));

		RecipientsActivity recipients = Robolectric.setupActivity(RecipientsActivity.class);
		EditText field = manualEntry(recipients);
		// Confirming comma-separated addresses saves them into the recipients list.
		field.setText("a@x.org, b@y.org");
		((AlertDialog) TestApp.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("[a@x.org, b@y.org]", lists(recipients, R.id.activity_recipients_lv_recipients));
	}

	@Test
	public void manualEntryStaysOpenWithTheErrorForEmptyOrInvalidAddresses() {
		RecipientsActivity activity = Robolectric.setupActivity(RecipientsActivity.class);
		EditText field = manualEntry(activity);
		AlertDialog dialog = (AlertDialog) TestApp.dialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(activity.getString(R.string.recipients_error_empty), field.getError().toString());
		field.setText("a@x.org, b@y");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The error text names the malformed address, not the valid one before it.
		assertEquals(activity.getString(R.string.recipients_error_invalid_email, "b@y"), field.getError().toString());
		assertTrue(dialog.isShowing());
		assertEquals("[]", lists(activity, R.id.activity_recipients_lv_recipients));
	}

	@Test
	public void editsDeletesReordersAndFlingsListsThatPersistForSend() {
		// Four rows with one address each, saved before the activity starts.
		TestApp.saveLists("a@x.org", "b@y.org", "c@z.org", "d@w.org");
		ActivityController<RecipientsActivity> controller = Robolectric.buildActivity(RecipientsActivity.class).setup();
		// Rows are read with getChildAt below, which needs the list to be populated first.
		TestApp.idle();
		DragSortListView list = controller.get().findViewById(R.id.activity_recipients_lv_recipients);
		list.getChildAt(0).findViewById(R.id.activity_recipients_btn_row_edit_recipients).performClick();
		AlertDialog edit = (AlertDialog) TestApp.dialog();
		EditText field = edit.findViewById(R.id.dialog_et_recipients);
		assertEquals("a@x.org", field.getText().toString());
		field.setText("e@v.org");
		edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// After the edit the rows are E, B, C, D, and deleting row 1 leaves E, C, D. moveItem(2,
		// 0) then gives D, E, C, and removeItem(2) drops C, giving the two asserted rows.
		list.getChildAt(1).findViewById(R.id.activity_recipients_btn_row_del_recipients).performClick();
		((AlertDialog) TestApp.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		list.moveItem(2, 0);
		list.removeItem(2);
		// Advances the main looper by one second of clock time so delayed work after the removal
		// runs before the check.
		shadowOf(controller.get().getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("[d@w.org, e@v.org]", lists(controller.get(), R.id.activity_recipients_lv_recipients));

		// The destroyed activity's changes must be readable by fresh recipients and send screens,
		// in the new order.
		controller.pause().stop().destroy();
		assertEquals("[d@w.org, e@v.org]", lists(Robolectric.setupActivity(RecipientsActivity.class), R.id.activity_recipients_lv_recipients));
		assertEquals("[d@w.org, e@v.org]", lists(Robolectric.setupActivity(SendActivity.class), R.id.activity_send_lv_recipients));
	}

	private static EditText manualEntry(RecipientsActivity activity) {
		activity.findViewById(R.id.activity_recipients_btn_add_recipients).performClick();
		// Item 1 of the add chooser is manual entry, and its dialog holds the EditText returned
		// here.
		shadowOf((AlertDialog) TestApp.dialog()).clickOnItem(1);
		return TestApp.dialog().findViewById(R.id.dialog_et_recipients);
	}

	private static String lists(Activity activity, int listId) {
		ListView list = activity.findViewById(listId);
		StringBuilder lists = new StringBuilder();
		// Footer views are excluded from the count so that only Recipient rows are cast. Rows are
		// joined with ", ".
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++)
			lists.append(lists.length() == 0 ? "" : ", ").append(((Recipient) list.getItemAtPosition(i)).getEmailList());
		return "[" + lists + "]";
	}
}
