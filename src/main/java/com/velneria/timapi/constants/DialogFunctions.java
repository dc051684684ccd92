package com.velneria.timapi.constants;

/**
 * Possible dialog functions
 * 
 */
public enum DialogFunctions {
	
	/** Show signature capture database */
	SHOW_SIGNATURE_CAPTURE,
	
	/** Remote Display */
	SHOW_DIALOG,
	
	/** Send commands to the contact card */
	SEND_CARD_COMMAND
}
