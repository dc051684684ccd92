/*
 * Handles requests and events for a state machine while a finish-checkout request waits for its
 * answer. A normal response is processed by actionProcessResponseFinishCheckout. Error, busy and
 * timeout outcomes go through their own error actions. All four end in CommandFinishedInOpen. Most
 * other requests get actionErrorRequestInProgress and leave this state in place, so no second
 * command starts while this one waits. Cancel is forwarded without a state change, while
 * disconnect, a failed connect and a keep-alive timeout leave for Disconnected or ErrorState, all
 * through the shared object returned by getContext().
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * Each override replaces the inherited DefaultState handling of one request or event for this
 * state; getContext() and logger come from that superclass.
 */
public class WaitFinishCheckout extends DefaultState {

    /**
     * Fully qualified name of this class, computed once when the class is loaded.
     */
    static final String CLASS_NAME = WaitFinishCheckout.class.getCanonicalName();

    /**
     * The context is handed to DefaultState; every handler below reaches the machine through
     * getContext().
     */
    public WaitFinishCheckout(AbstractContext context) {
        super(context);
    }

    /**
     * 
     * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#enterState()
     */
    @Override
    public void enterState() throws Exception {
        // The base entry work runs first and the pending event is cleared after it, before any
        // request or event reaches this state.
        super.enterState();
        getContext().actionClearPendingEvent();
    }

    /*
     * request
     * activate
     * 
     */
    @Override
    public void activate() throws Exception {
        // Requests that would start other work are refused this way; with no setState call the
        // machine keeps waiting for the finish-checkout outcome. The same one-line pattern repeats
        // for the requests below.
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
        // Cancel is not refused: the pending cancel is cleared before actionCancel runs, and the
        // state is left unchanged, so the machine still waits for whichever response or timeout
        // event follows.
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
        getContext().actionErrorRequestInProgress();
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
        // Order matters here: the error response for the disconnect goes out and the pending event
        // is cleared before the link is closed, and only then does the state become Disconnected.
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
        getContext().actionErrorRequestInProgress();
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
        // A failed connect does no response processing; it clears the pending event and goes to
        // ErrorState rather than to a finished state.
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    /*
     * event
     * responseRequest
     * 
     */
    @Override
    public void responseRequest() throws Exception {
        // Success path: the response is processed as a finish-checkout result while this state is
        // still current, then the machine switches to CommandFinishedInOpen.
        getContext().actionProcessResponseFinishCheckout();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /*
     * event
     * responseError
     * 
     */
    @Override
    public void responseError() throws Exception {
        // Error and busy responses share one path: the pending event is cleared, the response goes
        // through actionProcessResponseError, and the machine ends in CommandFinishedInOpen just
        // like a success.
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
        // A busy answer is not retried here; it is handled exactly like responseError above.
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
        // A timeout is reported with actionErrorTimeout and also ends in CommandFinishedInOpen;
        // unlike the error and busy paths, actionClearPendingEvent is not called first.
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

        // All steps share one try, so any Throwable from clearing, reporting or disconnecting is
        // logged at SEVERE instead of thrown. The catch repeats the switch to Disconnected, so the
        // machine still leaves this state when an earlier step failed.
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
     * openMaintenanceWindow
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
        // Starting another checkout, or sending finish-checkout again while one is already
        // pending, is refused like the other requests.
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
