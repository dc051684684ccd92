package com.velneria.timapi.constants;

/**
 * Possible ways to find the terminal
 * 
 */
public enum ConnectionMode {
	/** Find the terminal by its terminal id through a broadcast */
	BROADCAST,

	/** Connect to a fixed IP address and port */
	ON_FIX_IP
}
