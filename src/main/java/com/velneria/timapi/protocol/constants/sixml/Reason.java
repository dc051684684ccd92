/*
 * Converts between the API's reason constants and the protocol's reason strings, using two static
 * HashMaps populated at class load, one per direction. The tables hold ten pairs each and must
 * stay exact inverses, so that a reason read from a message and written back yields the same text.
 * Lookups are case-sensitive and return null for anything outside the tables.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class Reason {
	private static final Map<com.velneria.timapi.constants.Reason, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.Reason, String>();
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.OK, "Ok");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.CORR, "Corr");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.STOP, "Stop");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.CARD_READER, "CardReader");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.AUTO_CONFIRM, "AutoConfirm");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.TIMEOUT, "Timeout");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.CODE_OK, "CodeOk");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.CODE_NOK, "CodeNok");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.PIN_OK, "PinOk");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.PIN_NOK, "PinNok");
    }
    
 	/**
 	 * Reverse of timApi2Protocol; a string added to only one of the two tables would convert in
 	 * one direction but come back null in the other.
 	 */
 	private static final Map<String, com.velneria.timapi.constants.Reason> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.Reason>();
    static {
        protocol2TimApi.put("Ok", com.velneria.timapi.constants.Reason.OK);
        protocol2TimApi.put("Corr", com.velneria.timapi.constants.Reason.CORR);
        protocol2TimApi.put("Stop", com.velneria.timapi.constants.Reason.STOP);
        protocol2TimApi.put("CardReader", com.velneria.timapi.constants.Reason.CARD_READER);
        protocol2TimApi.put("AutoConfirm", com.velneria.timapi.constants.Reason.AUTO_CONFIRM);
        protocol2TimApi.put("Timeout", com.velneria.timapi.constants.Reason.TIMEOUT);
        protocol2TimApi.put("CodeOk", com.velneria.timapi.constants.Reason.CODE_OK);
        protocol2TimApi.put("CodeNok", com.velneria.timapi.constants.Reason.CODE_NOK);
        protocol2TimApi.put("PinOk", com.velneria.timapi.constants.Reason.PIN_OK);
        protocol2TimApi.put("PinNok", com.velneria.timapi.constants.Reason.PIN_NOK);
    }
    
    private Reason() {
    }
    
    public static String convert(com.velneria.timapi.constants.Reason option) {
    	// Returns null for a constant without an entry, or for null; for example PIN_NOK gives
    	// "PinNok".
    	return timApi2Protocol.get(option);
    }
    
    public static com.velneria.timapi.constants.Reason convert(String reason) {
    	// Exact string match: "CodeOk" maps to CODE_OK, while "CODEOK" or "codeok" return null.
    	return protocol2TimApi.get(reason);
    }

    public static com.velneria.timapi.constants.Reason convertIfValid(String reason) {
    	// Returns null for unknown strings and for null; otherwise the result equals that of
    	// convert(String), since the table holds no null values.
    	if (!protocol2TimApi.containsKey(reason)) {
    		return null;
    	}
    	return protocol2TimApi.get(reason);
    }
}
