package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate software update status values between the SIX ML protocol and the TIM API format. */
public final class UpdateStatus {

	/**
	 * Maps each TIM API software update status value to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.UpdateStatus, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys.
	 */
	private static final Map<String, com.velneria.timapi.constants.UpdateStatus> protocol2TimApi = new HashMap<>();

	static {
		// Forward strings must equal the reverse keys below exactly, casing included, or a round
		// trip returns null.
		timApi2Protocol.put(com.velneria.timapi.constants.UpdateStatus.COMPLETED, "Completed");
		timApi2Protocol.put(com.velneria.timapi.constants.UpdateStatus.NO_UPDATE_AVAILABLE, "NoUpdateAvailable");
		timApi2Protocol.put(com.velneria.timapi.constants.UpdateStatus.FAILED, "Failed");

		// Inverse of timApi2Protocol. For example, COMPLETED maps to "Completed" and back.
		protocol2TimApi.put("Completed", com.velneria.timapi.constants.UpdateStatus.COMPLETED);
		// protocol2TimApi is created at its declaration, which runs before this block. That field
		// must stay declared above the block.
		protocol2TimApi.put("NoUpdateAvailable", com.velneria.timapi.constants.UpdateStatus.NO_UPDATE_AVAILABLE);
		protocol2TimApi.put("Failed", com.velneria.timapi.constants.UpdateStatus.FAILED);
	}

	/**
	 * Only static conversion methods exist, so no instance is needed.
	 */
	private UpdateStatus() {
		/* prevent instantiation */
	}

	/**
	 * Converts a software update status value from the TIM API format to the protocol format.
	 * 
	 * @param value
	 *            the software update status value
	 * @return the software update status value in the protocol format
	 */
	public static String convert(com.velneria.timapi.constants.UpdateStatus value) {
		// Returns null for a null or unmapped value instead of throwing.
		return timApi2Protocol.get(value);
	}

	/**
	 * Converts a software update status value from the protocol format to the TIM API format.
	 * 
	 * @param value
	 *            the software update status value in the protocol format
	 * @return the software update status value
	 */
	public static com.velneria.timapi.constants.UpdateStatus convert(String value) {
		// Unknown, wrongly cased or null input returns null.
		return protocol2TimApi.get(value);
	}

	/**
	 * Converts a software update status value from the protocol format to the TIM API format. Returns null if it is not a
	 * valid value.
	 * 
	 * @param value
	 *            the software update status value in the protocol format
	 * @return the software update status value in the TIM API format or null (if it is not defined/valid)
	 */
	public static com.velneria.timapi.constants.UpdateStatus convertIfValid(String value) {
		// Equivalent to convert(String), since no value stored in the map is null.
		if (!protocol2TimApi.containsKey(value)) {
			// Also taken for null input, because HashMap allows a lookup with a null key.
			return null;
		}

		// Reached only when the key exists, so the result here is never null.
		return protocol2TimApi.get(value);
	}
}
