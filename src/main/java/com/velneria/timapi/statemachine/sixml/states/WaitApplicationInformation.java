/*
 * Handles events while an application-information request is awaiting its answer, by calling
 * actions on the shared AbstractContext and switching states through setState. A normal response
 * is handed to the application-information processing action, and the machine moves to
 * CommandFinishedInClosed. Error and busy replies and the request timeout take the same route.
 * Disconnect or keep-alive loss leads to Disconnected, and a failed connect leads to ErrorState.
 * Other requests are rejected with a request-in-progress error while the state stays in place, and
 * cancel is passed through without a state change.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * State objects are created anew on every transition and share only the context, so this class
 * keeps no request data of its own.
 */
public class WaitApplicationInformation extends DefaultState {
    /**
     * Static constant set to this class's canonical name.
     */
    final static String CLASS_NAME = WaitApplicationInformation.class.getCanonicalName();
    
    public WaitApplicationInformation(AbstractContext context) {
        super(context);
    }

    /**
     * Runs the inherited entry logic first, then drops any pending event so the wait starts clean.
     */
    public void enterState() throws Exception{
        super.enterState();
        getContext().actionClearPendingEvent();
    }    
    
    /**
     * Rejects a new request during the wait and leaves the state unchanged. The remaining request
     * handlers below follow the same single-call rejection.
     */
    @Override
    public void activate() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void applicationInformation() throws Exception{
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void balance() throws Exception{
        getContext().actionErrorRequestInProgress();
    }
    
    /**
     * Only clears the pending-cancel flag and forwards the cancel. The state is not changed, so
     * whatever answer follows is still handled here.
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
     * The disconnect error response goes out before the pending event is cleared. The connection
     * is then closed, and only after that is Disconnected installed.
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
     * The pending event is discarded, and the machine goes to ErrorState instead of the closed
     * finished state used for replies.
     */
    @Override
    public void connectFailed() throws Exception{
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    /**
     * The pending event is not cleared on this path. The context processes the
     * application-information reply, and the machine then moves to CommandFinishedInClosed.
     */
    @Override
    public void responseRequest() throws Exception{
        getContext().actionProcessResponseApplicationInformation();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Clears the pending event first, then processes the error reply, and finishes in the same
     * state as a successful reply.
     */
    @Override
    public void responseError() throws Exception{
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Busy replies are handled identically to error replies, with the same calls in the same
     * order.
     */
    @Override
    public void responseBusy() throws Exception{
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Raises a timeout error and finishes the command; the pending event is left for other code to
     * handle.
     */
    @Override
    public void timeout() throws Exception{
        getContext().actionErrorTimeout();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }
    
    /**
     * Catching Throwable guarantees the move to Disconnected even if clearing, reporting or
     * disconnecting throws. In that case the failure is only logged at SEVERE.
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
     * A connected notification has no effect while this request is outstanding.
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
     * Service-menu activation is among the requests rejected until the application-information
     * reply arrives.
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
