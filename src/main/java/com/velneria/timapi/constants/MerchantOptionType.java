package com.velneria.timapi.constants;

/**
 * Possible merchant option types
 * 
 */
public enum MerchantOptionType {
	// No constant is named by any caller yet.
}
