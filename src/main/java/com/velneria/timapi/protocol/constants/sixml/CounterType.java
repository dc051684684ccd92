package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate counter types between the SIX ML protocol and the TIM API format. */
public final class CounterType {

	/**
	 * Maps each TIM API counter type to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.CounterType, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys, assigned in the static block.
	 */
	private static final Map<String, com.velneria.timapi.constants.CounterType> protocol2TimApi;

	static {
		// BALANCE is the only type, and a new type needs an entry here and its mirror below.
		timApi2Protocol.put(com.velneria.timapi.constants.CounterType.BALANCE, "Balance");

		// Inverse of timApi2Protocol. For example, BALANCE maps to "Balance" and back.
		protocol2TimApi = new HashMap<>();
		// Only the exact string "Balance" maps back, and any other case gives null.
		protocol2TimApi.put("Balance", com.velneria.timapi.constants.CounterType.BALANCE);
	}

	private CounterType() {
		/* prevent instantiation */
	}

	/**
	 * Converts a counter type from the TIM API format to the protocol format.
	 * 
	 * @param type
	 *            the counter type
	 * @return the counter type in the protocol format, or null if it has no mapping
	 */
	public static String convert(com.velneria.timapi.constants.CounterType type) {
		// A null type gives null rather than an exception.
		return timApi2Protocol.get(type);
	}

	/**
	 * Converts a counter type from the protocol format to the TIM API format.
	 * 
	 * @param type
	 *            the counter type in the protocol format
	 * @return the counter type, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.CounterType convert(String type) {
		return protocol2TimApi.get(type);
	}
}
