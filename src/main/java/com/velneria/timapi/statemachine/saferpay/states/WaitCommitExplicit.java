/*
 * Awaits the reply to the capture sent when a client calls commit while in WaitForCommit. During
 * that time each client request, commit included, is refused with actionErrorRequestInProgress and
 * the state stays as it is. On a valid reply the capture result is processed, but the notice sent
 * is actionNotifyCommitCompleted, not a transaction-completed notice, because WaitForCommit
 * already sent that notice on entry in explicit mode. Error replies, invalid replies and timeouts
 * each run their error action and return the context to Idle.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitCommitExplicit extends DefaultState {

    static final String CLASS_NAME = WaitCommitExplicit.class.getCanonicalName();

    public WaitCommitExplicit(final AbstractContext context) {
        super(context);
    }

    @Override
    public void balance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void commit() throws Exception {
        // A second commit cannot run while the first capture is still unanswered.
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
        // Commit completion is notified only after the capture reply is processed; if either
        // action throws, setState is skipped and the context stays here.
        getContext().actionProcessResponseCapture();
        getContext().actionNotifyCommitCompleted();
        getContext().setState(new Idle(getContext()));
    }

    @Override
    public void responseError() throws Exception {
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
        // The commit timeout armed in WaitForCommit no longer applies; a timeout here is simply
        // reported as an error.
        getContext().actionErrorTimeout();
        getContext().setState(new Idle(getContext()));
    }

}
