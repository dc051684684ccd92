package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * State entered while a counter request is open: only cancel, disconnect and the outcome events of
 * that request act; almost every other request is rejected as already in progress.
 */
public class WaitCounterRequest extends DefaultState {
	static final String CLASS_NAME = WaitCounterRequest.class.getCanonicalName();

	/**
	 * Instantiates a new wait counter request.
	 * 
	 * @param context
	 *            the context
	 */
	public WaitCounterRequest(AbstractContext context) {
		super(context);
	}

	/**
	 * Enter state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void enterState() throws Exception {
		// Pending events left from the previous state are discarded after the base entry work, so
		// they cannot act on this request.
		super.enterState();

		// Reset old pending events
		getContext().actionClearPendingEvent();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void activate() throws Exception {
		// Only one request may be open at a time; a second one gets an in-progress error and the
		// state stays unchanged.
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void applicationInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void balance() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * There is already an open TIM Request, the cancel is send to the TIM and
	 * the error response of the request cancels the request
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void cancel() throws Exception {
		// Clear old pending cancel
		getContext().actionClearPendingCancel();

		// Send Cancel
		getContext().actionCancel();

	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void changeSettings() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void commit() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void connect() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void counterRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void deactivate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Report an error for the open request, disconnect and change state to
	 * disconnected
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void disconnect() throws Exception {
		// The error response is sent first so the open counter request is answered before the
		// connection goes away; clearing pending events next keeps a queued event from firing
		// after the switch to Disconnected.
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(getContext()));
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void dccRates() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void hardwareInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void initTransaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void login() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void logout() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void reboot() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void reconciliation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void receiptRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void reconfig() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void rollback() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void softwareUpdate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void systemInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void transaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Quit the State machine
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void connectFailed() throws Exception {

		// Pending events are dropped before moving to ErrorState so that nothing queued for this
		// request fires after the machine has quit.
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	/**
	 * Process the response and start waiting for the next request (or Close
	 * TIM)
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void responseRequest() throws Exception {
		// The response is processed before the state change, so the counter result is handled
		// while this state still owns the request; the next state then waits in the open path.
		getContext().actionProcessResponseCounterRequest();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/**
	 * Report the error and start waiting for the next request (or Close TIM)
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void responseError() throws Exception {
		// Clear Old responses
		getContext().actionClearPendingEvent();

		// report error and start waiting for the next request
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/**
	 * Report the busy and start waiting for the next request (or Close TIM)
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void responseBusy() throws Exception {
		// Clear Old responses
		getContext().actionClearPendingEvent();

		// report error and start waiting for the next request
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/**
	 * Report the timeout and start waiting for the next request (or Close TIM)
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void timeout() throws Exception {
		// Nothing pending is cleared here; entering the next state is left to deal with it.
		getContext().actionErrorTimeout();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/**
	 * Reports the error "connection lost", disconnects and changes state to
	 * disconnected
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void keepAliveTimeout() throws Exception {
		// Any failure in the cleanup steps, including an unchecked Throwable, still ends in
		// Disconnected, so a lost connection never leaves the machine waiting here.
		try {
			getContext().actionClearPendingEvent();
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnect();
			getContext().setState(new Disconnected(getContext()));
		} catch (Throwable ex) {
			// Only logged, not rethrown, so the state change below always runs.
			logger.log(Level.SEVERE, "Exception", ex);
			getContext().setState(new Disconnected(getContext()));
		}
	}

	/**
	 * There is already an open TIM Request
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void openReader() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void closeReader() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Send error, since only one request is allowed in each state.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void ejectCard() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Maintenance, dialog, loyalty and checkout requests below are rejected like the other
	 * requests while this one is open.
	 */
	@Override
	public void closeMaintenanceWindow() throws Exception {
		getContext().actionErrorRequestInProgress();

	}

	@Override
	public void openMaintenanceWindow() throws Exception {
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

	@Override
	public void openDialogMode() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Intentionally ignored: the connection is already up while the request is open.
	 */
	@Override
	public void connected() throws Exception {
		// do Nothing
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

}
