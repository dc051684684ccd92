package com.velneria.timapi.constants;

/**
 * Type of a card command response
 *
 */
public enum ResponseType {

	/** Positive response */
	POSITIVE,

	/** Negative response */
	NEGATIVE,

	/** The card has been removed */
	CARD_REMOVAL,

	/** No response in time */
	TIMEOUT
}
