package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate response types between the SIX ML protocol and the TIM API format. */
public final class ResponseType {

	/**
	 * Maps each TIM API response type to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.ResponseType, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys, assigned in the static block.
	 */
	private static final Map<String, com.velneria.timapi.constants.ResponseType> protocol2TimApi;

	static {
		timApi2Protocol.put(com.velneria.timapi.constants.ResponseType.POSITIVE, "Positive");
		timApi2Protocol.put(com.velneria.timapi.constants.ResponseType.NEGATIVE, "Negative");
		timApi2Protocol.put(com.velneria.timapi.constants.ResponseType.CARD_REMOVAL, "CardRemoval");
		timApi2Protocol.put(com.velneria.timapi.constants.ResponseType.TIMEOUT, "Timeout");

		// Inverse of timApi2Protocol. For example, CARD_REMOVAL maps to "CardRemoval" and back.
		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("Positive", com.velneria.timapi.constants.ResponseType.POSITIVE);
		protocol2TimApi.put("Negative", com.velneria.timapi.constants.ResponseType.NEGATIVE);
		protocol2TimApi.put("CardRemoval", com.velneria.timapi.constants.ResponseType.CARD_REMOVAL);
		protocol2TimApi.put("Timeout", com.velneria.timapi.constants.ResponseType.TIMEOUT);
	}

	private ResponseType() {
		/* prevent instantiation */
	}

	/**
	 * Converts a response type from the TIM API format to the protocol format.
	 * 
	 * @param type
	 *            the response type
	 * @return the response type in the protocol format
	 */
	public static String convert(com.velneria.timapi.constants.ResponseType type) {
		return timApi2Protocol.get(type);
	}

	/**
	 * Converts a response type from the protocol format to the TIM API format.
	 * 
	 * @param type
	 *            the response type in the protocol format
	 * @return the response type
	 */
	public static com.velneria.timapi.constants.ResponseType convert(String type) {
		// Unknown, wrongly cased or null input returns null.
		return protocol2TimApi.get(type);
	}

	/**
	 * Converts a response type from the protocol format to the TIM API format. Returns null if it is not a valid
	 * response type.
	 * 
	 * @param responseType
	 *            the response type in the protocol format
	 * @return the response type in the TIM API format or null if the response type is invalid
	 */
	public static com.velneria.timapi.constants.ResponseType convertIfValid(String responseType) {
		// Equivalent to convert(String), since no value stored in the map is null.
		if (!protocol2TimApi.containsKey(responseType)) {
			return null;
		}

		return protocol2TimApi.get(responseType);
	}
}
