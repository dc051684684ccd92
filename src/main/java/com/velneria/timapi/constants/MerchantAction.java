package com.velneria.timapi.constants;

/**
 * Possible actions the merchant has to take
 * 
 */
public enum MerchantAction {
	/** Nothing to do */
	NONE,

	/** Merchant has to collect a signature */
	SIGNATURE
}
