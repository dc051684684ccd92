package com.velneria.timapi.constants;

/**
 * Possible non-financial transactions
 * 
 */
public enum NonFinancialTransactions {

	/** Cancel a running request */
	CANCEL,

	/** Balance inquiry */
	BALANCE_INQUIRY,

	/** Client identification */
	CLIENT_IDENTIFICATION,

	/** Init transaction */
	INIT_TRANSACTION,

	/** Hold commit */
	HOLD_COMMIT,

	/** Reservation */
	RESERVATION,

	/** Adjust a reservation */
	ADJUST_RESERVATION,

	/** Cancel a reservation */
	CANCEL_RESERVATION,

	/** Loyalty data */
	LOYALTY_DATA,

	/** Start checkout (loyalty group transaction) */
	START_CHECKOUT,

	/** Finish checkout (loyalty group transaction) */
	FINISH_CHECKOUT,

	/** Provide loyalty basket */
	PROVIDE_LOYALTY_BASKET,

	/** Provide value added services result */
	PROVIDE_VAS_RESULT
}
