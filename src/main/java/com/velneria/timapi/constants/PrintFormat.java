package com.velneria.timapi.constants;

/**
 * Possible print formats of a receipt
 * 
 */
public enum PrintFormat {

	/** Nothing is printed */
	NO_PRINT,

	/** Formatted receipt */
	NORMAL,

	/** The terminal prints the receipt itself */
	ON_DEVICE,

	/** Only the receipt fields are delivered, the ECR formats them */
	FIELDS_ONLY
}
