package com.velneria.timapi.constants;

/**
 * Possible connection states of the terminal
 * 
 */
public enum ConnectionStatus {
	/** Terminal is not connected */
	DISCONNECTED
}
