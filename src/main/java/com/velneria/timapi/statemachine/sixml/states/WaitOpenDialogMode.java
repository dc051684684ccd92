/*
 * Waits for the device's answer to a request to open dialog mode. While waiting, nearly every
 * command and UI request is refused with a request-in-progress error, and the state does not
 * change. Cancel is passed on to the context. A successful response moves to DialogMode. An error
 * response, a busy response or a timeout falls back to Open. Disconnect and keep-alive loss move
 * to Disconnected, and a failed connect moves to ErrorState. Each change installs a new state
 * object on the shared context through setState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

//------------------------------------------------------------------------------
// WaitOpenDialogMode
//------------------------------------------------------------------------------
public class WaitOpenDialogMode extends DefaultState {

	//==============================================================================
	// Variables
	//==============================================================================

	static final String CLASS_NAME = WaitOpenDialogMode.class.getCanonicalName();

	//==============================================================================
	// Constructors and destructors
	//==============================================================================
	public WaitOpenDialogMode(AbstractContext context) {
     super(context);
	}

	@Override
    public void enterState() throws Exception {
		// Only the base entry logic runs here; no pending event is cleared on entry, so it stays
		// set until a response, timeout, connect failure or disconnect handler clears it.
		super.enterState();
	}

	//==============================================================================
	// Command events
	//==============================================================================
	@Override
    public void activate() throws Exception {
		// Refused because a request is already in flight; the state is unchanged, so the
		// dialog-mode request is still being waited for.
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
		// The pending cancel is cleared before the cancel action runs, and the state is left as
		// is, so later device events below still decide where the machine goes next.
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
		// The error response for the disconnect is sent while the pending event is still set, and
		// only then is the event cleared.
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();

		getContext().actionDisconnect();

		// The state switch comes after every action, so those actions run while this state is
		// still current.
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

	//==============================================================================
    // Network events
    //==============================================================================
    @Override
    public void connectFailed() throws Exception {
        // A failed connect drops the pending event and moves to ErrorState without running the
        // disconnect action.
        getContext().actionClearPendingEvent();

        getContext().setState(new ErrorState(getContext()));
    }

    /**
     * A connected event changes nothing while waiting.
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
		// On success the response is processed first, and then the machine enters DialogMode.
		getContext().actionProcessResponseOpenDialogMode();

		getContext().setState(new DialogMode(getContext()));
	}

	@Override
    public void responseError() throws Exception {
		// The pending event is cleared before the error is processed; the machine then returns to
		// Open, not DialogMode.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();

		getContext().setState(new Open(getContext()));
	}

	@Override
    public void responseBusy() throws Exception {
		// A busy reply is treated exactly like an error reply: clear, process as an error, return
		// to Open.
		getContext().actionClearPendingEvent();
		getContext().actionProcessResponseError();

		getContext().setState(new Open(getContext()));
	}

	@Override
    public void timeout() throws Exception {
		// The pending event is cleared before the timeout error is reported, and the machine then
		// returns to Open as in the error case.
		getContext().actionClearPendingEvent();
		getContext().actionErrorTimeout();

		getContext().setState(new Open(getContext()));
	}

    //==============================================================================
    // TIMER events
    //==============================================================================
    @Override
    public void keepAliveTimeout() throws Exception {
    	// All connection-loss steps are wrapped so that a failing action does not leave the
    	// machine in this waiting state.
    	try {
    		getContext().actionClearPendingEvent();

    		getContext().actionErrorConnectionLost();

    		getContext().actionDisconnect();

    		getContext().setState(new Disconnected(getContext()));
    	} catch (Throwable t) {
    		// After a failure the remaining steps in the try block are skipped; the error is
    		// logged at SEVERE and Disconnected is still set.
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
    /**
     * UI requests are refused in the same way as commands while the open request is outstanding.
     */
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
    /**
     * A second request to open dialog mode is refused while the first one is still pending.
     */
    @Override
    public void openDialogMode() throws Exception {
    	// error, Device in use
    	getContext().actionErrorRequestInProgress();
    }
    /**
     * Closing dialog mode is refused too, since the mode is not open until the success response
     * arrives.
     */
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
    /**
     * The last UI handler follows the same rule: it reports the error and leaves the state
     * unchanged.
     */
    @Override
    public void provideLoyaltyBasket() throws Exception {
    	// error, Device in use
    	getContext().actionErrorRequestInProgress();
    }

}
