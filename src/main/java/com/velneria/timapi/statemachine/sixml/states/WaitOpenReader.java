/*
 * Models the wait for the reply to an open-reader request, with each handler calling actions on
 * the AbstractContext returned by getContext(). Entry clears the pending event. While waiting,
 * other requests are refused with a request-in-progress error and cancel is passed through without
 * a transition. The reply, an error or busy reply, or a timeout lead to CommandFinishedInOpen. A
 * failed connect leads to ErrorState, and a disconnect or lost keep-alive closes the connection
 * and leads to Disconnected, each time through setState with a new state built on the same
 * context.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * The WaitOpenReader class describes the state that waits for an OpenReader response.
 * 
 */
public class WaitOpenReader extends DefaultState {

	/** Class name for logging. */
	static final String CLASS_NAME = WaitOpenReader.class.getCanonicalName();
	

	/**
	 * Keeps no fields of its own; the context handed to DefaultState is the one every handler
	 * reaches through getContext() and the one passed to each next state.
	 */
	public WaitOpenReader(AbstractContext context) {
		super(context);
	}

	/*
	 * State entry action
	 */
	public void enterState() throws Exception {
		// DefaultState's entry steps run first, before this state clears the pending event.
		super.enterState();
		// Because the pending event is cleared on entry, responseRequest and timeout do not clear
		// it again; the error, busy and connect-failed handlers still clear it explicitly.
		getContext().actionClearPendingEvent();
	}
	
	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#activate()
	 */
	public void activate() throws Exception {
		// While the open-reader reply is outstanding, a new request is refused with a
		// request-in-progress error and no transition; the other refusing handlers in this class
		// follow the same rule.
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#applicationInformation()
	 */
	public void applicationInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#balance()
	 */
	public void balance() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#cancel()
	 */
	public void cancel() throws Exception {
		// The pending cancel is cleared and then the cancel is sent; the state stays the same, so
		// the reader wait still ends through a response, error, busy or timeout handler.
		getContext().actionClearPendingCancel();
		getContext().actionCancel();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#changeSettings()
	 */
	public void changeSettings() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#commit()
	 */
	public void commit() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#connect()
	 */
	public void connect() throws Exception {
		// A connect request is refused too, because a request is already in progress.
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#counterRequest()
	 */
	public void counterRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#deactivate()
	 */
	public void deactivate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#disconnect()
	 */
	public void disconnect() throws Exception {
		// The error response for the outstanding request is sent while the connection is still up,
		// then the pending event is cleared, and only then is the connection closed.
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		getContext().actionDisconnect();
		// Set after every action so the new state is entered only once the disconnect finished; if
		// an action throws, the exception propagates and this state remains.
		getContext().setState(new Disconnected(getContext()));
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#dccRates()
	 */
	public void dccRates() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#hardwareInformation()
	 */
	public void hardwareInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#initTransaction()
	 */
	public void initTransaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#login()
	 */
	public void login() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#logout()
	 */
	public void logout() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#reboot()
	 */
	public void reboot() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#reconciliation()
	 */
	public void reconciliation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#receiptRequest()
	 */
	public void receiptRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#reconfig()
	 */
	public void reconfig() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#rollback()
	 */
	public void rollback() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#softwareUpdate()
	 */
	public void softwareUpdate() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#systemInformation()
	 */
	public void systemInformation() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#transaction()
	 */
	public void transaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#connected()
	 */
	public void connected() throws Exception {
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#connectFailed()
	 */
	public void connectFailed() throws Exception {
		// A failed connect drops the pending event and ends in ErrorState, not in
		// CommandFinishedInOpen.
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#responseRequest()
	 */
	public void responseRequest() throws Exception {
		// The open-reader reply is processed by its own action before the move to
		// CommandFinishedInOpen; the pending event was already cleared on entry, so it is not
		// cleared here.
		getContext().actionProcessResponseOpenReader();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#responseError()
	 */
	public void responseError() throws Exception {
		// An error reply clears the pending event, is handled by the generic error processing, and
		// ends in the same state as a successful reply.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#responseBusy()
	 */
	@Override
	public void responseBusy() throws Exception {
		// A busy reply takes exactly the error-reply path: the same three steps in the same order.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#timeout()
	 */
	public void timeout() throws Exception {
		// A timeout reports a timeout error and goes straight to CommandFinishedInOpen without
		// clearing the pending event again.
		getContext().actionErrorTimeout();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#keepAliveTimeout()
	 */
	public void keepAliveTimeout() throws Exception {
		// If any cleanup action throws, the Throwable is logged at SEVERE and the state is still
		// set to Disconnected, so a lost keep-alive does not strand the machine here; only a
		// failure inside the catch block escapes.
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

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#closeReader()
	 */
	public void closeReader() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#openReader()
	 */
	public void openReader() throws Exception {
		// A second open-reader request is refused while the first is outstanding, so this state
		// never starts another.
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#ejectCard()
	 */
	public void ejectCard() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#openMaintenanceWindow()
	 */
	public void openMaintenanceWindow() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#closeMaintenanceWindow()
	 */
	public void closeMaintenanceWindow() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.States#activateServiceMenu()
	 */
	@Override
	public void activateServiceMenu() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.States#balanceInquiry()
	 */
	@Override
	public void balanceInquiry() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.States#openDialogMode()
	 */
	@Override
	public void openDialogMode() throws Exception {
		getContext().actionErrorRequestInProgress();			
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.States#closeDialogMode()
	 */
	@Override
	public void closeDialogMode() throws Exception {
		getContext().actionErrorRequestInProgress();			
	}

	/**
	 * These handlers up to the end of the class refuse their requests in the same way while the
	 * reply is awaited.
	 */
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

}
