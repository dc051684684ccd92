package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * State entered while a DCC rates request is open; unlike the counter and eject card states, every
 * outcome of it leads to the closed path, CommandFinishedInClosed.
 */
public class WaitDccRates extends DefaultState {
	static final String CLASS_NAME = WaitDccRates.class.getCanonicalName();

	/**
	 * Instantiates a new wait dcc rates.
	 * 
	 * @param context
	 *            the context
	 */
	public WaitDccRates(AbstractContext context) {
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
		// Leftover events from the previous state are discarded once base entry work is done.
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
		// A second request while one is open is answered with an in-progress error; the state does
		// not change.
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
		// The open request gets its error response before pending events are cleared and the
		// connection is closed, so the caller is always answered before Disconnected.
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

		// Pending events are cleared so nothing queued for the rates request fires after the
		// machine goes to ErrorState.
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	/**
	 * Change state to close and start waiting for the next request (or Close
	 * TIM)
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void responseRequest() throws Exception {
		// Rates are processed before the state change; afterwards the machine continues in the
		// closed path, not the open one.
		getContext().actionProcessResponseDccRates();
		getContext().setState(new CommandFinishedInClosed(getContext()));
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
		getContext().setState(new CommandFinishedInClosed(getContext()));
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
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}

	/**
	 * Report the timeout and start waiting for the next request (or Close TIM)
	 * 
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void timeout() throws Exception {
		// The timeout is reported without clearing pending events; the next state, also in the
		// closed path, takes over.
		getContext().actionErrorTimeout();
		getContext().setState(new CommandFinishedInClosed(getContext()));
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
		// Every cleanup failure still lands in Disconnected; Throwable is caught so that even
		// unchecked errors cannot leave the machine stuck here.
		try {
			getContext().actionClearPendingEvent();
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnect();
			getContext().setState(new Disconnected(getContext()));
		} catch (Throwable ex) {
			// Logged only; the state change below still happens.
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
	 * The remaining requests are refused the same way until the rates request finishes.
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
	 * Ignored on purpose: the connection already exists during the request.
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
