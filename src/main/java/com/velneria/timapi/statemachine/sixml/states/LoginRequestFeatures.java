/*
 * Handles the stretch of login after a feature request has gone out, waiting for the terminal's
 * answer. Entry arms a request timeout. A feature response is processed, login is started and the
 * state moves to LoggingIn. An error, a busy reply with no pending event, or a failure while
 * processing ends in LoggingInFailed, while a timeout or disconnect ends in Disconnected and a
 * failed connect in ErrorState. The context's pending-event flag is shared state: a busy reply is
 * ignored while it is set, and trxStateBecameIdle resends the feature request.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * One login step among the state classes; every transition builds a new state object on the same
 * context and hands it to setState.
 */
public class LoginRequestFeatures extends DefaultState {

	static final String CLASS_NAME = LoginRequestFeatures.class.getCanonicalName();

	public LoginRequestFeatures(AbstractContext context) {
		super(context);
	}

	// ------------- methods from DefaultState
	@Override
	public void enterState() throws Exception {
		// Base entry work runs before the timeout is armed; if the armed timeout fires, it arrives
		// below as timeout().
		super.enterState();
		getContext().actionArmTimeoutRequest();
	}

	// ------------- external events

	@Override
	public void activate() throws Exception {
		// Requests are neither queued nor forwarded here; this and every handler that only calls
		// actionErrorRequestInProgress leave the state unchanged.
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

	@Override
	public void cancel() throws Exception {
		// Cancel does not leave this state: the pending-cancel flag is cleared before the cancel
		// action runs, so it is not repeated later.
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

	@Override
	public void disconnect() throws Exception {
		// The caller's request is answered with the disconnect error first, and the pending event
		// is dropped so nothing later replays it.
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

	// ------------- internal events
	@Override
	public void connectFailed() throws Exception {
		// The pending event is cleared before moving to ErrorState, so it does not survive the
		// failed connect.
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	/**
	 * Connection and keep-alive timeout signals have no effect while waiting for the features
	 * answer.
	 */
	@Override
	public void connected() throws Exception {
		// nothing to do
	}

	@Override
	public void keepAliveTimeout() throws Exception {
		// nothing to do
	}

	@Override
	public void responseRequest() throws Exception {
		// The three steps share one try block, so if processing the response throws, actionLogin
		// is not called and the state becomes LoggingInFailed instead of LoggingIn.
		try {
			getContext().actionProcessResponseFeatureRequest();
			getContext().actionLogin();
			getContext().setState(new LoggingIn(getContext()));
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Exception", e);
			getContext().setState(new LoggingInFailed(getContext()));
		}
	}

	@Override
	public void responseError() throws Exception {
		// Unlike a busy reply, an error ends the attempt at once, whether or not an event was
		// pending.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new LoggingInFailed(getContext()));
	}

	@Override
	public void responseBusy() throws Exception {
		// A busy reply only fails login when no event is pending. With one pending, the state
		// keeps waiting: a later trxStateBecameIdle then sees the flag and sends the feature
		// request again with a fresh timeout.
		if (!getContext().conditionHasPendingEvent()) {
			getContext().actionProcessResponseError();
			getContext().setState(new LoggingInFailed(getContext()));
		}
	}

	@Override
	public void timeout() throws Exception {
		// A request timeout is treated as a lost connection: pending event cleared, error
		// reported, then disconnect.
		getContext().actionClearPendingEvent();
		getContext().actionErrorConnectionLost();
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(getContext()));
	}

	@Override
	public void trxStateBecameIdle() throws Exception {
		// Nothing is resent when no event is pending. The timeout is re-armed after each resend so
		// the new request has its own time limit.
		if (getContext().conditionHasPendingEvent()) {
			getContext().actionRequestFeatures();
			getContext().actionArmTimeoutRequest();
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
	 * Both keep-alive hooks are empty here, unlike the request handlers around them, which report
	 * an error.
	 */
	@Override
	public void notificationKeepAlive() throws Exception {
	}

	@Override
	public void keepAliveTimer() throws Exception {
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

}
