/*
 * Maps each API payment protocol constant to its short protocol token and back, through two static
 * HashMaps filled at class load that must be kept as exact inverses. Both convert overloads return
 * null for an input without an entry, and convertIfValid gives the string direction with the same
 * null result.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class PaymentProtocol {
	private static final Map<com.velneria.timapi.constants.PaymentProtocol, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.PaymentProtocol, String>();
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.EP2, "ep2");
        timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.EV, "ev");
        timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.VALUE_MASTER, "vm");
        timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.V3CXML, "3CXml");
    }
    
	/**
	 * Keys are case-sensitive strings, so "ep2" finds EP2 while "EP2" finds nothing.
	 */
	private static final Map<String, com.velneria.timapi.constants.PaymentProtocol> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.PaymentProtocol>();
    static {
    	protocol2TimApi.put("ep2", com.velneria.timapi.constants.PaymentProtocol.EP2);
    	protocol2TimApi.put("ev", com.velneria.timapi.constants.PaymentProtocol.EV);
    	protocol2TimApi.put("vm", com.velneria.timapi.constants.PaymentProtocol.VALUE_MASTER);
    	protocol2TimApi.put("3CXml", com.velneria.timapi.constants.PaymentProtocol.V3CXML);
    }
    
    private PaymentProtocol() {
    }
    
    public static String convert(com.velneria.timapi.constants.PaymentProtocol paymentProtocol) {
    	// Returns null for a constant without an entry, and for null, since HashMap accepts null
    	// keys.
    	return timApi2Protocol.get(paymentProtocol);
    }
    
    public static com.velneria.timapi.constants.PaymentProtocol convert(String paymentProtocol) {
    	return protocol2TimApi.get(paymentProtocol);
    }
    
    public static com.velneria.timapi.constants.PaymentProtocol convertIfValid(String paymentProtocol) {
    	// No stored value is null, so this returns exactly what convert(String) would for any
    	// input, including null.
    	if (!protocol2TimApi.containsKey(paymentProtocol)) {
    		return null;
    	}
    	return protocol2TimApi.get(paymentProtocol);
    }
}
