package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * Transient state that starts the login; features are requested first when they are not yet known.
 */
public class LoginRequest extends DefaultState {
	@SuppressWarnings("unused")
	static final String CLASS_NAME = LoginRequest.class.getCanonicalName();
	public LoginRequest(AbstractContext context) {
		super(context);
	}
	@Override
	public void enterState() throws Exception {
		super.enterState();
		// Login needs the terminal features, so when they are missing the login goes through
		// LoginRequestFeatures instead of LoggingIn.
		if (getContext().conditionHasTerminalFeatures()) {
			try {
				getContext().actionLogin();			
			} catch (Throwable t) {
				logger.log(Level.SEVERE, "Exception", t);
				getContext().setState(new LoggingInFailed(getContext()));
				return;
			}
			getContext().setState(new LoggingIn(getContext()));
		} else {
			try {
				getContext().actionRequestFeatures();
			} catch (Throwable t) {
				logger.log(Level.SEVERE, "Exception", t);
				getContext().setState(new LoggingInFailed(getContext()));
				return;
			}
			getContext().setState(new LoginRequestFeatures(getContext()));
		}
	}
}
