/*
 * Dispatches named events to whichever AbstractState is current and moves the machine between
 * states. Each eventX method calls the matching method on the current state. A TimException coded
 * REQUEST_PENDING or SIXML_WRONG_STATE goes back to the caller; any other failure is logged and
 * puts the machine in ErrorState. setState runs the old state's exitState, stores the new state,
 * then runs its enterState, and falls back to ErrorState when either hook throws. A subclass must
 * assign logger and implement the abstract methods, and start() must run before any event.
 */
package com.velneria.timapi.statemachine.saferpay;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.statemachine.saferpay.states.ErrorState;
import com.velneria.timapi.statemachine.saferpay.states.Idle;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds one current state at a time after start(), and passes itself to each state it creates (new
 * Idle(this), new ErrorState(this)), so those states can reach this context.
 */
public abstract class AbstractContext {
	/**
	 * Fully qualified name of this base class, used as the source class in every entering and
	 * exiting log record, so records made here carry this name even when a subclass is running.
	 */
	public static final String CLASS_NAME = AbstractContext.class.getCanonicalName();

	/**
	 * Starts as null, and every method in this class uses it before anything else. A subclass must
	 * assign a Logger before start() or any event, or a NullPointerException follows.
	 */
	protected Logger logger = null;
	/**
	 * The current state. It is null until start() runs and is cleared for a moment inside start()
	 * and on a failed exit hook; only start() and setState write it.
	 */
	private AbstractState state;

	/**
	 * Resets the state machine and enters the Idle state.
	 */
	public void start() {

		logger.entering(CLASS_NAME, "start");

		// Clearing the field first makes setState skip exitState, so any previous state is dropped
		// without its exit hook. A second start() on a running machine goes straight to a fresh
		// Idle.
		state = null;
		// If Idle's enterState throws, setState moves on to ErrorState, so after start() the
		// machine may be in ErrorState rather than Idle.
		setState(new Idle(this));

		logger.exiting(CLASS_NAME, "start");

	}

