package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

/**
 * State entered after a connect was started, waiting for the comm layer to report the link up or
 * failed. The backend completes the connect request itself; this state then logs in, or rests in
 * LoggedOut when nothing asks for a login.
 */
public class Connecting extends DefaultState {
	/** Class name used for logging */
	static final String CLASS_NAME = Connecting.class.getCanonicalName();


	/**
	 * Default constructor.
	 * 
	 * @param context reference to the context this state belongs to
	 */
	public Connecting(AbstractContext context) {
		super(context);
	}


	/**
	 * The link is up. A pending request or auto login leads on to the login, which needs a login
	 * request; the one given with a pending login is kept, otherwise the default one is built.
	 */
	@Override
	public void connected() throws Exception {
		// Marks the moment the link came up, so a link that drops right away is not reconnected in
		// a tight loop (see DefaultState.disconnected).
		getContext().actionRunAwayProtection();

		// A pending event of any kind, not only a pending login, goes through LoginRequest first
		// on a new link.
		if (getContext().conditionHasPendingEvent() || getContext().conditionIsEnabledAutoLogin()) {
			if (!getContext().conditionHasPendingLogin()) {
				// The default request is set before the state change, so a login request is in
				// place when LoginRequest takes over.
				getContext().actionSetDefaultLoginRequest();
			}
			getContext().setState(new LoginRequest(getContext()));
		} else {
			// With no pending event and no auto login, the link stays up without a login.
			getContext().setState(new LoggedOut(getContext()));
		}
	}


	/**
	 * The backend has already closed the link and failed the running request; the request waiting
	 * for this connection is dropped.
	 */
	@Override
	public void connectFailed() throws Exception {
		// Dropping the pending event keeps a later successful connect from carrying it on into a
		// login.
		getContext().actionClearPendingEvent();
		getContext().setState(new Disconnected(getContext()));
	}


	@Override
	public void disconnect() throws Exception {
		// The running request is failed before the pending event is dropped and the attempt given
		// up.
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		// Unlike connectFailed, the attempt is still under way here, so it has to be closed
		// explicitly.
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(getContext()));
	}


	/**
	 * No link to send the cancel on yet; it is kept and sent once LoggedIn or Open is reached.
	 */
	@Override
	public void cancel() throws Exception {
		getContext().actionSetPendingCancel();
	}


	/**
	 * No request has been sent on this link, so request and keep-alive timers still running belong
	 * to an earlier connection and are ignored.
	 */
	@Override
	public void timeout() throws Exception {
	}


	@Override
	public void keepAliveTimer() throws Exception {
	}


	@Override
	public void keepAliveTimeout() throws Exception {
	}


	/**
	 * The connect counts as the running request, so every other request is refused with a
	 * request-in-progress error while the connect goes on.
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
		// A second connect is refused, not joined to the running one.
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
		// An explicit login is refused. connected() goes on to the login by itself when a pending
		// event or auto login asks for it.
		getContext().actionErrorRequestInProgress();
	}


	@Override
	public void logout() throws Exception {
		// Logout is refused as well; disconnect is the way to give up the attempt.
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
