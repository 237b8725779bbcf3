/*
 * Lets the user pick recipients for the recorded message and send it. The recipient list is kept
 * in the recipients_list preferences file under keys 0, 1, 2 and so on. loadAdapter reads it into
 * a SendRecipientsAdapter on create and on each resume, and onPause writes it back. Recipients
 * added through the contact or manual dialogs are appended to the in-memory list, and tapping a
 * row toggles its checkbox and selected flag. Sending joins the selected entries, mails them now
 * or queues them when offline, and shows a toast. After 2.5 seconds it shows a rate dialog or an
 * interstitial, or returns to RecordActivity.
 */
package com.torvovia.voicemessage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovia.voicemessage.adapters.SendRecipientsAdapter;
import com.torvovia.voicemessage.fragments.AddManuallyDialog;
import com.torvovia.voicemessage.fragments.AddRecipientDialog;
import com.torvovia.voicemessage.fragments.ConfirmationDialog;
import com.torvovia.voicemessage.fragments.ContactsDialog;
import com.torvovia.voicemessage.fragments.RateDialog;
import com.torvovia.voicemessage.models.Contact;
import com.torvovia.voicemessage.models.Recipient;
import com.torvovia.voicemessage.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class SendActivity extends Activity {

	private InterstitialAd interstitial;
	private ArrayList<Recipient> recipients;
	/**
	 * Static, but set again in each onCreate to the same file that RecordActivity records into.
	 */
	private static String filename;
	private ListView lvRecipientsList;
	private SendRecipientsAdapter adapter;
	private boolean showRateDialog;
	private Toast toast;
	/**
	 * Posts the delayed step that follows a send; onDestroy removes its pending callbacks.
	 */
	private Handler handler = new Handler();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send);

		filename = getFilesDir() + "/message.3gp";

		toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);

		lvRecipientsList = (ListView) findViewById(R.id.activity_send_lv_recipients);
		Button btnSendRecording = (Button) findViewById(R.id.activity_send_btn_send_recording);
		final LinearLayout llSend = (LinearLayout) findViewById(R.id.activity_send_ll_send);

		// Add list footer view
		final View listFooter = getLayoutInflater().inflate(R.layout.list_row_send_btn, null);
		Button btnAddRecipient = (Button) listFooter.findViewById(R.id.activity_send_btn_add_recipient);
		final TextView twListEmpty = (TextView) listFooter.findViewById(R.id.activity_send_tw_list_empty);
		lvRecipientsList.addFooterView(listFooter);
		loadAdapter();

		// Set visibility
		if (lvRecipientsList.getCount() > 1) {
			twListEmpty.setVisibility(View.GONE);
		} else {
			llSend.setVisibility(View.GONE);
		}

		// Add checkbox onClick listener
		lvRecipientsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.activity_send_cb_checkbox);
				// The row click toggles the checkbox, and its new state is copied into the
				// Recipient, whose selected flag the send button reads.
				if (checkBox.isChecked()) {
					checkBox.setChecked(false);
				} else {
					checkBox.setChecked(true);
				}
				Recipient recipient = (Recipient) parent.getAdapter().getItem(position);
				recipient.setSelected(checkBox.isChecked());
			}
		});

		// Interstitial ad
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		requestNewInterstitial();
		interstitial.setAdListener(new AdListener() {
			public void onAdClosed() {
				super.onAdClosed();
				// Closing the interstitial returns to the recording screen.
				startActivity(new Intent(getApplicationContext(), RecordActivity.class));
			}
		});

		// Add recipient button onClick listeners
		btnAddRecipient.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AddRecipientDialog addRecipientDialog = new AddRecipientDialog() {
					public void showContactsDialog() {
						ContactsDialog contactsDialog = new ContactsDialog() {
							public void addRecipient(AdapterView<?> adapterView, int position) {
								Contact contact = (Contact) adapterView.getAdapter().getItem(position);
								// Only the contact's email is stored as the Recipient's text.
								SendActivity.this.recipients.add(new Recipient(contact.getContactEmail()));
								SendActivity.this.adapter.notifyDataSetChanged();
								llSend.setVisibility(View.VISIBLE);
								twListEmpty.setVisibility(View.GONE);
								Utils.clearDialogFragments(SendActivity.this);
							}

							public void cancel() {
								super.cancel();
								Utils.clearDialogFragments(SendActivity.this);
							}
						};
						Utils.showDialogFragment(SendActivity.this, contactsDialog);
					}

					public void showManuallyDialog() {
						AddManuallyDialog addManuallyDialog = new AddManuallyDialog() {
							public void save(String recipientsList) {
								// The whole entered string becomes one Recipient.
								SendActivity.this.recipients.add(new Recipient(recipientsList));
								SendActivity.this.adapter.notifyDataSetChanged();
								llSend.setVisibility(View.VISIBLE);
								twListEmpty.setVisibility(View.GONE);
								Utils.clearDialogFragments(SendActivity.this);
							}

							public void cancel() {
								super.cancel();
								Utils.clearDialogFragments(SendActivity.this);
							}
						};
						addManuallyDialog.setArgs(getString(R.string.recipients_add_dialog_title), getString(R.string.recipients_add_dialog_btn_ok),
								"");
						Utils.showDialogFragment(SendActivity.this, addManuallyDialog);
					}
				};
				Utils.showDialogFragment(SendActivity.this, addRecipientDialog);
			}
		});

		// Send message button onClick listener
		btnSendRecording.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String emailList;
				final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SendActivity.this);
				int trialCounter = preferences.getInt("pref_key_trial_counter", 0);
				int rateCounter = preferences.getInt("pref_key_rate_dlg_counter", 0);
				boolean rateLater = preferences.getBoolean("pref_key_rate_dlg_later", false);
				rateCounter++;
				// && binds tighter than ||. For example, a stored counter of 14 becomes 15 and
				// always shows the dialog, while 29 becomes 30 and shows it only if rate-later was
				// chosen.
				showRateDialog = (rateCounter == 15 || (rateCounter % 15 == 0) && rateLater);
				ArrayList<String> emailArrayList = new ArrayList<String>();
				LayoutInflater inflater = LayoutInflater.from(SendActivity.this);
				View layout = inflater.inflate(R.layout.toast_send, (ViewGroup) findViewById(R.id.toast_send));
				TextView tvSendSuccess = (TextView) layout.findViewById(R.id.toast_tv_send);
				tvSendSuccess.setBackgroundResource(R.drawable.toast_success_rounded);

				// Get selected recipients emails
				List<Recipient> recipientList = adapter.items;
				for (Recipient recipient : recipientList) {
					if (recipient.isSelected()) {
						emailArrayList.add(recipient.getEmailList());
					}
				}

				// With nothing selected only an info dialog appears, and no counter is changed or
				// stored.
				if (emailArrayList.size() == 0) {
					ConfirmationDialog dialog = new ConfirmationDialog() {
						public void confirm() {
						}
					};
					dialog.setArgs("", getString(R.string.activity_send_error_no_selected_recipients), getString(R.string.dlg_btn_ok), false);
					Utils.showDialogFragment(SendActivity.this, dialog);
				} else {
					// Entries are joined with ", ", so two selected entries a and b give "a, b".
					emailList = TextUtils.join(", ", emailArrayList);

					// Check internet connection
					final boolean isOnline = Utils.isOnline(SendActivity.this);
					if (isOnline) {
						Utils.sendEmail(getApplicationContext(), emailList, filename, false);
						tvSendSuccess.setText(R.string.activity_send_toast_send_success);
					} else {
						Utils.saveToSendLater(getApplicationContext(), emailList, filename);
						tvSendSuccess.setText(R.string.activity_send_toast_send_later);
						// A queued offline send does not count toward the rate dialog, because the
						// decremented value is what gets stored.
						rateCounter--;
					}
					toast.setView(layout);
					toast.show();

					handler.postDelayed(new Runnable() {
						public void run() {
							// Offline sends skip the rate dialog and the ad and go straight back
							// to RecordActivity.
							if (isOnline) {
								if (showRateDialog) {
									Utils.showDialogFragment(SendActivity.this, new RateDialog());
								} else {
									displayInterstitial();
								}
							} else {
								startActivity(new Intent(getApplicationContext(), RecordActivity.class));
							}
						}
					}, 2500);

					SharedPreferences.Editor editor = preferences.edit();
					// The trial counter grows on every send, whether mailed now or queued.
					editor.putInt("pref_key_trial_counter", ++trialCounter);
					editor.putInt("pref_key_rate_dlg_counter", rateCounter);
					editor.commit();
				}
			}
		});
	}

	protected void onResume() {
		super.onResume();
		loadAdapter();
		adapter.notifyDataSetChanged();
		adapter.notifyDataSetInvalidated();

	}

	public void onBackPressed() {
		super.onBackPressed();
		if (toast.getView() != null && toast.getView().isShown()) {
			toast.cancel();
		}
	}

	protected void onPause() {
		super.onPause();

		if (toast.getView() != null && toast.getView().isShown()) {
			toast.cancel();
		}

		// Save recipients list
		SharedPreferences preferences = getSharedPreferences("recipients_list", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Clearing first drops keys left over from a longer earlier list, so the scan in
		// loadAdapter stops after the last current entry.
		editor.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Only each Recipient's email text is saved, not its selected flag.
			editor.putString(String.valueOf(i), String.valueOf(adapter.getItem(i).getEmailList()));
		}
		editor.commit();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callbacks keeps the delayed post-send step from starting activities after
		// this one is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (interstitial != null) {
			interstitial.setAdListener(null);
		}
	}

	/**
	 * Load recipients adapter
	 */
	private void loadAdapter() {
		SharedPreferences preferences = getSharedPreferences("recipients_list", MODE_PRIVATE);

		recipients = new ArrayList<Recipient>();
		// Scans keys 0, 1, 2 and so on, and stops at the first key that is missing or empty.
		for (int i = 0;; i++) {
			String s = preferences.getString(String.valueOf(i), "");
			if (s.equals("")) {
				break;
			}
			recipients.add(new Recipient(s));
		}

		adapter = new SendRecipientsAdapter(SendActivity.this, R.layout.list_row_send, recipients);
		// Setting a new adapter rebuilds the list from preferences, so recipients added in memory
		// survive a pause only because onPause saved them first.
		lvRecipientsList.setAdapter(adapter);
	}

	/**
	 * Request interstitial ad
	 */
	private void requestNewInterstitial() {
		AdRequest.Builder builder = new AdRequest.Builder();
		interstitial.loadAd(builder.build());
	}

	/**
	 * Show interstitial ad
	 */
	private void displayInterstitial() {
		// If no ad has loaded yet, the user goes straight back to RecordActivity; otherwise
		// onAdClosed does that once the ad is dismissed.
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		} else {
			startActivity(new Intent(getApplicationContext(), RecordActivity.class));
		}
	}
}
