package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate currency types between the SIX ML protocol and the TIM API format. */
public final class CurrencyType {

	/**
	 * Maps each TIM API currency type to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.CurrencyType, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys, assigned in the static block.
	 */
	private static final Map<String, com.velneria.timapi.constants.CurrencyType> protocol2TimApi;

	static {
		// Both maps stay empty while the enum has no constants.
		protocol2TimApi = new HashMap<>();
	}

	private CurrencyType() {
		/* prevent instantiation */
	}

	/**
	 * Converts a currency type from the TIM API format to the protocol format.
	 * 
	 * @param type
	 *            the currency type
	 * @return the currency type in the protocol format, or null if it has no mapping
	 */
	public static String convert(com.velneria.timapi.constants.CurrencyType type) {
		// timApi2Protocol holds no entries, so this always returns null.
		return timApi2Protocol.get(type);
	}

	/**
	 * Converts a currency type from the protocol format to the TIM API format.
	 * 
	 * @param type
	 *            the currency type in the protocol format
	 * @return the currency type, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.CurrencyType convert(String type) {
		// This likewise always gives null, for any string or null, until both maps are filled in
		// the static block.
		return protocol2TimApi.get(type);
	}
}
