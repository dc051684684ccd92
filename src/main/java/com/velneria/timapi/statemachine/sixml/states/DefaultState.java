/*
 * Base state for the state machine in this package: each input event either reports a wrong-state
 * error through the shared AbstractContext, throws IllegalStateException, or runs common
 * connection-loss and bad-response handling. A state subclass overrides only the events that are
 * valid for it and inherits the rest. Each handler calls action methods on the context, then
 * installs a fresh state object with setState; condition methods on the context pick the branch.
 * Event handlers assume the connection-related actions run before the state switch, so the new
 * state starts with the connection already torn down or restarted.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class should be extended to implement all valid transitions of a context state.
 * As a default all invalid input events report a wrong state error.
 * All valid input event should be overridden to cause the appropriate actions and lead to the
 * next state.
 */
public class DefaultState implements AbstractState
{
    /**
     * Subclasses declare their own CLASS_NAME, which hides this field instead of overriding it, so
     * each class refers to its own name.
     */
    static final String CLASS_NAME = DefaultState.class.getCanonicalName();

    /**
     * Protected and set in the constructor, so subclasses log to the same per-terminal logger.
     */
    protected Logger logger = null;

    /**
     * Shared by every handler through getContext; final, so a state object stays bound to one
     * context for its lifetime.
     */
    private final AbstractContext context;

