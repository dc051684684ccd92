package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

/**
 * State with a link to the terminal but no login, reached after a logout, a failed login or a
 * connect without login. A login goes through LoginRequest. Any other request is recorded as
 * pending and a login is started for it; LoggedIn or Open then runs the pending request.
 */
public class LoggedOut extends DefaultState {
	/** Class name used for logging */
	static final String CLASS_NAME = LoggedOut.class.getCanonicalName();


	/**
	 * Default constructor.
	 * 
	 * @param context reference to the context this state belongs to
	 */
	public LoggedOut(AbstractContext context) {
		super(context);
	}


	@Override
	public void enterState() throws Exception {
		super.enterState();

		// No request is outstanding once the session is closed.
		getContext().actionCancelTimeout();
	}


	/**
	 * Logs in for a request just recorded as pending. The login request is built from the current
	 * settings, since no caller supplied one.
	 */
	private void loginForPendingRequest() throws Exception {
		getContext().actionSetDefaultLoginRequest();
		getContext().setState(new LoginRequest(getContext()));
	}


	/**
	 * The caller's login request is already set; LoginRequest fetches the features first if they
	 * are not known yet.
	 */
	@Override
	public void login() throws Exception {
		getContext().setState(new LoginRequest(getContext()));
	}


	/**
	 * Already logged out, so the logout is reported as done without contacting the terminal.
	 */
	@Override
	public void logout() throws Exception {
		getContext().actionSimulateLogoutCompleted();
	}


	/**
	 * Sent at once, as in LoggedIn; the state does not change.
	 */
	@Override
	public void cancel() throws Exception {
		// Cleared first so the cancel is not sent a second time on the next entry to LoggedIn or
		// Open.
		getContext().actionClearPendingCancel();
		getContext().actionCancel();
	}


	@Override
	public void activate() throws Exception {
		// Each request below is stored as the pending event, then a default login starts. The
		// state leaves LoggedOut at once, and LoggedIn or Open runs the request after the login.
		getContext().actionSetPendingActivate();
		loginForPendingRequest();
	}


	@Override
	public void applicationInformation() throws Exception {
		getContext().actionSetPendingApplicationInformation();
		loginForPendingRequest();
	}


	@Override
	public void balance() throws Exception {
		getContext().actionSetPendingBalance();
		loginForPendingRequest();
	}


	@Override
	public void changeSettings() throws Exception {
		getContext().actionSetPendingChangeSettings();
		loginForPendingRequest();
	}


	@Override
	public void commit() throws Exception {
		getContext().actionSetPendingCommit();
		loginForPendingRequest();
	}


	@Override
	public void counterRequest() throws Exception {
		getContext().actionSetPendingCounterRequest();
		loginForPendingRequest();
	}


	@Override
	public void deactivate() throws Exception {
		// A deactivation also needs a logged-in session first, so it is queued like any other
		// request.
		getContext().actionSetPendingDeactivate();
		loginForPendingRequest();
	}


	@Override
	public void dccRates() throws Exception {
		getContext().actionSetPendingDccRates();
		loginForPendingRequest();
	}


	@Override
	public void hardwareInformation() throws Exception {
		getContext().actionSetPendingHardwareInformation();
		loginForPendingRequest();
	}


	@Override
	public void initTransaction() throws Exception {
		getContext().actionSetPendingInitTransaction();
		loginForPendingRequest();
	}


	@Override
	public void reboot() throws Exception {
		getContext().actionSetPendingReboot();
		loginForPendingRequest();
	}


	@Override
	public void reconciliation() throws Exception {
		getContext().actionSetPendingReconciliation();
		loginForPendingRequest();
	}


	@Override
	public void receiptRequest() throws Exception {
		getContext().actionSetPendingReceiptRequest();
		loginForPendingRequest();
	}


	@Override
	public void reconfig() throws Exception {
		getContext().actionSetPendingReconfig();
		loginForPendingRequest();
	}


	@Override
	public void softwareUpdate() throws Exception {
		getContext().actionSetPendingSoftwareUpdate();
		loginForPendingRequest();
	}


	@Override
	public void systemInformation() throws Exception {
		getContext().actionSetPendingSystemInformation();
		loginForPendingRequest();
	}


	@Override
	public void transaction() throws Exception {
		// A transaction waits for the login like every other request; it is not sent on the link
		// without one.
		getContext().actionSetPendingTransaction();
		loginForPendingRequest();
	}


	/**
	 * The guide checks below are the same as in LoggedIn: a request the guides do not allow is
	 * refused at once instead of logging in for it.
	 */
	@Override
	public void closeReader() throws Exception {
		// Only the unattended guide allows the reader and maintenance requests.
		if (getContext().conditionHasGuideUnattended()) {
			getContext().actionSetPendingCloseReader();
			loginForPendingRequest();
		} else {
			// The request is refused without logging in. No pending event is set, and the state
			// stays LoggedOut.
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void openReader() throws Exception {
		if (getContext().conditionHasGuideUnattended()) {
			getContext().actionSetPendingOpenReader();
			loginForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void ejectCard() throws Exception {
		// Ejecting a card is allowed with either the unattended or the advanced retail guide.
		if (getContext().conditionHasGuideUnattended() || getContext().conditionHasGuideAdvancedRetail()) {
			getContext().actionSetPendingEjectCard();
			loginForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void openMaintenanceWindow() throws Exception {
		if (getContext().conditionHasGuideUnattended()) {
			getContext().actionSetPendingOpenMaintenanceWindow();
			loginForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void closeMaintenanceWindow() throws Exception {
		if (getContext().conditionHasGuideUnattended()) {
			getContext().actionSetPendingCloseMaintenanceWindow();
			loginForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void activateServiceMenu() throws Exception {
		if (getContext().conditionHasGuideUnattended()) {
			getContext().actionSetPendingActivateServiceMenu();
			loginForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void balanceInquiry() throws Exception {
		// A balance inquiry needs the advanced retail or the banking guide.
		if (getContext().conditionHasGuideAdvancedRetail() || getContext().conditionHasGuideBanking()) {
			getContext().actionSetPendingBalanceInquiry();
			loginForPendingRequest();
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
			loginForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void closeDialogMode() throws Exception {
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionSetPendingCloseDialogMode();
			loginForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void showSignatureCapture() throws Exception {
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionSetPendingShowSignatureCapture();
			loginForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void showDialog() throws Exception {
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionSetPendingShowDialog();
			loginForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void sendCardCommand() throws Exception {
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionSetPendingSendCardCommand();
			loginForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void loyaltyData() throws Exception {
		// The value added services guide covers the loyalty and checkout requests.
		if (getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionSetPendingLoyaltyData();
			loginForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void startCheckout() throws Exception {
		if (getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionSetPendingStartCheckout();
			loginForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void finishCheckout() throws Exception {
		if (getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionSetPendingFinishCheckout();
			loginForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}


	@Override
	public void provideLoyaltyBasket() throws Exception {
		if (getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionSetPendingProvideLoyaltyBasket();
			loginForPendingRequest();
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}
}
