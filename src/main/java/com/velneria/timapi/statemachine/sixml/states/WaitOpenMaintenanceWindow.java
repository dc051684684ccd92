/*
 * Models the wait for the reply to an open-maintenance-window request, with every handler
 * delegating to the AbstractContext returned by getContext(). Entry clears the pending event.
 * While waiting, new requests are refused with a request-in-progress error, and cancel is
 * forwarded without leaving the state. A reply, an error or busy reply, or a timeout each move to
 * CommandFinishedInClosed. A failed connect moves to ErrorState, while a disconnect or keep-alive
 * timeout closes the connection and moves to Disconnected, each transition handing the same
 * context to a new state object.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * State:  WaitOpenMaintenanceWindow
 * 
 */
public class WaitOpenMaintenanceWindow extends DefaultState {

	/** Class name for logging. */
	static final String CLASS_NAME = WaitOpenMaintenanceWindow.class.getCanonicalName();
	

	/**
	 * Stores nothing itself; the context given to DefaultState is what getContext() returns in
	 * every handler, and each transition passes that same context on to the next state.
	 */
	public WaitOpenMaintenanceWindow(AbstractContext context) {
		super(context);
	}

	/*
	 * State entry action
	 */
	public void enterState() throws Exception {
		// The base entry steps run before the pending event is cleared, so DefaultState's entry
		// behaviour always comes ahead of this state's own.
		super.enterState();
		// Clearing here means the wait starts with no pending event; responseRequest and timeout
		// rely on this and do not clear it again, whereas the error, busy and connect-failed paths
		// clear it once more.
		getContext().actionClearPendingEvent();
	}
	
	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#activate()
	 */
	public void activate() throws Exception {
		// A second request cannot start while the open-maintenance-window reply is outstanding, so
		// it is refused with a request-in-progress error and the state stays put; the other
		// refusing handlers below follow the same rule.
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#applicationInformation()
	 */
	public void applicationInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#balance()
	 */
	public void balance() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#cancel()
	 */
	public void cancel() throws Exception {
		// The pending cancel is cleared before the cancel is issued; no transition happens here,
		// so the wait still ends through the response, error, busy or timeout handlers.
		getContext().actionClearPendingCancel();
		getContext().actionCancel();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#changeSettings()
	 */
	public void changeSettings() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#commit()
	 */
	public void commit() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#connect()
	 */
	public void connect() throws Exception {
		// Connect is refused like any other request because a request is already running.
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#counterRequest()
	 */
	public void counterRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#deactivate()
	 */
	public void deactivate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#disconnect()
	 */
	public void disconnect() throws Exception {
		// The error response for the outstanding request goes out first, before actionDisconnect
		// closes the connection; the pending event is cleared in between so nothing is left
		// queued.
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		getContext().actionDisconnect();
		// The transition comes last, after every action has run; an exception from any of them
		// propagates, skips this line and leaves the machine in this state.
		getContext().setState(new Disconnected(getContext()));
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#dccRates()
	 */
	public void dccRates() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#hardwareInformation()
	 */
	public void hardwareInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#initTransaction()
	 */
	public void initTransaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#login()
	 */
	public void login() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#logout()
	 */
	public void logout() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#reboot()
	 */
	public void reboot() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#reconciliation()
	 */
	public void reconciliation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#receiptRequest()
	 */
	public void receiptRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#reconfig()
	 */
	public void reconfig() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#rollback()
	 */
	public void rollback() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#softwareUpdate()
	 */
	public void softwareUpdate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#systemInformation()
	 */
	public void systemInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#transaction()
	 */
	public void transaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#connected()
	 */
	public void connected() throws Exception {
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#connectFailed()
	 */
	public void connectFailed() throws Exception {
		// A failed connect goes to ErrorState rather than to a command-finished state, after
		// dropping the pending event.
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#responseRequest()
	 */
	public void responseRequest() throws Exception {
		// Only this path uses the maintenance-window-specific response processing; it does not
		// clear the pending event, which enterState already did.
		getContext().actionProcessResponseOpenMaintenanceWindow();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#responseError()
	 */
	public void responseError() throws Exception {
		// An error reply clears the pending event, is processed by the generic error action, and
		// finishes in the same state as a successful reply.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#responseBusy()
	 */
	@Override
	public void responseBusy() throws Exception {
		// A busy reply is treated exactly like an error reply: the same actions in the same order
		// and the same next state.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#timeout()
	 */
	public void timeout() throws Exception {
		// A timeout reports its own error and, unlike the error paths, skips clearing the pending
		// event before finishing in CommandFinishedInClosed.
		getContext().actionErrorTimeout();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#keepAliveTimeout()
	 */
	public void keepAliveTimeout() throws Exception {
		// Any Throwable from the cleanup actions is logged at SEVERE and the state is still set to
		// Disconnected, so a lost keep-alive does not leave the machine waiting for a reply; only
		// a failure inside the catch block itself escapes.
		try {
			getContext().actionClearPendingEvent();
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnect();
			getContext().setState(new Disconnected(getContext()));
		}
		catch (Throwable e) {
			logger.log(Level.SEVERE, "Exception", e);
			getContext().setState(new Disconnected(getContext()));
		}
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#closeReader()
	 */
	public void closeReader() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#openReader()
	 */
	public void openReader() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#ejectCard()
	 */
	public void ejectCard() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#openMaintenanceWindow()
	 */
	public void openMaintenanceWindow() throws Exception {
		// Repeating the open-maintenance-window request while one is outstanding is refused, so
		// this state never starts a second one.
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#closeMaintenanceWindow()
	 */
	public void closeMaintenanceWindow() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.States#activateServiceMenu()
	 */
	@Override
	public void activateServiceMenu() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.States#balanceInquiry()
	 */
	@Override
	public void balanceInquiry() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.States#openDialogMode()
	 */
	@Override
	public void openDialogMode() throws Exception {
		getContext().actionErrorRequestInProgress();			
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.States#closeDialogMode()
	 */
	@Override
	public void closeDialogMode() throws Exception {
		getContext().actionErrorRequestInProgress();			
	}

	/**
	 * The handlers from here to the end refuse these further requests the same way while the reply
	 * is outstanding.
	 */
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

}
