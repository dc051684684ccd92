package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate resource parameter types between the SIX ML protocol and the TIM API format. */
public final class ResourceParameterType {

	/**
	 * Maps each TIM API parameter type to its SIX ML name. Every entry needs an identical mirror
	 * in protocol2TimApi so that round trips work.
	 */
	private static final Map<com.velneria.timapi.constants.ResourceParameterType, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse of timApi2Protocol, assigned in the static block. Keys are case-sensitive strings,
	 * so "codechecktype" does not match "CodeCheckType".
	 */
	private static final Map<String, com.velneria.timapi.constants.ResourceParameterType> protocol2TimApi;

	static {
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.CODE_CHECK_TYPE, "CodeCheckType");
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.CODE_CHECK_KEY_ID, "CodeCheckKeyId");
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.CODE_CHECK_DATA, "CodeCheckData");
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.REGULAR_DATA_QUERY_TYPE, "RegularDataQueryType");
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.REGULAR_DATA, "RegularData");
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.PETROL_CARD_DATA1, "PetrolCardData1");
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.PETROL_CARD_DATA2, "PetrolCardData2");
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.PETROL_CARD_DATA3, "PetrolCardData3");

		// Must stay the exact inverse of timApi2Protocol. For example, PETROL_CARD_DATA1 maps to
		// "PetrolCardData1" and back.
		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("CodeCheckType", com.velneria.timapi.constants.ResourceParameterType.CODE_CHECK_TYPE);
		protocol2TimApi.put("CodeCheckKeyId", com.velneria.timapi.constants.ResourceParameterType.CODE_CHECK_KEY_ID);
		protocol2TimApi.put("CodeCheckData", com.velneria.timapi.constants.ResourceParameterType.CODE_CHECK_DATA);
		protocol2TimApi.put("RegularDataQueryType", com.velneria.timapi.constants.ResourceParameterType.REGULAR_DATA_QUERY_TYPE);
		protocol2TimApi.put("RegularData", com.velneria.timapi.constants.ResourceParameterType.REGULAR_DATA);
		protocol2TimApi.put("PetrolCardData1", com.velneria.timapi.constants.ResourceParameterType.PETROL_CARD_DATA1);
		protocol2TimApi.put("PetrolCardData2", com.velneria.timapi.constants.ResourceParameterType.PETROL_CARD_DATA2);
		protocol2TimApi.put("PetrolCardData3", com.velneria.timapi.constants.ResourceParameterType.PETROL_CARD_DATA3);
	}

	private ResourceParameterType() {
		/* prevent instantiation */
	}

	/**
	 * Converts a resource parameter type to the protocol format.
	 * 
	 * @param type
	 *            the TIM API format resource parameter type
	 * @return the protocol format of the resource parameter type
	 */
	public static String convert(com.velneria.timapi.constants.ResourceParameterType type) {
		// Returns null for a type without an entry instead of throwing.
		return timApi2Protocol.get(type);
	}

	/**
	 * Converts a resource parameter type to the TIM API format.
	 * 
	 * @param type
	 *            the protocol format of the resource parameter type
	 * @return the TIM API format resource parameter type
	 */
	public static com.velneria.timapi.constants.ResourceParameterType convert(String type) {
		// An unknown or null name returns null. HashMap accepts a null key, so null does not
		// throw.
		return protocol2TimApi.get(type);
	}

	/**
	 * Converts a resource parameter type to the TIM API format. Returns null if it is not a valid resource parameter
	 * type.
	 * 
	 * @param type
	 *            the protocol format of the resource parameter type
	 * @return the TIM API format resource parameter type or null (if it is not defined/valid)
	 */
	public static com.velneria.timapi.constants.ResourceParameterType convertIfValid(String type) {
		// Gives the same result as convert(String), because no value stored in the map is null.
		if (!protocol2TimApi.containsKey(type)) {
			return null;
		}

		return protocol2TimApi.get(type);
	}
}
