/*
 * Defines what each state of the machine must provide: two lifecycle hooks that
 * AbstractContext.setState calls on leaving and entering, and one method per event that the
 * matching eventX method forwards to. Every method may throw any Exception; the context decides
 * which failures reach its caller.
 */
package com.velneria.timapi.statemachine.saferpay;

/**
 * Terminal state machine state: one method per event, plus hooks called on
 * entering and leaving the state.
 */
public interface AbstractState {

	/**
	 * Called after the state has become current. A throw makes the context switch to ErrorState,
	 * which first runs this state's exitState.
	 */
	public abstract void enterState() throws Exception;
	public abstract void exitState() throws Exception;
	public abstract void balance() throws Exception;
	public abstract void commit() throws Exception;
	public abstract void rollback() throws Exception;
	public abstract void requestAlias() throws Exception;
	public abstract void authorizeDirectCommit() throws Exception;
	public abstract void authorizeReferencedCommit() throws Exception;
	public abstract void authorizeDirect() throws Exception;
	public abstract void authorizeReferenced() throws Exception;
	public abstract void capture() throws Exception;
	public abstract void captureLookup() throws Exception;
	public abstract void cancel() throws Exception;
	public abstract void cancelLookup() throws Exception;
	public abstract void refundDirect() throws Exception;
	public abstract void refundReferenced() throws Exception;
	public abstract void responseRequest() throws Exception;
	public abstract void responseError() throws Exception;
	public abstract void responseInvalid() throws Exception;
	public abstract void timeout() throws Exception;
}
