package com.velneria.timapi.constants;

/**
 * Possible entry modes 
 * 
 */
public enum PosEntryMode {
	
	/** 00 Unspecified (receipt printing only) */
	UNSPECIFIED,

	/** 01 Manual (Key entry of PAN) */
	MANUAL,

	/** 02 Magnetic stripe read (magstripe data cannot be sent in authorization) */
	MAG_STRIPE_INCOMPLETE,

	/** 04 Bar code entry */
	BAR_CODE,

	/** 05 Optical character recognition */
	OCR,

	/** 07 IC Card */
	ICC,

	/** 09 Reference based transaction (PayPass only) */
	REFERENCE_BASED,

	/** 10 QRC data entry on a mobile device */
	QRC_ON_MOBILE,

	/** 11 Token based eCommerce (PayWave only) */
	TOKEN_BASED_ECOMMERCE,

	/** 90 Magnetic stripe */
	MAG_STRIPE,

	/** 91 Magnetic stripe (ICC - fallback) */
	MAG_STRIPE_FALLBACK,

	/** 92 Magnetic stripe (ICC - fallback again) */
	MAG_STRIPE_FALLBACK_AGAIN,

	/** 94 Magnetic stripe (fallback due to ICC hardware failure) */
	MAG_STRIPE_FALLBACK_ICC_FAIL,

	/** 95 Unspecified (emergency data entry) */
	EMERGENCY_DATA_ENTRY,

	/** 97 Electronic commerce */
	ECOMMERCE,

	/** 98 Contactless ICC */
	CTLESS_ICC,

	/** 99 Contactless magstripe data */
	CTLESS_MAG_STRIGE
}
