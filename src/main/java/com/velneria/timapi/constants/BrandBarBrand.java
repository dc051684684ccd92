package com.velneria.timapi.constants;

/**
 * Possible brands shown in the brand bar of a dialog
 * 
 */
public enum BrandBarBrand {
	// No constant is named by any caller yet.
}
