/*
 * Maps the single protocol level constant SIXML_2_2 to the numeric code 3 and back, through two
 * one-entry static tables built at class load.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class ProtocolLevel {
	private static final Map<com.velneria.timapi.constants.ProtocolLevel, Integer> timApi2Protocol = new HashMap<com.velneria.timapi.constants.ProtocolLevel, Integer>();
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.ProtocolLevel.SIXML_2_2, 3);
    }
    
	private static final Map<Integer, com.velneria.timapi.constants.ProtocolLevel> protocol2TimApi = new HashMap<Integer, com.velneria.timapi.constants.ProtocolLevel>();
    static {
        protocol2TimApi.put(3, com.velneria.timapi.constants.ProtocolLevel.SIXML_2_2);
    }
    
    private ProtocolLevel() {
    }
    
    public static int convert(com.velneria.timapi.constants.ProtocolLevel option) {
    	// Unboxes the looked-up Integer, so a constant without an entry, or null, throws
    	// NullPointerException; SIXML_2_2 returns 3.
    	return timApi2Protocol.get(option);
    }

    public static com.velneria.timapi.constants.ProtocolLevel convert(int proto) {
    	// Any code other than 3 has no entry and returns null.
    	return protocol2TimApi.get(proto);
    }

    public static com.velneria.timapi.constants.ProtocolLevel convertIfValid(int posEntryMode) {
    	// Returns null unless the code is 3, matching the result of convert(int).
    	if (!protocol2TimApi.containsKey(posEntryMode)) {
    		return null;
    	}
    	return protocol2TimApi.get(posEntryMode);
    }
}
