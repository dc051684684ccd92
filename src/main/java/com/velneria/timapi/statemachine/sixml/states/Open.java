/*
 * Runs the open, idle phase of a terminal session, where no request is outstanding. Entry cancels
 * the request timeout, settles a pending activate or cancel, then starts at most one queued
 * request in a fixed priority order and moves to that request's Wait state. Requests that need the
 * session deactivated first are saved as pending, deactivation starts, and the state becomes
 * Deactivating. Pending flags live in the context and are shared with the other states.
 * Card-reader, balance-inquiry, dialog and loyalty requests are first checked against the
 * context's guide conditions, and refused with actionErrorDisabledFeature when none of the
 * required guides applies.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

/**
 * The session's idle state between requests: incoming events either go straight to the terminal or
 * are parked behind a deactivation.
 */
public class Open extends DefaultState {

	static final String CLASS_NAME = Open.class.getCanonicalName();

	public Open(AbstractContext context) {
		super(context);
	}

	// ------------- methods from State
	@Override
	public void enterState() throws Exception {
		super.enterState();

		// No request is outstanding on entry, so any timeout armed by the previous state is
		// stopped.
		getContext().actionCancelTimeout();

		// A pending activate only clears the pending event; no activation is started from here.
		if (getContext().conditionHasPendingActivate()) {
			getContext().actionClearPendingEvent();
		}

		// Cancel does not return, so one pending request further down can still be dispatched on
		// the same entry.
		if (getContext().conditionHasPendingCancel()) {
			getContext().actionClearPendingCancel();
			getContext().actionCancel();
		}

		// Checks run in fixed priority and the first match returns. With commit and transaction
		// both pending, only actionCommit runs on this entry and the state becomes WaitCommit.
		if (getContext().conditionHasPendingCommit()) {
			getContext().actionCommit();
			getContext().setState(new WaitCommit(getContext()));
			return;
		}

		if (getContext().conditionHasPendingCounterRequest()) {
			getContext().actionCounterRequest();
			getContext().setState(new WaitCounterRequest(getContext()));
			return;
		}

		if (getContext().conditionHasPendingInitTransaction()) {
			getContext().actionInitTransaction();
			getContext().setState(new WaitInitTransaction(getContext()));
			return;
		}

		if (getContext().conditionHasPendingReceiptRequest()) {
			getContext().actionReceiptRequest();
			getContext().setState(new WaitReceiptRequestOpen(getContext()));
			return;
		}

		if (getContext().conditionHasPendingTransaction()) {
			getContext().actionTransaction();
			getContext().setState(new WaitTransaction(getContext()));
			return;
		}

		// Deactivate is the only queued request here whose pending event is cleared before it is
		// sent.
		if (getContext().conditionHasPendingDeactivate()) {
			getContext().actionClearPendingEvent();
			getContext().actionDeactivate();
			getContext().setState(new Deactivating(getContext()));
			return;
		}
		
		if (getContext().conditionHasPendingCloseReader()) {
			getContext().actionCloseReader();
			getContext().setState(new WaitCloseReader(getContext()));
			return;
		}
		
		if (getContext().conditionHasPendingOpenReader()) {
			getContext().actionOpenReader();
			getContext().setState(new WaitOpenReader(getContext()));
			return;
		}
		
		if (getContext().conditionHasPendingEjectCard()) {
			getContext().actionEjectCard();
			getContext().setState(new WaitEjectCard(getContext()));
			return;
		}
		
		if (getContext().conditionHasPendingBalanceInquiry()) {
			getContext().actionBalanceInquiry();
			getContext().setState(new WaitBalanceInquiry(getContext()));
			return;
		}
		
		if (getContext().conditionHasPendingLoyaltyData()) {
			getContext().actionLoyaltyData();
			getContext().setState(new WaitLoyaltyData(getContext()));
			return;
		}
		
		if (getContext().conditionHasPendingStartCheckout()) {
			getContext().actionStartCheckout();
			getContext().setState(new WaitStartCheckout(getContext()));
			return;
		}
		
		if (getContext().conditionHasPendingFinishCheckout()) {
			getContext().actionFinishCheckout();
			getContext().setState(new WaitFinishCheckout(getContext()));
			return;
		}
		
		if (getContext().conditionHasPendingProvideLoyaltyBasket()) {
			getContext().actionProvideLoyaltyBasket();
			getContext().setState(new WaitProvideLoyaltyBasket(getContext()));
			return;
		}
		
		// Opening dialog mode clears the pending event first; the next branch opens dialog mode
		// for signature capture, dialog or card command without clearing it.
		if (getContext().conditionHasPendingOpenDialogMode()) {
			getContext().actionClearPendingEvent();
			getContext().actionOpenDialogMode();
			getContext().setState(new WaitOpenDialogMode(getContext()));
			return;
		}
		
		if (getContext().conditionHasPendingShowSignatureCapture() || getContext().conditionHasPendingShowDialog() || getContext().conditionHasPendingSendCardCommand()) {
			getContext().actionOpenDialogMode();
			getContext().setState(new WaitOpenDialogMode(getContext()));
			return;
		}

		// Every request in this list needs deactivation first, so one call to actionDeactivate
		// covers them all. If nothing at all is pending, entry ends with the state still Open and
		// no request sent.
		if (getContext().conditionHasPendingApplicationInformation()
				|| getContext().conditionHasPendingBalance()
				|| getContext().conditionHasPendingChangeSettings()
				|| getContext().conditionHasPendingDccRates()
				|| getContext().conditionHasPendingHardwareInformation()
				|| getContext().conditionHasPendingLogin()
				|| getContext().conditionHasPendingLogout()
				|| getContext().conditionHasPendingReboot()
				|| getContext().conditionHasPendingReconciliation()
				|| getContext().conditionHasPendingReconfig()
				|| getContext().conditionHasPendingSoftwareUpdate()
				|| getContext().conditionHasPendingSystemInformation()
				|| getContext().conditionHasPendingOpenMaintenanceWindow()
				|| getContext().conditionHasPendingCloseMaintenanceWindow()
				|| getContext().conditionHasPendingActivateServiceMenu()
				|| getContext().conditionHasPendingOpenDialogMode()
				|| getContext().conditionHasPendingCloseDialogMode()
				|| getContext().conditionHasPendingShowSignatureCapture()
				|| getContext().conditionHasPendingShowDialog()
				|| getContext().conditionHasPendingSendCardCommand()) {
			getContext().actionDeactivate();
			getContext().setState(new Deactivating(getContext()));
			return;
		}
	}

