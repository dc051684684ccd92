/*
 * Maps the two processing disposition constants to the protocol strings "OnECR" and "OnEFT" and
 * back, using a pair of static HashMaps set up at class load. Any string or constant outside these
 * two pairs converts to null.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class ProcessingDisposition {
	private static final Map<com.velneria.timapi.constants.ProcessingDisposition, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.ProcessingDisposition, String>();
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.ProcessingDisposition.ON_ECR, "OnECR");
        timApi2Protocol.put(com.velneria.timapi.constants.ProcessingDisposition.ON_EFT, "OnEFT");
    }
    
	private static final Map<String, com.velneria.timapi.constants.ProcessingDisposition> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.ProcessingDisposition>();
    static {
        protocol2TimApi.put("OnECR", com.velneria.timapi.constants.ProcessingDisposition.ON_ECR);
        protocol2TimApi.put("OnEFT", com.velneria.timapi.constants.ProcessingDisposition.ON_EFT);
    }
    
    private ProcessingDisposition() {
    }
    
    public static String convert(com.velneria.timapi.constants.ProcessingDisposition timApi) {
    	// Returns null for null or for a constant without an entry rather than throwing.
    	return timApi2Protocol.get(timApi);
    }

    public static com.velneria.timapi.constants.ProcessingDisposition convert(String proto) {
    	return protocol2TimApi.get(proto);
    }
    
    public static com.velneria.timapi.constants.ProcessingDisposition convertIfValid(String posEntryMode) {
    	// Missing keys, including null, return null; for every input the result equals that of
    	// convert(String), as the table holds no null values.
    	if (!protocol2TimApi.containsKey(posEntryMode)) {
    		return null;
    	}
    	return protocol2TimApi.get(posEntryMode);
    }
}
