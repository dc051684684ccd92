package com.velneria.timapi.constants;

/**
 * List of the available resource parameter types 
 * 
 */
public enum ResourceParameterType {
	/**
	 * Declaration order sets ordinal(), so add new types after PETROL_CARD_DATA3.
	 */
	CODE_CHECK_TYPE, 
	CODE_CHECK_KEY_ID, 
	CODE_CHECK_DATA, 
	REGULAR_DATA_QUERY_TYPE, 
	REGULAR_DATA, 
	PETROL_CARD_DATA1, 
	PETROL_CARD_DATA2, 
	PETROL_CARD_DATA3;
}
