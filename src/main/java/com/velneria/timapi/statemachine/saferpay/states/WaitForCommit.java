/*
 * Decides how a finished authorization or refund is completed; in the shown code, WaitRefundDirect
 * moves here after a valid refund reply. On entry, auto-commit sends the capture at once and moves
 * on to WaitCommitAutomatic. Otherwise a commit deadline is armed, the transaction is reported
 * complete, and the state waits for the client. The client can then call commit to capture and
 * move to WaitCommitExplicit, or rollback to cancel and move to WaitRollback. If the deadline
 * passes first, the transaction is cancelled and the context moves to CommitTimeout. Any other
 * client request is refused with actionErrorRequestInProgress.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitForCommit extends DefaultState {

    static final String CLASS_NAME = WaitForCommit.class.getCanonicalName();

    public WaitForCommit(final AbstractContext context) {
        super(context);
    }

    @Override
    public void enterState() throws Exception {
        // The base entry steps run before either branch, so the auto-commit state change happens
        // after them.
        super.enterState();

        if (getContext().conditionIsEnabledAutoCommit()) {
            getContext().actionCapture();
            // Changing state inside enterState means the context leaves WaitForCommit straight
            // away, before any client commit or rollback could arrive.
            getContext().setState(new WaitCommitAutomatic(getContext()));
        } else {
            // The running timeout is cancelled first so that the next timeout event is the commit
            // deadline armed on the following line.
            getContext().actionCancelTimeout();
            getContext().actionArmTimeoutCommit();
            // Completion is announced here, before the commit, which is why WaitCommitExplicit
            // later sends only a commit-completed notice.
            getContext().actionNotifyTransactionCompleted();
        }
    }

    @Override
    public void balance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void commit() throws Exception {
        getContext().actionCapture();
        getContext().setState(new WaitCommitExplicit(getContext()));
    }

    @Override
    public void rollback() throws Exception {
        getContext().actionCancel();
        // rollback is overridden only here in the shown states; elsewhere it falls back to
        // DefaultState.
        getContext().setState(new WaitRollback(getContext()));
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
        // In explicit mode, reaching the commit deadline cancels the transaction instead of
        // reporting a timeout error, and the context goes to CommitTimeout instead of Idle.
        getContext().actionCancel();
        getContext().setState(new CommitTimeout(getContext()));
    }

}
