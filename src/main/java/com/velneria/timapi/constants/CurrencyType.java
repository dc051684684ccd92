package com.velneria.timapi.constants;

/**
 * Possible types of a currency supported by a brand
 * 
 */
public enum CurrencyType {
	// No constant is named by any caller yet.
}
