/*
 * Drives a terminal session once it is logged in: every request either starts its protocol action
 * at once or goes through activation first. On entry, enterState cancels the running timeout and
 * then checks the context's pending-request flags in a fixed order, starting at most one follow-up
 * request and switching to the state that waits for its answer. While this state is current, each
 * request method calls its action and sets the next state on the shared context. Requests that
 * need activation record a pending flag, call actionActivate and move to Activating.
 * Feature-limited requests first check a guide condition and otherwise report a disabled-feature
 * error, staying in this state.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

public class LoggedIn extends DefaultState {
	final static String CLASS_NAME = LoggedIn.class.getCanonicalName();

	/**
	 * The context is shared by all states; every transition below builds a fresh state object
	 * around this same context.
	 */
	public LoggedIn(AbstractContext context) {
		super(context);
	}

	@Override
	public void enterState() throws Exception {
		// Base entry handling runs before any pending work is looked at.
		super.enterState();
		// Stopped on entry so a timeout armed before this state cannot fire while it is current.
		getContext().actionCancelTimeout();
		// First chain: each of the first four branches returns, so a pending login, deactivate,
		// application-information or balance request ends entry handling. Only login and
		// deactivate clear the pending event before acting.
		if (getContext().conditionHasPendingLogin()) {
			getContext().actionClearPendingEvent();
			getContext().actionLogin();
			getContext().setState(new LoggingIn(getContext()));
			return;
		} else if (getContext().conditionHasPendingDeactivate()) {
			getContext().actionClearPendingEvent();
			getContext().actionDeactivate();
			getContext().setState(new Deactivating(getContext()));
			return;
		} else if (getContext().conditionHasPendingApplicationInformation()) {
			getContext().actionApplicationInformation();
			getContext().setState(new WaitApplicationInformation(getContext()));
			return;
		} else if (getContext().conditionHasPendingBalance()) {
			getContext().actionBalance();
			getContext().setState(new WaitBalance(getContext()));
			return;
		} else if (getContext().conditionHasPendingCancel()) {
			getContext().actionClearPendingCancel();
			getContext().actionCancel();
		}
		// Second chain: at most one branch runs, in the order written. With change settings and
		// reboot both pending, only change settings is sent on this entry. If nothing is pending,
		// the machine simply stays in LoggedIn.
		if (getContext().conditionHasPendingChangeSettings()) {
			getContext().actionChangeSettings();
			getContext().setState(new WaitChangeSettings(getContext()));
		} else if (getContext().conditionHasPendingDccRates()) {
			getContext().actionDccRates();
			getContext().setState(new WaitDccRates(getContext()));
		} else if (getContext().conditionHasPendingHardwareInformation()) {
			getContext().actionHardwareInformation();
			getContext().setState(new WaitHardwareInformation(getContext()));
		} else if (getContext().conditionHasPendingLogout()) {
			getContext().actionLogout();
			getContext().setState(new LoggingOut(getContext()));
		} else if (getContext().conditionHasPendingReboot()) {
			getContext().actionReboot();
			getContext().setState(new WaitReboot(getContext()));
		} else if (getContext().conditionHasPendingReconfig()) {
			getContext().actionReconfig();
			getContext().setState(new WaitReconfig(getContext()));
		} else if (getContext().conditionHasPendingReconciliation()) {
			getContext().actionReconciliation();
			getContext().setState(new WaitReconciliation(getContext()));
		} else if (getContext().conditionHasPendingReceiptRequest()) {
			getContext().actionReceiptRequest();
			getContext().setState(new WaitReceiptRequestClosed(getContext()));
		} else if (getContext().conditionHasPendingSoftwareUpdate()) {
			getContext().actionSoftwareUpdate();
			getContext().setState(new WaitSoftwareUpdate(getContext()));
		} else if (getContext().conditionHasPendingSystemInformation()) {
			getContext().actionSystemInformation();
			getContext().setState(new WaitSystemInformation(getContext()));
		} else if (getContext().conditionHasPendingOpenMaintenanceWindow()) {
			getContext().actionOpenMaintenanceWindow();
			getContext().setState(new WaitOpenMaintenanceWindow(getContext()));
		} else if (getContext().conditionHasPendingCloseMaintenanceWindow()) {
			getContext().actionCloseMaintenanceWindow();
			getContext().setState(new WaitCloseMaintenanceWindow(getContext()));
		} else if (getContext().conditionHasPendingActivateServiceMenu()) {
			getContext().actionActivateServiceMenu();
			getContext().setState(new WaitActivateServiceMenu(getContext()));
		} else if (getContext().conditionHasPendingActivate() || getContext().conditionHasPendingCommit()
				|| getContext().conditionHasPendingCounterRequest()
				|| getContext().conditionHasPendingInitTransaction() || getContext().conditionHasPendingTransaction()
				|| getContext().conditionHasPendingCloseReader() || getContext().conditionHasPendingOpenReader()
				|| getContext().conditionHasPendingEjectCard() || getContext().conditionHasPendingBalanceInquiry()
				|| getContext().conditionHasPendingLoyaltyData() || getContext().conditionHasPendingStartCheckout()
				|| getContext().conditionHasPendingFinishCheckout()
				|| getContext().conditionHasPendingProvideLoyaltyBasket()
				|| getContext().conditionHasPendingOpenDialogMode() || getContext().conditionHasPendingCloseDialogMode()
				|| getContext().conditionHasPendingShowSignatureCapture() || getContext().conditionHasPendingShowDialog()
				|| getContext().conditionHasPendingSendCardCommand()) {
			// Any one of these pending requests leads to a single activation; the request itself
			// is not sent here, and its pending flag is left unchanged for the states that follow.
			getContext().actionActivate();
			getContext().setState(new Activating(getContext()));
		}
	}

	@Override
	public void activate() throws Exception {
		// Activates directly, without setting any pending flag.
		getContext().actionActivate();
		getContext().setState(new Activating(getContext()));
	}

	@Override
	public void applicationInformation() throws Exception {
		getContext().actionApplicationInformation();
		getContext().setState(new WaitApplicationInformation(getContext()));
	}

	@Override
	public void balance() throws Exception {
		getContext().actionBalance();
		getContext().setState(new WaitBalance(getContext()));
	}

	@Override
	public void cancel() throws Exception {
		// The pending-cancel flag is cleared first, so the next enterState does not send the
		// cancel a second time. The state does not change.
		getContext().actionClearPendingCancel();
		getContext().actionCancel();
	}

	@Override
	public void changeSettings() throws Exception {
		getContext().actionChangeSettings();
		getContext().setState(new WaitChangeSettings(getContext()));
	}

	@Override
	public void commit() throws Exception {
		// The flag is set before actionActivate, so the commit is still recorded as pending while
		// activation runs. Every request that goes through Activating below uses this same order.
		getContext().actionSetPendingCommit();
		getContext().actionActivate();
		getContext().setState(new Activating(getContext()));
	}

	@Override
	public void counterRequest() throws Exception {
		getContext().actionSetPendingCounterRequest();
		getContext().actionActivate();
		getContext().setState(new Activating(getContext()));
	}

	@Override
	public void deactivate() throws Exception {
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void dccRates() throws Exception {
		getContext().actionDccRates();
		getContext().setState(new WaitDccRates(getContext()));
	}

	@Override
	public void hardwareInformation() throws Exception {
		getContext().actionHardwareInformation();
		getContext().setState(new WaitHardwareInformation(getContext()));
	}

	@Override
	public void initTransaction() throws Exception {
		getContext().actionSetPendingInitTransaction();
		getContext().actionActivate();
		getContext().setState(new Activating(getContext()));
	}

	@Override
	public void login() throws Exception {
		// A new login is sent even though the session is already logged in, and the machine goes
		// back to LoggingIn.
		getContext().actionLogin();
		getContext().setState(new LoggingIn(getContext()));
	}

	@Override
	public void logout() throws Exception {
		getContext().actionLogout();
		getContext().setState(new LoggingOut(getContext()));
	}

	@Override
	public void reboot() throws Exception {
		getContext().actionReboot();
		getContext().setState(new WaitReboot(getContext()));
	}

	@Override
	public void reconciliation() throws Exception {
		getContext().actionReconciliation();
		getContext().setState(new WaitReconciliation(getContext()));
	}

	@Override
	public void receiptRequest() throws Exception {
		getContext().actionReceiptRequest();
		getContext().setState(new WaitReceiptRequestClosed(getContext()));
	}

	@Override
	public void reconfig() throws Exception {
		getContext().actionReconfig();
		getContext().setState(new WaitReconfig(getContext()));
	}

	@Override
	public void softwareUpdate() throws Exception {
		getContext().actionSoftwareUpdate();
		getContext().setState(new WaitSoftwareUpdate(getContext()));
	}

	@Override
	public void systemInformation() throws Exception {
		getContext().actionSystemInformation();
		getContext().setState(new WaitSystemInformation(getContext()));
	}

	@Override
	public void transaction() throws Exception {
		getContext().actionSetPendingTransaction();
		getContext().actionActivate();
		getContext().setState(new Activating(getContext()));
	}

	@Override
	public void closeReader() throws Exception {
		// Only allowed with the unattended guide; without it the error is reported and the machine
		// stays in LoggedIn with no pending flag set.
		if (getContext().conditionHasGuideUnattended()) {
			getContext().actionSetPendingCloseReader();
			getContext().actionActivate();
			getContext().setState(new Activating(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void openReader() throws Exception {
		if (getContext().conditionHasGuideUnattended()) {
			getContext().actionSetPendingOpenReader();
			getContext().actionActivate();
			getContext().setState(new Activating(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void ejectCard() throws Exception {
		// Allowed with either the unattended or the advanced-retail guide.
		if (getContext().conditionHasGuideUnattended() || getContext().conditionHasGuideAdvancedRetail()) {
			getContext().actionSetPendingEjectCard();
			getContext().actionActivate();
			getContext().setState(new Activating(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void openMaintenanceWindow() throws Exception {
		// Also limited to the unattended guide, but the action is sent directly instead of through
		// activation. The close-maintenance-window and service-menu requests below follow the same
		// pattern.
		if (getContext().conditionHasGuideUnattended()) {
			getContext().actionOpenMaintenanceWindow();
			getContext().setState(new WaitOpenMaintenanceWindow(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void closeMaintenanceWindow() throws Exception {
		if (getContext().conditionHasGuideUnattended()) {
			getContext().actionCloseMaintenanceWindow();
			getContext().setState(new WaitCloseMaintenanceWindow(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void activateServiceMenu() throws Exception {
		if (getContext().conditionHasGuideUnattended()) {
			getContext().actionActivateServiceMenu();
			getContext().setState(new WaitActivateServiceMenu(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void balanceInquiry() throws Exception {
		// Allowed with either the advanced-retail or the banking guide; otherwise the request is
		// refused.
		if (getContext().conditionHasGuideAdvancedRetail() || getContext().conditionHasGuideBanking()) {
			getContext().actionSetPendingBalanceInquiry();
			getContext().actionActivate();
			getContext().setState(new Activating(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void openDialogMode() throws Exception {
		// The dialog-mode, signature-capture, show-dialog and card-command requests all need the
		// dialog guide, and each goes through activation with its own pending flag.
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionSetPendingOpenDialogMode();
			getContext().actionActivate();
			getContext().setState(new Activating(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void closeDialogMode() throws Exception {
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionSetPendingCloseDialogMode();
			getContext().actionActivate();
			getContext().setState(new Activating(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void showSignatureCapture() throws Exception {
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionSetPendingShowSignatureCapture();
			getContext().actionActivate();
			getContext().setState(new Activating(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void showDialog() throws Exception {
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionSetPendingShowDialog();
			getContext().actionActivate();
			getContext().setState(new Activating(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void sendCardCommand() throws Exception {
		if (getContext().conditionHasGuideDialog()) {
			getContext().actionSetPendingSendCardCommand();
			getContext().actionActivate();
			getContext().setState(new Activating(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void loyaltyData() throws Exception {
		// The loyalty-data, checkout and loyalty-basket requests need the value-added-services
		// guide, and each goes through activation with its own pending flag.
		if (getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionSetPendingLoyaltyData();
			getContext().actionActivate();
			getContext().setState(new Activating(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void startCheckout() throws Exception {
		if (getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionSetPendingStartCheckout();
			getContext().actionActivate();
			getContext().setState(new Activating(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void finishCheckout() throws Exception {
		if (getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionSetPendingFinishCheckout();
			getContext().actionActivate();
			getContext().setState(new Activating(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

	@Override
	public void provideLoyaltyBasket() throws Exception {
		if (getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionSetPendingProvideLoyaltyBasket();
			getContext().actionActivate();
			getContext().setState(new Activating(getContext()));
		} else {
			getContext().actionErrorDisabledFeature();
		}
	}

}
