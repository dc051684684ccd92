/*
 * Awaits the reply to a direct refund request. While it is pending, every client request is
 * refused with actionErrorRequestInProgress and the state stays as it is. A valid reply does not
 * end the flow: after the refund result is processed, the context moves to WaitForCommit. From
 * there the refund is either captured automatically or waits for the client to commit or roll
 * back, so it goes through the same commit step as an authorization. An error reply, an invalid
 * reply or a timeout returns the context to Idle.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitRefundDirect extends DefaultState {

    static final String CLASS_NAME = WaitRefundDirect.class.getCanonicalName();

    public WaitRefundDirect(final AbstractContext context) {
        super(context);
    }

    @Override
    public void balance() throws Exception {
        // Refused with no state change, so the refund reply can still be handled here.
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
        // No completion notice is sent here; WaitForCommit either sends it on entry or leaves it
        // to WaitCommitAutomatic.
        getContext().actionProcessResponseRefundDirect();
        getContext().setState(new WaitForCommit(getContext()));
    }

    @Override
    public void responseError() throws Exception {
        // A failed refund never reaches the commit step, so there is nothing to capture or roll
        // back.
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
        // A refund timeout is reported as a plain error and goes to Idle, not to CommitTimeout.
        getContext().actionErrorTimeout();
        getContext().setState(new Idle(getContext()));
    }

}
