package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * Transient state after a command finished with an active terminal; enterState always moves on at
 * once to Deactivating or Open.
 */
public class CommandFinishedInOpen extends DefaultState {
	/** Class name used for logging */
	static final String CLASS_NAME = CommandFinishedInOpen.class.getCanonicalName();


	/**
	 * Default constructor.
	 * 
	 * @param context reference to the context this state belongs to
	 */
	public CommandFinishedInOpen(AbstractContext context) {
		super(context);
	}


	@Override
	public void enterState() throws Exception {
		super.enterState();

		// Check if auto deactivate is enabled
		if (getContext().conditionIsEnabledAutoDeactivate()) {
			// Retrigger the deactivation request.
			try {
				// If deactivation throws, staying Open avoids waiting in Deactivating for a
				// response that never comes.
				getContext().actionDeactivate();
			} catch (Throwable th) {
				logger.log(Level.SEVERE, "Exception", th);

				// In case of deactivation error, return to state Open
				getContext().setState(new Open(getContext()));
				// Return stops the later setState from overriding Open.
				return;
			}

			// Deactivation will lead to state Deactivating
			getContext().setState(new Deactivating(getContext()));
		} else {
			// If auto deactivate is not set, stay in state Open
			getContext().setState(new Open(getContext()));
		}
	}
}
