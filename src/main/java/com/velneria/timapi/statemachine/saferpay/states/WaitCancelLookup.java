/*
 * Waits for the reply to the lookup step that comes before a cancel, so a cancel runs as two
 * requests in a row. On a valid reply the lookup result is processed, actionCancel sends the
 * cancel itself, and WaitCancel takes over to await that second reply. While the lookup is
 * pending, every client request is refused with actionErrorRequestInProgress and the state stays
 * as it is. An error reply, an invalid reply or a timeout ends the sequence in Idle, and in those
 * cases actionCancel is never called.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitCancelLookup extends DefaultState {

    static final String CLASS_NAME = WaitCancelLookup.class.getCanonicalName();

    public WaitCancelLookup(final AbstractContext context) {
        super(context);
    }

    @Override
    public void balance() throws Exception {
        // Refused without a state change, so the lookup reply can still be handled here.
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
        // The lookup reply is processed before actionCancel is issued; if either throws, setState
        // is skipped and the context remains in WaitCancelLookup.
        getContext().actionProcessResponseAcquireTransaction();
        getContext().actionCancel();
        getContext().setState(new WaitCancel(getContext()));
    }

    @Override
    public void responseError() throws Exception {
        // A failed lookup stops here: no cancel is sent and the context goes straight back to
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
        // A timeout on the lookup also drops the cancel step entirely.
        getContext().actionErrorTimeout();
        getContext().setState(new Idle(getContext()));
    }

}
