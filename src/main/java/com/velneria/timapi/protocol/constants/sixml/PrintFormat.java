/*
 * Translates the API's print format constants to the protocol's case-sensitive format names and
 * back, through two static lookup tables filled at class load. Unknown inputs in either direction
 * come back as null instead of raising an error.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class PrintFormat {
	private static final Map<com.velneria.timapi.constants.PrintFormat, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.PrintFormat, String>();
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.PrintFormat.NO_PRINT, "NoPrint");
        timApi2Protocol.put(com.velneria.timapi.constants.PrintFormat.NORMAL, "Normal");
        timApi2Protocol.put(com.velneria.timapi.constants.PrintFormat.ON_DEVICE, "OnDevice");
        timApi2Protocol.put(com.velneria.timapi.constants.PrintFormat.FIELDS_ONLY, "FieldsOnly");
    }

	/**
	 * Inverse of timApi2Protocol; both tables must list the same four pairs so a value survives a
	 * round trip, for example FIELDS_ONLY to "FieldsOnly" and back.
	 */
	private static final Map<String, com.velneria.timapi.constants.PrintFormat> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.PrintFormat>();
    static {
        protocol2TimApi.put("NoPrint", com.velneria.timapi.constants.PrintFormat.NO_PRINT);
        protocol2TimApi.put("Normal", com.velneria.timapi.constants.PrintFormat.NORMAL);
        protocol2TimApi.put("OnDevice", com.velneria.timapi.constants.PrintFormat.ON_DEVICE);
        protocol2TimApi.put("FieldsOnly", com.velneria.timapi.constants.PrintFormat.FIELDS_ONLY);
    }
	
    private PrintFormat() {
    }
    
    public static String convert(com.velneria.timapi.constants.PrintFormat option) {
    	return timApi2Protocol.get(option);
    }
    
    public static com.velneria.timapi.constants.PrintFormat convert(String option) {
    	// Matching is exact: only "Normal" gives NORMAL, while "normal" or "NORMAL" return null.
    	return protocol2TimApi.get(option);
    }
    
    public static com.velneria.timapi.constants.PrintFormat convertIfValid(String option) {
    	// No stored value is null, so the result equals that of convert(String) for every input,
    	// including null.
    	if (!protocol2TimApi.containsKey(option)) {
    		return null;
    	}
    	return protocol2TimApi.get(option);
    }
}
