package com.velneria.timapi.constants;

/**
 * Result status of a software update
 * 
 */
public enum UpdateStatus {
	/** The update was installed */
	COMPLETED,

	/** No newer software was available, nothing was installed */
	NO_UPDATE_AVAILABLE,

	/** The update could not be installed */
	FAILED
}
