package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate merchant actions from the SIX ML protocol to the TIM API format. */
public final class MerchantAction {

	/**
	 * Lookup with case-sensitive keys; each wire string is the constant name in upper camel case, e.g.
	 * "Signature" for SIGNATURE.
	 */
	private static final Map<String, com.velneria.timapi.constants.MerchantAction> protocol2TimApi = new HashMap<>();

	static {
		// "None" is a real wire value mapped to NONE, distinct from an unknown or missing string,
		// which gives null.
		protocol2TimApi.put("None", com.velneria.timapi.constants.MerchantAction.NONE);
		protocol2TimApi.put("Signature", com.velneria.timapi.constants.MerchantAction.SIGNATURE);
	}

	private MerchantAction() {
		/* prevent instantiation */
	}

	/**
	 * Converts a merchant action from the protocol format to the TIM API format.
	 * 
	 * @param value
	 *            the merchant action in the protocol format
	 * @return the merchant action, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.MerchantAction convert(String value) {
		// Decoding only; this class has no map from a constant back to its text.
		return protocol2TimApi.get(value);
	}
}
