package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * State held while a start-checkout request awaits its reply. Other requests are rejected as in
 * progress. Normal endings go to CommandFinishedInOpen rather than CommandFinishedInClosed, unlike
 * the other waiting states here.
 */
public class WaitStartCheckout extends DefaultState {
	static final String CLASS_NAME = WaitStartCheckout.class.getCanonicalName();

	public WaitStartCheckout(AbstractContext context) {
		super(context);
	}

	/**
	 * Base entry logic first, then pending events are cleared, so events queued before entry are
	 * not handled here.
	 */
	@Override
	public void enterState() throws Exception {
		super.enterState();
		// clear pending events
		getContext().actionClearPendingEvent();
	}

	/**
	 * This and the other handlers that only call actionErrorRequestInProgress reject the request
	 * without keeping it and leave the state unchanged.
	 */
	@Override
	public void activate() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void applicationInformation() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void balance() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Cancel stays in this state. Leaving it is left to a later response, error, busy or timeout
	 * event.
	 */
	@Override
	public void cancel() throws Exception {
		// clear pending cancel
		getContext().actionClearPendingCancel();
		// cancel running request
		getContext().actionCancel();
	}

	@Override
	public void changeSettings() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void commit() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void connect() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void counterRequest() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void deactivate() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * The error reply goes out first, then pending events are cleared and the link closed; the
	 * result is Disconnected, not a finished-command state.
	 */
	@Override
	public void disconnect() throws Exception {
		// send response error disconnect
		getContext().actionSendErrorResponseDisconnect();
		// clear pending events
		getContext().actionClearPendingEvent();
		// disconnect
		getContext().actionDisconnect();
		// -> DISCONNECTED
		getContext().setState(new Disconnected(getContext()));
	}

	@Override
	public void dccRates() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void hardwareInformation() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void initTransaction() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void login() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void logout() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void reboot() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void reconciliation() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void receiptRequest() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void reconfig() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void rollback() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void softwareUpdate() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void systemInformation() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void transaction() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Connect failure sends no reply for the running request and goes straight to ErrorState.
	 */
	@Override
	public void connectFailed() throws Exception {
		// clear pending events
		getContext().actionClearPendingEvent();
		// -> ERROR_STATE
		getContext().setState(new ErrorState(getContext()));
	}

	/**
	 * On success the start-checkout result is processed and the machine moves to
	 * CommandFinishedInOpen. Pending events are not cleared here, unlike the error and busy paths.
	 */
	@Override
	public void responseRequest() throws Exception {
		// process response
		getContext().actionProcessResponseStartCheckout();
		// -> COMMAND_FINISHED
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	@Override
	public void responseError() throws Exception {
		// clear pending event
		getContext().actionClearPendingEvent();
		// process error response
		getContext().actionProcessResponseError();
		// -> COMMAND_FINISHED
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/**
	 * Busy ends the request the same way as an error reply, with no retry.
	 */
	@Override
	public void responseBusy() throws Exception {
		// clear pending event
		getContext().actionClearPendingEvent();
		// process error response
		getContext().actionProcessResponseError();
		// -> COMMAND_FINISHED
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/**
	 * Timeout finishes in CommandFinishedInOpen without clearing pending events.
	 */
	@Override
	public void timeout() throws Exception {
		// send error response timeout
		getContext().actionErrorTimeout();
		// -> COMMAND_FINISHED
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	@Override
	public void keepAliveTimeout() throws Exception {
		// Catching Throwable guarantees the move to Disconnected even when clearing, reporting or
		// disconnecting throws.
		try {
			// clear pending events
			getContext().actionClearPendingEvent();
			// send error connection lost
			getContext().actionErrorConnectionLost();
			// disconnect
			getContext().actionDisconnect();
			// -> DISCONNECTED
			getContext().setState(new Disconnected(getContext()));
		} catch (Throwable t) {
			// The failure is logged and swallowed.
			logger.log(Level.SEVERE, "Exception", t);
			// Repeated because the exception may have skipped the state change in the try block.
			getContext().setState(new Disconnected(getContext()));
		}

	}

	@Override
	public void closeReader() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void openReader() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void ejectCard() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void openMaintenanceWindow() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void closeMaintenanceWindow() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void activateServiceMenu() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void balanceInquiry() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void openDialogMode() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void closeDialogMode() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void showSignatureCapture() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void showDialog() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void sendCardCommand() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void loyaltyData() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * A second start checkout while one is running is rejected like any other request.
	 */
	@Override
	public void startCheckout() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void finishCheckout() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void provideLoyaltyBasket() throws Exception {
		// send response error request in progress
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void connected() throws Exception {
		// do nothing as already connected
	}
}