	@Override
	public void activate() throws Exception {
		// Activation is started directly from Open; the Activating state handles the outcome.
		getContext().actionActivate();
		getContext().setState(new Activating(getContext()));
	}

	@Override
	public void applicationInformation() throws Exception {
		// Deferred pattern: record the request as pending, deactivate, and move to Deactivating.
		// The same pending flags appear in the last branch of enterState, which deactivates again
		// if the session returns to Open with one still set.
		getContext().actionSetPendingApplicationInformation();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void balance() throws Exception {
		getContext().actionSetPendingBalance();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void cancel() throws Exception {
		// Cancel is sent at once and the state stays Open; the pending-cancel flag is cleared so
		// enterState does not repeat it.
		getContext().actionClearPendingCancel();
		getContext().actionCancel();
	}

	@Override
	public void changeSettings() throws Exception {
		getContext().actionSetPendingChangeSettings();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void counterRequest() throws Exception {
		// Counter, init-transaction, receipt and transaction requests go straight to the terminal
		// without deactivating.
		getContext().actionCounterRequest();
		getContext().setState(new WaitCounterRequest(getContext()));
	}

	@Override
	public void deactivate() throws Exception {
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void dccRates() throws Exception {
		getContext().actionSetPendingDccRates();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void hardwareInformation() throws Exception {
		getContext().actionSetPendingHardwareInformation();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void initTransaction() throws Exception {
		getContext().actionInitTransaction();
		getContext().setState(new WaitInitTransaction(getContext()));
	}

	@Override
	public void login() throws Exception {
		getContext().actionSetPendingLogin();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void logout() throws Exception {
		getContext().actionSetPendingLogout();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void reboot() throws Exception {
		getContext().actionSetPendingReboot();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void reconciliation() throws Exception {
		getContext().actionSetPendingReconciliation();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void receiptRequest() throws Exception {
		getContext().actionReceiptRequest();
		getContext().setState(new WaitReceiptRequestOpen(getContext()));
	}

	@Override
	public void reconfig() throws Exception {
		getContext().actionSetPendingReconfig();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void softwareUpdate() throws Exception {
		getContext().actionSetPendingSoftwareUpdate();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void systemInformation() throws Exception {
		getContext().actionSetPendingSystemInformation();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void transaction() throws Exception {
		getContext().actionTransaction();
		getContext().setState(new WaitTransaction(getContext()));
	}

	@Override
	public void closeReader() throws Exception {
		// Opening and closing the reader need the unattended guide; without it the request is
		// refused and the state stays Open.
		if (!getContext().conditionHasGuideUnattended()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionCloseReader();
		getContext().setState(new WaitCloseReader(getContext()));
	}

	@Override
	public void openReader() throws Exception {
		if (!getContext().conditionHasGuideUnattended()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionOpenReader();
		getContext().setState(new WaitOpenReader(getContext()));
	}

	@Override
	public void ejectCard() throws Exception {
		// Eject needs either guide: with unattended or advanced retail present it goes ahead, and
		// only when both are absent is it refused.
		if (!getContext().conditionHasGuideUnattended() && !getContext().conditionHasGuideAdvancedRetail()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionEjectCard();
		getContext().setState(new WaitEjectCard(getContext()));
	}

	@Override
	public void openMaintenanceWindow() throws Exception {
		getContext().actionSetPendingOpenMaintenanceWindow();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void closeMaintenanceWindow() throws Exception {
		getContext().actionSetPendingCloseMaintenanceWindow();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void activateServiceMenu() throws Exception {
		getContext().actionSetPendingActivateServiceMenu();
		getContext().actionDeactivate();
		getContext().setState(new Deactivating(getContext()));
	}

	@Override
	public void balanceInquiry() throws Exception {
		// Balance inquiry goes ahead when either advanced retail or banking is present.
		if (!getContext().conditionHasGuideAdvancedRetail() && !getContext().conditionHasGuideBanking()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionBalanceInquiry();
		getContext().setState(new WaitBalanceInquiry(getContext()));
	}

	@Override
	public void openDialogMode() throws Exception {
		// Dialog mode and the three dialog requests below all need the dialog guide.
		if (!getContext().conditionHasGuideDialog()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionOpenDialogMode();
		getContext().setState(new WaitOpenDialogMode(getContext()));
	}

	@Override
	public void showSignatureCapture() throws Exception {
		if (!getContext().conditionHasGuideDialog()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		// The request is saved as pending before dialog mode opens. This matches the enterState
		// branch that opens dialog mode for pending signature capture, dialog or card command;
		// showDialog and sendCardCommand follow the same order.
		getContext().actionSetPendingShowSignatureCapture();
		getContext().actionOpenDialogMode();
		getContext().setState(new WaitOpenDialogMode(getContext()));
	}

	@Override
	public void showDialog() throws Exception {
		if (!getContext().conditionHasGuideDialog()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingShowDialog();
		getContext().actionOpenDialogMode();
		getContext().setState(new WaitOpenDialogMode(getContext()));
	}

	@Override
	public void sendCardCommand() throws Exception {
		if (!getContext().conditionHasGuideDialog()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingSendCardCommand();
		getContext().actionOpenDialogMode();
		getContext().setState(new WaitOpenDialogMode(getContext()));
	}

	@Override
	public void loyaltyData() throws Exception {
		// Loyalty data, both checkout steps and the loyalty basket all need the
		// value-added-services guide and are sent directly when it is present.
		if (!getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionLoyaltyData();
		getContext().setState(new WaitLoyaltyData(getContext()));
	}

	@Override
	public void startCheckout() throws Exception {
		if (!getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionStartCheckout();
		getContext().setState(new WaitStartCheckout(getContext()));
	}

	@Override
	public void finishCheckout() throws Exception {
		if (!getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionFinishCheckout();
		getContext().setState(new WaitFinishCheckout(getContext()));
	}

	@Override
	public void provideLoyaltyBasket() throws Exception {
		if (!getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionProvideLoyaltyBasket();
		getContext().setState(new WaitProvideLoyaltyBasket(getContext()));
	}
}
