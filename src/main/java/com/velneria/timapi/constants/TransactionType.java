package com.velneria.timapi.constants;

/**
 * Possible transaction types
 * 
 */
public enum TransactionType {

	/** Purchase */
	PURCHASE,

	/** Credit (refund) */
	CREDIT,

	/** Reversal of the last transaction */
	REVERSAL,

	/** Pre-authorization (petrol) */
	PRE_AUTHORIZATION,

	/** Finalize a pre-authorized purchase (petrol) */
	FINALIZE_PURCHASE,

	/** Purchase with forced acceptance */
	PURCHASE_FORCED_ACCEPTANCE,

	/** Cash advance */
	CASH_ADVANCE,

	/** Purchase with cashback */
	PURCHASE_WITH_CASHBACK,

	/** Purchase authorized by phone */
	PURCHASE_PHONE_AUTHORIZED,

	/** Purchase ordered by phone */
	PURCHASE_PHONE_ORDERED,

	/** Purchase ordered by mail */
	PURCHASE_MAIL_ORDERED,

	/** Reservation */
	RESERVATION,

	/** Adjust a reservation */
	ADJUST_RESERVATION,

	/** Cancel a reservation */
	CANCEL_RESERVATION,

	/** Purchase on a reservation */
	PURCHASE_RESERVATION,

	/** Purchase on a reservation, authorized by phone */
	PURCHASE_RESERVATION_PHONE_AUTHORIZED,

	/** Authorize a credit */
	AUTHORIZE_CREDIT,

	/** Authorize a deposit */
	AUTHORIZE_DEPOSIT,

	/** Combined transaction */
	COMBINED,

	/** Giro transaction */
	GIRO,

	/** Collect loyalty points */
	COLLECT_POINTS,

	/** Load a voucher */
	LOAD_VOUCHER
}
