package com.velneria.timapi;

import java.util.Collections;
import java.util.List;

/**
 * Configuration reported by the terminal: the receipt header lines and the terminal language.
 */
public class ConfigData {

	private final List<String> receiptHeader;
	private final String language;

	//Constructor
	public ConfigData(List<String> receiptHeader, String language) {

		// Wrapped for read-only access, not copied; a null list stays null.
		this.receiptHeader = receiptHeader != null ? Collections.unmodifiableList(receiptHeader) : null;
		this.language = language;
	}

	//Getters
	/**
	 * @return Receipt header lines, line 1 first. Lines the terminal did not send are empty.
	 */
	public List<String> getReceiptHeader() {

		// Null when the terminal sent no header. Otherwise a read-only view that reflects later
		// changes to the list passed in.
		return receiptHeader;
	}

	/**
	 * @return Terminal language (ISO 639-1), may be null.
	 */
	public String getLanguage() {

		return language;
	}

	@Override
	public String toString() {

		return this.getClass().getCanonicalName() + "(" +
			   "receiptHeader=" + receiptHeader +
			   " language=" + language +
			   ")";
	}

}
