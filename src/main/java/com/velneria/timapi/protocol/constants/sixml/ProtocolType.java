/*
 * Maps the single protocol type constant SIXML to the numeric code 1 and back, through two
 * one-entry static HashMaps filled at class load.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class ProtocolType {
	private static final Map<com.velneria.timapi.constants.ProtocolType, Integer> timApi2Protocol = new HashMap<com.velneria.timapi.constants.ProtocolType, Integer>();
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.ProtocolType.SIXML, 1);
    }
    
 	private static final Map<Integer, com.velneria.timapi.constants.ProtocolType> protocol2TimApi = new HashMap<Integer, com.velneria.timapi.constants.ProtocolType>();
    static {
        protocol2TimApi.put(1, com.velneria.timapi.constants.ProtocolType.SIXML);
    }
    
    private ProtocolType() {
    }
    
    public static int convert(com.velneria.timapi.constants.ProtocolType option) {
    	// Unboxes the looked-up Integer, so a constant without an entry, or null, throws
    	// NullPointerException; SIXML returns 1.
    	return timApi2Protocol.get(option);
    }

    public static com.velneria.timapi.constants.ProtocolType convert(int proto) {
    	// Any code other than 1 has no entry and returns null.
    	return protocol2TimApi.get(proto);
    }
    
    public static com.velneria.timapi.constants.ProtocolType convertIfValid(int posEntryMode) {
    	// Returns null unless the code is 1, matching the result of convert(int).
    	if (!protocol2TimApi.containsKey(posEntryMode)) {
    		return null;
    	}
    	return protocol2TimApi.get(posEntryMode);
    }
}
