package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * The state <code>Activating</code> of the TIM-API state machine.
 * <p>
 * This state is entered after an activation request is sent to the virtual terminal and a response is
 * expected. When a transaction related or activation request is received this is rejected with an error
 * response message (<code>ErrorInformation</code>).
 * </p>
 */
public class Activating extends DefaultState {
	/** Class name used for logging */
	static final String CLASS_NAME = Activating.class.getCanonicalName();


	/**
	 * Default constructor.
	 * 
	 * @param context reference to the context this state belongs to
	 */
	public Activating(AbstractContext context) {
		super(context);
	}


	@Override
	public void enterState() throws Exception {
		super.enterState();
	}


	/**
	 * Method to activate the virtual terminal.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void activate() throws Exception {
		// A second activation is rejected while the first is still awaiting its response.
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to request general terminal related information.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void applicationInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method which returns current balance of all related transactions since the last reconciliation, that
	 * were executed through the calling application.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void balance() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method which cancels any ongoing activity / message exchange.
	 */
	@Override
	public void cancel() throws Exception {
		// The pending cancel is cleared before cancelling so the cancel is not replayed after the
		// activation ends.
		getContext().actionClearPendingCancel();
		getContext().actionCancel();
	}


	/**
	 * Method which changes terminal settings.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void changeSettings() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to make final settlement of the back office transactions.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void commit() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to connect the calling application to a terminal.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void connect() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to request the last reconciliation data.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void counterRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to deactivate the virtual terminal.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void deactivate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to disconnect a terminal from the calling application.
	 * <p>
	 * This method discards all pending requests by places an error response in the <code>ErrorChannel</code> and
	 * disconnects. Afterwards it switches to the state <code>Disconnected</code>.
	 * </p>
	 */
	@Override
	public void disconnect() throws Exception {
		// Pending callers get their disconnect error before the pending event is dropped; clearing
		// first would lose who to notify.
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		getContext().actionDisconnect();
		// Disconnected is set last, after the connection is closed, so no event reaches Activating
		// on a closed link.
		getContext().setState(new Disconnected(getContext()));
	}


	/**
	 * Method to request DCC rates.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void dccRates() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to get information about underlying hardware.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void hardwareInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Initiates a transaction between a terminal and the calling application.
	 * This is an abstract or generic method.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void initTransaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to login a connection.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void login() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to logout a connection.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void logout() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to reboot a terminal.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void reboot() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Initiates a final settlement of the back office transactions.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void reconciliation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to request a receipt of any transaction.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void receiptRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to reconfigure a terminal.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void reconfig() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to cancel and subsequently rollback a back office transaction.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void rollback() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to update an application or firmware image of a terminal.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void softwareUpdate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to request application related terminal information.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void systemInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Initiates a transaction between a terminal and calling application.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void transaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * The connection to the virtual terminal could not be established.
	 * <p>
	 * This method returns to the state <code>ErrorState</code>.
	 * </p>
	 */
	@Override
	public void connectFailed() throws Exception {
		// The pending activation is dropped because no connection exists to send it on.
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}


	/**
	 * Method for the <code>ResponseChannel</code> of a successful response for the activation.
	 * <p>
	 * This method returns to the state <code>Open</code>.
	 * </p>
	 */
	@Override
	public void responseRequest() throws Exception {
		// The activation response is processed before the state changes, so handlers see the
		// result while still in Activating.
		getContext().actionProcessResponseActivate();
		getContext().setState(new Open(getContext()));
	}


	/**
	 * Method for the <code>ResponseChannel</code> of an error response for the activation.
	 * <p>
	 * This method returns to the state <code>LoggedIn</code>.
	 * </p>
	 */
	@Override
	public void responseError() throws Exception {
		// Clearing the pending event first keeps trxStateBecameIdle from retrying an activation
		// that already failed.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		// A failed activation falls back to LoggedIn, the state the activation started from.
		getContext().setState(new LoggedIn(getContext()));
	}


	/**
	 * Method to set the state to <code>LoggedIn</code>.
	 * <p>
	 * This method returns to the state <code>LoggedIn</code> if there is no pending activation event.
	 * </p>
	 */
	@Override
	public void responseBusy() throws Exception {
		// A busy reply is only final when nothing is pending; otherwise the state is kept and the
		// pending activation is retried on trxStateBecameIdle.
		if (!getContext().conditionHasPendingEvent()) {
			getContext().actionProcessResponseError();
			getContext().setState(new LoggedIn(getContext()));
		}
	}


	/**
	 * Method for the <code>Scheduler</code> timeout event for timed responses.
	 * <p>
	 * This method returns to the state <code>LoggedIn</code>.
	 * </p>
	 */
	@Override
	public void timeout() throws Exception {
		// The pending event is cleared before the timeout error so the activation is not retried
		// after the caller was told it failed.
		getContext().actionClearPendingEvent();
		getContext().actionErrorTimeout();
		getContext().setState(new LoggedIn(getContext()));
	}


	/**
	 * Method for the <code>Scheduler</code> timeout event for keep-alive requests.
	 * <p>
	 * This method forcibly disconnects from the caller of this method and returns to the state
	 * <code>Disconnected</code>. Any pending events are deleted without any notification or response.
	 * </p>
	 */
	@Override
	public void keepAliveTimeout() throws Exception {
		// Every step may throw; whatever fails, the state still ends as Disconnected.
		try {
			getContext().actionClearPendingEvent();
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnect();
			getContext().setState(new Disconnected(getContext()));
		} catch (Throwable th) {
			logger.log(Level.SEVERE, "Exception", th);
			// The state is set again here because the throw may have come before the first
			// setState.
			getContext().setState(new Disconnected(getContext()));
		}
	}


	/**
	 * Notification method, set when a monitored transaction state becomes idle.
	 * <p>
	 * If there is a pending event, activate is called.
	 * </p>
	 * <p>
	 * This method does not change the state.
	 * </p>
	 */
	@Override
	public void trxStateBecameIdle() throws Exception {
		if (getContext().conditionHasPendingEvent()) {
			// Retries the activation deferred by a busy response once the terminal transaction
			// becomes idle.
			getContext().actionActivate();
		}
	}


	/**
	 * Method to deactivate the reader.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void closeReader() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to activate the reader.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void openReader() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to eject CiCo smart-cards.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void ejectCard() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to open maintenance window.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void openMaintenanceWindow() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to close maintenance window.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void closeMaintenanceWindow() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to activate the service menu.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void activateServiceMenu() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to request the balance of the inserted cardholder card.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void balanceInquiry() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to set the terminal to the direct dialogue mode.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void openDialogMode() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to set the terminal to the normal application mode.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void closeDialogMode() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Open Dialog Mode and let terminal show signature capturing display screen.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void showSignatureCapture() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to send a dialog message from a caller to a virtual terminal.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void showDialog() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to send any command to a chip card.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
	@Override
	public void sendCardCommand() throws Exception {
		getContext().actionErrorRequestInProgress();
	}


	/**
	 * Method to request loyalty data.
	 * <p>
	 * This method places an error response in the <code>ErrorChannel</code>.
	 * </p>
	 */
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
	 * Method to indicate that the dialog to a VT has been established.
	 */
	@Override
	public void connected() throws Exception {
		// This state consumes the event
	}
}
