/*
 * Pairs a string of email addresses with a selection flag; every new instance starts unselected,
 * and the fields change only through the setters.
 */
package com.torvovia.voicemessage.models;

public class Recipient {
	private boolean selected;
    private String emailList;

    public Recipient(String emailList) {
    	this.selected = false;
    	this.setEmailList(emailList);
    }

    public String getEmailList() {
        return emailList;
    }

    public void setEmailList(String emailList) {
        this.emailList = emailList;
    }
    
    public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
