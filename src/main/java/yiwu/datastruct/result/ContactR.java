/*
 * Wraps one Contact on top of BaseR. The type can be set but has no getter.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import yiwu.datastruct.order.Contact;

/**
 * One contact of the member.
 */
public class ContactR extends BaseR {
	/**
	 * Fixed for cached copies.
	 */
	private static final long serialVersionUID = 1L;
	private Contact contact;

	public void setContact(Contact contact) {
		this.contact = contact;
	}
}
