/*
 * Waits for the reply to the lookup that comes before a capture, so a capture is sent as two
 * requests: first the lookup, then the capture. When the lookup succeeds, its reply is processed,
 * actionCapture is issued and WaitCapture takes over to await the capture reply. Meanwhile every
 * client request is refused with actionErrorRequestInProgress without changing state. An error
 * reply, an invalid reply or a timeout returns the context to Idle, and in those cases no capture
 * is ever sent.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitCaptureLookup extends DefaultState {

    static final String CLASS_NAME = WaitCaptureLookup.class.getCanonicalName();

    public WaitCaptureLookup(final AbstractContext context) {
        super(context);
    }

    @Override
    public void balance() throws Exception {
        // Refused with no state change, so the lookup reply is still awaited here.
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
        // The looked-up transaction is processed before actionCapture runs; if either call throws,
        // setState is skipped and the context stays in WaitCaptureLookup.
        getContext().actionProcessResponseAcquireTransaction();
        getContext().actionCapture();
        getContext().setState(new WaitCapture(getContext()));
    }

    @Override
    public void responseError() throws Exception {
        // A failed lookup ends the sequence here, so actionCapture is never called.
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
        // On a timeout the capture step is dropped as well, and Idle accepts new requests again.
        getContext().actionErrorTimeout();
        getContext().setState(new Idle(getContext()));
    }

}
