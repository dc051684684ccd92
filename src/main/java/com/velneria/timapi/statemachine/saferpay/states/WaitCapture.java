/*
 * Holds a transaction while a capture request is outstanding; in the shown code it is entered from
 * WaitCaptureLookup after actionCapture has been issued. All thirteen client requests, balance
 * through refundReferenced, are refused with actionErrorRequestInProgress and leave the state
 * unchanged. A valid reply is processed as a capture result, followed by a transaction-completed
 * notice, and the context returns to Idle. An error reply, an invalid reply or a timeout each runs
 * its own error action and also returns to Idle, with no completion notice.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitCapture extends DefaultState {

    static final String CLASS_NAME = WaitCapture.class.getCanonicalName();

    public WaitCapture(final AbstractContext context) {
        super(context);
    }

    @Override
    public void balance() throws Exception {
        // Refusing keeps this state current, so the pending capture reply is still routed here.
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
        // Processing comes before the completion notice, and setState comes last; an exception
        // from either action leaves the context in WaitCapture.
        getContext().actionProcessResponseCapture();
        getContext().actionNotifyTransactionCompleted();
        getContext().setState(new Idle(getContext()));
    }

    @Override
    public void responseError() throws Exception {
        // Error replies skip actionNotifyTransactionCompleted, unlike the success path above.
        getContext().actionProcessResponseError();
        getContext().setState(new Idle(getContext()));
    }

    @Override
    public void responseInvalid() throws Exception {
        // An unusable reply is reported as a failed request, a separate action from the error
        // reply above.
        getContext().actionErrorRequestFailed();
        getContext().setState(new Idle(getContext()));
    }

    @Override
    public void timeout() throws Exception {
        getContext().actionErrorTimeout();
        getContext().setState(new Idle(getContext()));
    }

}
