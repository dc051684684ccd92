package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

//------------------------------------------------------------------------------
// WaitLoyaltyData
//------------------------------------------------------------------------------
public class WaitLoyaltyData extends DefaultState {

	//==============================================================================
	// Variables
	//==============================================================================

	static final String CLASS_NAME = WaitLoyaltyData.class.getCanonicalName();

	//==============================================================================
	// Constructors and destructors
	//==============================================================================
	public WaitLoyaltyData(AbstractContext context) {
     // Waits for the device's answer to a loyalty data request; new commands get a request in
     // progress error until it ends.
     super(context);
	}

	@Override
    public void enterState() throws Exception {
    	super.enterState();
		// Entering this state drops any event left pending, so it cannot fire while the loyalty
		// data request is outstanding.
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
		// Cancel is the only command passed on while waiting; the pending cancel is cleared first
		// so it is sent only once.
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
		// The error response for the outstanding request is sent while the connection still
		// exists, then pending work is dropped and the link closed.
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();

		getContext().actionDisconnect();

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
        // A connect failure during the wait drops the pending event and moves to the error state
        // instead of waiting further.
        getContext().actionClearPendingEvent();

        getContext().setState(new ErrorState(getContext()));
    }

    /**
     * The link is already up while waiting, so a repeated connected event is ignored.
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
		// Only a regular response is processed as loyalty data; the result is handled before the
		// state changes.
		getContext().actionProcessResponseLoyaltyData();

		getContext().setState(new CommandFinishedInOpen(getContext()));
	}
	@Override
    public void responseError() throws Exception {
		// Error and busy responses are treated alike: pending event cleared, error reported,
		// command finished.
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
		// A timeout reports the error without clearing the pending event, unlike the error and
		// busy paths.
		getContext().actionErrorTimeout();

		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

    //==============================================================================
    // TIMER events
    //==============================================================================
    @Override
    public void keepAliveTimeout() throws Exception {
    	// Whatever fails on the way, the state machine always ends up Disconnected after a
    	// keep-alive timeout.
    	try {
    		getContext().actionClearPendingEvent();

    		getContext().actionErrorConnectionLost();

    		getContext().actionDisconnect();

    		getContext().setState(new Disconnected(getContext()));
    	} catch (Throwable t) {
    		// Any Throwable is only logged here, so a failing action cannot leave the machine
    		// waiting forever.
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
