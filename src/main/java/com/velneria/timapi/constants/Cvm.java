package com.velneria.timapi.constants;

/**
 * Possible cardholder verification methods
 * 
 */
public enum Cvm {
	/** No verification */
	NO_CVM,

	/** PIN and signature */
	PIN_SIGNATURE,

	/** Signature */
	SIGNATURE
}
