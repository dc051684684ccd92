/*
 * Models the step after a referenced refund request has gone out and its answer is awaited. Each
 * request method overridden here reports a request-in-progress error and leaves the state
 * unchanged, so only a response or a timeout can move the machine on. A successful response leads
 * to WaitForCommit, and any failure leads back to Idle.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitRefundReferenced extends DefaultState {
	/** Class name used for logging */
	static final String CLASS_NAME = WaitRefundReferenced.class.getCanonicalName();


	/**
	 * Default constructor.
	 * 
	 * @param context reference to the context this state belongs to
	 */
	public WaitRefundReferenced(AbstractContext context) {
		super(context);
	}


	@Override
	public void balance() throws Exception {
		// Rejecting the request while staying in this state keeps the pending refund answer routed
		// here; the thirteen request methods below repeat this same call.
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
		// The refund response is processed while this state is still current, and only then is the
		// next state installed.
		getContext().actionProcessResponseRefund();
		// Unlike the failure paths, success does not end in Idle: the refund still waits for a
		// commit, so later commit calls reach WaitForCommit.
		getContext().setState(new WaitForCommit(getContext()));
	}


	@Override
	public void responseError() throws Exception {
		// Error, invalid and timeout outcomes each report through their own context action, but
		// all three return to Idle, so nothing awaits a commit after a failed refund.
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
		getContext().actionErrorTimeout();
		getContext().setState(new Idle(getContext()));
	}
}
