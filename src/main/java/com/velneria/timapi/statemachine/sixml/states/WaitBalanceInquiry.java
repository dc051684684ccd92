/*
 * Holds the state machine while a balance inquiry is outstanding on an open connection, and
 * decides what each further request and event does until the reply arrives. Every handler works on
 * the shared AbstractContext: it runs one or more action calls and, when the state changes, calls
 * setState with a new state object as its last step. New requests get a request-in-progress error
 * and leave this state active, while cancel is passed on. Replies, error or busy replies and
 * timeouts end in CommandFinishedInOpen; disconnects and keep-alive loss end in Disconnected, and
 * a failed connect ends in ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

public class WaitBalanceInquiry extends DefaultState {

    final static String CLASS_NAME = WaitBalanceInquiry.class.getCanonicalName();

    public WaitBalanceInquiry(AbstractContext context) {
        super(context);
    }

    /**
     * Runs the base entry logic, then clears the context's pending event so the wait for this
     * reply starts with none recorded.
     */
    @Override
    public void enterState() throws Exception {
        super.enterState();
        getContext().actionClearPendingEvent();
    }

    /**
     * Requests that would start another command are rejected with a request-in-progress error.
     * With no setState call the state stays WaitBalanceInquiry, so the outstanding reply is still
     * handled here. Most handlers below follow the same pattern.
     */
    @Override
    public void activate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void applicationInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void balance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Clears the pending cancel before forwarding the cancel. The state is kept, so the reply or
     * timeout that follows still decides the next transition.
     */
    @Override
    public void cancel() throws Exception {
        getContext().actionClearPendingCancel();
        getContext().actionCancel();
    }

    @Override
    public void changeSettings() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void commit() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void connect() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void counterRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void deactivate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * The outstanding request is answered with a disconnect error first, then the pending event is
     * cleared and the link is torn down. setState comes last, and no try block here catches
     * exceptions, so if an action throws, the state remains unchanged.
     */
    @Override
    public void disconnect() throws Exception {
        getContext().actionSendErrorResponseDisconnect();
        getContext().actionClearPendingEvent();

        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void dccRates() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void hardwareInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void initTransaction() throws Exception {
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
    public void reconciliation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void receiptRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void reconfig() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void rollback() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void softwareUpdate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void systemInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void transaction() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A failed connect clears the pending event and moves to ErrorState without sending a response
     * for the outstanding request.
     */
    @Override
    public void connectFailed() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    /**
     * The reply is processed as a balance inquiry result before the move to CommandFinishedInOpen.
     * Unlike the error paths, this handler does not clear the pending event itself.
     */
    @Override
    public void responseRequest() throws Exception {
            getContext().actionProcessResponseBalanceInquiry();   
            getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * An error reply clears the pending event, runs the common error processing, and finishes in
     * the same CommandFinishedInOpen state as a successful reply.
     */
    @Override
    public void responseError() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();

        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * A busy reply is treated exactly like an error reply: same actions, same target state.
     */
    @Override
    public void responseBusy() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();

        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * A timeout reports the timeout error and finishes in CommandFinishedInOpen, again without
     * clearing the pending event in this handler.
     */
    @Override
    public void timeout() throws Exception {
        getContext().actionErrorTimeout();
        
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * Connection loss must always leave the machine in Disconnected. If, for example,
     * actionErrorConnectionLost throws, actionDisconnect is skipped and the Throwable is logged at
     * SEVERE and swallowed. The catch block then still sets Disconnected, so an exception from the
     * actions does not reach the caller.
     */
    @Override
    public void keepAliveTimeout() throws Exception {
        try {
            getContext().actionClearPendingEvent();
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnect();

            getContext().setState(new Disconnected(getContext()));
        } catch (Throwable t) {
            logger.log(Level.SEVERE, "Exception", t);
            /* Disconnect the internal state always */
            getContext().setState(new Disconnected(getContext()));
        }
    }

    @Override
    public void closeReader() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void openReader() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void ejectCard() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void openMaintenanceWindow() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void closeMaintenanceWindow() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void activateServiceMenu() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A second balance inquiry gets the same request-in-progress error rather than replacing the
     * outstanding one.
     */
    @Override
    public void balanceInquiry() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void openDialogMode() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void closeDialogMode() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void showSignatureCapture() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void showDialog() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void sendCardCommand() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void loyaltyData() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void startCheckout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void finishCheckout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void provideLoyaltyBasket() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A connection notification needs no action while a reply is awaited, so this override keeps
     * the state and does nothing.
     */
    @Override
    public void connected() throws Exception {
        /* Nothing to do here */
    }

}
