package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * Transient state after a command finished without an active terminal; enterState always moves on
 * at once to Activating or LoggedIn.
 */
public class CommandFinishedInClosed extends DefaultState {
	/** Class name used for logging */
	static final String CLASS_NAME = CommandFinishedInClosed.class.getCanonicalName();


	/**
	 * Default constructor.
	 * 
	 * @param context reference to the context this state belongs to
	 */
	public CommandFinishedInClosed(AbstractContext context) {
		super(context);
	}


	@Override
	public void enterState() throws Exception {
		super.enterState();

		// Check if auto activate is enabled
		if (getContext().conditionIsEnabledAutoActivate()) {
			// Retrigger the activation request.
			try {
				// If activation throws, the state must not become Activating, since no response
				// would ever arrive.
				getContext().actionActivate();
			} catch (Throwable th) {
				logger.log(Level.SEVERE, "Exception", th);

				// In case of activation error, return to state LoggedIn
				getContext().setState(new LoggedIn(getContext()));
				// Return stops the later setState from overriding LoggedIn.
				return;
			}

			// Activation will lead to state Activating
			getContext().setState(new Activating(getContext()));
		} else {
			// If auto activate is not set, go back to state LoggedIn
			getContext().setState(new LoggedIn(getContext()));
		}
	}
}
