package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate card readers between the SIX ML protocol and the TIM API format. */
public final class CardReader {

	/**
	 * Maps each TIM API card reader to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.CardReader, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys, assigned in the static block.
	 */
	private static final Map<String, com.velneria.timapi.constants.CardReader> protocol2TimApi;

	static {
		// Both maps stay empty while the enum has no constants.
		protocol2TimApi = new HashMap<>();
	}

	private CardReader() {
		/* prevent instantiation */
	}

	/**
	 * Converts a card reader from the TIM API format to the protocol format.
	 * 
	 * @param reader
	 *            the card reader
	 * @return the card reader in the protocol format, or null if it has no mapping
	 */
	public static String convert(com.velneria.timapi.constants.CardReader reader) {
		// timApi2Protocol is never filled, so every reader, and null, converts to null.
		return timApi2Protocol.get(reader);
	}

	/**
	 * Converts a card reader from the protocol format to the TIM API format.
	 * 
	 * @param reader
	 *            the card reader in the protocol format
	 * @return the card reader, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.CardReader convert(String reader) {
		// With protocol2TimApi empty, every string gives null, and callers must handle that until
		// entries are added in the static block.
		return protocol2TimApi.get(reader);
	}
}
