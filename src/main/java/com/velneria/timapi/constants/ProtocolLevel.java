package com.velneria.timapi.constants;

/**
 * Supported protocol levels
 * 
 */
public enum ProtocolLevel {

	/** SIXml 2.2 */
	SIXML_2_2
}
