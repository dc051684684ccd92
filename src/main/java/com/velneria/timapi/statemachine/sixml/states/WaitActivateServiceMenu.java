/*
 * Handles events while one service-menu activation request is outstanding, by calling actions on
 * the shared AbstractContext and swapping in the next state object through setState. A successful
 * response is processed and leads to CommandFinishedInClosed, as do error and busy responses and
 * the request timeout. An explicit disconnect or a lost keep-alive leads to Disconnected, and a
 * failed connect leads to ErrorState. New requests are refused with a request-in-progress error
 * while the state stays put, and a cancel is forwarded without leaving the state.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * Each transition builds a fresh state instance around the same context, so no per-request data is
 * held here; it all lives in the context.
 */
public class WaitActivateServiceMenu extends DefaultState {
    /**
     * Static constant holding the canonical name of this class.
     */
    final static String CLASS_NAME = WaitActivateServiceMenu.class.getCanonicalName();

    public WaitActivateServiceMenu(AbstractContext context) {
        super(context);
    }

    /**
     * The pending event is cleared only after the parent's entry logic has run, so this state
     * starts its wait with no pending event left over.
     */
    public void enterState() throws Exception{
        super.enterState();
        getContext().actionClearPendingEvent();
    }

    /**
     * Refuses a new request while the current one is unanswered and stays in this state, so the
     * outstanding response still lands here. Most other request handlers below use the same
     * one-line refusal.
     */
    @Override
    public void activate() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void applicationInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void balance() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Clears the pending-cancel flag, then passes the cancel on. No state change happens here, so
     * the eventual response, error or timeout still decides the next state.
     */
    @Override
    public void cancel() throws Exception{
        getContext().actionClearPendingCancel();
        getContext().actionCancel();
    }

    @Override
    public void changeSettings() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void commit() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void connect() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void counterRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void deactivate() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Replies with a disconnect error while the pending event is still set, and clears it only
     * afterwards. It then closes the connection before entering Disconnected, so that state begins
     * with the link already down.
     */
    @Override
    public void disconnect() throws Exception{
        getContext().actionSendErrorResponseDisconnect();
        getContext().actionClearPendingEvent();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }
    
    @Override
    public void dccRates() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void hardwareInformation() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void initTransaction() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void login() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void logout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }
    
    @Override
    public void reboot() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void reconciliation() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void receiptRequest() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void reconfig() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void rollback() throws Exception{
        getContext().actionErrorRequestInProgress();
    }
    
    @Override
    public void softwareUpdate() throws Exception{
        getContext().actionErrorRequestInProgress();
    }
    
    @Override
    public void systemInformation() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void transaction() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    /**
     * No response is processed on this path. The pending event is dropped and the machine enters
     * ErrorState rather than returning to the closed idle state.
     */
    @Override
    public void connectFailed() throws Exception{
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    /**
     * Unlike the error paths, this does not clear the pending event itself. The context action
     * consumes the service-menu response, and the command then ends in CommandFinishedInClosed.
     */
    @Override
    public void responseRequest() throws Exception{
        getContext().actionProcessResponseActivateServiceMenu();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * The pending event is cleared before the error response is processed, and the command
     * finishes the same way as on success.
     */
    @Override
    public void responseError() throws Exception{
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * A busy reply is treated exactly like an error reply, with the same three calls in the same
     * order.
     */
    @Override
    public void responseBusy() throws Exception{
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Reports a timeout error and ends the command without clearing the pending event here.
     */
    @Override
    public void timeout() throws Exception{
        getContext().actionErrorTimeout();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }
    
    /**
     * The whole sequence sits in a try block that catches Throwable. If any step fails, such as
     * the disconnect itself, the error is logged and Disconnected is still entered, so the machine
     * never stays waiting on a dead link.
     */
    @Override
    public void keepAliveTimeout() throws Exception{
        try{
            getContext().actionClearPendingEvent();
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnect();
            getContext().setState(new Disconnected(getContext()));
        }catch(Throwable e){
            logger.log(Level.SEVERE, "Exception", e);
            getContext().setState(new Disconnected(getContext()));
        }
    }

    /**
     * An empty body ignores a connected notification while waiting, leaving both the state and the
     * pending event untouched.
     */
    @Override
    public void connected() throws Exception{}

    @Override
    public void closeReader() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void openReader() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void ejectCard() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void openMaintenanceWindow() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void closeMaintenanceWindow() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A second service-menu request is refused like any other request while the first is still
     * pending.
     */
    @Override
    public void activateServiceMenu() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void balanceInquiry() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void openDialogMode() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void closeDialogMode() throws Exception{
        getContext().actionErrorRequestInProgress();
    }
    
    @Override
    public void showSignatureCapture() throws Exception {
        getContext().actionErrorRequestInProgress();
    }
  
    @Override
    public void showDialog() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void sendCardCommand() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void loyaltyData() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void startCheckout() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void finishCheckout() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void provideLoyaltyBasket() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

}
