package com.velneria.timapi.constants;

/**
 * Possible connection states of the terminal
 * 
 */
public enum ConnectionStatus {
	/** Terminal is not connected */
	DISCONNECTED,

	/** Terminal is connected, the ECR is not logged in */
	LOGGED_OUT,

	/** Terminal is connected and the ECR is logged in */
	LOGGED_IN
}
