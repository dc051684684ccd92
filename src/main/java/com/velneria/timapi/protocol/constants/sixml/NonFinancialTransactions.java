/*
 * Translates between the API's set of non-financial transaction types and the integer bitmask the
 * protocol carries, in which each type owns one bit. Two static maps hold the forward and reverse
 * tables and must stay inverse to each other; both are filled once at class load and are not
 * changed afterwards. convert(EnumSet) ORs the bits of the set's members together, and
 * convert(int) tests each known bit against the mask to rebuild the set.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class NonFinancialTransactions {
	/**
	 * Each value is a distinct single bit, so ORing several never merges two types into one code;
	 * a new entry needs an unused bit and a matching line in protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.NonFinancialTransactions, Integer> timApi2Protocol = new HashMap<com.velneria.timapi.constants.NonFinancialTransactions, Integer>();
	static {
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.CANCEL, 0x0001);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.BALANCE_INQUIRY, 0x0002);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.CLIENT_IDENTIFICATION, 0x0004);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.INIT_TRANSACTION, 0x0008);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.HOLD_COMMIT, 0x0010);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.RESERVATION, 0x0020);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.ADJUST_RESERVATION, 0x0040);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.CANCEL_RESERVATION, 0x0080);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.LOYALTY_DATA, 0x0200);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.START_CHECKOUT, 0x0400);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.FINISH_CHECKOUT, 0x0800);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.PROVIDE_LOYALTY_BASKET, 0x1000);
        timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.PROVIDE_VAS_RESULT, 0x2000);
	}
    
	/**
	 * Keyed by the same bits; convert(int) walks its entries instead of doing a direct get,
	 * because an incoming mask may have several bits set at once.
	 */
	private static final Map<Integer, com.velneria.timapi.constants.NonFinancialTransactions> protocol2TimApi = new HashMap<Integer, com.velneria.timapi.constants.NonFinancialTransactions>();
	static {
        protocol2TimApi.put(0x0001, com.velneria.timapi.constants.NonFinancialTransactions.CANCEL);
        protocol2TimApi.put(0x0002, com.velneria.timapi.constants.NonFinancialTransactions.BALANCE_INQUIRY);
        protocol2TimApi.put(0x0004, com.velneria.timapi.constants.NonFinancialTransactions.CLIENT_IDENTIFICATION);
        protocol2TimApi.put(0x0008, com.velneria.timapi.constants.NonFinancialTransactions.INIT_TRANSACTION);
        protocol2TimApi.put(0x0010, com.velneria.timapi.constants.NonFinancialTransactions.HOLD_COMMIT);
        protocol2TimApi.put(0x0020, com.velneria.timapi.constants.NonFinancialTransactions.RESERVATION);
        protocol2TimApi.put(0x0040, com.velneria.timapi.constants.NonFinancialTransactions.ADJUST_RESERVATION);
        protocol2TimApi.put(0x0080, com.velneria.timapi.constants.NonFinancialTransactions.CANCEL_RESERVATION);
        protocol2TimApi.put(0x0200, com.velneria.timapi.constants.NonFinancialTransactions.LOYALTY_DATA);
        protocol2TimApi.put(0x0400, com.velneria.timapi.constants.NonFinancialTransactions.START_CHECKOUT);
        protocol2TimApi.put(0x0800, com.velneria.timapi.constants.NonFinancialTransactions.FINISH_CHECKOUT);
        protocol2TimApi.put(0x1000, com.velneria.timapi.constants.NonFinancialTransactions.PROVIDE_LOYALTY_BASKET);
        protocol2TimApi.put(0x2000, com.velneria.timapi.constants.NonFinancialTransactions.PROVIDE_VAS_RESULT);
	}
    
	private NonFinancialTransactions() {
	}
    
	public static int convert(EnumSet<com.velneria.timapi.constants.NonFinancialTransactions> nonFinancialTransactions) {
		// Starts at zero, so an empty set converts to 0.
		int tickets = 0;
        for (com.velneria.timapi.constants.NonFinancialTransactions transaction : nonFinancialTransactions) {
        	// A member with no table entry makes get return null, and unboxing that for |= throws
        	// NullPointerException. Example: {CANCEL, HOLD_COMMIT} gives 0x0001 | 0x0010 = 0x0011.
        	tickets |= timApi2Protocol.get(transaction);
        }
        return tickets;
	}

	public static EnumSet<com.velneria.timapi.constants.NonFinancialTransactions> convert(int nonFinancialTransactions) {
		// Built with noneOf so the result is an empty set, not null, when no known bit is set, for
		// instance for 0.
		EnumSet<com.velneria.timapi.constants.NonFinancialTransactions> transactions = EnumSet
				.noneOf(com.velneria.timapi.constants.NonFinancialTransactions.class);
		for (Map.Entry<Integer, com.velneria.timapi.constants.NonFinancialTransactions> element : protocol2TimApi.entrySet()) {
			// A non-zero AND means this entry's bit is present in the mask; bits that are not keys
			// of the table are silently dropped. Example: 0x0011 yields CANCEL and HOLD_COMMIT,
			// reversing the forward example. The EnumSet orders members by enum declaration, so
			// the HashMap's iteration order does not affect the result.
			if ((element.getKey() & nonFinancialTransactions) != 0) {
				transactions.add(element.getValue());
			}
		}
		return transactions;
	}
}
