package com.velneria.timapi;

import com.velneria.timapi.constants.Recipient;

/**
 * Receipt text for a recipient.
 */
public class Receipt {
	/**
	 * Text meant for a single recipient; both values are stored as given.
	 */
	private final Recipient recipient;
	private final String value;

	public Receipt(Recipient recipient, String value) {
		this.recipient = recipient;
		this.value = value;
	}

	/**
	 * @return Recipient, who should receive this information.
	 */
	public Recipient getRecipient() {
		return recipient;
	}

	/**
	 * @return Receipt text.
	 */
	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return getClass().getCanonicalName() + "(" +
			"recipient=" + recipient + " " +
			"value='" + value + "')";
	}
}
