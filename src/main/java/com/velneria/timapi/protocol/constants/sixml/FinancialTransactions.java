package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Financial transaction is a bit mask which will match the following values:
 * <ul>
 * <li> 0x00000001 - Purchase </li>
 * <li> 0x00000002 - Credit </li>
 * <li> 0x00000004 - Reversal </li>
 * <li> 0x00000008 - Pre authorization </li>
 * <li> 0x00000010 - Finalize purchase </li>
 * <li> 0x00000020 - Cash advance </li>
 * <li> 0x00000040 - Purchase forced acceptance </li>
 * <li> 0x00000080 - Purchase with cashback </li>
 * <li> 0x00000100 - Purchase phone authorized </li>
 * <li> 0x00000200 - Purchase phone ordered </li>
 * <li> 0x00000400 - Purchase mail ordered </li>
 * <li> 0x00000800 - Purchase reservation </li>
 * <li> 0x00001000 - Purchase reservation phone authorized </li>
 * <li> 0x00002000 - Authorize credit </li>
 * <li> 0x00004000 - Authorize deposit </li>
 * <li> 0x00008000 - Combined </li>
 * <li> 0x00010000 - Giro </li>
 * <li> 0x00020000 - Collect points </li>
 * <li> 0x00040000 - Load voucher </li>
 * <li> 0x00080000 - Commit </li>
 * <li> 0x00100000 - Rollback </li>
 * <li> 0x00200000 - Amt adjustment </li>
 * </ul>
 *
 */
public final class FinancialTransactions {

    /**
     * Every code is a distinct single bit, so any set combines into one int without collisions.
     */
    private static final Map<com.velneria.timapi.constants.FinancialTransactions, Integer> timApi2Protocol = new HashMap<>();

    /**
     * It is keyed by single bits, and convert(int) tests each key against the flags instead of
     * looking up the whole value.
     */
    private static final Map<Integer, com.velneria.timapi.constants.FinancialTransactions> protocol2TimApi;

    // Initialize maps:
    static {
        // Codes are successive powers of two from 1 to 2097152, bits 0 to 21, matching the hex
        // list above, and the next unused bit is 4194304. For example, PURCHASE, REVERSAL and
        // COMMIT together encode as 1 | 4 | 524288 = 524293.
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE, 1);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.CREDIT, 2);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.REVERSAL, 4);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PRE_AUTHORIZATION, 8);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.FINALIZE_PURCHASE, 16);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.CASH_ADVANCE, 32);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_FORCED_ACCEPTANCE, 64);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_WITH_CASHBACK, 128);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_PHONE_AUTHORIZED, 256);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_PHONE_ORDERED, 512);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_MAIL_ORDERED, 1024);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_RESERVATION, 2048);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_RESERVATION_PHONE_AUTHORIZED, 4096);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.AUTHORIZE_CREDIT, 8192);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.AUTHORIZE_DEPOSIT, 16384);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.COMBINED, 32768);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.GIRO, 65536);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.COLLECT_POINTS, 131072);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.LOAD_VOUCHER, 262144);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.COMMIT, 524288);
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.ROLLBACK, 1048576);
        // The numbers here are decimal, and 2097152 is 0x00200000, the last entry of the hex list.
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.AMT_ADJUSTMENT, 2097152);

        // This must list the same 22 member-to-bit pairs as timApi2Protocol. A pair missing here
        // makes convert(int) silently drop that member, so a set does not survive a round trip.
        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put(1, com.velneria.timapi.constants.FinancialTransactions.PURCHASE);
        protocol2TimApi.put(2, com.velneria.timapi.constants.FinancialTransactions.CREDIT);
        protocol2TimApi.put(4, com.velneria.timapi.constants.FinancialTransactions.REVERSAL);
        protocol2TimApi.put(8, com.velneria.timapi.constants.FinancialTransactions.PRE_AUTHORIZATION);
        protocol2TimApi.put(16, com.velneria.timapi.constants.FinancialTransactions.FINALIZE_PURCHASE);
        protocol2TimApi.put(32, com.velneria.timapi.constants.FinancialTransactions.CASH_ADVANCE);
        protocol2TimApi.put(64, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_FORCED_ACCEPTANCE);
        protocol2TimApi.put(128, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_WITH_CASHBACK);
        protocol2TimApi.put(256, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_PHONE_AUTHORIZED);
        protocol2TimApi.put(512, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_PHONE_ORDERED);
        protocol2TimApi.put(1024, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_MAIL_ORDERED);
        protocol2TimApi.put(2048, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_RESERVATION);
        protocol2TimApi.put(4096, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_RESERVATION_PHONE_AUTHORIZED);
        protocol2TimApi.put(8192, com.velneria.timapi.constants.FinancialTransactions.AUTHORIZE_CREDIT);
        protocol2TimApi.put(16384, com.velneria.timapi.constants.FinancialTransactions.AUTHORIZE_DEPOSIT);
        protocol2TimApi.put(32768, com.velneria.timapi.constants.FinancialTransactions.COMBINED);
        protocol2TimApi.put(65536, com.velneria.timapi.constants.FinancialTransactions.GIRO);
        protocol2TimApi.put(131072, com.velneria.timapi.constants.FinancialTransactions.COLLECT_POINTS);
        protocol2TimApi.put(262144, com.velneria.timapi.constants.FinancialTransactions.LOAD_VOUCHER);
        protocol2TimApi.put(524288, com.velneria.timapi.constants.FinancialTransactions.COMMIT);
        protocol2TimApi.put(1048576, com.velneria.timapi.constants.FinancialTransactions.ROLLBACK);
        protocol2TimApi.put(2097152, com.velneria.timapi.constants.FinancialTransactions.AMT_ADJUSTMENT);
    }

    private FinancialTransactions() {
        // Nothing to do!
    }

    /**
     * ORs the bits of all members. An empty set gives 0; an unmapped constant throws
     * NullPointerException on unboxing.
     */
    public static int convert(EnumSet<com.velneria.timapi.constants.FinancialTransactions> values) {
        int codes = 0;
        // A null set throws NullPointerException here.
        for (com.velneria.timapi.constants.FinancialTransactions value : values) {
            // All mapped bits lie below 2^22, so the result is never negative.
            codes |= timApi2Protocol.get(value);
        }

        return codes;
    }

    /**
     * Each mapped bit set in protocolFlags adds its member. Bits without a mapping are ignored,
     * and 0 gives an empty set.
     */
    public static EnumSet<com.velneria.timapi.constants.FinancialTransactions> convert(int protocolFlags) {
        // The set starts empty and modifiable, so a value with no mapped bits returns an empty
        // set, never null.
        EnumSet<com.velneria.timapi.constants.FinancialTransactions> values = EnumSet.noneOf(com.velneria.timapi.constants.FinancialTransactions.class);

        for (Entry<Integer, com.velneria.timapi.constants.FinancialTransactions> entry : protocol2TimApi.entrySet()) {
            // Only the 22 mapped bits are read, and other bits, including the sign bit, are
            // ignored. For example, 524293 yields PURCHASE, REVERSAL and COMMIT, and -1 yields all
            // 22 members.
            if ((entry.getKey() & protocolFlags) != 0) {
                values.add(entry.getValue());
            }
        }

        // A new set is built on every call, so callers may change it freely.
        return values;
    }
}
