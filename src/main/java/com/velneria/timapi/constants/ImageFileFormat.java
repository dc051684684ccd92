package com.velneria.timapi.constants;

/**
 * Supported file formats
 * 
 */
public enum ImageFileFormat {
	/**
	 * values() returns JPEG then PNG, and valueOf() is case-sensitive.
	 */
	JPEG,
	PNG
}
