package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate transaction status values between the SIX ML protocol and the TIM API format. */
public final class TransactionStatus {

	/**
	 * Maps each TIM API transaction status value to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.TransactionStatus, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys.
	 */
	private static final Map<String, com.velneria.timapi.constants.TransactionStatus> protocol2TimApi;

	static {
		// Forward strings must equal the reverse keys exactly, casing included, or a round trip
		// returns null.
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.IDLE, "Idle");
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.BUSY, "Busy");

		// Inverse of timApi2Protocol. For example, BUSY maps to "Busy" and back.
		protocol2TimApi = new HashMap<>();
		// Must mirror the entries above. A status missing here converts to a string but never
		// back.
		protocol2TimApi.put("Idle", com.velneria.timapi.constants.TransactionStatus.IDLE);
		protocol2TimApi.put("Busy", com.velneria.timapi.constants.TransactionStatus.BUSY);
	}

	/**
	 * Only static conversion methods exist, so no instance is needed.
	 */
	private TransactionStatus() {
		/* prevent instantiation */
	}

	/**
	 * Converts a transaction status value from the TIM API format to the protocol format.
	 * 
	 * @param value
	 *            the transaction status value
	 * @return the transaction status value in the protocol format
	 */
	public static String convert(com.velneria.timapi.constants.TransactionStatus value) {
		// Returns null for a null or unmapped value instead of throwing.
		return timApi2Protocol.get(value);
	}

	/**
	 * Converts a transaction status value from the protocol format to the TIM API format.
	 * 
	 * @param value
	 *            the transaction status value in the protocol format
	 * @return the transaction status value
	 */
	public static com.velneria.timapi.constants.TransactionStatus convert(String value) {
		// Unknown, wrongly cased or null input returns null.
		return protocol2TimApi.get(value);
	}

	/**
	 * Converts a transaction status value from the protocol format to the TIM API format. Returns null if it is not a
	 * valid value.
	 * 
	 * @param value
	 *            the transaction status value in the protocol format
	 * @return the transaction status value in the TIM API format or null (if it is not defined/valid)
	 */
	public static com.velneria.timapi.constants.TransactionStatus convertIfValid(String value) {
		// Equivalent to convert(String), since no value stored in the map is null.
		if (!protocol2TimApi.containsKey(value)) {
			// Also taken for null input, because HashMap allows a lookup with a null key.
			return null;
		}

		// Reached only when the key exists, so the result here is never null.
		return protocol2TimApi.get(value);
	}
}
