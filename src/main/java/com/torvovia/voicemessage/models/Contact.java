/*
 * Holds a contact's display name and email address, fixed at construction because there are no
 * setters.
 */
package com.torvovia.voicemessage.models;

public class Contact {
	private String contactName;
	private String contactEmail;

	public Contact(String contactName, String contactEmail) {
		this.contactName = contactName;
		this.contactEmail = contactEmail;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactEmail() {
		return contactEmail;
	}
}
