package com.velneria.timapi.constants;

/**
 * Possible status functions
 * 
 */
public enum StatusFunctions {

	/** Application information */
	APPLICATION_INFORMATION,

	/** Hardware information */
	HARDWARE_INFORMATION,

	/** System information */
	SYSTEM_INFORMATION
}
