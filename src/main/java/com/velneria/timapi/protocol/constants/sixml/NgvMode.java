package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate NGV mode values between the SIX ML protocol and the TIM API format. */
public final class NgvMode {

	/**
	 * Maps each TIM API NGV mode value to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.NgvMode, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys.
	 */
	private static final Map<String, com.velneria.timapi.constants.NgvMode> protocol2TimApi = new HashMap<>();

	// No NGV mode is defined yet (see com.velneria.timapi.constants.NgvMode), so both maps stay empty.

	private NgvMode() {
		/* prevent instantiation */
	}

	/**
	 * Converts an NGV mode value from the TIM API format to the protocol format.
	 * 
	 * @param value
	 *            the NGV mode value
	 * @return the NGV mode value in the protocol format
	 */
	public static String convert(com.velneria.timapi.constants.NgvMode value) {
		// Returns null for a null or unmapped value instead of throwing.
		return timApi2Protocol.get(value);
	}

	/**
	 * Converts an NGV mode value from the protocol format to the TIM API format.
	 * 
	 * @param value
	 *            the NGV mode value in the protocol format
	 * @return the NGV mode value
	 */
	public static com.velneria.timapi.constants.NgvMode convert(String value) {
		// Unknown, wrongly cased or null input returns null.
		return protocol2TimApi.get(value);
	}

	/**
	 * Converts an NGV mode value from the protocol format to the TIM API format. Returns null if it is not a
	 * valid value.
	 * 
	 * @param value
	 *            the NGV mode value in the protocol format
	 * @return the NGV mode value in the TIM API format or null (if it is not defined/valid)
	 */
	public static com.velneria.timapi.constants.NgvMode convertIfValid(String value) {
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
