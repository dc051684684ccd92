package com.velneria.timapi.constants;

/**
 * Possible receipt recipients
 * 
 */
public enum Recipient {

	/** Receipt for the merchant */
	MERCHANT,

	/** Receipt for the cardholder */
	CARDHOLDER
}
