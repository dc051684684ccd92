/*
 * Holds the state machine in the reboot-wait state after a reboot request, reacting to each event
 * through actions on the shared AbstractContext and handing control onward with setState. Inbound
 * requests such as transaction, login or reboot are all refused with actionErrorRequestInProgress,
 * so only one request is in progress at a time. Only cancel and disconnect act on the ongoing
 * request. A normal reply is processed and followed by a disconnect into Disconnected. Error, busy
 * and timeout replies end in CommandFinishedInClosed, a failed connect in ErrorState, and a lost
 * keep-alive in Disconnected.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

public class WaitReboot extends DefaultState {
	static final String CLASS_NAME = WaitReboot.class.getCanonicalName();


	public WaitReboot(AbstractContext context) {
		super(context);
	}

	@Override
	public void enterState() throws Exception {
		// The base class's entry handling runs first, and then any pending event is cleared, so
		// nothing queued before the reboot request is replayed while this state waits for the
		// reply.
		super.enterState();
		getContext().actionClearPendingEvent();
	}

	@Override
	public void activate() throws Exception {
		// Refuses the request and leaves the state unchanged; the methods below that make only
		// this call follow the same pattern.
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
	public void cancel() throws Exception {
		// The pending cancel is cleared before the cancel action runs, and the state stays
		// unchanged, so the reboot reply, error or timeout still decides the next state.
		getContext().actionClearPendingCancel();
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
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void disconnect() throws Exception {
		// The caller is first given an error response for the interrupted request, then pending
		// work is dropped and the link is closed, before the machine moves to Disconnected.
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		getContext().actionDisconnect();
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
		getContext().actionClearPendingEvent();
		// A failed connect leaves no usable link, so the machine moves to ErrorState rather than
		// to a finished-command state.
		getContext().setState(new ErrorState(getContext()));
	}

	@Override
	public void responseRequest() throws Exception {
		// A successful reboot reply is processed first and the connection is then closed, so this
		// path ends in Disconnected instead of CommandFinishedInClosed.
		getContext().actionProcessResponseReboot();
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(getContext()));
	}

	@Override
	public void responseError() throws Exception {
		// Clearing the pending event before the error is processed means the error is reported
		// once and nothing queued is replayed in the next state.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}

	@Override
	public void responseBusy() throws Exception {
		// A busy reply takes the same steps as an error reply, including the same error
		// processing.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}

	@Override
	public void timeout() throws Exception {
		// Unlike the error replies, a timeout does not clear the pending event first.
		getContext().actionErrorTimeout();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}

	@Override
	public void keepAliveTimeout() throws Exception {
		// Any Throwable thrown by these actions is logged and the machine still moves to
		// Disconnected, so a lost keep-alive never leaves it stuck in this state.
		try {
			getContext().actionClearPendingEvent();
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnect();
			getContext().setState(new Disconnected(getContext()));
		}
		catch (Throwable e) {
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

	/**
	 * A connected event is ignored here and keeps the machine in this state.
	 */
	@Override
	public void connected() throws Exception {
	}

}
