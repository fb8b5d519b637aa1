/*
 * Adds the parsed Contact list to the NewBaseResult paging fields. The list object passes through
 * as is.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.order.Contact;

/**
 * One page of the member's contacts.
 */
public class ContactListResult extends NewBaseResult {
	/**
	 * Null until set.
	 */
	private List<Contact> contactList;

	public List<Contact> getContactList() {
		return contactList;
	}

	public void setContactList(List<Contact> contactList) {
		this.contactList = contactList;
	}
}
