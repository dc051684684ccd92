package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * State entered after the login request was sent, waiting for its response. Other requests are
 * rejected as already in progress. A successful login goes on to fetch the brands, to auto
 * activation or to LoggedIn; a failed one ends in LoggingInFailed.
 */
public class LoggingIn extends DefaultState {
	/** Class name used for logging */
	static final String CLASS_NAME = LoggingIn.class.getCanonicalName();


	/**
	 * Default constructor.
	 * 
	 * @param context reference to the context this state belongs to
	 */
	public LoggingIn(AbstractContext context) {
		super(context);
	}


	@Override
	public void enterState() throws Exception {
		super.enterState();
		// The pending event is cleared only when it is the login itself, so a request that waits
		// for the login stays queued for LoggedIn.
		if (getContext().conditionHasPendingLogin()) {
			getContext().actionClearPendingEvent();
		}
		// The login gets its own request timeout, as the feature request before it does.
		getContext().actionArmTimeoutRequest();
	}


	@Override
	public void cancel() throws Exception {
		// The pending cancel is cleared before the cancel is sent, so a new cancel is not lost.
		getContext().actionClearPendingCancel();
		getContext().actionCancel();
	}


	@Override
	public void disconnect() throws Exception {
		// The caller gets its error response before the pending event is cleared and the
		// connection closed.
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(getContext()));
	}


	/**
	 * Every API request that arrives while the login response is awaited is refused as already in
	 * progress. Nothing is queued, and the state does not change.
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
		// A connect is refused the same way, because the login already runs over an open
		// connection.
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
		// A second login is refused too, so only one login request is ever outstanding in this
		// state.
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


	@Override
	public void connectFailed() throws Exception {
		// The pending event is dropped before going to ErrorState, so no stale event is carried
		// over.
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}


	/**
	 * A late connected event changes nothing; the login is already under way.
	 */
	@Override
	public void connected() throws Exception {
		// do nothing
	}


	/**
	 * The terminal accepted the login. With brand fetching on (and application information
	 * supported) LoggingInBrands finishes the login. Otherwise the login is reported complete here,
	 * then auto activation runs when enabled and nothing is pending, else the machine rests in
	 * LoggedIn, which runs any pending request.
	 */
	@Override
	public void responseRequest() throws Exception {
		// A failure before the login is reported leads to LoggingInFailedLogout, so the terminal is
		// logged out again instead of being left half logged in.
		try {
			getContext().actionProcessResponseLogin();

			// Brands are fetched only when fetching is enabled and application information is not
			// known to be unsupported.
			if (getContext().conditionIsEnabledFetchBrands()
					&& !getContext().conditionIsApplicationInformationNotSupported()) {
				// The application information request is sent before the state changes. If sending
				// it throws, the catch below leads to LoggingInFailedLogout instead of a state
				// waiting for a reply that was never asked for.
				getContext().actionApplicationInformation();
				getContext().setState(new LoggingInBrands(getContext()));
				// Returning here skips the completion notice below; LoggingInBrands is left to
				// finish the login.
				return;
			}

			// The notice sits inside the try, so an exception from it also ends in
			// LoggingInFailedLogout.
			getContext().actionNotifyLoginCompleted();
		} catch (Throwable t) {
			logger.log(Level.SEVERE, "Exception", t);
			getContext().setState(new LoggingInFailedLogout(getContext()));
			return;
		}

		// Auto activation runs only when nothing is pending, so a queued request is run by
		// LoggedIn first rather than being overtaken by the activation.
		if (getContext().conditionIsEnabledAutoActivate() && !getContext().conditionHasPendingEvent()) {
			// The login stands even if the activation cannot be sent, so that case rests in
			// LoggedIn.
			try {
				getContext().actionActivate();
			} catch (Throwable t) {
				logger.log(Level.SEVERE, "Exception", t);
				getContext().setState(new LoggedIn(getContext()));
				return;
			}
			// Activating is entered only after the activation request went out without throwing.
			getContext().setState(new Activating(getContext()));
			return;
		}

		getContext().setState(new LoggedIn(getContext()));
	}


	@Override
	public void responseError() throws Exception {
		// The pending event is dropped first, so a request that waited for this login is not
		// carried into LoggingInFailed.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new LoggingInFailed(getContext()));
	}


	/**
	 * A busy reply is final only when nothing is pending; with a pending event the machine waits
	 * for the transaction state to become idle and retries from there.
	 */
	@Override
	public void responseBusy() throws Exception {
		// With a pending event nothing happens here; the state stays LoggingIn until
		// trxStateBecameIdle sends the login again.
		if (!getContext().conditionHasPendingEvent()) {
			getContext().actionProcessResponseError();
			getContext().setState(new LoggingInFailed(getContext()));
		}
	}


	@Override
	public void timeout() throws Exception {
		// The pending event is cleared before the timeout error is reported; LoggingInFailed then
		// decides between LoggedOut and Disconnected.
		getContext().actionClearPendingEvent();
		getContext().actionErrorTimeout();
		getContext().setState(new LoggingInFailed(getContext()));
	}


	@Override
	public void keepAliveTimeout() throws Exception {
		// A lost connection always ends in Disconnected, even if reporting the error or
		// disconnecting throws.
		try {
			getContext().actionClearPendingEvent();
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnect();
			getContext().setState(new Disconnected(getContext()));
		} catch (Throwable t) {
			logger.log(Level.SEVERE, "Exception", t);
			getContext().setState(new Disconnected(getContext()));
		}
	}


	/**
	 * Retry after a busy reply. The first login request was used up when it was sent, so a new one
	 * is built from the current settings and features, and the timeout re-armed.
	 */
	@Override
	public void trxStateBecameIdle() throws Exception {
		// Without a pending event the idle notice is ignored, matching responseBusy, which treated
		// that case as final.
		if (getContext().conditionHasPendingEvent()) {
			getContext().actionSetDefaultLoginRequest();
			getContext().actionLogin();
			getContext().actionArmTimeoutRequest();
		}
	}


	/**
	 * Reader, dialog, loyalty and checkout requests are refused the same way as the other
	 * requests.
	 */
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
