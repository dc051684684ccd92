package com.velneria.timapi.constants;

/**
 * Possible hardware types (device types)
 * 
 */
public enum HardwareType {
	/**
	 * Declaration order sets ordinal() and compareTo(), so reordering changes both.
	 */
	TERMINAL,
	EFT_APPLICATION,
	PIN_PAD,
	CONTACT_READER,
	CONTACTLESS_READER,
	MAG_STRIPE_READER
}
