package com.velneria.timapi.constants;

/**
 * Security status of a hardware component
 * 
 */
public enum SecurityStatus {

	/** Security is disabled */
	DISABLED,

	/** Security is active */
	ACTIVE,

	/** The device has been tampered with */
	TAMPERED
}
