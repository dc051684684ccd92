package com.velneria.timapi.constants;

/**
 * Possible request types
 * 
 */
public enum RequestType {
	
	/**
	 * Declaration order sets ordinal(), so insert new request types only at the end.
	 */
	CONNECT,
	ACTIVATE,
	APPLICATION_INFORMATION,
	BALANCE,
	CHANGE_SETTINGS,
	COMMIT,
	COUNTER_REQUEST,
	DEACTIVATE,
	DCC_RATES,
	HARDWARE_INFORMATION,
	INIT_TRANSACTION,
	LOGIN,
	LOGOUT, 
	REBOOT,
	RECONCILIATION, 
	RECEIPT_REQUEST,
	RECONFIG, 
	ROLLBACK,
	SYSTEM_INFORMATION,
	SOFTWARE_UPDATE,
	TRANSACTION,
	CLOSE_READER, 
	OPEN_READER,
	EJECT_CARD,
	OPEN_MAINTENANCE_WINDOW,  
	CLOSE_MAINTENANCE_WINDOW,
	ACTIVATE_SERVICE_MENU, 
	OPEN_DIALOG_MODE,
	/**
	 * The next three constants have the same names as the DialogFunctions constants, so name() of
	 * one resolves through valueOf() of the other. Renaming either side breaks that match.
	 */
	CLOSE_DIALOG_MODE,
	/**
	 * request in closed dialog mode
	 */
	SHOW_SIGNATURE_CAPTURE,
	/**
	 * request for remote display; for open and closed dialog mode 
	 */
	SHOW_DIALOG,
	/**
	 * request to send commands to the contact card
	 */
	SEND_CARD_COMMAND,
	/**
	 * request to query for loyalty data
	 */
	LOYALTY_DATA,
	/**
	 * loyalty request to start a group transaction
	 */
	START_CHECKOUT,
	/**
	 * loyalty request to finish a group transaction
	 */
	FINISH_CHECKOUT,
	/**
	 * loyalty request to pass a basket (product list)
	 */
	PROVIDE_LOYALTY_BASKET,
	/**
	 * balance request for Loyalty cards
	 */
	BALANCE_INQUIRY,
	/**
	 * Request to register an alias to a Loyalty program
	 */
	REQUEST_ALIAS
}
