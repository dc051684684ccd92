package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate setting types between the SIX ML protocol and the TIM API format. */
public final class SettingType {

	/**
	 * Maps each TIM API setting type to its SIX ML name. Every entry needs an identical mirror in
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.SettingType, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys, assigned in the static block.
	 */
	private static final Map<String, com.velneria.timapi.constants.SettingType> protocol2TimApi;

	static {
		timApi2Protocol.put(com.velneria.timapi.constants.SettingType.DISPLAY_BRIGHTNESS, "DisplayBrightness");
		timApi2Protocol.put(com.velneria.timapi.constants.SettingType.DISPLAY_CONTRAST, "DisplayContrast");
		timApi2Protocol.put(com.velneria.timapi.constants.SettingType.KEYPAD_TONES, "KeypadTones");
		timApi2Protocol.put(com.velneria.timapi.constants.SettingType.ALERT_TONES, "AlertTones");
		timApi2Protocol.put(com.velneria.timapi.constants.SettingType.LANGUAGE, "Language");

		// Inverse of timApi2Protocol. For example, KEYPAD_TONES maps to "KeypadTones" and back.
		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("DisplayBrightness", com.velneria.timapi.constants.SettingType.DISPLAY_BRIGHTNESS);
		protocol2TimApi.put("DisplayContrast", com.velneria.timapi.constants.SettingType.DISPLAY_CONTRAST);
		protocol2TimApi.put("KeypadTones", com.velneria.timapi.constants.SettingType.KEYPAD_TONES);
		protocol2TimApi.put("AlertTones", com.velneria.timapi.constants.SettingType.ALERT_TONES);
		protocol2TimApi.put("Language", com.velneria.timapi.constants.SettingType.LANGUAGE);
	}

	private SettingType() {
		/* prevent instantiation */
	}

	/**
	 * Converts a setting type to the protocol format.
	 * 
	 * @param type
	 *            the TIM API format setting type
	 * @return the protocol format of the setting type
	 */
	public static String convert(com.velneria.timapi.constants.SettingType type) {
		// Returns null for an unmapped or null type instead of throwing.
		return timApi2Protocol.get(type);
	}

	/**
	 * Converts a setting type to the TIM API format.
	 * 
	 * @param type
	 *            the protocol format of the setting type
	 * @return the TIM API format setting type
	 */
	public static com.velneria.timapi.constants.SettingType convert(String type) {
		// Unknown, wrongly cased or null input returns null.
		return protocol2TimApi.get(type);
	}

	/**
	 * Converts a setting type to the TIM API format. Returns null if it is not a valid setting type.
	 * 
	 * @param type
	 *            the protocol format of the setting type
	 * @return the TIM API format setting type or null (if it is not defined/valid)
	 */
	public static com.velneria.timapi.constants.SettingType convertIfValid(String type) {
		// Equivalent to convert(String), since no value stored in the map is null.
		if (!protocol2TimApi.containsKey(type)) {
			return null;
		}

		return protocol2TimApi.get(type);
	}
}
