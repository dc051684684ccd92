package com.velneria.timapi.constants;

/**
 * Possible receipt types 
 *
 */
public enum ReceiptType {
	/**
	 * Declaration order sets ordinal() and compareTo(), so reordering changes both.
	 */
	PURCHASE,
	CREDIT,
	REVERSAL
}
