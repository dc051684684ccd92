/*
 * Awaits the reply to an alias insert request. Each client request, requestAlias included, is
 * refused with actionErrorRequestInProgress and the state stays unchanged, so only one alias
 * insert can be pending. A valid reply is processed with actionProcessResponseInsertAlias, and the
 * context returns straight to Idle. Unlike the transaction states, a successful reply here sends
 * no completion notice and arms no commit step. Error replies, invalid replies and timeouts each
 * run their error action and return the context to Idle.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitInsertAlias extends DefaultState {

    static final String CLASS_NAME = WaitInsertAlias.class.getCanonicalName();

    public WaitInsertAlias(final AbstractContext context) {
        super(context);
    }

    @Override
    public void balance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void commit() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void requestAlias() throws Exception {
        // A second alias request is refused while the first is still pending, rather than being
        // queued.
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
        // The alias result is processed, then the state changes; no notify action is called, so
        // any outcome must come from the processing step.
        getContext().actionProcessResponseInsertAlias();
        getContext().setState(new Idle(getContext()));
    }

    @Override
    public void responseError() throws Exception {
        // An error reply reports the error and frees the context for new requests.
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
        // A timeout leaves the alias request unanswered; it is reported and the context resets to
        // Idle.
        getContext().actionErrorTimeout();
        getContext().setState(new Idle(getContext()));
    }

}
