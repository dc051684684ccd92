/*
 * Handles events while a balance request waits for its reply, by driving the shared
 * AbstractContext through its action methods and replacing the current state with setState. A
 * successful reply is passed to the balance processing action. That reply, an error or busy reply,
 * or a timeout each lead to CommandFinishedInClosed. Disconnect and keep-alive loss end in
 * Disconnected, and a failed connect ends in ErrorState. Meanwhile further requests get a
 * request-in-progress error, and cancel is forwarded while the state remains.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * Carries no fields beyond the name constant; transitions create new state objects bound to the
 * same context.
 */
public class WaitBalance extends DefaultState {
    /**
     * Static constant containing this class's canonical name.
     */
    final static String CLASS_NAME = WaitBalance.class.getCanonicalName();

    public WaitBalance(AbstractContext context) {
        super(context);
    }

    /**
     * After the parent's enterState, the pending event is cleared so nothing from before the
     * balance request carries into the wait.
     */
    public void enterState() throws Exception{
        super.enterState();
        getContext().actionClearPendingEvent();
    }

    /**
     * Declines a new request because the balance request is still open, without changing state.
     * The other request handlers below decline in the same way.
     */
    @Override
    public void activate() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void applicationInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A repeated balance request is also declined rather than queued.
     */
    @Override
    public void balance() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Resets the pending-cancel flag and then issues the cancel, staying in this state so the
     * terminal's answer is still received here.
     */
    @Override
    public void cancel() throws Exception{
        getContext().actionClearPendingCancel();
        getContext().actionCancel();
    }

    @Override
    public void changeSettings() throws Exception {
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
     * Sends the disconnect error reply while the pending event still exists, then clears it, tears
     * down the connection and switches to Disconnected.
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
     * Clears the pending event and switches to ErrorState; no balance result is produced.
     */
    @Override
    public void connectFailed() throws Exception{
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    /**
     * Processes the balance reply through the context without first clearing the pending event,
     * then ends in CommandFinishedInClosed.
     */
    @Override
    public void responseRequest() throws Exception{
        getContext().actionProcessResponseBalance();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * The pending event is cleared before the error is processed, and the end state matches the
     * success path.
     */
    @Override
    public void responseError() throws Exception{
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Busy is handled as an error, using the same sequence as responseError.
     */
    @Override
    public void responseBusy() throws Exception{
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Reports the timeout and finishes the command in the closed finished state.
     */
    @Override
    public void timeout() throws Exception{
        getContext().actionErrorTimeout();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }
    
    /**
     * If any step inside throws, even a non-Exception Throwable, it is logged and Disconnected is
     * set anyway. This keeps the machine from waiting on a link that is gone.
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
     * Connected notifications are ignored here; the empty body changes nothing.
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
