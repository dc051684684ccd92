package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate receipt recipient values between the SIX ML protocol and the TIM API format. */
public final class Recipient {

	/**
	 * Maps each TIM API receipt recipient value to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.Recipient, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys.
	 */
	private static final Map<String, com.velneria.timapi.constants.Recipient> protocol2TimApi;

	static {
		// Wire strings must match exactly in case, because protocol2TimApi compares them with
		// String.equals.
		timApi2Protocol.put(com.velneria.timapi.constants.Recipient.MERCHANT, "Merchant");
		timApi2Protocol.put(com.velneria.timapi.constants.Recipient.CARDHOLDER, "Cardholder");

		// Inverse of timApi2Protocol. For example, CARDHOLDER maps to "Cardholder" and back.
		protocol2TimApi = new HashMap<>();
		// A new value needs the same string in both maps. If one map is missed, that value
		// converts in one direction only.
		protocol2TimApi.put("Merchant", com.velneria.timapi.constants.Recipient.MERCHANT);
		protocol2TimApi.put("Cardholder", com.velneria.timapi.constants.Recipient.CARDHOLDER);
	}

	/**
	 * Only static conversion methods exist, so no instance is needed.
	 */
	private Recipient() {
		/* prevent instantiation */
	}

	/**
	 * Converts a receipt recipient value from the TIM API format to the protocol format.
	 * 
	 * @param value
	 *            the receipt recipient value
	 * @return the receipt recipient value in the protocol format
	 */
	public static String convert(com.velneria.timapi.constants.Recipient value) {
		// Returns null for a null or unmapped value instead of throwing.
		return timApi2Protocol.get(value);
	}

	/**
	 * Converts a receipt recipient value from the protocol format to the TIM API format.
	 * 
	 * @param value
	 *            the receipt recipient value in the protocol format
	 * @return the receipt recipient value
	 */
	public static com.velneria.timapi.constants.Recipient convert(String value) {
		// Unknown, wrongly cased or null input returns null.
		return protocol2TimApi.get(value);
	}

	/**
	 * Converts a receipt recipient value from the protocol format to the TIM API format. Returns null if it is not a
	 * valid value.
	 * 
	 * @param value
	 *            the receipt recipient value in the protocol format
	 * @return the receipt recipient value in the TIM API format or null (if it is not defined/valid)
	 */
	public static com.velneria.timapi.constants.Recipient convertIfValid(String value) {
		// Equivalent to convert(String), since no value stored in the map is null.
		if (!protocol2TimApi.containsKey(value)) {
			// Also taken for null input, because HashMap allows a lookup with a null key.
			return null;
		}

		// Reached only when the key exists, so the result here is never null.
		return protocol2TimApi.get(value);
	}
}
