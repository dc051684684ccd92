/*
 * State of the SIXml state machine held while a transaction request waits for its response.
 * Entering it clears any pending event and arms the long-request timeout. Most new requests are
 * refused with a request-in-progress error; cancel, disconnect and amtAdjustment are acted on. A
 * transaction response moves to CommandFinishedInOpen or WaitForCommit, while error, busy and
 * timeout go to CommandFinishedInOpen. Connection loss and disconnect go to Disconnected, and a
 * failed connect goes to ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

public class WaitTransaction extends DefaultState {

	static final String CLASS_NAME = WaitTransaction.class.getCanonicalName();

	public WaitTransaction(AbstractContext context) {
		super(context);
	}

	/**
	 * The parent entry runs first; then the pending event is cleared and the long timeout is
	 * armed, whose expiry arrives in timeout().
	 */
	public void enterState() throws Exception {
		super.enterState();
		getContext().actionClearPendingEvent();
		getContext().actionArmTimeoutLongRequest();
	}

	/**
	 * New requests are not queued: the caller gets an immediate request-in-progress error and the
	 * state stays unchanged.
	 */
	public void activate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void applicationInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void balance() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * The pending cancel is cleared before the cancel is issued, and the state is left as it is,
	 * so the transaction's own response still drives the next transition.
	 */
	public void cancel() throws Exception {
		getContext().actionClearPendingCancel();
		getContext().actionCancel();
	}

	public void changeSettings() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void commit() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void connect() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void counterRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void deactivate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * The waiting request is answered with a disconnect error before the pending event is cleared
	 * and the link is closed; then the machine moves to Disconnected.
	 */
	public void disconnect() throws Exception {
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(getContext()));
	}

	public void dccRates() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void hardwareInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void initTransaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void login() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void logout() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void reboot() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void reconciliation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void receiptRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void reconfig() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void rollback() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void softwareUpdate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void systemInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void transaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * A connected event needs no action while waiting.
	 */
	public void connected() throws Exception {
	}

	/**
	 * A failed connect leads to ErrorState rather than Disconnected, and no disconnect action is
	 * taken.
	 */
	public void connectFailed() throws Exception {
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	/**
	 * Both branches process the response the same way and differ only in the next state: with no
	 * commit needed, the command finishes in open state; otherwise WaitForCommit waits for the
	 * commit.
	 */
	public void responseRequest() throws Exception {
		if (getContext().conditionTransactionNoCommit()) {
			getContext().actionProcessResponseTransaction();
			getContext().setState(new CommandFinishedInOpen(getContext()));
		} else {
			getContext().actionProcessResponseTransaction();
			getContext().setState(new WaitForCommit(getContext()));
		}
	}

	/**
	 * responseBusy runs the same steps, so a busy terminal ends the command just as an error does.
	 */
	public void responseError() throws Exception {
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	public void responseBusy() throws Exception {
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/**
	 * Unlike the error responses, no pending event is cleared before moving to
	 * CommandFinishedInOpen.
	 */
	public void timeout() throws Exception {
		getContext().actionErrorTimeout();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/**
	 * Any throwable from the cleanup actions is logged, and the machine still moves to
	 * Disconnected, so a lost connection cannot leave it stuck in this state.
	 */
	public void keepAliveTimeout() throws Exception {
		try {
			getContext().actionClearPendingEvent();
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnect();
			getContext().setState(new Disconnected(getContext()));
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Exception", e);
			getContext().setState(new Disconnected(getContext()));
		}
	}

	public void closeReader() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void openReader() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void ejectCard() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void openMaintenanceWindow() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void closeMaintenanceWindow() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void activateServiceMenu() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Amount adjustment goes ahead only when the unattended or the value-added-services guide is
	 * enabled; with neither, a disabled-feature error is returned.
	 */
	public void amtAdjustment() throws Exception {
		if (!getContext().conditionHasGuideUnattended() && !getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionErrorDisabledFeature();
		} else {
			getContext().actionAmtAdjustment();
		}
	}

	public void balanceInquiry() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void openDialogMode() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void closeDialogMode() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void showSignatureCapture() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void showDialog() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void sendCardCommand() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void loyaltyData() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void startCheckout() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void finishCheckout() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	public void provideLoyaltyBasket() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

}
