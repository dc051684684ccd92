/*
 * Handles requests and events while a hardware-information request waits for its answer. A normal
 * response goes through actionProcessResponseHardwareInformation, and error, busy and timeout
 * outcomes go through their error actions. All four end in CommandFinishedInClosed rather than the
 * open variant used by the checkout and commit waits. Other requests, including a second
 * hardwareInformation, are refused with actionErrorRequestInProgress without a state change.
 * Cancel is forwarded in place, while disconnect, a failed connect and a keep-alive timeout lead
 * to Disconnected or ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * Each override replaces the inherited DefaultState handling of one request or event; getContext()
 * and logger come from that superclass.
 */
public class WaitHardwareInformation extends DefaultState {

    /**
     * Fully qualified name of this class, computed once when the class is loaded.
     */
    static final String CLASS_NAME = WaitHardwareInformation.class.getCanonicalName();


    /**
     * The context is handed to DefaultState and reached by every handler through getContext().
     */
    public WaitHardwareInformation(AbstractContext context) {
        super(context);
    }

    /**
     * 
     * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#enterState()
     */
    @Override
    public void enterState() throws Exception {
        // The base entry work runs before the pending event is cleared, so both are done before
        // any request or event is handled here.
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
        // Requests that would start other work are refused; with no setState call the machine
        // keeps waiting for the hardware-information answer. The same pattern repeats below.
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
        // Cancel is forwarded rather than refused: the pending cancel is cleared, actionCancel
        // runs, and the machine stays here until a response or timeout event arrives.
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
        // The error response goes out and the pending event is cleared before the link is closed;
        // only then does Disconnected become current.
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
        // A repeated hardwareInformation request is refused like any other while the first one is
        // outstanding.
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
        // Rollback is refused here, unlike in WaitForCommit, where it moves to WaitRollback.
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
        // A failed connect skips response processing, clears the pending event and goes to
        // ErrorState.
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
        // The response is processed while this state is still current, then the machine switches
        // to CommandFinishedInClosed.
        getContext().actionProcessResponseHardwareInformation();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /*
     * event
     * responseError
     * 
     */
    @Override
    public void responseError() throws Exception {
        // Error and busy answers share this path: clear the pending event, process the error
        // response, and finish in CommandFinishedInClosed just like a success.
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /*
     * event
     * responseBusy
     * 
     */
    @Override
    public void responseBusy() throws Exception {
        // A busy answer is not retried; it is handled exactly like responseError above.
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /*
     * event
     * timeout
     * 
     */
    @Override
    public void timeout() throws Exception {
        // A timeout is reported with actionErrorTimeout and also finishes in
        // CommandFinishedInClosed; actionClearPendingEvent is not called first, unlike on the
        // error and busy paths.
        getContext().actionErrorTimeout();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /*
     * event
     * keepaliveTimeout
     * 
     */
    @Override
    public void keepAliveTimeout() throws Exception {

        // Every step is in one try, so a Throwable from clearing, reporting or disconnecting is
        // logged at SEVERE instead of thrown, and the catch repeats the switch to Disconnected so
        // the machine still leaves this state.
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
        // Checkout requests are refused here as well while the hardware-information answer is
        // outstanding.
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
