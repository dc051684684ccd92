/*
 * Handles requests and events while the machine waits for the caller to commit or roll back. On
 * entry the timeout is cancelled. The auto-commit conditions then decide whether to commit at
 * once, finish in CommandFinishedInOpen, or stay and wait. While waiting, a commit request either
 * sends actionCommit and moves to WaitCommit, or simulates completion and finishes when
 * auto-commit is a mandatory feature. Rollback moves to WaitRollback. holdCommit is allowed only
 * when conditionHasGuideUnattended holds, and most other requests are refused with
 * actionErrorRequestInProgress while the state stays put.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * Overrides one DefaultState handler per request or event; responseRequest is left to
 * DefaultState, so the reply paths handled here are error, busy and timeout.
 */
public class WaitForCommit extends DefaultState {

    /**
     * Fully qualified name of this class, computed once when the class is loaded.
     */
    static final String CLASS_NAME = WaitForCommit.class.getCanonicalName();


    /**
     * The context is handed to DefaultState and reached by each handler through getContext().
     */
    public WaitForCommit(AbstractContext context) {
        super(context);
    }

    /**
     * 
     * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#enterState()
     */
    @Override
    public void enterState() throws Exception {
        // The base entry work runs first, then actionCancelTimeout is called before any transition
        // below, so the timeout is cancelled even when enterState moves straight on to another
        // state.
        super.enterState();
        getContext().actionCancelTimeout();

        // Example: enabled true, mandatory false, supported false passes all three tests, so the
        // commit is sent and WaitCommit follows. Enabled true with mandatory or supported true
        // fails the first test but passes the second, going to CommandFinishedInOpen with no
        // commit here. Enabled false matches neither branch, so the machine stays here until a
        // commit, rollback or other event arrives.
        if (getContext().conditionIsEnabledAutoCommit()
            && !getContext().conditionMandatoryFeatureAutoCommit()
            && !getContext().conditionSupportedFeatureAutoCommit()) {

            // actionCommit is called before setState, so the commit has already been issued when
            // WaitCommit becomes current.
            getContext().actionCommit();
            getContext().setState(new WaitCommit(getContext()));
        } else if (getContext().conditionIsEnabledAutoCommit()) {
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
    }

    /*
     * request
     * activate
     * 
     */
    @Override
    public void activate() throws Exception {
        // Requests that would start other work are refused; with no setState call the decision is
        // still awaited. The same pattern repeats below.
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * applicationInformation
     * 
     */
    @Override
    public void applicationInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * balance
     * 
     */
    @Override
    public void balance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * cancel
     * 
     */
    @Override
    public void cancel() throws Exception {
        // Cancel is forwarded: the pending cancel is cleared first, then actionCancel runs, and
        // the state does not change.
        getContext().actionClearPendingCancel();
        getContext().actionCancel();
    }

    /*
     * request
     * ChangeSettings
     * 
     */
    @Override
    public void changeSettings() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * commit
     * 
     */
    @Override
    public void commit() throws Exception {
        // Only the mandatory auto-commit flag chooses the branch; conditionIsEnabledAutoCommit is
        // not checked here, so a commit request is honoured even with auto-commit disabled. In the
        // mandatory case the machine finishes at once instead of waiting in WaitCommit.
        if (getContext().conditionMandatoryFeatureAutoCommit()) {
            // Commit is disabled
            // Simulate commit response in objectModel (not a real commit to the CP)
            getContext().actionSimulateCommitCompleted();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        } else {
            // Commit is enabled
            getContext().actionCommit();
            getContext().setState(new WaitCommit(getContext()));
        }

    }

    /*
     * request
     * connect
     * 
     */
    @Override
    public void connect() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * counterRequest
     * 
     */
    @Override
    public void counterRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * deactivate
     * 
     */
    @Override
    public void deactivate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * disconnect
     * 
     */
    @Override
    public void disconnect() throws Exception {
        // The error response is sent and the pending event cleared before the link is closed and
        // Disconnected becomes current.
        getContext().actionSendErrorResponseDisconnect();
        getContext().actionClearPendingEvent();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }


    /*
     * request
     * dccRates
     * 
     */
    @Override
    public void dccRates() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * hardwareInformation
     * 
     */
    @Override
    public void hardwareInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * initTransaction
     * 
     */
    @Override
    public void initTransaction() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * login
     * 
     */
    @Override
    public void login() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * logout
     * 
     */
    @Override
    public void logout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * reboot
     * 
     */
    @Override
    public void reboot() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * reconciliation
     * 
     */
    @Override
    public void reconciliation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * receiptRequest
     * 
     */
    @Override
    public void receiptRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * reconfig
     * 
     */
    @Override
    public void reconfig() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * rollback
     * 
     */
    @Override
    public void rollback() throws Exception {
        // Rollback is accepted here, unlike in the checkout and hardware-information waits;
        // actionRollback runs before the move to WaitRollback.
        getContext().actionRollback();        
        getContext().setState(new WaitRollback(getContext()));
    }

    /*
     * request
     * softwareUpdate
     * 
     */
    @Override
    public void softwareUpdate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * systemInformation
     * 
     */
    @Override
    public void systemInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * transaction
     * 
     */
    @Override
    public void transaction() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * event
     * connectFailed
     * 
     */
    @Override
    public void connectFailed() throws Exception {
        // A failed connect clears the pending event and goes to ErrorState without a commit or
        // rollback.
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    /*
     * event
     * responseError
     * 
     */
    @Override
    public void responseError() throws Exception {
        // Error and busy answers share one path: clear the pending event, process the error, and
        // end in CommandFinishedInOpen with the commit decision left unmade.
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /*
     * event
     * responseBusy
     * 
     */
    @Override
    public void responseBusy() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /*
     * event
     * timeout
     * 
     */
    @Override
    public void timeout() throws Exception {
        // Here the pending event is cleared before actionErrorTimeout is called; like the other
        // failure paths, the timeout ends in CommandFinishedInOpen.
        getContext().actionClearPendingEvent();
        getContext().actionErrorTimeout();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /*
     * event
     * keepaliveTimeout
     * 
     */
    @Override
    public void keepAliveTimeout() throws Exception {

        // Any Throwable from the four steps is logged at SEVERE rather than thrown, and the catch
        // switches to Disconnected again so the machine still leaves this state.
        try {

            getContext().actionClearPendingEvent();
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnect();
            getContext().setState(new Disconnected(getContext()));
        } catch (Throwable e) {

            logger.log(Level.SEVERE, "Exception", e);
            getContext().setState(new Disconnected(getContext()));
        }
    }

    /*
     * request
     * closeReader
     * 
     */
    @Override
    public void closeReader() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * openReader
     * 
     */
    @Override
    public void openReader() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * ejectCard
     * 
     */
    @Override
    public void ejectCard() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * OpenMaintenanceWindow
     * 
     */
    @Override
    public void openMaintenanceWindow() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * closeMaintenanceWindow
     * 
     */
    @Override
    public void closeMaintenanceWindow() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * holdCommit
     * 
     */
    @Override
    public void holdCommit() throws Exception {
        // Guard clause: without conditionHasGuideUnattended, the pending event is cleared,
        // actionErrorDisabledFeature reports the refusal, and the return skips actionHoldCommit.
        // Either way the state stays WaitForCommit, so a commit or rollback is still expected
        // afterwards.
        if (!getContext().conditionHasGuideUnattended()) {
            getContext().actionClearPendingEvent();
            getContext().actionErrorDisabledFeature();
            return;
        }
        
        getContext().actionHoldCommit();
    }

    /*
     * request
     * activateServiceMenu
     * 
     */
    @Override
    public void activateServiceMenu() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * balanceInquiry
     * 
     */
    @Override
    public void balanceInquiry() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * openDialogMode
     * 
     */
    @Override
    public void openDialogMode() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * closeDialogMode
     * 
     */
    @Override
    public void closeDialogMode() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * signatureCapture
     * 
     */
    @Override
    public void showSignatureCapture() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * showDialog
     * 
     */
    @Override
    public void showDialog() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * sendCardCommand
     * 
     */
    @Override
    public void sendCardCommand() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * loyaltyData
     * 
     */
    @Override
    public void loyaltyData() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * startCheckout
     * 
     */
    @Override
    public void startCheckout() throws Exception {
        // Checkout requests are refused here like the other requests while the commit decision is
        // open.
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * finishCheckout
     * 
     */
    @Override
    public void finishCheckout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /*
     * request
     * provideLoyaltyBasket
     * 
     */
    @Override
    public void provideLoyaltyBasket() throws Exception {
        // The last refused request; connected below has an empty body, so that event is ignored in
        // this state.
        getContext().actionErrorRequestInProgress();
    }

    /*
     * event
     * connected
     * 
     */
    @Override
    public void connected() throws Exception {}

}
