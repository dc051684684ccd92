package com.velneria.timapi.constants;

/**
 * Possible guides (groups of functions) of the terminal
 * 
 */
public enum Guides {
	/** Basic retail functions, always set */
	RETAIL,

	/** Unattended devices */
	UNATTENDED,

	/** Additional retail transactions */
	ADVANCED_RETAIL,

	/** Banking transactions */
	BANKING,

	/** Petrol stations */
	PETROL,

	/** Dialog functions */
	DIALOG,

	/** Gastronomy, with tips */
	GASTRO,

	/** Reservations */
	HOSPITALITY,

	/** Loyalty and other value added services */
	VALUE_ADDED_SERVICES,

	/** Austrian use cases, such as NGV and fast notification mode */
	AUSTRIAN_USE_CASES
}
