package com.velneria.timapi.constants;

/**
 * Possible management states of the terminal
 * 
 */
public enum ManagementStatus {
	/** Terminal is closed */
	CLOSED,

	/** Terminal is open (activated) for transactions */
	OPEN
}
