package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate cardholder verification methods from the SIX ML protocol to the TIM API format. */
public final class Cvm {

	/**
	 * Lookup with case-sensitive keys; each wire string is the constant name in upper camel case, e.g.
	 * "PinSignature" for PIN_SIGNATURE.
	 */
	private static final Map<String, com.velneria.timapi.constants.Cvm> protocol2TimApi = new HashMap<>();

	static {
		// Only the protocol-to-TIM API direction exists, so there is no map back from the enum.
		protocol2TimApi.put("NoCvm", com.velneria.timapi.constants.Cvm.NO_CVM);
		protocol2TimApi.put("PinSignature", com.velneria.timapi.constants.Cvm.PIN_SIGNATURE);
		// A new CVM needs its upper camel case string here, or convert returns null for it.
		protocol2TimApi.put("Signature", com.velneria.timapi.constants.Cvm.SIGNATURE);
	}

	private Cvm() {
		/* prevent instantiation */
	}

	/**
	 * Converts a cardholder verification method from the protocol format to the TIM API format.
	 * 
	 * @param value
	 *            the cardholder verification method in the protocol format
	 * @return the cardholder verification method, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.Cvm convert(String value) {
		return protocol2TimApi.get(value);
	}
}
