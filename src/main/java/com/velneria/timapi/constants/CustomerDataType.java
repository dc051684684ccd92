package com.velneria.timapi.constants;

/**
 * Possible types of customer data
 * 
 */
public enum CustomerDataType {
	// No constant is named by any caller yet.
}
