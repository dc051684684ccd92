package com.velneria.timapi.constants;

/**
 * Possible protocol types to talk to the terminal
 * 
 */
public enum ProtocolType {

	/** SIXml over TCP */
	SIXML
}
