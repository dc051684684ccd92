/*
 * Handles events while a reconciliation request is outstanding and the machine waits for its
 * reply. Entering the state clears the pending event. Almost every new request event is answered
 * through actionErrorRequestInProgress and leaves the state unchanged, so the outstanding request
 * keeps its wait. A reply ends in CommandFinishedInClosed, whether it is handled as a
 * reconciliation result, an error or a busy reply, and a timeout ends there too without a retry. A
 * disconnect or keep-alive timeout moves to Disconnected, and a failed connect moves to
 * ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

public class WaitReconciliation extends DefaultState {

	/**
	 * Canonical name of this class, set once when the class loads.
	 */
	static final String CLASS_NAME = WaitReconciliation.class.getCanonicalName();

	/**
	 * Constructor
	 * @param pContext
	 */
	public WaitReconciliation(AbstractContext pContext) {
		super(pContext);
	}
	
	@Override
	public void enterState() throws Exception {
		super.enterState();
		// Runs after the base entry logic, so a pending event left over from before is cleared
		// whenever this state is entered.
		getContext().actionClearPendingEvent();
	}

	// ------------------- Events -------------------
	
	@Override
	public void activate() throws Exception {
		// Rejects the request and keeps the state, so the reconciliation already sent still
		// decides the next transition.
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
		// Cancel is not rejected like the other requests: the pending cancel is cleared first,
		// then actionCancel is issued, and the state stays WaitReconciliation until a reply or
		// timeout arrives.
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
		// The disconnect error response goes out before the pending event is cleared and the link
		// dropped; the state is set last, so an exception in any earlier action leaves the machine
		// in WaitReconciliation.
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
		// A second reconciliation while one is outstanding is rejected like any other request, not
		// queued.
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
		// The pending event is cleared before the switch, so ErrorState does not inherit it.
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	@Override
	public void responseRequest() throws Exception {
		// The reply is handled as a reconciliation result before the switch, and the command
		// finishes in the closed variant of the finished state.
		getContext().actionProcessResponseReconciliation();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}
	
	@Override
	public void responseError() throws Exception {
		// Error and busy replies share one path: clear the pending event, handle the reply as an
		// error, then finish in CommandFinishedInClosed.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}
	
	@Override
	public void responseBusy() throws Exception {
		// A busy reply is treated exactly like an error reply; nothing is resent.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}		
	
	@Override
	public void timeout() throws Exception {
		// No repeat is tried here; the timeout error is raised and the command ends at once.
		getContext().actionErrorTimeout();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}
	
	@Override
	public void keepAliveTimeout() throws Exception {
		// Catching Throwable makes sure a failure while clearing, reporting or disconnecting still
		// ends in Disconnected; the exception is logged and not rethrown.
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
		// Reader and card operations are rejected too while the reply is awaited.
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
		// Loyalty basket requests are likewise rejected without a state change.
		getContext().actionErrorRequestInProgress();		
	}
	
}
