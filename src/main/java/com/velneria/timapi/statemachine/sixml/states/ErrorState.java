package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * Transient state entered after an unexpected failure. The running request is failed, the pending
 * event dropped and the link closed, so the machine starts again from Disconnected with state and
 * connection in step.
 */
public class ErrorState extends DefaultState {
	/** Class name used for logging */
	static final String CLASS_NAME = ErrorState.class.getCanonicalName();


	/**
	 * Default constructor.
	 * 
	 * @param context reference to the context this state belongs to
	 */
	public ErrorState(AbstractContext context) {
		super(context);
	}


	@Override
	public void enterState() throws Exception {
		super.enterState();

		// A throw here must not escape: setState would fall back to a new ErrorState and enter this
		// method again. Whatever fails, the machine ends in Disconnected.
		try {
			// Each step has its own try, so one failure does not skip the steps after it.
			getContext().actionSendErrorResponseDisconnect();
		} catch (Throwable th) {
			logger.log(Level.SEVERE, "Exception", th);
		}
		try {
			getContext().actionClearPendingEvent();
		} catch (Throwable th) {
			logger.log(Level.SEVERE, "Exception", th);
		}
		try {
			getContext().actionDisconnect();
		} catch (Throwable th) {
			logger.log(Level.SEVERE, "Exception", th);
		}

		// This line is reached even when every step above failed; Disconnected then cancels the
		// timeout and drops any kept cancel.
		getContext().setState(new Disconnected(getContext()));
	}
}
