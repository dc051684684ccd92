package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate hardware types between the SIX ML protocol and the TIM API format. */
public final class HardwareType {

	/**
	 * Maps each TIM API hardware type to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.HardwareType, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys, assigned in the static block.
	 */
	private static final Map<String, com.velneria.timapi.constants.HardwareType> protocol2TimApi;

	static {
		// Values are the exact wire text, case included; a mistyped string here is sent as is, and
		// convert(String) cannot read it back.
		timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.TERMINAL, "Terminal");
		timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.EFT_APPLICATION, "EftApplication");
		timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.PIN_PAD, "PinPad");
		timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.CONTACT_READER, "ContactReader");
		timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.CONTACTLESS_READER, "ContactlessReader");
		timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.MAG_STRIPE_READER, "MagStripeReader");

		// Inverse of timApi2Protocol. For example, PIN_PAD maps to "PinPad" and back.
		protocol2TimApi = new HashMap<>();
		// Each key must equal a value above, or text received from the protocol converts to null.
		protocol2TimApi.put("Terminal", com.velneria.timapi.constants.HardwareType.TERMINAL);
		protocol2TimApi.put("EftApplication", com.velneria.timapi.constants.HardwareType.EFT_APPLICATION);
		protocol2TimApi.put("PinPad", com.velneria.timapi.constants.HardwareType.PIN_PAD);
		protocol2TimApi.put("ContactReader", com.velneria.timapi.constants.HardwareType.CONTACT_READER);
		protocol2TimApi.put("ContactlessReader", com.velneria.timapi.constants.HardwareType.CONTACTLESS_READER);
		protocol2TimApi.put("MagStripeReader", com.velneria.timapi.constants.HardwareType.MAG_STRIPE_READER);
	}

	private HardwareType() {
		/* prevent instantiation */
	}

	/**
	 * Converts a hardware type from the TIM API format to the protocol format.
	 * 
	 * @param type
	 *            the hardware type
	 * @return the hardware type in the protocol format, or null if it has no mapping
	 */
	public static String convert(com.velneria.timapi.constants.HardwareType type) {
		// A null type returns null, since a HashMap lookup accepts a null key.
		return timApi2Protocol.get(type);
	}

	/**
	 * Converts a hardware type from the protocol format to the TIM API format.
	 * 
	 * @param type
	 *            the hardware type in the protocol format
	 * @return the hardware type, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.HardwareType convert(String type) {
		// No trimming or case folding, so " Terminal" or "terminal" gives null.
		return protocol2TimApi.get(type);
	}
}
