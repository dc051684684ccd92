/*
 * Awaits the reply to the capture that WaitForCommit sends on its own when auto-commit is enabled,
 * so no client commit call is involved. Client requests arriving meanwhile, including commit, are
 * refused with actionErrorRequestInProgress and leave the state unchanged. A valid reply is
 * handled exactly as in WaitCapture: the capture result is processed, transaction completion is
 * notified and the context returns to Idle. Error replies, invalid replies and timeouts each run
 * their error action and return to Idle.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitCommitAutomatic extends DefaultState {

    static final String CLASS_NAME = WaitCommitAutomatic.class.getCanonicalName();

    public WaitCommitAutomatic(final AbstractContext context) {
        super(context);
    }

    @Override
    public void balance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void commit() throws Exception {
        // An explicit commit is refused here because the capture has already been sent
        // automatically.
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
        // The transaction-completed notice is sent here, after the capture, because the
        // auto-commit branch of WaitForCommit skips it on entry.
        getContext().actionProcessResponseCapture();
        getContext().actionNotifyTransactionCompleted();
        getContext().setState(new Idle(getContext()));
    }

    @Override
    public void responseError() throws Exception {
        // The capture failed, so the completion notice is skipped and only the error is handled.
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
        // Here a timeout is reported as an error and does not lead to CommitTimeout, unlike in
        // WaitForCommit.
        getContext().actionErrorTimeout();
        getContext().setState(new Idle(getContext()));
    }

}
