package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

/**
 * State without a link to the terminal. A connect starts the connection. Any other request is
 * recorded as pending and a connection is started for it; once connected and logged in, LoggedIn
 * or Open runs the pending request.
 */
public class Disconnected extends DefaultState {
	/** Class name used for logging */
	static final String CLASS_NAME = Disconnected.class.getCanonicalName();


	/**
	 * Default constructor.
	 * 
	 * @param context reference to the context this state belongs to
	 */
	public Disconnected(AbstractContext context) {
		super(context);
	}


	@Override
	public void enterState() throws Exception {
		super.enterState();

		// No request is outstanding without a link. A cancel kept for a later login is dropped too,
		// so it does not reach the next session.
		getContext().actionCancelTimeout();
		getContext().actionClearPendingCancel();
	}


	/**
	 * Starts the connection for a request just recorded as pending. Because an event is pending,
	 * Connecting logs in as soon as the link is up.
	 */
	private void connectForPendingRequest() throws Exception {
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}


	@Override
	public void connect() throws Exception {
		// These are the same steps as connectForPendingRequest, but no pending event is recorded
		// first.
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}


	/**
	 * Already disconnected; nothing to close.
	 */
	@Override
	public void disconnect() throws Exception {
	}


	/**
	 * A failed attempt reported after the link was given up. The backend has already torn down the
	 * link and failed the running request.
	 */
	@Override
	public void connectFailed() throws Exception {
	}


	/**
	 * Timers left over from the last connection. Without a link there is nothing to time out and no
	 * keep-alive to send.
	 */
	@Override
	public void timeout() throws Exception {
	}


	@Override
	public void keepAliveTimer() throws Exception {
	}


	/**
	 * Keep-alive events are ignored because no link remains to drop and no request remains to
	 * fail.
	 */
	@Override
	public void keepAliveTimeout() throws Exception {
	}


	@Override
	public void login() throws Exception {
		// The login itself becomes the pending event, so it runs once the link is up.
		getContext().actionSetPendingLogin();
		connectForPendingRequest();
	}


	/**
	 * Not logged in, so the logout is reported as done without contacting the terminal.
	 */
	@Override
	public void logout() throws Exception {
		// No connection is started, since a logout needs none here.
		getContext().actionSimulateLogoutCompleted();
	}


	@Override
	public void activate() throws Exception {
		// Each request below is stored as the pending event before the connection starts. This
		// lets the caller's request survive the connect and login steps.
		getContext().actionSetPendingActivate();
		connectForPendingRequest();
	}


	@Override
	public void applicationInformation() throws Exception {
		getContext().actionSetPendingApplicationInformation();
		connectForPendingRequest();
	}


	@Override
	public void balance() throws Exception {
		getContext().actionSetPendingBalance();
		connectForPendingRequest();
	}


	@Override
	public void changeSettings() throws Exception {
		getContext().actionSetPendingChangeSettings();
		connectForPendingRequest();
	}


	@Override
	public void commit() throws Exception {
		getContext().actionSetPendingCommit();
		connectForPendingRequest();
	}


	@Override
	public void counterRequest() throws Exception {
		getContext().actionSetPendingCounterRequest();
		connectForPendingRequest();
	}


	@Override
	public void deactivate() throws Exception {
		// A deactivation also needs a connected, logged-in session first, so it is queued like any
		// other request.
		getContext().actionSetPendingDeactivate();
		connectForPendingRequest();
	}


	@Override
	public void dccRates() throws Exception {
		getContext().actionSetPendingDccRates();
		connectForPendingRequest();
	}


	@Override
	public void hardwareInformation() throws Exception {
		getContext().actionSetPendingHardwareInformation();
		connectForPendingRequest();
	}


	@Override
	public void initTransaction() throws Exception {
		getContext().actionSetPendingInitTransaction();
		connectForPendingRequest();
	}


	@Override
	public void reboot() throws Exception {
		getContext().actionSetPendingReboot();
		connectForPendingRequest();
	}


	@Override
	public void reconciliation() throws Exception {
		getContext().actionSetPendingReconciliation();
		connectForPendingRequest();
	}


	@Override
	public void receiptRequest() throws Exception {
		getContext().actionSetPendingReceiptRequest();
		connectForPendingRequest();
	}


	@Override
	public void reconfig() throws Exception {
		getContext().actionSetPendingReconfig();
		connectForPendingRequest();
	}


	@Override
	public void softwareUpdate() throws Exception {
		getContext().actionSetPendingSoftwareUpdate();
		connectForPendingRequest();
	}


	@Override
	public void systemInformation() throws Exception {
		getContext().actionSetPendingSystemInformation();
		connectForPendingRequest();
	}


	@Override
	public void transaction() throws Exception {
		getContext().actionSetPendingTransaction();
		connectForPendingRequest();
	}


	/**
	 * The guide checks below are the same as in LoggedIn: a request the guides do not allow is
	 * refused at once instead of connecting for it.
	 */
	@Override
	public void closeReader() throws Exception {
		// Only the unattended guide allows the reader and maintenance requests.
		if (getContext().conditionHasGuideUnattended()) {
			getContext().actionSetPendingCloseReader();
			connectForPendingRequest();
		} else {
			// The request is refused without connecting. No pending event is set, and the state
			// stays Disconnected.
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void openReader() throws Exception {
		if (getContext().conditionHasGuideUnattended()) {
			getContext().actionSetPendingOpenReader();
			connectForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void ejectCard() throws Exception {
		// Ejecting a card is allowed with either the unattended or the advanced retail guide.
		if (getContext().conditionHasGuideUnattended() || getContext().conditionHasGuideAdvancedRetail()) {
			getContext().actionSetPendingEjectCard();
			connectForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void openMaintenanceWindow() throws Exception {
		if (getContext().conditionHasGuideUnattended()) {
			getContext().actionSetPendingOpenMaintenanceWindow();
			connectForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void closeMaintenanceWindow() throws Exception {
		if (getContext().conditionHasGuideUnattended()) {
			getContext().actionSetPendingCloseMaintenanceWindow();
			connectForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void activateServiceMenu() throws Exception {
		if (getContext().conditionHasGuideUnattended()) {
			getContext().actionSetPendingActivateServiceMenu();
			connectForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void balanceInquiry() throws Exception {
		// A balance inquiry needs the advanced retail or the banking guide.
		if (getContext().conditionHasGuideAdvancedRetail() || getContext().conditionHasGuideBanking()) {
			getContext().actionSetPendingBalanceInquiry();
			connectForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void openDialogMode() throws Exception {
		// The dialog guide covers the dialog mode, signature capture, dialog and card command
		// requests.
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionSetPendingOpenDialogMode();
			connectForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void closeDialogMode() throws Exception {
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionSetPendingCloseDialogMode();
			connectForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void showSignatureCapture() throws Exception {
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionSetPendingShowSignatureCapture();
			connectForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void showDialog() throws Exception {
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionSetPendingShowDialog();
			connectForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void sendCardCommand() throws Exception {
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionSetPendingSendCardCommand();
			connectForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void loyaltyData() throws Exception {
		// The value added services guide covers the loyalty and checkout requests.
		if (getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionSetPendingLoyaltyData();
			connectForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void startCheckout() throws Exception {
		if (getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionSetPendingStartCheckout();
			connectForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void finishCheckout() throws Exception {
		if (getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionSetPendingFinishCheckout();
			connectForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void provideLoyaltyBasket() throws Exception {
		if (getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionSetPendingProvideLoyaltyBasket();
			connectForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}
}
