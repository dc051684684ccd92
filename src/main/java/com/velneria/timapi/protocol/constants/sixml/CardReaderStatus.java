package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate card reader status values between the SIX ML protocol and the TIM API format. */
public final class CardReaderStatus {

	/**
	 * Maps each TIM API card reader status value to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.CardReaderStatus, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys, assigned in the static block.
	 */
	private static final Map<String, com.velneria.timapi.constants.CardReaderStatus> protocol2TimApi;

	static {
		// Each wire string is the constant name in upper camel case, e.g. CARD_EJECTED is
		// "CardEjected". These four entries must pair one for one with the four below.
		timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_READER_EMPTY, "CardReaderEmpty");
		timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_READER_CLOSED, "CardReaderClosed");
		timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_INSERTED, "CardInserted");
		timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_EJECTED, "CardEjected");

		// Inverse of timApi2Protocol. For example, CARD_READER_EMPTY maps to "CardReaderEmpty" and back.
		protocol2TimApi = new HashMap<>();
		// Keys are compared exactly, so "cardInserted" or "CARDINSERTED" converts to null.
		protocol2TimApi.put("CardReaderEmpty", com.velneria.timapi.constants.CardReaderStatus.CARD_READER_EMPTY);
		protocol2TimApi.put("CardReaderClosed", com.velneria.timapi.constants.CardReaderStatus.CARD_READER_CLOSED);
		protocol2TimApi.put("CardInserted", com.velneria.timapi.constants.CardReaderStatus.CARD_INSERTED);
		protocol2TimApi.put("CardEjected", com.velneria.timapi.constants.CardReaderStatus.CARD_EJECTED);
	}

	private CardReaderStatus() {
		/* prevent instantiation */
	}

	/**
	 * Converts a card reader status value from the TIM API format to the protocol format.
	 * 
	 * @param status
	 *            the card reader status value
	 * @return the card reader status value in the protocol format, or null if it has no mapping
	 */
	public static String convert(com.velneria.timapi.constants.CardReaderStatus status) {
		// A null status gives null here rather than an exception.
		return timApi2Protocol.get(status);
	}

	/**
	 * Converts a card reader status value from the protocol format to the TIM API format.
	 * 
	 * @param status
	 *            the card reader status value in the protocol format
	 * @return the card reader status value, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.CardReaderStatus convert(String status) {
		// A string from the terminal that is not one of the four above comes back as null, so
		// callers must check for it.
		return protocol2TimApi.get(status);
	}
}
