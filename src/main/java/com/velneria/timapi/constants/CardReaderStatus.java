package com.velneria.timapi.constants;

/**
 * Possible card reader states
 * 
 */
public enum CardReaderStatus {
	/** No card in the reader */
	CARD_READER_EMPTY
}
