package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate brand modes between the SIX ML protocol and the TIM API format. */
public final class BrandMode {

	/**
	 * Maps each TIM API brand mode to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.BrandMode, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys, assigned in the static block.
	 */
	private static final Map<String, com.velneria.timapi.constants.BrandMode> protocol2TimApi;

	static {
		// Adding a constant here needs the same string added to protocol2TimApi below, or the
		// value converts out but not back in.
		timApi2Protocol.put(com.velneria.timapi.constants.BrandMode.SELECTED, "Selected");

		// Inverse of timApi2Protocol. For example, SELECTED maps to "Selected" and back.
		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("Selected", com.velneria.timapi.constants.BrandMode.SELECTED);
	}

	private BrandMode() {
		/* prevent instantiation */
	}

	/**
	 * Converts a brand mode from the TIM API format to the protocol format.
	 * 
	 * @param mode
	 *            the brand mode
	 * @return the brand mode in the protocol format, or null if it has no mapping
	 */
	public static String convert(com.velneria.timapi.constants.BrandMode mode) {
		// A null mode gives null here rather than an exception.
		return timApi2Protocol.get(mode);
	}

	/**
	 * Converts a brand mode from the protocol format to the TIM API format.
	 * 
	 * @param mode
	 *            the brand mode in the protocol format
	 * @return the brand mode, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.BrandMode convert(String mode) {
		// Only the exact string "Selected" is recognised, so "selected" gives null.
		return protocol2TimApi.get(mode);
	}
}
