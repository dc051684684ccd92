package com.velneria.timapi.constants;

/**
 * Possible loyalty function types
 * 
 */
public enum LoyaltyFunctionType {
	// No constant is named by any caller yet.
}
