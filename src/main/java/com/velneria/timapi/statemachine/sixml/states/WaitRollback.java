/*
 * Handles events while a rollback request is outstanding and the machine waits for its reply.
 * Entering the state clears the pending event, and almost every new request event is answered
 * through actionErrorRequestInProgress without a state change. Each reply, whether processed as a
 * rollback result, an error or a busy reply, leads to CommandFinishedInOpen. A timeout may repeat
 * the request and wait again in a fresh WaitRollback while conditionCanRepeatRequest allows it. A
 * disconnect or keep-alive timeout moves to Disconnected, and a failed connect moves to
 * ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

public class WaitRollback extends DefaultState {

	/**
	 * Canonical name of this class, fixed when the class loads.
	 */
	static final String CLASS_NAME = WaitRollback.class.getCanonicalName();

	/**
	 * Constructor
	 * @param pContext
	 */
	public WaitRollback(AbstractContext pContext) {
		super(pContext);
	}
	
	@Override
	public void enterState() throws Exception {
		super.enterState();
		// Runs after the base entry logic, so the pending event is cleared each time this state is
		// entered.
		getContext().actionClearPendingEvent();
	}

	// ------------------- Events -------------------		

	@Override
	public void activate() throws Exception {
		// Requests arriving while the rollback reply is awaited are refused; the state is kept.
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
		// Cancel is handled rather than refused: the pending cancel is cleared, then actionCancel
		// runs, and the machine stays in WaitRollback for the reply.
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
		// The disconnect error response is sent before the pending event is cleared and the link
		// closed; setState runs last, so if an earlier action throws, the machine remains in
		// WaitRollback.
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
		// A second rollback while one is in flight is refused, not queued.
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
		// The pending event is cleared first so ErrorState starts without it.
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	@Override
	public void responseRequest() throws Exception {
		// The reply is processed as a rollback result, and the command finishes in the open
		// variant of the finished state.
		getContext().actionProcessResponseRollback();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}
	
	@Override
	public void responseError() throws Exception {
		// An error reply clears the pending event before it is handled, then the command ends in
		// CommandFinishedInOpen.
		getContext().actionClearPendingEvent();
		
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));

	}
	
	@Override
	public void responseBusy() throws Exception {
		// Busy is handled exactly like an error reply, with no retry.
		getContext().actionClearPendingEvent();
		
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));

		
	}		
	
	@Override
	public void timeout() throws Exception {
		// If the context allows a repeat, the request is sent again and a new WaitRollback
		// instance replaces this one to wait for the new reply; once the condition is false, the
		// next timeout raises the timeout error and ends the command. For example, a first timeout
		// with a repeat allowed resends, and a later timeout with no repeats left finishes in
		// CommandFinishedInOpen.
		if(getContext().conditionCanRepeatRequest()) {
			getContext().actionRepeatRequest();
			getContext().setState(new WaitRollback(getContext()));
		} else {
			getContext().actionErrorTimeout();
			getContext().setState(new CommandFinishedInOpen(getContext()));
		}
	}
	
	@Override
	public void keepAliveTimeout() throws Exception {
		// Throwable is caught so that a failure in clearing, reporting or disconnecting still
		// leaves the machine in Disconnected; the exception is logged and not rethrown.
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
		// Reader and card commands are refused too while the rollback is pending.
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
		// Loyalty basket requests are refused the same way, with the state unchanged.
		getContext().actionErrorRequestInProgress();		
	}
	
}