	// ////////////////////////////////////////////////
	// /// BEGIN STATE MACHINE EVENTS
	// ////////////////////////////////////////////////

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventBalance() throws TimException {

		logger.entering(CLASS_NAME, "eventBalance");

		try {
			// Calls the current state. Every exception it throws, checked or not, lands in one of
			// the two catch blocks below, so only a TimException can leave this method.
			state.balance();
		} catch (TimException e) {

			// These two codes are rethrown unchanged and no transition happens. For example,
			// balance() throwing a TimException with REQUEST_PENDING leaves the state as it was
			// and reaches the caller; one with any other code ends in ErrorState and a normal
			// return.
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.SEVERE,
					"Sending event eventBalance failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			// The caller gets a normal return here, not the error. The only traces of the failure
			// are the SEVERE record and the new ErrorState, which getState() then returns.
			setState(new ErrorState(this));
			// Returning skips the exiting record below, so a failed event logs an entering record
			// with no matching exit.
			return;
		} catch (Throwable e) {
			// Catches everything that is not a TimException, including runtime exceptions and
			// Errors from the state, and handles it like a TimException with any code other than
			// the two rethrown ones.
			logger.log(Level.SEVERE,
					"Sending event eventBalance failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		// Reached only when the state method returned normally. If that method called setState,
		// the new state is already current here.
		logger.exiting(CLASS_NAME, "eventBalance");

	}

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventCommit() throws TimException {

		logger.entering(CLASS_NAME, "eventCommit");

		try {
			// Works like eventBalance, forwarded to commit(). Whether commit() does anything
			// depends only on the current state's implementation; this method adds no check of its
			// own.
			state.commit();
		} catch (TimException e) {

			// The codes are compared with ==, so only these two exact ResultCode values skip the
			// transition. A TimException from commit() carrying REQUEST_PENDING leaves the current
			// state in place.
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.SEVERE,
					"Sending event eventCommit failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			// setState first runs the current state's exitState. If that throws, setState reaches
			// ErrorState by its own path, so ErrorState is still the target.
			setState(new ErrorState(this));
			return;
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Sending event eventCommit failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventCommit");

	}

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventRollback() throws TimException {

		logger.entering(CLASS_NAME, "eventRollback");

		try {
			// A failing rollback() is not retried or compensated here. Apart from the two rethrown
			// codes, it ends in ErrorState like any other event.
			state.rollback();
		} catch (TimException e) {

			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.SEVERE,
					"Sending event eventRollback failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Sending event eventRollback failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventRollback");

	}

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventRequestAlias() throws TimException {

		logger.entering(CLASS_NAME, "eventRequestAlias");

		try {
			// Forwards to requestAlias(). Every exception type is caught, so a RuntimeException
			// from the state also ends in ErrorState rather than reaching the caller.
			state.requestAlias();
		} catch (TimException e) {

			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.SEVERE,
					"Sending event eventRequestAlias failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Sending event eventRequestAlias failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventRequestAlias");

	}

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventAuthorizeDirectCommit() throws TimException {

		logger.entering(CLASS_NAME, "eventAuthorizeDirectCommit");

		try {
			// The commit variants of authorize are separate events with their own state methods,
			// so a state can answer authorizeDirectCommit and authorizeDirect differently.
			state.authorizeDirectCommit();
		} catch (TimException e) {

			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.SEVERE,
					"Sending event eventAuthorizeDirectCommit failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Sending event eventAuthorizeDirectCommit failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventAuthorizeDirectCommit");

	}

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventAuthorizeReferencedCommit() throws TimException {

		logger.entering(CLASS_NAME, "eventAuthorizeReferencedCommit");

		try {
			state.authorizeReferencedCommit();
		} catch (TimException e) {

			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			// The message is logged before setState replaces the state, so it names the class of
			// the state that failed, not ErrorState.
			logger.log(Level.SEVERE,
					"Sending event eventAuthorizeReferencedCommit failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Sending event eventAuthorizeReferencedCommit failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventAuthorizeReferencedCommit");

	}

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventAuthorizeDirect() throws TimException {

		logger.entering(CLASS_NAME, "eventAuthorizeDirect");

		try {
			// After a failure this method returns normally, so a caller can only tell whether
			// authorizeDirect failed by checking getState() afterwards.
			state.authorizeDirect();
		} catch (TimException e) {

			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.SEVERE,
					"Sending event eventAuthorizeDirect failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Sending event eventAuthorizeDirect failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventAuthorizeDirect");

	}

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventAuthorizeReferenced() throws TimException {

		logger.entering(CLASS_NAME, "eventAuthorizeReferenced");

		try {
			// Forwards to authorizeReferenced(). An Error thrown by the state, such as
			// OutOfMemoryError, is also caught by the Throwable block and leads to ErrorState.
			state.authorizeReferenced();
		} catch (TimException e) {

			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.SEVERE,
					"Sending event eventAuthorizeReferenced failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Sending event eventAuthorizeReferenced failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventAuthorizeReferenced");

	}

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventCapture() throws TimException {

		logger.entering(CLASS_NAME, "eventCapture");

		try {
			// Forwards to capture(). The current state stays in place only if capture() returns
			// normally or throws one of the two rethrown codes.
			state.capture();
		} catch (TimException e) {

			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.SEVERE,
					"Sending event eventCapture failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Sending event eventCapture failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventCapture");

	}

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventCaptureLookup() throws TimException {

		logger.entering(CLASS_NAME, "eventCaptureLookup");

		try {
			// Forwards to captureLookup(), which is a separate method on AbstractState from
			// capture() but has the same error routing.
			state.captureLookup();
		} catch (TimException e) {

			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.SEVERE,
					"Sending event eventCaptureLookup failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Sending event eventCaptureLookup failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventCaptureLookup");

	}

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventCancel() throws TimException {

		logger.entering(CLASS_NAME, "eventCancel");

		try {
			// Forwards to cancel(). A cancel rejected with SIXML_WRONG_STATE is rethrown, so the
			// caller learns of it while the machine keeps its current state.
			state.cancel();
		} catch (TimException e) {

			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.SEVERE,
					"Sending event eventCancel failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Sending event eventCancel failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventCancel");

	}

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventCancelLookup() throws TimException {

		logger.entering(CLASS_NAME, "eventCancelLookup");

		try {
			// Forwards to cancelLookup(). The state field is read at the call, so whichever state
			// the previous event left current handles this one.
			state.cancelLookup();
		} catch (TimException e) {

			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.SEVERE,
					"Sending event eventCancelLookup failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Sending event eventCancelLookup failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventCancelLookup");

	}

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventRefundDirect() throws TimException {

		logger.entering(CLASS_NAME, "eventRefundDirect");

		try {
			// Forwards to refundDirect(). Any failure other than the two rethrown codes is logged
			// at SEVERE with the exception attached, then the machine enters ErrorState.
			state.refundDirect();
		} catch (TimException e) {

			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.SEVERE,
					"Sending event eventRefundDirect failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Sending event eventRefundDirect failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventRefundDirect");

	}

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventRefundReferenced() throws TimException {

		logger.entering(CLASS_NAME, "eventRefundReferenced");

		try {
			// Forwards to refundReferenced() and needs start() to have run. With state null, the
			// call fails, and the handler's own getClass() on null throws a NullPointerException
			// out of this method.
			state.refundReferenced();
		} catch (TimException e) {

			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.SEVERE,
					"Sending event eventRefundReferenced failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Sending event eventRefundReferenced failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventRefundReferenced");

	}

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventResponseRequest() throws TimException {

		logger.entering(CLASS_NAME, "eventResponseRequest");

		try {
			// Forwards to responseRequest(). Response events are dispatched exactly like request
			// events, with no special handling of their result codes.
			state.responseRequest();
		} catch (TimException e) {

			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.SEVERE,
					"Sending event eventResponseRequest failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Sending event eventResponseRequest failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventResponseRequest");

	}

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventResponseError() throws TimException {

		logger.entering(CLASS_NAME, "eventResponseError");

		try {
			// A failure while handling responseError() itself also ends in ErrorState, unless it
			// carries one of the two rethrown codes.
			state.responseError();
		} catch (TimException e) {

			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.SEVERE,
					"Sending event eventResponseError failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Sending event eventResponseError failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventResponseError");

	}

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventResponseInvalid() throws TimException {

		logger.entering(CLASS_NAME, "eventResponseInvalid");

		try {
			// Forwards to responseInvalid() with the same routing. Nothing here inspects a
			// response; that is left to the state's method.
			state.responseInvalid();
		} catch (TimException e) {

			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.SEVERE,
					"Sending event eventResponseInvalid failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Sending event eventResponseInvalid failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventResponseInvalid");

	}

	/**
	 * Event method of the state machine. 0 parameter
	 * 
	 * @throws TimException
	 */
	public void eventTimeout() throws TimException {

		logger.entering(CLASS_NAME, "eventTimeout");

		try {
			// Forwards to timeout(). Like the other events, it makes a transition itself only when
			// the state throws; any other transition is up to the state.
			state.timeout();
		} catch (TimException e) {

			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.SEVERE,
					"Sending event eventTimeout failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Sending event eventTimeout failed on state " + state.getClass().getName()
							+ " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventTimeout");

	}

	// ////////////////////////////////////////////////
	// /// END STATE MACHINE EVENTS
	// ////////////////////////////////////////////////

	// ////////////////////////////////////////////////
	// /// BEGIN STATE MACHINE DATA ACCESS //// METHODS FOR DATA ACCESS
	// ACROSS THE STATE MACHINE CONTEXT
	// ////////////////////////////////////////////////

	public AbstractState getState() {
		// Returns null before start() has run.
		return state;
	}

	/**
	 * The order is: reject null, exit the current state, store the new one, enter it. For example,
	 * moving from Idle to X calls Idle.exitState() and then X.enterState(). If X.enterState()
	 * throws, ErrorState is set, which first calls X.exitState().
	 */
	public void setState(AbstractState state) {
		// The new state is passed as a log parameter only when FINEST is enabled; otherwise the
		// entering record has no parameter.
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(CLASS_NAME, "setState", state);
		} else {
			logger.entering(CLASS_NAME, "setState");
		}

		// Null is rejected before any hook runs, so the current state is untouched and the caller
		// gets an IllegalArgumentException.
		if (state == null) {
			throw new IllegalArgumentException("state is null");
		}

		// handle exit state
		if (this.state != null) {
			try {
				this.state.exitState();
			} catch (Throwable e) {
				logger.log(Level.SEVERE,
						"Exit state failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
				// If the exit hook fails, the machine moves to ErrorState instead of the requested
				// state. The failed state is not exited again. If ErrorState's own entry hook also
				// fails, this recursion does not stop and ends in a StackOverflowError.
				this.state = null;
				setState(new ErrorState(this));
				// This return also skips the outer call's exiting record; the nested setState
				// writes its own entering and exiting records.
				return;
			}
		}

		// set state and handle entry state
		this.state = state;
		try {
			this.state.enterState();
		} catch (Throwable e) {
			logger.log(Level.SEVERE,
					"Enter state failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			// this.state still holds the state whose entry failed, so this nested call runs that
			// state's exitState before entering ErrorState. Unlike the exit-failure path, the
			// field is not cleared first.
			setState(new ErrorState(this));
		}

		// Also reached after the fallback above, so this record comes after the nested setState's
		// own records.
		logger.exiting(CLASS_NAME, "setState");

	}

	/**
	 * Actions a concrete context supplies. None is called in this class, and each may throw any
	 * Exception; a state calling one from an event method would pass that exception to the event's
	 * catch blocks.
	 */
	public abstract void actionAcquireTransaction() throws Exception;
	public abstract void actionArmTimeoutCommit() throws Exception;
	public abstract void actionArmTimeoutRequest() throws Exception;
	public abstract void actionAuthorize() throws Exception;
	public abstract void actionAuthorizeDirect() throws Exception;
	public abstract void actionAuthorizeReferenced() throws Exception;
	public abstract void actionBatchClose() throws Exception;
	public abstract void actionCancel() throws Exception;
	public abstract void actionCancelTimeout() throws Exception;
	public abstract void actionCapture() throws Exception;
	public abstract void actionClearLastTransactionReference() throws Exception;
	public abstract void actionErrorDisabledFeature() throws Exception;
	public abstract void actionErrorRequestFailed() throws Exception;
	public abstract void actionErrorRequestInProgress() throws Exception;
	public abstract void actionErrorTimeout() throws Exception;
	public abstract void actionErrorWrongState() throws Exception;
	public abstract void actionInitialize() throws Exception;
	public abstract void actionInsertAlias() throws Exception;
	public abstract void actionNotifyCommitCompleted() throws Exception;
	public abstract void actionNotifyTransactionCompleted() throws Exception;
	public abstract void actionProcessResponseAcquireTransaction() throws Exception;
	public abstract void actionProcessResponseAuthorize() throws Exception;
	public abstract void actionProcessResponseAuthorizeDirect() throws Exception;
	public abstract void actionProcessResponseAuthorizeReferenced() throws Exception;
	public abstract void actionProcessResponseBatchClose() throws Exception;
	public abstract void actionProcessResponseCancel() throws Exception;
	public abstract void actionProcessResponseCapture() throws Exception;
	public abstract void actionProcessResponseError() throws Exception;
	public abstract void actionProcessResponseInitialize() throws Exception;
	public abstract void actionProcessResponseInsertAlias() throws Exception;
	public abstract void actionProcessResponseRefund() throws Exception;
	public abstract void actionProcessResponseRefundDirect() throws Exception;
	public abstract void actionRefund() throws Exception;
	public abstract void actionRefundDirect() throws Exception;
	/**
	 * The only query among these hooks. It returns a flag instead of acting, and unlike the
	 * actions it declares no checked exception.
	 */
	public abstract boolean conditionIsEnabledAutoCommit();
	/**
	 * Returns the Terminal tied to this context; how it is obtained is up to the subclass.
	 */
	public abstract Terminal getTerminal();

}
