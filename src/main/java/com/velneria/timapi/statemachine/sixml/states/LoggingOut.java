package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * State entered while a logout is in flight; other requests are refused as already in progress
 * until a response, timeout or disconnect arrives.
 */
public class LoggingOut extends DefaultState {
	@SuppressWarnings("unused")
	static final String CLASS_NAME = LoggingOut.class.getCanonicalName();
	public LoggingOut(AbstractContext context) {
		super(context);
	}
	@Override
	public void enterState() throws Exception {
		super.enterState();
		// The pending event is cleared only when it is the logout itself, so other pending events
		// stay queued.
		if (getContext().conditionHasPendingLogout()) {
			getContext().actionClearPendingEvent();
		}
	}
	@Override
	public void activate() throws Exception {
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
		// The pending cancel is cleared before the cancel is sent, so a new cancel is not lost.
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
		// do nothing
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
		// The caller gets its error response before the pending event is cleared and the
		// connection closed.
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
		// The pending event is dropped before going to ErrorState, so no stale event is carried
		// over.
		getContext().actionClearPendingEvent();		
		getContext().setState(new ErrorState(getContext()));
	}
	@Override
	public void responseRequest() throws Exception {
		// With auto disconnect on, a failure while processing the reply or disconnecting still
		// ends in LoggedOut, not Disconnected.
		if (getContext().conditionIsEnabledAutoDisconnect()) {
			try {
				getContext().actionProcessResponseLogout();
				getContext().actionDisconnect();
			} catch (Throwable t) {
				logger.log(Level.SEVERE, "Exception", t);
				getContext().setState(new LoggedOut(getContext()));
				return;
			}				
			getContext().setState(new Disconnected(getContext()));			
		} else {
			// Without auto disconnect, an exception here is not caught and goes up to the caller,
			// leaving the state unchanged.
			getContext().actionProcessResponseLogout();
			getContext().setState(new LoggedOut(getContext()));
		}
	}
	@Override
	public void responseError() throws Exception {
		// A rejected logout without auto disconnect goes back to LoggedIn, since the terminal is
		// still logged in.
		if (getContext().conditionIsEnabledAutoDisconnect()) {
			try {
				getContext().actionClearPendingEvent();		
				getContext().actionProcessResponseError();
				getContext().actionDisconnect();	
			} catch (Throwable t) {
				logger.log(Level.SEVERE, "Exception", t);
				getContext().setState(new LoggedOut(getContext()));
				return;
			}				
			getContext().setState(new Disconnected(getContext()));			
		} else {
			getContext().actionClearPendingEvent();		
			getContext().actionProcessResponseError();
			// The session is still valid after a refused logout, so LoggedIn is the correct state
			// here.
			getContext().setState(new LoggedIn(getContext()));
		}
	}
	@Override
	public void responseBusy() throws Exception {
		// A busy reply is handled like an error: disconnect when auto disconnect is on, otherwise
		// back to LoggedIn.
		if (getContext().conditionIsEnabledAutoDisconnect()) {
			try {
				getContext().actionClearPendingEvent();		
				getContext().actionProcessResponseError();
				getContext().actionDisconnect();
			} catch (Throwable t) {
				logger.log(Level.SEVERE, "Exception", t);
				getContext().setState(new LoggedOut(getContext()));
				return;
			}				
			getContext().setState(new Disconnected(getContext()));			
		} else {
			getContext().actionClearPendingEvent();		
			getContext().actionProcessResponseError();
			getContext().setState(new LoggedIn(getContext()));
		}
	}
	@Override
	public void timeout() throws Exception {
		// On timeout the logout result is unknown, so without auto disconnect the state goes back
		// to LoggedIn.
		if (getContext().conditionIsEnabledAutoDisconnect()) {
			try {
				getContext().actionClearPendingEvent();		
				getContext().actionErrorTimeout();
				getContext().actionDisconnect();
			} catch (Throwable t) {
				logger.log(Level.SEVERE, "Exception", t);
				getContext().setState(new LoggedOut(getContext()));
				return;
			}				
			getContext().setState(new Disconnected(getContext()));			
		} else {
			getContext().actionClearPendingEvent();		
			getContext().actionErrorTimeout();
			getContext().setState(new LoggedIn(getContext()));
		}
	}
	@Override
	public void keepAliveTimeout() throws Exception {
		// A lost connection always ends in Disconnected, even if reporting the error or
		// disconnecting throws.
		try {
			getContext().actionClearPendingEvent();		
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnect();
			getContext().setState(new Disconnected(getContext()));
		} catch (Throwable t) {
			logger.log(Level.SEVERE, "Exception", t);
			getContext().setState(new Disconnected(getContext()));
			return;				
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
		getContext().actionErrorRequestInProgress();;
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
