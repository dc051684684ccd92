/*
 * Holds a transaction while a cancel request is outstanding and decides what happens when its
 * outcome arrives. Each new client request, from balance through refundReferenced, is refused with
 * actionErrorRequestInProgress and the state is left unchanged, so the pending cancel stays the
 * only open request. Each of the four outcome events (a valid reply, an error reply, an invalid
 * reply or a timeout) runs its context action and then gives the context a new Idle state. In the
 * shown code this state is entered from WaitCancelLookup once its lookup reply has been processed.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitCancel extends DefaultState {

    static final String CLASS_NAME = WaitCancel.class.getCanonicalName();

    public WaitCancel(final AbstractContext context) {
        super(context);
    }

    @Override
    public void balance() throws Exception {
        // Refusing does not change state, so the cancel reply can still be received here
        // afterwards.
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
        // Order: process the cancel reply, notify completion, then set Idle; if either action
        // throws, setState is skipped and the context stays in WaitCancel.
        getContext().actionProcessResponseCancel();
        getContext().actionNotifyTransactionCompleted();
        getContext().setState(new Idle(getContext()));
    }

    @Override
    public void responseError() throws Exception {
        // An error reply gets no completion notice; only the error is handled before returning to
        // Idle.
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
        // With no reply in time, the timeout error is reported and Idle lets new requests through
        // again.
        getContext().actionErrorTimeout();
        getContext().setState(new Idle(getContext()));
    }

}
