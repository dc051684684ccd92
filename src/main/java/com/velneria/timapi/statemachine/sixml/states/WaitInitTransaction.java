package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

//------------------------------------------------------------------------------
// WaitInitTransaction
//------------------------------------------------------------------------------
public class WaitInitTransaction extends DefaultState {

	//==============================================================================
	// Variables
	//==============================================================================

	static final String CLASS_NAME = WaitInitTransaction.class.getCanonicalName();

	//==============================================================================
	// Constructors and destructors
	//==============================================================================
	public WaitInitTransaction(AbstractContext context) {
     // Waits for the device's answer to an init transaction request; any other command is refused
     // with a request in progress error until that answer, an error or a timeout arrives.
     super(context);
	}

	@Override
    public void enterState() throws Exception {
		super.enterState();
		// Entering this state drops any event left pending from the previous state, so a stale
		// event cannot be replayed while the init transaction request is outstanding.
		getContext().actionClearPendingEvent();
	}

	//==============================================================================
	// Command events
	//==============================================================================
	@Override
    public void activate() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void applicationInformation() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void balance() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void cancel() throws Exception {
		// Cancel is the one command accepted here: the pending cancel flag is cleared first so the
		// cancel is sent once, not again when the state is left.
		getContext().actionClearPendingCancel();
		getContext().actionCancel();
	}
	@Override
    public void changeSettings() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void commit() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void connect() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void counterRequest() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void deactivate() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void disconnect() throws Exception {
		// The error response for the outstanding request goes out before the connection is torn
		// down; in the reverse order it could not reach the caller.
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();

		getContext().actionDisconnect();

		// Disconnect leaves the command flow entirely, so no response from the device is awaited
		// after this.
		getContext().setState(new Disconnected(getContext()));
	}
	@Override
    public void dccRates() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void hardwareInformation() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void initTransaction() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void login() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void logout() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void reboot() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void reconciliation() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void receiptRequest() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void reconfig() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void rollback() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void softwareUpdate() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void systemInformation() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}
	@Override
    public void transaction() throws Exception {
    	// error, Device in use
		getContext().actionErrorRequestInProgress();
	}

    //==============================================================================
    // Network events
    //==============================================================================
    @Override
    public void connectFailed() throws Exception {
        // A failed connection while waiting is not recoverable here; the pending event is dropped
        // before entering the error state.
        getContext().actionClearPendingEvent();

        getContext().setState(new ErrorState(getContext()));
    }

    /**
     * The connection already exists while waiting for a response, so a late connected event
     * changes nothing.
     */
    @Override
	public void connected() throws Exception {
		// already connected, do nothing
	}

	//==============================================================================
	// Device events
	//==============================================================================
	@Override
    public void responseRequest() throws Exception {
		// Only a regular response carries init transaction data; it is processed before leaving,
		// so the next state sees the result.
		getContext().actionProcessResponseInitTransaction();

		// Every outcome of the wait, success, error, busy or timeout, ends in the same finished
		// state while the connection stays open.
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}
	@Override
    public void responseError() throws Exception {
		// Error and busy both clear the pending event and report through the same error path, so
		// the caller sees no difference between them.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();

		getContext().setState(new CommandFinishedInOpen(getContext()));
	}
	@Override
    public void responseBusy() throws Exception {
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();

		getContext().setState(new CommandFinishedInOpen(getContext()));
	}
	@Override
    public void timeout() throws Exception {
		// Unlike error and busy, a timeout does not clear the pending event here.
		getContext().actionErrorTimeout();

		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

    //==============================================================================
    // TIMER events
    //==============================================================================
    @Override
    public void keepAliveTimeout() throws Exception {
    	// The keep-alive loss must always end in Disconnected, even when clearing, reporting or
    	// disconnecting throws.
    	try {
    		getContext().actionClearPendingEvent();

    		// The connection lost error is reported before disconnecting, while the request it
    		// belongs to is still known.
    		getContext().actionErrorConnectionLost();

    		getContext().actionDisconnect();

    		getContext().setState(new Disconnected(getContext()));
    	} catch (Throwable t) {
    		// Any Throwable is logged and swallowed so the state machine is not left stuck in a
    		// waiting state.
    		logger.log(Level.SEVERE, "Exception", t);
    		// Unexpected error, try to recover using Disconnect
    		getContext().setState(new Disconnected(getContext()));
    	}
    }

    //==============================================================================
    // UI events
    //==============================================================================
    @Override
    public void closeReader() throws Exception {
    	// error, Device in use
    	getContext().actionErrorRequestInProgress();
    }
    @Override
    public void openReader() throws Exception {
    	// error, Device in use
    	getContext().actionErrorRequestInProgress();
    }
    @Override
    public void ejectCard() throws Exception {
    	// error, Device in use
    	getContext().actionErrorRequestInProgress();
    }
    @Override
    public void openMaintenanceWindow() throws Exception {
    	// error, Device in use
    	getContext().actionErrorRequestInProgress();
    }
    @Override
    public void closeMaintenanceWindow() throws Exception {
    	// error, Device in use
    	getContext().actionErrorRequestInProgress();
    }
    @Override
    public void activateServiceMenu() throws Exception {
    	// error, Device in use
    	getContext().actionErrorRequestInProgress();
    }
    @Override
    public void balanceInquiry() throws Exception {
    	// error, Device in use
    	getContext().actionErrorRequestInProgress();
    }
    @Override
    public void openDialogMode() throws Exception {
    	// error, Device in use
    	getContext().actionErrorRequestInProgress();
    }
    @Override
    public void closeDialogMode() throws Exception {
    	// error, Device in use
    	getContext().actionErrorRequestInProgress();
    }
    @Override
    public void showSignatureCapture() throws Exception {
    	// error, Device in use
    	getContext().actionErrorRequestInProgress();
    }
    @Override
    public void showDialog() throws Exception {
    	// error, Device in use
    	getContext().actionErrorRequestInProgress();
    }
    @Override
    public void sendCardCommand() throws Exception {
    	// error, Device in use
    	getContext().actionErrorRequestInProgress();
    }
    @Override
    public void loyaltyData() throws Exception {
    	// error, Device in use
    	getContext().actionErrorRequestInProgress();
    }
    @Override
    public void startCheckout() throws Exception {
    	// error, Device in use
    	getContext().actionErrorRequestInProgress();
    }
    @Override
    public void finishCheckout() throws Exception {
    	// error, Device in use
        getContext().actionErrorRequestInProgress();
    }
    @Override
    public void provideLoyaltyBasket() throws Exception {
    	// error, Device in use
    	getContext().actionErrorRequestInProgress();
    }
}
