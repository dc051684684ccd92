package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate merchant option types between the SIX ML protocol and the TIM API format. */
public final class MerchantOptionType {

	/**
	 * Maps each TIM API merchant option type to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.MerchantOptionType, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys, assigned in the static block.
	 */
	private static final Map<String, com.velneria.timapi.constants.MerchantOptionType> protocol2TimApi;

	static {
		// Both maps stay empty while the enum has no constants.
		protocol2TimApi = new HashMap<>();
	}

	/**
	 * Static lookups only; instances are never needed.
	 */
	private MerchantOptionType() {
		/* prevent instantiation */
	}

	/**
	 * Converts a merchant option type from the TIM API format to the protocol format.
	 * 
	 * @param type
	 *            the merchant option type
	 * @return the merchant option type in the protocol format, or null if it has no mapping
	 */
	public static String convert(com.velneria.timapi.constants.MerchantOptionType type) {
		// While the map is empty, every type, null included, returns null.
		return timApi2Protocol.get(type);
	}

	/**
	 * Converts a merchant option type from the protocol format to the TIM API format.
	 * 
	 * @param type
	 *            the merchant option type in the protocol format
	 * @return the merchant option type, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.MerchantOptionType convert(String type) {
		// Every string returns null while the map is empty, so callers must handle null rather
		// than expect a constant.
		return protocol2TimApi.get(type);
	}
}
