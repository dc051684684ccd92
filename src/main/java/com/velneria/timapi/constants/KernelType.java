package com.velneria.timapi.constants;

/**
 * Possible card kernel types
 * 
 */
public enum KernelType {
	// No constant is named by any caller yet.
}
