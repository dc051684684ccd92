package com.velneria.timapi.constants;

/**
 * Possible card readers
 * 
 */
public enum CardReader {
	// No constant is named by any caller yet.
}
