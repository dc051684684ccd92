/*
 * Waits for the reply to a request that closes dialog mode. Meanwhile it refuses other requests
 * with a request-in-progress error and forwards cancel. All handlers drive the shared
 * AbstractContext, running actions first and ending with setState where a transition happens. A
 * successful reply goes to Deactivating when auto-deactivate is enabled and no event is pending,
 * and to Open otherwise. Error and busy replies and timeouts return to DialogMode. Disconnect and
 * keep-alive loss lead to Disconnected, and a failed connect leads to ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

public class WaitCloseDialogMode extends DefaultState {

    final static String CLASS_NAME = WaitCloseDialogMode.class.getCanonicalName();

    public WaitCloseDialogMode(AbstractContext context) {
        super(context);
    }

    /**
     * Unlike the balance-inquiry and change-settings waits, entry only runs the base logic and
     * keeps the pending event. responseRequest later checks that event when it chooses between
     * Deactivating and Open.
     */
    @Override
    public void enterState() throws Exception {
        super.enterState();
    }

    /**
     * Requests that would start another command get a request-in-progress error and cause no
     * transition, so the close-dialog reply is still handled in this state. Most handlers below do
     * the same.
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
     * The pending cancel is cleared before the cancel is forwarded. No transition follows, so the
     * reply or timeout still decides the next state.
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
     * The outstanding request is answered with a disconnect error before the pending event is
     * cleared and the link is closed. Disconnected is set last, so an exception from an action
     * leaves the state unchanged.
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
     * A failed connect clears the pending event and goes to ErrorState without answering the
     * outstanding request.
     */
    @Override
    public void connectFailed() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().setState(new ErrorState(getContext()));
    }

    /**
     * Both branches process the close-dialog reply; they differ only in the next state. Example:
     * if auto-deactivate is enabled and no event is pending, the machine runs actionDeactivate and
     * moves to Deactivating. If auto-deactivate is enabled but an event is pending, or
     * auto-deactivate is disabled, it moves to Open.
     */
    @Override
    public void responseRequest() throws Exception {
        if (getContext().conditionIsEnabledAutoDeactivate()
                && !getContext().conditionHasPendingEvent()) {
            // The reply is processed before actionDeactivate starts deactivation, and the early
            // return keeps the Open transition below from running as well.
            getContext().actionProcessResponseCloseDialogMode();
            getContext().actionDeactivate();
            getContext().setState(new Deactivating(getContext()));
            return;
        }
        getContext().actionProcessResponseCloseDialogMode();
        getContext().setState(new Open(getContext()));
    }

    /**
     * An error reply clears the pending event and reports the error, then returns to DialogMode
     * rather than Open.
     */
    @Override
    public void responseError() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new DialogMode(getContext()));
    }

    /**
     * A busy reply follows the error path exactly, including the return to DialogMode.
     */
    @Override
    public void responseBusy() throws Exception {
        getContext().actionClearPendingEvent();

        getContext().actionProcessResponseError();
        getContext().setState(new DialogMode(getContext()));
    }

    /**
     * Unlike the balance-inquiry and change-settings waits, this timeout handler clears the
     * pending event before reporting the timeout, then falls back to DialogMode.
     */
    @Override
    public void timeout() throws Exception {
        getContext().actionClearPendingEvent();

        getContext().actionErrorTimeout();
        getContext().setState(new DialogMode(getContext()));
    }

    /**
     * Keep-alive loss always ends in Disconnected. A Throwable from any step is logged at SEVERE
     * and swallowed, the remaining actions are skipped, and the catch block sets Disconnected
     * regardless.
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

    @Override
    public void balanceInquiry() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Opening or closing dialog mode again while this close is outstanding is refused like any
     * other request.
     */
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
     * A connection notification needs no handling while the close reply is awaited.
     */
    @Override
    public void connected() throws Exception {
        /* Nothing to do here */
    }
}
