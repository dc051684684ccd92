package com.velneria.timapi.constants;

/**
 * Possible settings types 
 * 
 */
public enum SettingType {
	
	/** Screen brightness percentage (range: 0 to 100) */
	DISPLAY_BRIGHTNESS,
	
	/** Display Contrast Percentage (range: 0 to 100, 50 default) */
	DISPLAY_CONTRAST,
	
	/** Keypad tones setting (range: 0 to 100) */
	KEYPAD_TONES,
	
	/** Alert tones setting (range: 0 to 100) */
	ALERT_TONES,
	
	/** Language data. */
	LANGUAGE

}