    public DefaultState(AbstractContext context)
    {
        // Rejects null at construction because every handler dereferences the context without
        // checking.
        if (context == null)
        {
            throw new IllegalArgumentException("context is null");
        }

        this.context = context;

        // Builds the logger name as the terminal's logger name plus the package name with the
        // first Terminal.LOGGER_NAME.length() characters cut off; for instance a LOGGER_NAME of
        // "com.velneria.timapi" leaves ".statemachine.sixml.states". The cut is by length only,
        // and getClass() means a subclass in another package uses that package.
        logger = Logger.getLogger(context.getTerminal().getLoggerName() + getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
    }

    /**
     * No entry or exit work here, so subclasses calling super add no side effects.
     */
    @Override
    public void enterState() throws Exception
    {
    }

    @Override
    public void exitState() throws Exception
    {
    }

    // Interactive Mode Input Methods

    @Override
    public void activate() throws Exception
    {
        // Default for requests not valid in this state: the context reports a wrong-state error
        // and the current state is kept.
        getContext().actionErrorWrongState();
    }

    @Override
    public void applicationInformation() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void balance() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void cancel() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void changeSettings() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void commit() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void connect() throws Exception
    {
        // Connecting is not handled by this default; a state that accepts it must override,
        // otherwise the exception reaches the caller.
        throw new IllegalStateException("...");
    }

    @Override
    public void counterRequest() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void deactivate() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void disconnect() throws Exception
    {
        // Disconnect is accepted from any state: the connection is closed first, then the machine
        // moves to Disconnected.
        getContext().actionDisconnect();

        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void dccRates() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void hardwareInformation() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void initTransaction() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void login() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void logout() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void reboot() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void reconciliation() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void receiptRequest() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void reconfig() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void rollback() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void softwareUpdate() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void systemInformation() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void transaction() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void connected() throws Exception
    {
        // A connected event is only expected in a state that initiated the connection, so it is
        // treated as a programming error here.
        throw new IllegalStateException("...");
    }

    @Override
    public void connectFailed() throws Exception
    {
        // The pending event is cleared before switching so the failed request is not carried into
        // ErrorState.
        getContext().actionClearPendingEvent();

        getContext().setState(new ErrorState(getContext()));
    }

    @Override
    public void disconnected() throws Exception
    {
        // Reconnects only when auto-connect is enabled and runaway protection does not trip; for
        // example, auto-connect on and protection off leads to Connecting, while either condition
        // failing leads to Disconnected. Both paths clear the pending event and report the lost
        // connection first.
        if (getContext().conditionIsEnabledAutoConnect() && !getContext().conditionRunAwayProtection())
        {
            getContext().actionClearPendingEvent();

            getContext().actionErrorConnectionLost();

            getContext().actionConnect();

            getContext().setState(new Connecting(getContext()));
        }
        else
        {
            getContext().actionClearPendingEvent();

            getContext().actionErrorConnectionLost();

            getContext().setState(new Disconnected(getContext()));
        }
    }

    // Responses

    @Override
    public void notificationKeepAlive() throws Exception
    {
    }

    /**
     * Notifications are processed in every state and never change the state; keep-alive
     * notifications are ignored.
     */
    @Override
    public void notificationStatusChanged() throws Exception
    {
        getContext().actionProcessNotificationStatusChanged();
    }

    @Override
    public void notificationLicenseChanged() throws Exception
    {
        getContext().actionProcessNotificationLicenseChanged();
    }

    @Override
    public void notificationVasInfo() throws Exception
    {
        getContext().actionProcessNotificationVasInfo();
    }

    @Override
    public void responseRequest() throws Exception
    {
        // A response arriving in a state that does not expect it is treated as a protocol failure;
        // the four response handlers share this sequence of clearing, disconnecting, reporting and
        // moving to Disconnected.
        getContext().actionClearPendingEvent();

        getContext().actionDisconnect();

        getContext().actionErrorInvalidResponse();

        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void responseError() throws Exception
    {
        getContext().actionClearPendingEvent();

        getContext().actionDisconnect();

        getContext().actionErrorInvalidResponse();

        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void responseInvalid() throws Exception
    {
        getContext().actionClearPendingEvent();

        getContext().actionDisconnect();

        getContext().actionErrorInvalidResponse();

        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void responseBusy() throws Exception
    {
        getContext().actionClearPendingEvent();

        getContext().actionDisconnect();

        getContext().actionErrorInvalidResponse();

        getContext().setState(new Disconnected(getContext()));
    }

    // Timeout Input Handling

    @Override
    public void timeout() throws Exception
    {
        // Timeouts must be handled by a state that started a timer; here one is treated as an
        // error.
        throw new IllegalStateException("...");
    }

    @Override
    public void keepAliveTimeout() throws Exception
    {
        // Any Throwable from the cleanup steps is logged and the machine is still forced into
        // Disconnected, so a failure while reporting or disconnecting does not leave it in a state
        // with a dead connection.
        try
        {
            getContext().actionClearPendingEvent();

            getContext().actionErrorConnectionLost();

            getContext().actionDisconnect();

            getContext().setState(new Disconnected(getContext()));
        }
        catch (Throwable e)
        {
            logger.log(Level.SEVERE, "Exception", e);

            getContext().setState(new Disconnected(getContext()));
        }
    }

    @Override
    public void keepAliveTimer() throws Exception
    {
        // Sends a keep-alive notification without changing state.
        getContext().actionSendKeepAliveNotification();
    }

    // Unattended Mode

    @Override
    public void closeReader() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void openReader() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void ejectCard() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void openMaintenanceWindow() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void closeMaintenanceWindow() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void holdCommit() throws Exception
    {
        // A disabled feature takes precedence over the wrong-state error and also clears the
        // pending event; with the unattended guide enabled only the wrong-state error is reported.
        if (!getContext().conditionHasGuideUnattended())
        {
            getContext().actionClearPendingEvent();

            getContext().actionErrorDisabledFeature();

            return;
        }

        getContext().actionErrorWrongState();
    }

    // Service Modus

    @Override
    public void activateServiceMenu() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void amtAdjustment() throws Exception
    {
        // Reported as disabled only when both guides are off; for example, with value added
        // services on but unattended off, it falls through to the wrong-state error.
        if (!getContext().conditionHasGuideUnattended() && !getContext().conditionHasGuideValueAddedServices())
        {
            getContext().actionClearPendingEvent();

            getContext().actionErrorDisabledFeature();

            return;
        }

        getContext().actionErrorWrongState();
    }

    // Advanced Retail - Interactive

    @Override
    public void balanceInquiry() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void openDialogMode() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void closeDialogMode() throws Exception
    {
        getContext().actionErrorWrongState();
    }


    // Advanced Retail - Dialog Mode
    @Override
    public void showSignatureCapture() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void showDialog() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void sendCardCommand() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void loyaltyData() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void startCheckout() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void finishCheckout() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void provideLoyaltyBasket() throws Exception
    {
        getContext().actionErrorWrongState();
    }

    @Override
    public void trxStateBecameIdle() throws Exception
    {
        // The transaction state became idle; nothing has to be done here.
    }

    /**
     * Subclasses reach the context only through this getter, since the field is private.
     */
    public AbstractContext getContext()
    {
        return context;
    }

    @Override
    public String toString()
    {
        // Reports the runtime class, so a DialogMode instance prints that subclass's canonical
        // name.
        return getClass().getCanonicalName();
    }
}
