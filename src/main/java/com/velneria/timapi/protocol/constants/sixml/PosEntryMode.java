/*
 * Converts between the API's card entry mode constants and the numeric codes the protocol uses,
 * through a forward and a reverse HashMap built once at class load. The codes are sparse, not a
 * contiguous range, so every lookup goes through the maps rather than through ordinals or array
 * indexes. The int-returning convert throws on a constant without an entry, while both reverse
 * lookups return null for unknown codes.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class PosEntryMode {
	/**
	 * Every pair here must appear, reversed, in protocol2TimApi; if two constants were given the
	 * same code, the reverse map would keep only the last put.
	 */
	private static final Map<com.velneria.timapi.constants.PosEntryMode, Integer> timApi2Protocol = new HashMap<com.velneria.timapi.constants.PosEntryMode, Integer>();
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.UNSPECIFIED, 0);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MANUAL, 1);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_INCOMPLETE, 2);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.BAR_CODE, 3);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.OCR, 4);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.ICC, 5);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.REFERENCE_BASED, 20);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.QRC_ON_MOBILE, 23);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.TOKEN_BASED_ECOMMERCE, 24);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE, 90);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK, 91);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK_AGAIN, 92);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK_ICC_FAIL, 93);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.EMERGENCY_DATA_ENTRY, 94);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.ECOMMERCE, 95);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.CTLESS_ICC, 97);
        timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.CTLESS_MAG_STRIGE, 98);
    }
	
	/**
	 * Keys are boxed Integers; an int argument autoboxes to an equal key, so lookups match by
	 * value for any code.
	 */
	private static final Map<Integer, com.velneria.timapi.constants.PosEntryMode> protocol2TimApi = new HashMap<Integer, com.velneria.timapi.constants.PosEntryMode>();
    static {
        protocol2TimApi.put(0, com.velneria.timapi.constants.PosEntryMode.UNSPECIFIED);
        protocol2TimApi.put(1, com.velneria.timapi.constants.PosEntryMode.MANUAL);
        protocol2TimApi.put(2, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_INCOMPLETE);
        protocol2TimApi.put(3, com.velneria.timapi.constants.PosEntryMode.BAR_CODE);
        protocol2TimApi.put(4, com.velneria.timapi.constants.PosEntryMode.OCR);
        protocol2TimApi.put(5, com.velneria.timapi.constants.PosEntryMode.ICC);
        protocol2TimApi.put(20, com.velneria.timapi.constants.PosEntryMode.REFERENCE_BASED);
        protocol2TimApi.put(23, com.velneria.timapi.constants.PosEntryMode.QRC_ON_MOBILE);
        protocol2TimApi.put(24, com.velneria.timapi.constants.PosEntryMode.TOKEN_BASED_ECOMMERCE);
        protocol2TimApi.put(90, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE);
        protocol2TimApi.put(91, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK);
        protocol2TimApi.put(92, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK_AGAIN);
        protocol2TimApi.put(93, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK_ICC_FAIL);
        protocol2TimApi.put(94, com.velneria.timapi.constants.PosEntryMode.EMERGENCY_DATA_ENTRY);
        protocol2TimApi.put(95, com.velneria.timapi.constants.PosEntryMode.ECOMMERCE);
        protocol2TimApi.put(97, com.velneria.timapi.constants.PosEntryMode.CTLESS_ICC);
        protocol2TimApi.put(98, com.velneria.timapi.constants.PosEntryMode.CTLESS_MAG_STRIGE);
    }
    
    private PosEntryMode() {
    }
    
    public static int convert(com.velneria.timapi.constants.PosEntryMode posEntryMode) {
    	// The map yields an Integer that is unboxed for the int return; a constant with no entry,
    	// or null, gives null and throws NullPointerException here. Example: ICC returns 5.
    	return timApi2Protocol.get(posEntryMode);
    }
    
    public static com.velneria.timapi.constants.PosEntryMode convert(int posEntryMode) {
    	// Codes not in the table, such as 6 or 99, return null rather than throwing.
    	return protocol2TimApi.get(posEntryMode);
    }
    
    /**
     * Takes an Integer, so null can be passed; containsKey(null) is false and the method returns
     * null.
     */
    public static com.velneria.timapi.constants.PosEntryMode convertIfValid(Integer posEntryMode) {
    	if (!protocol2TimApi.containsKey(posEntryMode)) {
    		return null;
    	}
    	
    	// The same value convert(int) would return, since no entry maps to null; for example 97
    	// gives CTLESS_ICC.
    	return protocol2TimApi.get(posEntryMode);
    }
}
