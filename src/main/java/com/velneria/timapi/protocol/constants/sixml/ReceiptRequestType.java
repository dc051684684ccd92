package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate receipt request type values between the SIX ML protocol and the TIM API format. */
public final class ReceiptRequestType {

	/**
	 * Maps each TIM API receipt request type value to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.ReceiptRequestType, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys.
	 */
	private static final Map<String, com.velneria.timapi.constants.ReceiptRequestType> protocol2TimApi = new HashMap<>();

	// No receipt request type is defined yet (see com.velneria.timapi.constants.ReceiptRequestType),
	// so both maps stay empty.

	private ReceiptRequestType() {
		/* prevent instantiation */
	}

	/**
	 * Converts a receipt request type value from the TIM API format to the protocol format.
	 * 
	 * @param value
	 *            the receipt request type value
	 * @return the receipt request type value in the protocol format
	 */
	public static String convert(com.velneria.timapi.constants.ReceiptRequestType value) {
		// Returns null for a null or unmapped value instead of throwing.
		return timApi2Protocol.get(value);
	}

	/**
	 * Converts a receipt request type value from the protocol format to the TIM API format.
	 * 
	 * @param value
	 *            the receipt request type value in the protocol format
	 * @return the receipt request type value
	 */
	public static com.velneria.timapi.constants.ReceiptRequestType convert(String value) {
		// Unknown, wrongly cased or null input returns null.
		return protocol2TimApi.get(value);
	}

	/**
	 * Converts a receipt request type value from the protocol format to the TIM API format. Returns null if it is not a
	 * valid value.
	 * 
	 * @param value
	 *            the receipt request type value in the protocol format
	 * @return the receipt request type value in the TIM API format or null (if it is not defined/valid)
	 */
	public static com.velneria.timapi.constants.ReceiptRequestType convertIfValid(String value) {
		// Equivalent to convert(String), since no value stored in the map is null.
		if (!protocol2TimApi.containsKey(value)) {
			// Unknown, wrongly cased or null input ends here; while the map is empty, that is
			// every input.
			return null;
		}

		// Reached only for a key present in the map, so the result is the constant stored with it.
		return protocol2TimApi.get(value);
	}
}
