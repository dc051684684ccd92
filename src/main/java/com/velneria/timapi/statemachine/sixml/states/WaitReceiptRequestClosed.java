package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * #inState "closed"
 * 
 * #inSubState "waitReceiptRequest"
 * 
 */
public class WaitReceiptRequestClosed extends DefaultState {
	static final String CLASS_NAME = WaitReceiptRequestClosed.class.getCanonicalName();


	public WaitReceiptRequestClosed(AbstractContext context) {
		super(context);
	}

	/**
	 * Any pending event is cleared on entry, so only the receipt request's own outcome drives the
	 * next transition.
	 */
	public void enterState() throws Exception {
		super.enterState();

		getContext().actionClearPendingEvent();
	}

	/**
	 * #onEvent "activate"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void activate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "applicationInformation"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void applicationInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "balance"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void balance() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "cancel"
	 * 
	 * #doAction clearPendingCancel
	 * #doAction cancel
	 * 
	 */
	public void cancel() throws Exception {
		// Cancel stays in this state. The outcome still arrives as a response, timeout or
		// disconnect event.
		getContext().actionClearPendingCancel();
		getContext().actionCancel();
	}

	/**
	 * #onEvent "changeSettings"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void changeSettings() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "commit"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void commit() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "connect"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void connect() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "counterRequest"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void counterRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "deactivate"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void deactivate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "disconnect"
	 * 
	 * #doAction sendErrorResponse_disconnect
	 * #doAction clearPendingEvent
	 * #doAction disconnect
	 * #doTransitionTo "disconnected"
	 */
	public void disconnect() throws Exception {

		// The caller is sent an error response before the connection closes, so the outstanding
		// receipt request does not go unanswered.
		getContext().actionSendErrorResponseDisconnect();

		getContext().actionClearPendingEvent();

		getContext().actionDisconnect();

		getContext().setState(new Disconnected(getContext()));

	}

	/**
	 * #onEvent "dccRates"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void dccRates() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "hardwareInformation"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void hardwareInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "initTransaction"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void initTransaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "login"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void login() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "logout"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void logout() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "reboot"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void reboot() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "reconciliation"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void reconciliation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "receiptRequest"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void receiptRequest() throws Exception {
		// A second receipt request is refused while one is already outstanding.
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "reconfig"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void reconfig() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "rollback"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void rollback() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "softwareUpdate"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void softwareUpdate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "systemInformation"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void systemInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "transaction"
	 * 
	 * #doAction error_outbound_requestInProgress
	 */
	public void transaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "connectFailed"
	 * 
	 * #doAction clearPendingEvent
	 * #doTransitionTo "error"
	 */
	public void connectFailed() throws Exception {

		// A failed connect goes to ErrorState whichever of the open or closed parents this is.
		getContext().actionClearPendingEvent();

		getContext().setState(new ErrorState(getContext()));

	}

	/**
	 * #onEvent "responseRequest"
	 * 
	 * #doAction processResponse_receiptRequest
	 * #doTransitionTo "closed.commandFinished"
	 */
	public void responseRequest() throws Exception {

		// In the closed variant a successful receipt response returns to CommandFinishedInClosed
		// and keeps the connection. The open variant goes to CommandFinishedInOpen instead. The
		// two classes must stay paired this way, or a finished command would land in the wrong
		// parent state.
		getContext().actionProcessResponseReceiptRequest();

		getContext().setState(new CommandFinishedInClosed(getContext()));

	}

	/**
	 * #onEvent "responseError"
	 * 
	 * #doAction clearPendingEvent
	 * #doAction processResponse_error
	 * #doTransitionTo "closed.commandFinished"
	 */
	public void responseError() throws Exception {

		// The pending event is cleared before the error is processed, so the error handling does
		// not act on the pending event.
		getContext().actionClearPendingEvent();

		getContext().actionProcessResponseError();

		getContext().setState(new CommandFinishedInClosed(getContext()));

	}

	/**
	 * #onEvent "responseBusy"
	 * 
	 * #doAction clearPendingEvent
	 * #doAction processResponse_error
	 * #doTransitionTo "closed.commandFinished"
	 */
	public void responseBusy() throws Exception {

		// A busy response is handled exactly like an error response: pending event cleared, error
		// processed, command finished.
		getContext().actionClearPendingEvent();

		getContext().actionProcessResponseError();

		getContext().setState(new CommandFinishedInClosed(getContext()));

	}

	/**
	 * 
	 * #onEvent "timeout"
	 * 
	 * #doAction error_timeout
	 * #doTransitionTo "closed.commandFinished"
	 */

	public void timeout() throws Exception {

		// A timeout reports the error but, unlike the error and busy responses, leaves the pending
		// event in place.
		getContext().actionErrorTimeout();

		getContext().setState(new CommandFinishedInClosed(getContext()));

	}


	/**
	 * #onEvent "keepAliveTimeout"
	 * 
	 * #doAction clearPendingEvent
	 * #doAction error_connectionLost
	 * #doAction disconnect
	 * #doTransitionTo "disconnected"
	 * 
	 */
	public void keepAliveTimeout() throws Exception {
		// The catch ensures a failure in any of these steps still leaves the machine in
		// Disconnected. Otherwise it would stay stuck waiting for a receipt response on a
		// connection that is gone.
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

	/**
	 * #onEvent "closeReader"
	 * #doAction error_outbound_requestInProgress
	 */
	public void closeReader() throws Exception {
		getContext().actionErrorRequestInProgress();
	};

	/**
	 * #onEvent "openReader"
	 * #doAction error_outbound_requestInProgress
	 */
	public void openReader() throws Exception {
		getContext().actionErrorRequestInProgress();
	};

	/**
	 * #onEvent "ejectCard"
	 * #doAction error_outbound_requestInProgress
	 */
	public void ejectCard() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "openMaintenanceWindow"
	 * #doAction error_outbound_requestInProgress
	 */
	public void openMaintenanceWindow() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "closeMaintenanceWindow"
	 * #doAction error_outbound_requestInProgress
	 */
	public void closeMaintenanceWindow() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "activateServiceMenu"
	 * #doAction error_outbound_requestInProgress
	 */
	public void activateServiceMenu() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "balanceInquiry"
	 * #doAction error_outbound_requestInProgress
	 */
	public void balanceInquiry() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "openDialogMode"
	 * #doAction error_outbound_requestInProgress
	 */
	public void openDialogMode() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "closeDialogMode"
	 * #doAction error_outbound_requestInProgress
	 */
	public void closeDialogMode() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "showSignatureCapture"
	 * #doAction error_outbound_requestInProgress
	 */
	public void showSignatureCapture() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "showDialog"
	 * #doAction error_outbound_requestInProgress
	 */
	public void showDialog() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "sendCardCommand"
	 * #doAction error_outbound_requestInProgress
	 */
	public void sendCardCommand() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "loyaltyData"
	 * #doAction error_outbound_requestInProgress
	 */
	public void loyaltyData() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "startCheckout"
	 * #doAction error_outbound_requestInProgress
	 */
	public void startCheckout() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "finishCheckout"
	 * #doAction error_outbound_requestInProgress
	 */
	public void finishCheckout() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * #onEvent "provideLoyaltyBasket"
	 * #doAction error_outbound_requestInProgress
	 */
	public void provideLoyaltyBasket() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Intentionally empty: a connected notification changes nothing while the receipt response is
	 * awaited.
	 */
	@Override
	public void connected() throws Exception {
	}

}
