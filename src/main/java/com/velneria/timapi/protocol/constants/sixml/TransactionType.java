package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * A helper class to translate transaction types from the SIX ML protocol to the TIM API format, as
 * found in the TransactionType attribute of a counter's TrxDetail. The strings are the Function
 * names of the transactions.
 */
public final class TransactionType {

	/**
	 * Lookup with case-sensitive keys; each wire string is the constant name in upper camel case, e.g.
	 * "PurchaseWithCashback" for PURCHASE_WITH_CASHBACK.
	 */
	private static final Map<String, com.velneria.timapi.constants.TransactionType> protocol2TimApi = new HashMap<>();

	static {
		// Only the protocol-to-TIM API direction exists. A TIM API transaction type cannot be
		// turned back into its string through this class.
		protocol2TimApi.put("Purchase", com.velneria.timapi.constants.TransactionType.PURCHASE);
		protocol2TimApi.put("Credit", com.velneria.timapi.constants.TransactionType.CREDIT);
		protocol2TimApi.put("Reversal", com.velneria.timapi.constants.TransactionType.REVERSAL);
		protocol2TimApi.put("PreAuthorization", com.velneria.timapi.constants.TransactionType.PRE_AUTHORIZATION);
		protocol2TimApi.put("FinalizePurchase", com.velneria.timapi.constants.TransactionType.FINALIZE_PURCHASE);
		protocol2TimApi.put("PurchaseForcedAcceptance", com.velneria.timapi.constants.TransactionType.PURCHASE_FORCED_ACCEPTANCE);
		protocol2TimApi.put("CashAdvance", com.velneria.timapi.constants.TransactionType.CASH_ADVANCE);
		protocol2TimApi.put("PurchaseWithCashback", com.velneria.timapi.constants.TransactionType.PURCHASE_WITH_CASHBACK);
		protocol2TimApi.put("PurchasePhoneAuthorized", com.velneria.timapi.constants.TransactionType.PURCHASE_PHONE_AUTHORIZED);
		protocol2TimApi.put("PurchasePhoneOrdered", com.velneria.timapi.constants.TransactionType.PURCHASE_PHONE_ORDERED);
		protocol2TimApi.put("PurchaseMailOrdered", com.velneria.timapi.constants.TransactionType.PURCHASE_MAIL_ORDERED);
		protocol2TimApi.put("Reservation", com.velneria.timapi.constants.TransactionType.RESERVATION);
		protocol2TimApi.put("AdjustReservation", com.velneria.timapi.constants.TransactionType.ADJUST_RESERVATION);
		protocol2TimApi.put("CancelReservation", com.velneria.timapi.constants.TransactionType.CANCEL_RESERVATION);
		protocol2TimApi.put("PurchaseReservation", com.velneria.timapi.constants.TransactionType.PURCHASE_RESERVATION);
		protocol2TimApi.put("PurchaseReservationPhoneAuthorized", com.velneria.timapi.constants.TransactionType.PURCHASE_RESERVATION_PHONE_AUTHORIZED);
		protocol2TimApi.put("AuthorizeCredit", com.velneria.timapi.constants.TransactionType.AUTHORIZE_CREDIT);
		protocol2TimApi.put("AuthorizeDeposit", com.velneria.timapi.constants.TransactionType.AUTHORIZE_DEPOSIT);
		// Keys must be unique. A repeated string would silently replace the earlier mapping.
		protocol2TimApi.put("Combined", com.velneria.timapi.constants.TransactionType.COMBINED);
		protocol2TimApi.put("Giro", com.velneria.timapi.constants.TransactionType.GIRO);
		protocol2TimApi.put("CollectPoints", com.velneria.timapi.constants.TransactionType.COLLECT_POINTS);
		// A TIM API type without a line here is never returned by convert.
		protocol2TimApi.put("LoadVoucher", com.velneria.timapi.constants.TransactionType.LOAD_VOUCHER);
	}

	/**
	 * Only static lookups exist, so no instance is needed.
	 */
	private TransactionType() {
		/* prevent instantiation */
	}

	/**
	 * Converts a transaction type from the protocol format to the TIM API format.
	 * 
	 * @param value
	 *            the transaction type in the protocol format
	 * @return the transaction type, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.TransactionType convert(String value) {
		// Matching is exact. "PreAuthorization" gives PRE_AUTHORIZATION, but "preauthorization"
		// gives null.
		return protocol2TimApi.get(value);
	}
}
