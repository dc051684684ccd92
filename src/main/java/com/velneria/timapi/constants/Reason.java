package com.velneria.timapi.constants;

/**
 * Reasons why a dialog or signature capture ended
 * 
 */
public enum Reason {

	/** Confirmed with OK */
	OK,

	/** Correction key pressed */
	CORR,

	/** Stop key pressed */
	STOP,

	/** Card reader used */
	CARD_READER,

	/** Confirmed automatically */
	AUTO_CONFIRM,

	/** Timeout */
	TIMEOUT,

	/** Code check passed */
	CODE_OK,

	/** Code check failed */
	CODE_NOK,

	/** PIN check passed */
	PIN_OK,

	/** PIN check failed */
	PIN_NOK
}
