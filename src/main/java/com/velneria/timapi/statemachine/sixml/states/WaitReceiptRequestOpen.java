package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * #inState "open"
 * #inSubState "waitReceiptRequest"
 */
public class WaitReceiptRequestOpen extends DefaultState {
	static final String CLASS_NAME = WaitReceiptRequestOpen.class.getCanonicalName();


	public WaitReceiptRequestOpen(AbstractContext context) {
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

		// A failed connect goes to ErrorState, as in the closed variant.
		getContext().actionClearPendingEvent();

		getContext().setState(new ErrorState(getContext()));

	}

	/**
	 * #onEvent "responseRequest"
	 * 
	 * #doAction processResponse_receiptRequest
	 * #doTransitionTo "open.commandFinished"
	 */
	public void responseRequest() throws Exception {

		// A successful receipt response returns to CommandFinishedInOpen, keeping the open parent
		// state. It mirrors WaitReceiptRequestClosed, which lands in the closed finished state.
		getContext().actionProcessResponseReceiptRequest();

		getContext().setState(new CommandFinishedInOpen(getContext()));

	}

	/**
	 * #onEvent "responseError"
	 * 
	 * #doAction clearPendingEvent
	 * #doAction processResponse_error
	 * #doTransitionTo "open.commandFinished"
	 */
	public void responseError() throws Exception {

		getContext().actionClearPendingEvent();

		getContext().actionProcessResponseError();

		getContext().setState(new CommandFinishedInOpen(getContext()));

	}

	/**
	 * #onEvent "responseBusy"
	 * 
	 * #doAction clearPendingEvent
	 * #doAction processResponse_error
	 * #doTransitionTo "open.commandFinished"
	 */
	public void responseBusy() throws Exception {

		// A busy response is handled the same way as an error response and returns to the open
		// finished state.
		getContext().actionClearPendingEvent();

		getContext().actionProcessResponseError();

		getContext().setState(new CommandFinishedInOpen(getContext()));

	}

	/**
	 * 
	 * #onEvent "timeout"
	 * 
	 * #doAction error_timeout
	 * #doTransitionTo "open.commandFinished"
	 */

	public void timeout() throws Exception {

		// A timeout reports the error but, unlike the error and busy responses, leaves the pending
		// event in place before returning to the open finished state.
		getContext().actionErrorTimeout();

		getContext().setState(new CommandFinishedInOpen(getContext()));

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
		// Disconnected. Otherwise it would stay stuck waiting for a receipt response on a lost
		// connection.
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
	public void connected() throws Exception {
	}
}
