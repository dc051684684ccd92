package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate receipt types from the SIX ML protocol to the TIM API format. */
public final class ReceiptType {

	/**
	 * Lookup with case-sensitive keys; each wire string is the constant name in upper camel case, e.g.
	 * "Purchase" for PURCHASE.
	 */
	private static final Map<String, com.velneria.timapi.constants.ReceiptType> protocol2TimApi = new HashMap<>();

	static {
		// Only these three types are decoded; any other text, including lowercase forms, returns
		// null.
		protocol2TimApi.put("Purchase", com.velneria.timapi.constants.ReceiptType.PURCHASE);
		protocol2TimApi.put("Credit", com.velneria.timapi.constants.ReceiptType.CREDIT);
		protocol2TimApi.put("Reversal", com.velneria.timapi.constants.ReceiptType.REVERSAL);
	}

	private ReceiptType() {
		/* prevent instantiation */
	}

	/**
	 * Converts a receipt type from the protocol format to the TIM API format.
	 * 
	 * @param value
	 *            the receipt type in the protocol format
	 * @return the receipt type, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.ReceiptType convert(String value) {
		// Decoding only; this class has no map from a constant back to its text.
		return protocol2TimApi.get(value);
	}
}
