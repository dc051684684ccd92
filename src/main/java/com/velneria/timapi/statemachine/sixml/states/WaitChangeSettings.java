/*
 * Keeps the state machine waiting for the reply to a change-settings request, and decides how each
 * further request and event is handled in the meantime. Handlers act only through the shared
 * AbstractContext: they run its actions first and, where the state changes, finish with setState
 * on a newly built state object. Competing requests get a request-in-progress error and the state
 * stays put, while cancel is forwarded. Successful, error and busy replies and timeouts all end in
 * CommandFinishedInClosed; disconnect and keep-alive loss end in Disconnected, and a failed
 * connect ends in ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

public class WaitChangeSettings extends DefaultState {

    final static String CLASS_NAME = WaitChangeSettings.class.getCanonicalName();

    public WaitChangeSettings(AbstractContext context) {
        super(context);
    }
    
    /**
     * Base entry logic runs before the pending event is cleared, so the wait starts with no event
     * recorded.
     */
    @Override
    public void enterState() throws Exception {
        super.enterState();
        getContext().actionClearPendingEvent();
    }

    /**
     * Any request that would start another command is refused with a request-in-progress error and
     * no transition, which leaves the change-settings reply to be handled here. The rejecting
     * handlers below all work this way.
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
     * Cancel clears the pending cancel and then passes the cancel on without a transition, so the
     * eventual reply, error or timeout still picks the next state.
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
     * Order matters here. The outstanding request gets its disconnect error response before the
     * pending event is cleared and the connection is dropped. Disconnected is set only once those
     * actions return; an exception from any of them propagates and skips setState.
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
     * A failed connect clears the pending event and then moves to ErrorState; no response is sent
     * for the outstanding request.
     */
    @Override
    public void connectFailed() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    /**
     * The reply is processed as a change-settings result, and the machine moves to
     * CommandFinishedInClosed, the target shared by every reply and timeout path in this state.
     * This handler itself leaves the pending event as it is.
     */
    @Override
    public void responseRequest() throws Exception {
        getContext().actionProcessResponseChangeSettings();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * An error reply first clears the pending event, then runs the common error processing before
     * the same transition as a success.
     */
    @Override
    public void responseError() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();

        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Busy replies take the error path unchanged.
     */
    @Override
    public void responseBusy() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();

        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * A timeout is reported as an error and the command finishes in CommandFinishedInClosed; this
     * handler does not clear the pending event.
     */
    @Override
    public void timeout() throws Exception {
        getContext().actionErrorTimeout();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Keep-alive loss must end in Disconnected whatever happens. Any Throwable from the clear,
     * error or disconnect actions, or from the first setState, is logged at SEVERE and swallowed,
     * and the actions after it are skipped. The catch block then sets Disconnected again.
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
     * Even a balance inquiry is refused here; apart from cancel and disconnect, every request
     * waits for the change-settings reply.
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
     * A connection notification changes nothing while a reply is awaited.
     */
    @Override
    public void connected() throws Exception {
        /* Nothing to do here */
    }
}
