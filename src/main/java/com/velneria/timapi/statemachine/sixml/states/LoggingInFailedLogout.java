package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

/**
 * Sends a logout after a failed login and waits for the reply; any error, busy reply or timeout
 * ends in ErrorState.
 */
public class LoggingInFailedLogout extends DefaultState {
	@SuppressWarnings("unused")
	static final String CLASS_NAME = LoggingInFailedLogout.class.getCanonicalName();
	public LoggingInFailedLogout(AbstractContext context) {
		super(context);
	}
	@Override
	public void enterState() throws Exception {
		super.enterState();
		// The pending event is cleared before the logout goes out, so it is not replayed against a
		// session being torn down.
		getContext().actionClearPendingEvent();
		getContext().actionLogout();
	}
	@Override
	public void responseRequest() throws Exception {
		// Auto disconnect decides whether the logout reply ends in Disconnected or LoggedOut.
		if (getContext().conditionIsEnabledAutoDisconnect()) {
			getContext().actionProcessResponseLogout();
			getContext().actionDisconnect();
			getContext().setState(new Disconnected(getContext()));	
		} else {
			getContext().actionProcessResponseLogout();
			getContext().setState(new LoggedOut(getContext()));
		}
	}
	@Override
	public void responseError() throws Exception {
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new ErrorState(getContext()));
	}
	@Override
	public void responseBusy() throws Exception {
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new ErrorState(getContext()));
	}
	@Override
	public void timeout() throws Exception {
		// Unlike the other error paths, a timeout does not clear the pending event before going to
		// ErrorState.
		getContext().actionErrorTimeout();
		getContext().setState(new ErrorState(getContext()));
	}
}
