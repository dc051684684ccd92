package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate ECR information types between the SIX ML protocol and the TIM API format. */
public final class EcrInfoType {

	/**
	 * Maps each TIM API ECR information type to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.EcrInfoType, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys, assigned in the static block.
	 */
	private static final Map<String, com.velneria.timapi.constants.EcrInfoType> protocol2TimApi;

	static {
		timApi2Protocol.put(com.velneria.timapi.constants.EcrInfoType.EFT_API, "EftApi");
		timApi2Protocol.put(com.velneria.timapi.constants.EcrInfoType.OS, "Os");

		// Inverse of timApi2Protocol. For example, EFT_API maps to "EftApi" and back.
		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("EftApi", com.velneria.timapi.constants.EcrInfoType.EFT_API);
		protocol2TimApi.put("Os", com.velneria.timapi.constants.EcrInfoType.OS);
	}

	private EcrInfoType() {
		/* prevent instantiation */
	}

	/**
	 * Converts a ECR information type from the TIM API format to the protocol format.
	 * 
	 * @param type
	 *            the ECR information type
	 * @return the ECR information type in the protocol format, or null if it has no mapping
	 */
	public static String convert(com.velneria.timapi.constants.EcrInfoType type) {
		return timApi2Protocol.get(type);
	}

	/**
	 * Converts a ECR information type from the protocol format to the TIM API format.
	 * 
	 * @param type
	 *            the ECR information type in the protocol format
	 * @return the ECR information type, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.EcrInfoType convert(String type) {
		return protocol2TimApi.get(type);
	}
}
