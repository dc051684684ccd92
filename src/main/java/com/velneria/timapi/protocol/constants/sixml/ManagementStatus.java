package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate management status values between the SIX ML protocol and the TIM API format. */
public final class ManagementStatus {

	/**
	 * Maps each TIM API management status value to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.ManagementStatus, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys, assigned in the static block.
	 */
	private static final Map<String, com.velneria.timapi.constants.ManagementStatus> protocol2TimApi;

	static {
		// The wire text must match exactly, capital letter included; the two states are the only
		// mapped values.
		timApi2Protocol.put(com.velneria.timapi.constants.ManagementStatus.CLOSED, "Closed");
		timApi2Protocol.put(com.velneria.timapi.constants.ManagementStatus.OPEN, "Open");

		// Inverse of timApi2Protocol. For example, CLOSED maps to "Closed" and back.
		protocol2TimApi = new HashMap<>();
		// Must list the same pairs as above so that Open and Closed come back unchanged after a
		// round trip.
		protocol2TimApi.put("Closed", com.velneria.timapi.constants.ManagementStatus.CLOSED);
		protocol2TimApi.put("Open", com.velneria.timapi.constants.ManagementStatus.OPEN);
	}

	private ManagementStatus() {
		/* prevent instantiation */
	}

	/**
	 * Converts a management status value from the TIM API format to the protocol format.
	 * 
	 * @param status
	 *            the management status value
	 * @return the management status value in the protocol format, or null if it has no mapping
	 */
	public static String convert(com.velneria.timapi.constants.ManagementStatus status) {
		return timApi2Protocol.get(status);
	}

	/**
	 * Converts a management status value from the protocol format to the TIM API format.
	 * 
	 * @param status
	 *            the management status value in the protocol format
	 * @return the management status value, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.ManagementStatus convert(String status) {
		// "open" or "OPEN" returns null; callers must treat null as an unrecognised status.
		return protocol2TimApi.get(status);
	}
}
