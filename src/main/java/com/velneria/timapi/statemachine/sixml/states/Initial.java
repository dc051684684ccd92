package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

/**
 * Start state set by AbstractContext.start. No link exists yet, so enterState moves on at once to
 * Disconnected, which handles every event from there.
 */
public class Initial extends DefaultState {
	/** Class name used for logging */
	static final String CLASS_NAME = Initial.class.getCanonicalName();


	/**
	 * Default constructor.
	 * 
	 * @param context reference to the context this state belongs to
	 */
	public Initial(AbstractContext context) {
		super(context);
	}


	@Override
	public void enterState() throws Exception {
		super.enterState();

		// Because the switch happens on entry, the first event ever handled finds Disconnected,
		// not Initial.
		getContext().setState(new Disconnected(getContext()));
	}
}
