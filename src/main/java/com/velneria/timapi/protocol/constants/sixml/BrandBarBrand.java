package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate brand bar brands between the SIX ML protocol and the TIM API format. */
public final class BrandBarBrand {

	/**
	 * Maps each TIM API brand bar brand to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.BrandBarBrand, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys, assigned in the static block.
	 */
	private static final Map<String, com.velneria.timapi.constants.BrandBarBrand> protocol2TimApi;

	static {
		// Both maps stay empty while the enum has no constants.
		protocol2TimApi = new HashMap<>();
	}

	/**
	 * Only static conversion methods; never instantiated.
	 */
	private BrandBarBrand() {
		/* prevent instantiation */
	}

	/**
	 * Converts a brand bar brand from the TIM API format to the protocol format.
	 * 
	 * @param brand
	 *            the brand bar brand
	 * @return the brand bar brand in the protocol format, or null if it has no mapping
	 */
	public static String convert(com.velneria.timapi.constants.BrandBarBrand brand) {
		// A brand without an entry and a null brand both give null, so callers cannot tell them
		// apart.
		return timApi2Protocol.get(brand);
	}

	/**
	 * Converts a brand bar brand from the protocol format to the TIM API format.
	 * 
	 * @param brand
	 *            the brand bar brand in the protocol format
	 * @return the brand bar brand, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.BrandBarBrand convert(String brand) {
		// An entry put into only one map converts in one direction only; each entry needs its
		// mirror in timApi2Protocol.
		return protocol2TimApi.get(brand);
	}
}
