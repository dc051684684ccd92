package com.velneria.timapi.constants;

/**
 * Possible card reader states
 * 
 */
public enum CardReaderStatus {
	/** No card in the reader */
	CARD_READER_EMPTY,

	/** The reader is closed and takes no card */
	CARD_READER_CLOSED,

	/** A card is in the reader and has been read */
	CARD_INSERTED,

	/** The card has been ejected and waits to be taken */
	CARD_EJECTED
}
