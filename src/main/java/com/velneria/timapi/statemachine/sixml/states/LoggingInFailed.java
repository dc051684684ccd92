package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * Transient state: enterState always leaves at once for Disconnected, LoggedOut or ErrorState.
 */
public class LoggingInFailed extends DefaultState {
	@SuppressWarnings("unused")
	static final String CLASS_NAME = LoggingInFailed.class.getCanonicalName();
	public LoggingInFailed(AbstractContext context) {
		super(context);
	}
	@Override
	public void enterState() throws Exception {
		super.enterState();
		// With auto disconnect on, the state is Disconnected whether or not the disconnect throws.
		if (getContext().conditionIsEnabledAutoDisconnect()) {
			try {
				getContext().actionClearPendingEvent();
				getContext().actionDisconnect();
			} catch (Throwable t) {
				logger.log(Level.SEVERE, "Exception", t);
				getContext().setState(new Disconnected(getContext()));
				return;
			}				
			getContext().setState(new Disconnected(getContext()));
		} else {
			try {
				getContext().actionClearPendingEvent();
			} catch (Throwable t) {
				logger.log(Level.SEVERE, "Exception", t);
				// Only a failure to clear the pending event leads to ErrorState; otherwise the
				// result is LoggedOut.
				getContext().setState(new ErrorState(getContext()));
				return;
			}				
			getContext().setState(new LoggedOut(getContext()));
		}
	}
}
