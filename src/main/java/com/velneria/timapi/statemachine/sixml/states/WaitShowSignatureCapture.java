/*
 * A waiting state of the sixml state machine, used while a signature-capture request is
 * outstanding on the shared AbstractContext. A responseRequest event passes the reply to
 * actionProcessResponseShowSignatureCapture and returns to DialogMode. Error, busy and timeout
 * events also return to DialogMode. A connect failure leads to ErrorState, and disconnect or
 * keep-alive loss leads to Disconnected. Every command except cancel and disconnect calls
 * actionErrorRequestInProgress and leaves this state in place.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * Transitions call setState only after their context actions, and each creates a new state object
 * on the same context. A handler that does not call setState keeps the machine in this state.
 */
public class WaitShowSignatureCapture extends DefaultState {

	static final String CLASS_NAME = WaitShowSignatureCapture.class.getCanonicalName();

	public WaitShowSignatureCapture(AbstractContext context) {
		super(context);
	}

	// entry action

	@Override
	public void enterState() throws Exception {
		// super.enterState() runs first, then actionClearPendingEvent. The order is the same on
		// every entry, whatever transition caused it.
		super.enterState();
		getContext().actionClearPendingEvent();
	}

	// incoming commands

	@Override public void activate() throws Exception {
		// While the signature capture is open, a new request only triggers
		// actionErrorRequestInProgress, and the capture reply is still awaited. The same applies
		// to each later command that makes only this call.
		getContext().actionErrorRequestInProgress();
	}
	@Override public void applicationInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void balance() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void cancel() throws Exception {
		// actionClearPendingCancel runs ahead of actionCancel. The state does not change, so the
		// next reply or event decides where the machine goes.
		getContext().actionClearPendingCancel();
		getContext().actionCancel();
	}
	@Override public void changeSettings() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void commit() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void connect() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void counterRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void deactivate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void disconnect() throws Exception {
		// The open request is answered with actionSendErrorResponseDisconnect before the pending
		// event is cleared and the link is closed. The move to Disconnected comes last.
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(getContext()));
	}
	@Override public void dccRates() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void hardwareInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void initTransaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void login() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void logout() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void reboot() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void reconciliation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void receiptRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void reconfig() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void rollback() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void softwareUpdate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void systemInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}
	@Override public void transaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	// incoming events

	@Override public void connected() throws Exception {
	}
	@Override public void connectFailed() throws Exception {
		// The handler clears the pending event and switches to ErrorState. It sends no error
		// response.
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}
	@Override public void responseRequest() throws Exception {
		// In contrast to responseError and responseBusy, this handler does not call
		// actionClearPendingEvent first.
		getContext().actionProcessResponseShowSignatureCapture();
		getContext().setState(new DialogMode(getContext()));
	}
	@Override public void responseError() throws Exception {
		// The busy handler below does the same three steps: clear the pending event, handle the
		// reply as an error, go to DialogMode.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new DialogMode(getContext()));
	}
	@Override public void responseBusy() throws Exception {
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new DialogMode(getContext()));
	}
	@Override public void timeout() throws Exception {
		// The timeout is passed to actionErrorTimeout, and the machine returns to DialogMode with
		// the connection left open.
		getContext().actionErrorTimeout();
		getContext().setState(new DialogMode(getContext()));
	}
	@Override public void keepAliveTimeout() throws Exception {
		// If any of the three actions throws, even an Error, the Throwable is logged at SEVERE and
		// the machine still moves to Disconnected. Only an exception thrown by setState itself
		// leaves this method.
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
		// A second signature-capture request while one is already open is handled like every other
		// command: actionErrorRequestInProgress, with no state change.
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
