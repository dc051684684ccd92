package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitRollback extends DefaultState {
	/** Class name used for logging */
	static final String CLASS_NAME = WaitRollback.class.getCanonicalName();


	/**
	 * Default constructor.
	 * 
	 * @param context reference to the context this state belongs to
	 */
	public WaitRollback(AbstractContext context) {
		super(context);
	}


	@Override
	public void balance() throws Exception {
		// Staying in this state keeps the outstanding rollback answer routed here; the other
		// request methods below use the same rejection.
		getContext().actionErrorRequestInProgress();
	}


	@Override
	public void commit() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	@Override
	public void requestAlias() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	@Override
	public void authorizeDirectCommit() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	@Override
	public void authorizeReferencedCommit() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	@Override
	public void authorizeDirect() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	@Override
	public void authorizeReferenced() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	@Override
	public void capture() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	@Override
	public void captureLookup() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	@Override
	public void cancel() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	@Override
	public void cancelLookup() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	@Override
	public void refundDirect() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	@Override
	public void refundReferenced() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	@Override
	public void responseRequest() throws Exception {
		// A successful rollback answer goes through the cancel-response handler, and no commit
		// step follows: the machine returns directly to Idle.
		getContext().actionProcessResponseCancel();
		getContext().setState(new Idle(getContext()));
	}


	@Override
	public void responseError() throws Exception {
		// The context action runs before setState, so it still sees this state as current.
		getContext().actionProcessResponseError();
		getContext().setState(new Idle(getContext()));
	}


	@Override
	public void responseInvalid() throws Exception {
		getContext().actionErrorRequestFailed();
		getContext().setState(new Idle(getContext()));
	}


	@Override
	public void timeout() throws Exception {
		// A missing answer is reported as a timeout error, and the machine returns to Idle like
		// the other failure outcomes.
		getContext().actionErrorTimeout();
		getContext().setState(new Idle(getContext()));
	}
}
