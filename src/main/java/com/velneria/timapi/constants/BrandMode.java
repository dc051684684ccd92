package com.velneria.timapi.constants;

/**
 * Possible modes of the brand bar of a dialog
 * 
 */
public enum BrandMode {
	/** Only the brands listed with the request are shown */
	SELECTED
}
