package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate security status values between the SIX ML protocol and the TIM API format. */
public final class SecurityStatus {

	/**
	 * Maps each TIM API security status to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.SecurityStatus, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys, assigned in the static block.
	 */
	private static final Map<String, com.velneria.timapi.constants.SecurityStatus> protocol2TimApi;

	static {
		timApi2Protocol.put(com.velneria.timapi.constants.SecurityStatus.DISABLED, "Disabled");
		timApi2Protocol.put(com.velneria.timapi.constants.SecurityStatus.ACTIVE, "Active");
		timApi2Protocol.put(com.velneria.timapi.constants.SecurityStatus.TAMPERED, "Tampered");

		// Inverse of timApi2Protocol. For example, TAMPERED maps to "Tampered" and back.
		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("Disabled", com.velneria.timapi.constants.SecurityStatus.DISABLED);
		protocol2TimApi.put("Active", com.velneria.timapi.constants.SecurityStatus.ACTIVE);
		protocol2TimApi.put("Tampered", com.velneria.timapi.constants.SecurityStatus.TAMPERED);
	}

	private SecurityStatus() {
		/* prevent instantiation */
	}

	/**
	 * Converts a status value from the TIM API format to the protocol format.
	 * 
	 * @param status
	 *            the status value
	 * @return the status value in the protocol format
	 */
	public static String convert(com.velneria.timapi.constants.SecurityStatus status) {
		return timApi2Protocol.get(status);
	}

	/**
	 * Converts a status value from the protocol format to the TIM API format.
	 * 
	 * @param status
	 *            the status value in the protocol format
	 * @return the status value
	 */
	public static com.velneria.timapi.constants.SecurityStatus convert(String status) {
		// Unknown, wrongly cased or null input returns null. Callers must not assume a status was
		// found.
		return protocol2TimApi.get(status);
	}

	/**
	 * Converts a status value from the protocol format to the TIM API format. Returns null if it is not a valid status
	 * value.
	 * 
	 * @param status
	 *            the status value in the protocol format
	 * @return the status value in the TIM API format or null (if it is not defined/valid)
	 */
	public static com.velneria.timapi.constants.SecurityStatus convertIfValid(String status) {
		// Equivalent to convert(String), since no value stored in the map is null.
		if (!protocol2TimApi.containsKey(status)) {
			return null;
		}

		return protocol2TimApi.get(status);
	}
}
