package com.velneria.timapi;

import com.velneria.timapi.constants.RequestType;

/**
 * Event handed to the listeners when a request completed: the terminal, the request that
 * completed and the exception if it failed (null on success).
 */
public class TimEvent {

	private final Terminal terminal;
	private final TimException exception;
	private final RequestType requestType;

	//Constructor
	public TimEvent(Terminal terminal, TimException exception, RequestType requestType) {

		// A null exception is the only sign of success the event carries. Listeners must check
		// getException before they treat the request as completed successfully.
		this.terminal = terminal;
		this.exception = exception;
		this.requestType = requestType;
	}

	//Getters
	public Terminal getTerminal() {

		return terminal;
	}

	/**
	 * @return Exception if the request failed, null if it completed successfully.
	 */
	public TimException getException() {

		return exception;
	}

	public RequestType getRequestType() {

		return requestType;
	}

	@Override
	public String toString() {

		// The terminal is left out; its own toString is not meant for event logs.
		return this.getClass().getCanonicalName() + "(" +
			   "requestType=" + requestType +
			   " exception=" + exception +
			   ")";
	}

}
