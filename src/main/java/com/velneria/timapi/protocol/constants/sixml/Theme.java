package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate theme values between the SIX ML protocol and the TIM API format. */
public final class Theme {

	/**
	 * Maps each TIM API theme value to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.Theme, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys.
	 */
	private static final Map<String, com.velneria.timapi.constants.Theme> protocol2TimApi = new HashMap<>();

	// No theme is defined yet (see com.velneria.timapi.constants.Theme), so both maps stay empty.

	private Theme() {
		/* prevent instantiation */
	}

	/**
	 * Converts a theme value from the TIM API format to the protocol format.
	 * 
	 * @param value
	 *            the theme value
	 * @return the theme value in the protocol format
	 */
	public static String convert(com.velneria.timapi.constants.Theme value) {
		// Returns null for a null or unmapped value instead of throwing.
		return timApi2Protocol.get(value);
	}

	/**
	 * Converts a theme value from the protocol format to the TIM API format.
	 * 
	 * @param value
	 *            the theme value in the protocol format
	 * @return the theme value
	 */
	public static com.velneria.timapi.constants.Theme convert(String value) {
		// Unknown, wrongly cased or null input returns null.
		return protocol2TimApi.get(value);
	}

	/**
	 * Converts a theme value from the protocol format to the TIM API format. Returns null if it is not a
	 * valid value.
	 * 
	 * @param value
	 *            the theme value in the protocol format
	 * @return the theme value in the TIM API format or null (if it is not defined/valid)
	 */
	public static com.velneria.timapi.constants.Theme convertIfValid(String value) {
		// Equivalent to convert(String), since no value stored in the map is null.
		if (!protocol2TimApi.containsKey(value)) {
			// With both maps empty, every input returns here, including null.
			return null;
		}

		// Unreachable while protocol2TimApi is empty. It is reached only after matching entries
		// are added to both maps.
		return protocol2TimApi.get(value);
	}
}
