/*
 * Models the wait for the reply to a provide-loyalty-basket request, routing every handler through
 * the AbstractContext from getContext(). Entry clears the pending event. While waiting, other
 * requests are refused with a request-in-progress error and cancel is sent on without changing
 * state. The reply, an error or busy reply, or a timeout move to CommandFinishedInOpen. A failed
 * connect moves to ErrorState, and a disconnect or keep-alive timeout closes the connection and
 * moves to Disconnected, with setState receiving a fresh state object bound to the same context.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

/**
 * The WaitProvideLoyaltyBasket class describes the state that waits for an Provide Loyalty Basket response.
 *
 */
public class WaitProvideLoyaltyBasket extends DefaultState {

	/** Class name for logging. */
	static final String CLASS_NAME = WaitProvideLoyaltyBasket.class.getCanonicalName();


	/**
	 * Holds no fields itself; DefaultState keeps the context that getContext() returns in every
	 * handler and that each next state is built with.
	 */
	public WaitProvideLoyaltyBasket(AbstractContext context) {
		super(context);
	}

	/*
	 * State entry action
	 */
	public void enterState() throws Exception {
		// The entry steps of DefaultState run before this state's own step of clearing the pending
		// event.
		super.enterState();
		// With the pending event cleared here, responseRequest and timeout need not clear it,
		// while the error, busy and connect-failed handlers still do so explicitly.
		getContext().actionClearPendingEvent();
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#activate()
	 */
	public void activate() throws Exception {
		// No other request may start while the loyalty-basket reply is outstanding, so it is
		// refused with a request-in-progress error and the state is kept; the later refusing
		// handlers follow the same rule.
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
		// The pending cancel is cleared, then the cancel is sent; there is no transition, so the
		// wait still ends only through a response, error, busy or timeout handler.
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
		// Connect is refused as well, since a request is already running.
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
		// The error response for the outstanding request must go out before actionDisconnect
		// closes the connection; the pending event is cleared between the two.
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		getContext().actionDisconnect();
		// The move to Disconnected happens only after all three actions succeed; an exception from
		// any of them propagates and leaves this state active.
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
		// A connect failure drops the pending event and ends in ErrorState instead of a
		// command-finished state.
		getContext().actionClearPendingEvent();
		getContext().setState(new ErrorState(getContext()));
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#responseRequest()
	 */
	public void responseRequest() throws Exception {
		// The loyalty-basket reply has its own processing action; no pending-event clear is needed
		// here because enterState already did it.
		getContext().actionProcessResponseProvideLoyaltyBasket();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#responseError()
	 */
	public void responseError() throws Exception {
		// An error reply clears the pending event, goes through the generic error processing, and
		// lands in the same state as a successful reply.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#responseBusy()
	 */
	@Override
	public void responseBusy() throws Exception {
		// A busy reply runs exactly the error-reply steps, in the same order and with the same
		// next state.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#timeout()
	 */
	public void timeout() throws Exception {
		// A timeout raises the timeout error and moves on to CommandFinishedInOpen, skipping the
		// pending-event clear that the error paths perform.
		getContext().actionErrorTimeout();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.State#keepAliveTimeout()
	 */
	public void keepAliveTimeout() throws Exception {
		// Whatever the cleanup actions throw is caught as a Throwable, logged at SEVERE, and
		// followed by the same move to Disconnected, so losing the keep-alive does not leave the
		// machine here; only a failure inside the catch block escapes.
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
	 * From here to the end the remaining requests are refused in the same way while the
	 * loyalty-basket reply is awaited.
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
		// A second provide-loyalty-basket request is refused while one is outstanding, so this
		// state never overlaps two of them.
		getContext().actionErrorRequestInProgress();					
	}

}
