/*
 * Handles events while a reconfig request is outstanding and the machine waits for its reply.
 * Entering the state clears the pending event, and almost every new request event is answered
 * through actionErrorRequestInProgress without a state change. A successful reply is handled as a
 * reconfig result. That reply, an error or busy reply, and a timeout all lead to
 * CommandFinishedInClosed, with no repeat of the request. A disconnect or keep-alive timeout drops
 * the link and moves to Disconnected, and a failed connect moves to ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

public class WaitReconfig extends DefaultState {

	/**
	 * Canonical name of this class, held as a static constant.
	 */
	static final String CLASS_NAME = WaitReconfig.class.getCanonicalName();

	/**
	 * Constructor
	 * @param pContext
	 */
	public WaitReconfig(AbstractContext pContext) {
		super(pContext);
	}
	
	@Override
	public void enterState() throws Exception {
		super.enterState();
		// Called after the base entry logic so any pending event is cleared each time the machine
		// enters this state.
		getContext().actionClearPendingEvent();
	}

	// ------------------- Events -------------------
	
	@Override
	public void activate() throws Exception {
		// New requests are refused while the reconfig reply is outstanding; the state does not
		// change.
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
		// Unlike other requests, cancel is acted on: the pending cancel is cleared before
		// actionCancel runs, and the machine keeps waiting here for the reply or timeout.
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
	public void connected() throws Exception {
		// ignored connected confirmation here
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
		// Order matters: the error response for the disconnect is sent first, then the pending
		// event is cleared and the link dropped; because setState comes last, any exception before
		// it leaves the machine in WaitReconfig.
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
		// A repeated reconfig request is refused rather than queued behind the one in flight.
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
		// Clearing the pending event before switching keeps it from carrying into ErrorState.
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	@Override
	public void responseRequest() throws Exception {
		// The reply is processed as a reconfig result, then the command finishes in
		// CommandFinishedInClosed.
		getContext().actionProcessResponseReconfig();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}
	
	@Override
	public void responseError() throws Exception {
		getContext().actionClearPendingEvent();
		// An error reply is handled after the pending event is cleared, and the command still ends
		// in the closed finished state.
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInClosed(getContext()));
		
	}
	
	@Override
	public void responseBusy() throws Exception {
		// A busy reply follows the same path as an error reply; the request is not resent.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInClosed(getContext()));
		
	}		
	
	@Override
	public void timeout() throws Exception {
		// A timeout raises the timeout error at once and ends the command, without any attempt to
		// repeat the request.
		getContext().actionErrorTimeout();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}
	
	@Override
	public void keepAliveTimeout() throws Exception {
		// The catch of Throwable guarantees the move to Disconnected even if clearing, reporting
		// or disconnecting fails; the error is logged and swallowed.
		try {
			getContext().actionClearPendingEvent();
			
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnect();
			getContext().setState(new Disconnected(getContext()));
		}catch(Throwable e) {
			 logger.log(Level.SEVERE, "Exception", e);
			 
			 // go to disconnected state no matter what
			 getContext().setState(new Disconnected(getContext()));
		}
	}

	@Override
	public void closeReader() throws Exception {
		// Reader, card and maintenance operations are refused as well while waiting.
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
		// The loyalty basket request is refused the same way, leaving the state unchanged.
		getContext().actionErrorRequestInProgress();		
	}
	
}
