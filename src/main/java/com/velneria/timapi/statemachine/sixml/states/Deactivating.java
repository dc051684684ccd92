package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * The state <code>Deactivating</code> of the TIM-API state machine.
 * <p>
 * This state is entered after a deactivation request is sent to the terminal and a response is
 * expected. Other requests are rejected as already in progress; a request that led to the
 * deactivation stays pending and is run from LoggedIn.
 * </p>
 */
public class Deactivating extends DefaultState {
	/** Class name used for logging */
	static final String CLASS_NAME = Deactivating.class.getCanonicalName();


	/**
	 * Default constructor.
	 * 
	 * @param context reference to the context this state belongs to
	 */
	public Deactivating(AbstractContext context) {
		super(context);
	}


	@Override
	public void enterState() throws Exception {
		super.enterState();
	}


	@Override
	public void activate() throws Exception {
		// Every request except cancel and disconnect is refused here, and the state does not
		// change. The deactivation keeps waiting for its response.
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


	/**
	 * Cancel is forwarded while the deactivation runs; the pending cancel is cleared first so it is
	 * not sent again on the next entry to LoggedIn or Open.
	 */
	@Override
	public void cancel() throws Exception {
		getContext().actionClearPendingCancel();
		// The state is kept, so the response or error for the deactivation is still handled in
		// this state.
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
		// A second deactivation is rejected while the first is still awaiting its response.
		getContext().actionErrorRequestInProgress();
	}


	@Override
	public void disconnect() throws Exception {
		// The running request gets its error before the pending event is dropped and the link
		// closed.
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		getContext().actionDisconnect();
		// Disconnected cancels the timeout and drops any kept cancel on entry, so neither needs
		// clearing here.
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


	@Override
	public void connectFailed() throws Exception {
		// The pending request is dropped because no connection exists to send it on.
		getContext().actionClearPendingEvent();
		// ErrorState fails the running request and closes the link before it moves on to
		// Disconnected.
		getContext().setState(new ErrorState(getContext()));
	}


	@Override
	public void connected() throws Exception {
		// This state consumes the event
	}


	/**
	 * The terminal is no longer active. With auto logout and nothing pending the session is closed
	 * as well; otherwise LoggedIn runs whatever request is pending.
	 */
	@Override
	public void responseRequest() throws Exception {
		// The deactivation response is processed before the state changes, so the caller sees the
		// result before any logout traffic.
		getContext().actionProcessResponseDeactivate();

		// Auto logout is skipped while a request is pending, because that request still needs the
		// session.
		if (getContext().conditionIsEnabledAutoLogout() && !getContext().conditionHasPendingEvent()) {
			getContext().actionLogout();
			// Return so that the move to LoggedIn below is not also taken.
			getContext().setState(new LoggingOut(getContext()));
			return;
		}

		// With no pending request and no auto logout, the session simply stays open in LoggedIn.
		getContext().setState(new LoggedIn(getContext()));
	}


	/**
	 * A refused deactivation leaves the terminal active, so the machine returns to Open.
	 */
	@Override
	public void responseError() throws Exception {
		// Clearing the pending event first keeps Open from running a request that needed the
		// deactivation.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new Open(getContext()));
	}


	@Override
	public void responseBusy() throws Exception {
		// A busy reply is only final when nothing is pending; otherwise the state is kept and the
		// deactivation is retried on trxStateBecameIdle.
		if (!getContext().conditionHasPendingEvent()) {
			// With nothing left to retry, a busy reply is reported like a refused deactivation.
			getContext().actionProcessResponseError();
			getContext().setState(new Open(getContext()));
		}
	}


	@Override
	public void timeout() throws Exception {
		// The pending event is cleared before the timeout error so the request behind it is not
		// run after the caller was told it failed.
		getContext().actionClearPendingEvent();
		getContext().actionErrorTimeout();
		// A timed-out deactivation is treated like a refused one, so the terminal is taken to be
		// still active.
		getContext().setState(new Open(getContext()));
	}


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
			// setState is called again here because the throw may have come from the first
			// setState call.
			getContext().setState(new Disconnected(getContext()));
		}
	}


	@Override
	public void trxStateBecameIdle() throws Exception {
		if (getContext().conditionHasPendingEvent()) {
			// Retries the deactivation deferred by a busy response once the terminal transaction
			// becomes idle.
			getContext().actionDeactivate();
		}
	}


	@Override
	public void closeReader() throws Exception {
		// Reader and guide requests get no guide check here: they are refused while the
		// deactivation runs, whatever the guides allow.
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
