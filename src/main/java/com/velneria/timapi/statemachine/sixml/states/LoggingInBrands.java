package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * State entered while a login is in flight; nearly every request is refused as already in
 * progress, and only cancel, disconnect and the response, timeout and connection events move it
 * on.
 */
public class LoggingInBrands extends DefaultState {
	@SuppressWarnings("unused")
	static final String CLASS_NAME = LoggingInBrands.class.getCanonicalName();
	public LoggingInBrands(AbstractContext context) {
		super(context);
	}
	@Override
	public void enterState() throws Exception {
		super.enterState();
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
		// The pending cancel is cleared before the cancel is sent, so a cancel that arrives while
		// this runs is not dropped by the clear.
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
		// The error response goes to the caller before the pending event is cleared and the link
		// closed, so the disconnect request is still answered.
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
		// The pending event is dropped before going to ErrorState, so ErrorState never sees a
		// leftover event from this login.
		getContext().actionClearPendingEvent();		
		getContext().setState(new ErrorState(getContext()));
	}
	@Override
	public void responseRequest() throws Exception {
		// Any failure while processing the login response leads to LoggingInFailedLogout, so the
		// terminal is logged out again instead of being left half logged in.
		try {
			// Auto activate runs only when nothing is pending; with a pending event the login is
			// finished normally and that event is handled from LoggedIn.
			if (getContext().conditionIsEnabledAutoActivate() && !getContext().conditionHasPendingEvent()) {
				try {
					getContext().actionProcessResponseApplicationInformation();
					getContext().actionActivate();
				} catch (Throwable t) {
					logger.log(Level.SEVERE, "Exception", t);
					getContext().setState(new LoggingInFailedLogout(getContext()));
					return;
				}
				getContext().setState(new Activating(getContext()));
				return;
			}
			// Without auto activate, or with a pending event, the login completes here and the
			// caller is told before the state becomes LoggedIn.
			getContext().actionProcessResponseApplicationInformation();
			getContext().actionNotifyLoginCompleted();
			getContext().setState(new LoggedIn(getContext()));
		} catch (Throwable t) {
			logger.log(Level.SEVERE, "Exception", t);
			getContext().setState(new LoggingInFailedLogout(getContext()));
			return;
		}
	}
	@Override
	public void responseError() throws Exception {
		getContext().actionClearPendingEvent();		
		getContext().actionProcessResponseError();
		getContext().setState(new LoggingInFailedLogout(getContext()));
	}
	@Override
	public void responseBusy() throws Exception {
		// A busy reply is ignored while an event is pending, because trxStateBecameIdle will send
		// the request again.
		if (!getContext().conditionHasPendingEvent()) {
			getContext().actionProcessResponseError();
			getContext().setState(new LoggingInFailedLogout(getContext()));
		}
	}
	@Override
	public void timeout() throws Exception {
		// The pending event is cleared before the timeout error is reported, and the login is then
		// undone by logging out.
		getContext().actionClearPendingEvent();		
		getContext().actionErrorTimeout();
		getContext().setState(new LoggingInFailedLogout(getContext()));
	}
	@Override
	public void keepAliveTimeout() throws Exception {
		// Every path here ends in Disconnected, even when reporting or disconnecting throws,
		// because the connection is already gone.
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
	public void trxStateBecameIdle() throws Exception {
		// A pending event means the application information request was held back; it is sent once
		// the transaction state goes idle.
		if (getContext().conditionHasPendingEvent()) {
			getContext().actionApplicationInformation();			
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
