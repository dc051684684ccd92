package com.velneria.timapi.constants;

/**
 * Possible available protocol types 
 * 
 */
public enum PaymentProtocol {
	/**
	 * Declaration order sets ordinal(), so reordering these protocols changes it.
	 */
	EP2,
	EV,
	VALUE_MASTER,
	V3CXML
}
