/*
 * Declares the events a SIXml state object must handle: caller requests, notifications, terminal
 * responses, scheduler timeouts, connection changes, and entry and exit hooks. States answer by
 * calling actions on their context and, where a transition is due, installing a new state through
 * the context's setState, as Activating does. Every method may throw Exception.
 */
package com.velneria.timapi.statemachine.sixml;

public interface AbstractState {
	/**
	 * CommandFinishedInClosed and CommandFinishedInOpen override this hook to call setState at
	 * once, so entering a state may immediately move on to another one.
	 */
	public void enterState() throws Exception;

	public void exitState() throws Exception;

	/**
	 * In Activating, nearly all of these requests only place a request-in-progress error, while
	 * cancel and disconnect still act.
	 */
	public void connect() throws Exception;

	public void disconnect() throws Exception;

	public void changeSettings() throws Exception;

	public void counterRequest() throws Exception;

	public void balance() throws Exception;

	public void login() throws Exception;

	public void logout() throws Exception;

	public void reconciliation() throws Exception;

	public void transaction() throws Exception;

	public void commit() throws Exception;

	public void cancel() throws Exception;

	public void rollback() throws Exception;

	public void holdCommit() throws Exception;

	public void receiptRequest() throws Exception;

	public void notificationStatusChanged() throws Exception;

	public void notificationVasInfo() throws Exception;

	public void notificationLicenseChanged() throws Exception;

	public void notificationKeepAlive() throws Exception;

	public void activate() throws Exception;

	public void deactivate() throws Exception;

	public void applicationInformation() throws Exception;

	public void hardwareInformation() throws Exception;

	public void systemInformation() throws Exception;

	public void reboot() throws Exception;

	/** Transition to another state. Transition depends on TIM-API state machinery. */
	public void responseRequest() throws Exception;

	/** Transition to another state. Transition depends on TIM-API state machinery. */
	public void responseError() throws Exception;

	public void responseInvalid() throws Exception;

	/**
	 * In Activating, a busy answer ends the activation only when no event is pending; otherwise
	 * the state stays put.
	 */
	public void responseBusy() throws Exception;

	public void keepAliveTimer() throws Exception;

	/**
	 * Activating clears pending events and disconnects here, and it moves to Disconnected even
	 * when those actions throw.
	 */
	public void keepAliveTimeout() throws Exception;

	/** Transition to another state. Transition depends on TIM-API state machinery. */
	public void timeout() throws Exception;

	/**
	 * Activating answers this by clearing the pending event and moving to ErrorState.
	 */
	public void connectFailed() throws Exception;

	/**
	 * Activating consumes this event with no effect.
	 */
	public void connected() throws Exception;

	/** Transition to another state. Transition depends on TIM-API state machinery. */
	public void disconnected() throws Exception;

	/**
	 * These reader, dialog and card requests are likewise rejected with a request-in-progress
	 * error in Activating.
	 */
	public void openReader() throws Exception;

	public void closeReader() throws Exception;

	public void ejectCard() throws Exception;

	public void openMaintenanceWindow() throws Exception;

	public void closeMaintenanceWindow() throws Exception;

	public void activateServiceMenu() throws Exception;

	public void balanceInquiry() throws Exception;

	public void reconfig() throws Exception;

	public void openDialogMode() throws Exception;

	public void closeDialogMode() throws Exception;

	public void showSignatureCapture() throws Exception;

	public void showDialog() throws Exception;

	public void sendCardCommand() throws Exception;

	/** Transition to another state. Transition depends on TIM-API state machinery. */
	public void trxStateBecameIdle() throws Exception;

	public void amtAdjustment() throws Exception;

	public void dccRates() throws Exception;

	public void loyaltyData() throws Exception;


	/**
	 * The checkout and basket calls are also rejected in Activating.
	 */
	public void startCheckout() throws Exception;

	public void finishCheckout() throws Exception;

	/** Provide local loyalty basket. */
	public void provideLoyaltyBasket() throws Exception;


	/**
	 * In Activating, this generic entry point is rejected in the same way as transaction.
	 */
	public void initTransaction() throws Exception;


	public void softwareUpdate() throws Exception;
}
