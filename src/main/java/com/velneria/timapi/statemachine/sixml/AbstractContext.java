/*
 * Runs a state machine for terminal communication. The class keeps one current AbstractState, and
 * each public event method passes a call of the same name to that state. Callers must run start
 * first, which enters Initial. Later transitions go through setState, which exits the old state
 * before entering the new one. Handler failures are split two ways: a TimException carrying
 * REQUEST_PENDING or SIXML_WRONG_STATE goes back to the caller, and any other failure is logged
 * and replaced by a switch to ErrorState. Subclasses supply the logger, the Terminal, the boolean
 * condition queries and the action operations.
 */
package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.statemachine.sixml.states.ErrorState;
import com.velneria.timapi.statemachine.sixml.states.Initial;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * There is no constructor. The state field starts null and gets a value only through start or
 * setState. A subclass must set the logger before using any public method that traces.
 */
public abstract class AbstractContext {
	
	/**
	 * This is the source class in every entering and exiting trace call. Because it is the
	 * canonical name of this base class and not of getClass(), trace records name AbstractContext
	 * even when a subclass instance is running.
	 */
	public static final String CLASS_NAME = AbstractContext.class.getCanonicalName();
	/**
	 * It is null here, so a subclass has to assign it before start, setState or any event method
	 * runs. Each of those calls the logger as its first step and would fail with a
	 * NullPointerException otherwise.
	 */
	protected Logger logger = null;
	/**
	 * This is the current state, and every event method dispatches to it. It is null before start,
	 * and it is briefly null inside setState after an exit hook has failed.
	 */
	private AbstractState state;
	
	/**
	 * Puts the machine into Initial, and can also be called again to restart it.
	 */
	public void start() {
		logger.entering(CLASS_NAME, "start");
		// Clearing the field first makes setState skip exitState. Whatever state was current
		// before a restart is dropped without its exit hook running.
		state = null;
		// If Initial's enterState throws, setState falls back to ErrorState, so start itself never
		// reports that failure to its caller.
		setState(new Initial(this));
		logger.exiting(CLASS_NAME, "start");
	}
	
	// events of library clients
	public void eventActivate() throws TimException {
		// Passes activate to the current state. start must have run beforehand so that state is
		// not null when the handler is called.
		logger.entering(CLASS_NAME, "eventActivate");
		
		// The catch order is required by Java: the TimException block must come before the
		// Throwable block, or the compiler rejects it as unreachable. That order lets the result
		// code decide between rethrow and fallback before the general case.
		try {
			state.activate();
		} catch (TimException e) {
			// Only these two result codes reach the caller; with either one, the current state is
			// left as it was. Example: activate throws a TimException with SIXML_WRONG_STATE, so
			// the caller receives that same exception object and no transition happens.
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				// The class name in the message is read from state when the catch runs, so it
				// names whichever state is current at that moment. The exception is passed along
				// so its stack trace is kept in the log record.
				logger.log(Level.SEVERE, "Sending event eventActivate failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				// setState runs exitState on the failing state before entering a fresh ErrorState.
				// The event method then returns normally, so the caller sees no exception for this
				// kind of failure.
				setState(new ErrorState(this));
				// Returning here skips the exiting trace. In the log, an entering record with no
				// matching exiting record marks an event that either rethrew or fell back to
				// ErrorState.
				return;
			}
		} catch (Throwable e) {
			// Same fallback as a TimException with any other code. A runtime exception or an Error
			// from the handler, for example a NullPointerException, is logged and leads to
			// ErrorState instead of propagating.
			logger.log(Level.SEVERE, "Sending event eventActivate failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		// Written only when the handler returned without throwing.
		logger.exiting(CLASS_NAME, "eventActivate");
	}

	/**
	 * Passes applicationInformation to the current state and handles failures exactly as
	 * eventActivate does. A void return does not prove success: after a fallback, getState returns
	 * an ErrorState instance.
	 */
	public void eventApplicationInformation() throws TimException {
		logger.entering(CLASS_NAME, "eventApplicationInformation");
		
		try {
			state.applicationInformation();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventApplicationInformation failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventApplicationInformation failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventApplicationInformation");
	}

	/**
	 * Passes balance to the current state. Trace: balance throws an IllegalStateException, the
	 * SEVERE record is written, the current state's exitState runs, ErrorState is entered, and the
	 * call returns normally.
	 */
	public void eventBalance() throws TimException {
		logger.entering(CLASS_NAME, "eventBalance");
		
		try {
			state.balance();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventBalance failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventBalance failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventBalance");
	}

	/**
	 * Passes cancel to the current state. A TimException with REQUEST_PENDING comes straight back
	 * to the caller without logging or any state change.
	 */
	public void eventCancel() throws TimException {
		logger.entering(CLASS_NAME, "eventCancel");
		
		try {
			state.cancel();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventCancel failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventCancel failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventCancel");
	}

	/**
	 * Passes changeSettings to the current state. The event name appears twice inside the method,
	 * in the trace calls and in both SEVERE messages, so a renamed or copied method must update
	 * all of them to keep the logs matching.
	 */
	public void eventChangeSettings() throws TimException {
		logger.entering(CLASS_NAME, "eventChangeSettings");
		
		try {
			state.changeSettings();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventChangeSettings failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventChangeSettings failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventChangeSettings");
	}

	/**
	 * Passes commit to the current state. If commit fails with a TimException whose code is
	 * neither REQUEST_PENDING nor SIXML_WRONG_STATE, that result code is not returned to the
	 * caller; it survives only in the logged exception.
	 */
	public void eventCommit() throws TimException {
		logger.entering(CLASS_NAME, "eventCommit");
		
		try {
			state.commit();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventCommit failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventCommit failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventCommit");
	}

	/**
	 * This is the client-side request to connect. The connection layer later reports its outcome
	 * through eventConnected or eventConnectFailed, and each of those is passed to the state that
	 * is current at that time.
	 */
	public void eventConnect() throws TimException {
		logger.entering(CLASS_NAME, "eventConnect");
		
		try {
			state.connect();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventConnect failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventConnect failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventConnect");
	}

	/**
	 * Passes counterRequest to the current state. Any exception the handler lets escape ends in
	 * one of exactly two outcomes: a rethrow for the two listed codes, or ErrorState for
	 * everything else.
	 */
	public void eventCounterRequest() throws TimException {
		logger.entering(CLASS_NAME, "eventCounterRequest");
		
		try {
			state.counterRequest();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventCounterRequest failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventCounterRequest failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventCounterRequest");
	}

	/**
	 * Passes deactivate to the current state, with the same rethrow-or-ErrorState handling as the
	 * other client events.
	 */
	public void eventDeactivate() throws TimException {
		logger.entering(CLASS_NAME, "eventDeactivate");
		
		try {
			state.deactivate();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventDeactivate failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventDeactivate failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventDeactivate");
	}

	/**
	 * Passes disconnect to the current state. Its connection-layer counterpart is
	 * eventDisconnected further down.
	 */
	public void eventDisconnect() throws TimException {
		logger.entering(CLASS_NAME, "eventDisconnect");
		
		try {
			state.disconnect();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventDisconnect failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventDisconnect failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventDisconnect");
	}

	/**
	 * Passes dccRates to the current state. Because the fallback calls setState, a failure in the
	 * current state's exitState during that fallback is caught there, and ErrorState is still
	 * entered.
	 */
	public void eventDccRates() throws TimException {
		logger.entering(CLASS_NAME, "eventDccRates");
		
		try {
			state.dccRates();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventDccRates failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventDccRates failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventDccRates");
	}

	/**
	 * Passes hardwareInformation to the current state. The handler runs on the caller's thread
	 * inside this method, so any blocking inside it blocks the caller of the event.
	 */
	public void eventHardwareInformation() throws TimException {
		logger.entering(CLASS_NAME, "eventHardwareInformation");
		
		try {
			state.hardwareInformation();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventHardwareInformation failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventHardwareInformation failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventHardwareInformation");
	}

	/**
	 * Passes initTransaction to the current state. Errors are split as in eventActivate: two codes
	 * are rethrown, and all other failures switch the machine to ErrorState.
	 */
	public void eventInitTransaction() throws TimException {
		logger.entering(CLASS_NAME, "eventInitTransaction");
		
		try {
			state.initTransaction();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventInitTransaction failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventInitTransaction failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventInitTransaction");
	}

	/**
	 * Passes login to the current state. Trace: login throws a TimException with REQUEST_PENDING,
	 * the caller receives it, the state is unchanged, and no SEVERE record is written.
	 */
	public void eventLogin() throws TimException {
		logger.entering(CLASS_NAME, "eventLogin");
		
		try {
			state.login();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventLogin failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventLogin failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventLogin");
	}

	/**
	 * Passes logout to the current state, using the same dispatch and failure handling as
	 * eventLogin.
	 */
	public void eventLogout() throws TimException {
		logger.entering(CLASS_NAME, "eventLogout");
		
		try {
			state.logout();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventLogout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventLogout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventLogout");
	}

	/**
	 * Passes reboot to the current state. Since both catch branches end with setState(new
	 * ErrorState(this)), a new ErrorState object is built on each fallback rather than reused.
	 */
	public void eventReboot() throws TimException {
		logger.entering(CLASS_NAME, "eventReboot");
		
		try {
			state.reboot();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventReboot failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventReboot failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventReboot");
	}

	/**
	 * Passes reconciliation to the current state. After a fallback the exiting trace is skipped,
	 * so only the SEVERE record shows that this event was handled.
	 */
	public void eventReconciliation() throws TimException {
		logger.entering(CLASS_NAME, "eventReconciliation");
		
		try {
			state.reconciliation();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventReconciliation failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventReconciliation failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventReconciliation");
	}

	/**
	 * Passes receiptRequest to the current state, with the rethrow-or-ErrorState split used by
	 * every event method here.
	 */
	public void eventReceiptRequest() throws TimException {
		logger.entering(CLASS_NAME, "eventReceiptRequest");
		
		try {
			state.receiptRequest();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventReceiptRequest failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventReceiptRequest failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventReceiptRequest");
	}

	/**
	 * Passes reconfig to the current state. A caller that needs to know whether the machine fell
	 * back must inspect getState after the call, because the method itself returns nothing.
	 */
	public void eventReconfig() throws TimException {
		logger.entering(CLASS_NAME, "eventReconfig");
		
		try {
			state.reconfig();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventReconfig failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventReconfig failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventReconfig");
	}

	/**
	 * Passes rollback to the current state. A Throwable of any kind, checked or not, is caught, so
	 * no failure other than the two listed TimException codes leaves this method.
	 */
	public void eventRollback() throws TimException {
		logger.entering(CLASS_NAME, "eventRollback");
		
		try {
			state.rollback();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventRollback failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventRollback failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventRollback");
	}

	/**
	 * Passes softwareUpdate to the current state, handling failures as eventActivate does.
	 */
	public void eventSoftwareUpdate() throws TimException {
		logger.entering(CLASS_NAME, "eventSoftwareUpdate");
		
		try {
			state.softwareUpdate();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventSoftwareUpdate failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventSoftwareUpdate failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventSoftwareUpdate");
	}

	/**
	 * Passes systemInformation to the current state. The SEVERE message reports the state found in
	 * the field when the catch runs, not necessarily the one the event was sent to.
	 */
	public void eventSystemInformation() throws TimException {
		logger.entering(CLASS_NAME, "eventSystemInformation");
		
		try {
			state.systemInformation();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventSystemInformation failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventSystemInformation failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventSystemInformation");
	}

	/**
	 * Passes transaction to the current state. Example: transaction throws a TimException with
	 * SIXML_WRONG_STATE, and the exception reaches the caller unchanged.
	 */
	public void eventTransaction() throws TimException {
		logger.entering(CLASS_NAME, "eventTransaction");
		
		try {
			state.transaction();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventTransaction failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventTransaction failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventTransaction");
	}

	// events of the connection layer
	public void eventConnected() throws TimException {
		// Connection-layer event for an established connection, passed to the current state. It
		// uses the same failure split as the client events, so an exception in this handler also
		// ends in ErrorState.
		logger.entering(CLASS_NAME, "eventConnected");

		try {
			state.connected();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING
				|| e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventConnected failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventConnected failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventConnected");
	}

	/**
	 * Connection-layer event for a failed connect attempt. Any exception the handler throws is
	 * treated the same as in a client event, including the rethrow of the two listed codes to
	 * whoever raised this event.
	 */
	public void eventConnectFailed() throws TimException {
		logger.entering(CLASS_NAME, "eventConnectFailed");

		try {
			state.connectFailed();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING
				|| e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventConnectFailed failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventConnectFailed failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventConnectFailed");
	}

	/**
	 * Connection-layer event for a lost or closed connection, passed to the current state. A
	 * handler failure here switches to ErrorState instead of propagating into the code that
	 * reported the disconnect.
	 */
	public void eventDisconnected() throws TimException {
		logger.entering(CLASS_NAME, "eventDisconnected");

		try {
			state.disconnected();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING
				|| e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventDisconnected failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventDisconnected failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventDisconnected");
	}

	// events of the processing layer
	public void eventResponseRequest() throws TimException {
		// Processing-layer event passed to responseRequest on the current state. It is handled
		// like the other events; the response data itself is not handled here.
		logger.entering(CLASS_NAME, "eventResponseRequest");

		try {
			state.responseRequest();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING
				|| e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventResponseRequest failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventResponseRequest failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventResponseRequest");
	}

	/**
	 * Processing-layer event passed to responseError on the current state. Failures inside that
	 * handler are split into rethrow or ErrorState as in the other event methods.
	 */
	public void eventResponseError() throws TimException {
		logger.entering(CLASS_NAME, "eventResponseError");

		try {
			state.responseError();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING
				|| e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventResponseError failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventResponseError failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventResponseError");
	}

	/**
	 * Passes responseInvalid to the current state. Trace: the handler throws a RuntimeException,
	 * the failure is logged SEVERE, the machine moves to ErrorState, and the method returns
	 * without a trace exit.
	 */
	public void eventResponseInvalid() throws TimException {
		logger.entering(CLASS_NAME, "eventResponseInvalid");

		try {
			state.responseInvalid();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING
				|| e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventResponseInvalid failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventResponseInvalid failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventResponseInvalid");
	}

	/**
	 * Passes responseBusy to the current state. A REQUEST_PENDING result from its handler is
	 * rethrown to whoever raised this event.
	 */
	public void eventResponseBusy() throws TimException {
		logger.entering(CLASS_NAME, "eventResponseBusy");

		try {
			state.responseBusy();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING
				|| e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventResponseBusy failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventResponseBusy failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventResponseBusy");
	}

	// events of the terminal
	public void eventNotificationStatusChanged() throws TimException {
		// Terminal notification passed to notificationStatusChanged on the current state, with the
		// usual rethrow-or-ErrorState handling.
		logger.entering(CLASS_NAME, "eventNotificationStatusChanged");

		try {
			state.notificationStatusChanged();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING
				|| e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventNotificationStatusChanged failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventNotificationStatusChanged failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventNotificationStatusChanged");
	}

	/**
	 * Passes notificationLicenseChanged to the current state, handling failures the same way as
	 * eventNotificationStatusChanged.
	 */
	public void eventNotificationLicenseChanged() throws TimException {
		logger.entering(CLASS_NAME, "eventNotificationLicenseChanged");

		try {
			state.notificationLicenseChanged();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING
				|| e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventNotificationLicenseChanged failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventNotificationLicenseChanged failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventNotificationLicenseChanged");
	}

	/**
	 * Passes notificationVasInfo to the current state. A failing handler turns this notification
	 * into a transition to ErrorState.
	 */
	public void eventNotificationVasInfo() throws TimException {
		logger.entering(CLASS_NAME, "eventNotificationVasInfo");

		try {
			state.notificationVasInfo();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING
				|| e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventNotificationVasInfo failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventNotificationVasInfo failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventNotificationVasInfo");
	}

	/**
	 * Passes notificationKeepAlive to the current state. Like every event here, it relies on start
	 * having set a state first.
	 */
	public void eventNotificationKeepAlive() throws TimException {
		logger.entering(CLASS_NAME, "eventNotificationKeepAlive");

		try {
			state.notificationKeepAlive();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING
				|| e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventNotificationKeepAlive failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventNotificationKeepAlive failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventNotificationKeepAlive");
	}

	/**
	 * Passes timeout to the current state. The handler's exceptions follow the same two-way split,
	 * so a timeout that cannot be handled lands in ErrorState.
	 */
	public void eventTimeout() throws TimException {
		logger.entering(CLASS_NAME, "eventTimeout");

		try {
			state.timeout();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING
				|| e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventTimeout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventTimeout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventTimeout");
	}

	/**
	 * Passes keepAliveTimeout to the current state. This event is separate from eventTimeout and
	 * eventKeepAliveTimer, and each reaches a different state method.
	 */
	public void eventKeepAliveTimeout() throws TimException {
		logger.entering(CLASS_NAME, "eventKeepAliveTimeout");

		try {
			state.keepAliveTimeout();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING
				|| e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventKeepAliveTimeout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventKeepAliveTimeout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventKeepAliveTimeout");
	}

	/**
	 * Passes keepAliveTimer to the current state, handling failures exactly as the other timer
	 * events do.
	 */
	public void eventKeepAliveTimer() throws TimException {
		logger.entering(CLASS_NAME, "eventKeepAliveTimer");

		try {
			state.keepAliveTimer();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING
				|| e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventKeepAliveTimer failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventKeepAliveTimer failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventKeepAliveTimer");
	}

	/**
	 * Passes trxStateBecameIdle to the current state. On a normal return both the entering and
	 * exiting traces are written, and on any failure only the entering trace is.
	 */
	public void eventTrxStateBecameIdle() throws TimException {
		logger.entering(CLASS_NAME, "eventTrxStateBecameIdle");

		try {
			state.trxStateBecameIdle();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING
				|| e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventTrxStateBecameIdle failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventTrxStateBecameIdle failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventTrxStateBecameIdle");
	}

	/**
	 * Passes closeReader to the current state. It is paired with eventOpenReader and reaches its
	 * own state method.
	 */
	public void eventCloseReader() throws TimException {
		logger.entering(CLASS_NAME, "eventCloseReader");
		
		try {
			state.closeReader();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventCloseReader failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventCloseReader failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventCloseReader");
	}
	
	/**
	 * Passes openReader to the current state. Example: openReader throws a TimException with some
	 * other code, the failure is logged, ErrorState is entered, and the caller sees a normal
	 * return.
	 */
	public void eventOpenReader() throws TimException {
		logger.entering(CLASS_NAME, "eventOpenReader");
		
		try {
			state.openReader();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventOpenReader failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventOpenReader failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}
		
		logger.exiting(CLASS_NAME, "eventOpenReader");
	}	
	
	/**
	 * Passes ejectCard to the current state, with the same failure handling as the reader events
	 * above.
	 */
	public void eventEjectCard() throws TimException {
		logger.entering(CLASS_NAME, "eventEjectCard");
		
		try {
			state.ejectCard();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventEjectCard failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventEjectCard failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventEjectCard");
	}

	/**
	 * Passes openMaintenanceWindow to the current state. The matching close event is a separate
	 * method and state call.
	 */
	public void eventOpenMaintenanceWindow() throws TimException {
		logger.entering(CLASS_NAME, "eventOpenMaintenanceWindow");
		
		try {
			state.openMaintenanceWindow();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventOpenMaintenanceWindow failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventOpenMaintenanceWindow failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventOpenMaintenanceWindow");
	}

	/**
	 * Passes closeMaintenanceWindow to the current state, handling failures the same way as
	 * eventOpenMaintenanceWindow.
	 */
	public void eventCloseMaintenanceWindow() throws TimException {
		logger.entering(CLASS_NAME, "eventCloseMaintenanceWindow");
		
		try {
			state.closeMaintenanceWindow();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventCloseMaintenanceWindow failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventCloseMaintenanceWindow failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventCloseMaintenanceWindow");
	}

	/**
	 * Passes holdCommit to the current state. It is separate from eventCommit, so a state can
	 * accept one event and reject the other.
	 */
	public void eventHoldCommit() throws TimException {
		logger.entering(CLASS_NAME, "eventHoldCommit");
		
		try {
			state.holdCommit();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventHoldCommit failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventHoldCommit failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventHoldCommit");
	}

	
	
	// events of library clients
	public void eventActivateServiceMenu() throws TimException {
		// Client event passed to activateServiceMenu on the current state. It belongs to the
		// second group of client events and is handled the same way as the first.
		logger.entering(CLASS_NAME, "eventActivateServiceMenu");
		
		try {
			state.activateServiceMenu();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventActivateServiceMenu failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventActivateServiceMenu failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventActivateServiceMenu");
	}
	
	/**
	 * Passes amtAdjustment to the current state, with the standard rethrow-or-ErrorState handling.
	 */
	public void eventAmtAdjustment() throws TimException {
		logger.entering(CLASS_NAME, "eventAmtAdjustment");
		
		try {
			state.amtAdjustment();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventAmtAdjustment failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventAmtAdjustment failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventAmtAdjustment");
	}
	
	/**
	 * Passes balanceInquiry to the current state. It is distinct from eventBalance, and each
	 * reaches its own state method.
	 */
	public void eventBalanceInquiry() throws TimException {
		logger.entering(CLASS_NAME, "eventBalanceInquiry");
		
		try {
			state.balanceInquiry();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventBalanceInquiry failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventBalanceInquiry failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventBalanceInquiry");
	}
	
	/**
	 * Passes openDialogMode to the current state. A SIXML_WRONG_STATE result is rethrown, so the
	 * caller learns the event was refused without any state change.
	 */
	public void eventOpenDialogMode() throws TimException {
		logger.entering(CLASS_NAME, "eventOpenDialogMode");
		
		try {
			state.openDialogMode();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventOpenDialogMode failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventOpenDialogMode failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventOpenDialogMode");
	}

	/**
	 * Passes closeDialogMode to the current state, handling failures as eventOpenDialogMode does.
	 */
	public void eventCloseDialogMode() throws TimException {
		logger.entering(CLASS_NAME, "eventCloseDialogMode");
		
		try {
			state.closeDialogMode();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventCloseDialogMode failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventCloseDialogMode failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventCloseDialogMode");
	}

	/**
	 * Passes showSignatureCapture to the current state. A handler failure with any code other than
	 * the two listed ones ends in ErrorState.
	 */
	public void eventShowSignatureCapture() throws TimException {
		logger.entering(CLASS_NAME, "eventShowSignatureCapture");
		
		try {
			state.showSignatureCapture();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventShowSignatureCapture failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventShowSignatureCapture failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventShowSignatureCapture");
	}
	
	/**
	 * Passes showDialog to the current state, using the same dispatch and fallback as the other
	 * dialog events.
	 */
	public void eventShowDialog() throws TimException {
		logger.entering(CLASS_NAME, "eventShowDialog");
		
		try {
			state.showDialog();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventShowDialog failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventShowDialog failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventShowDialog");
	}
	
	/**
	 * Passes sendCardCommand to the current state. The caller gets either a normal return or one
	 * of two TimException codes, and nothing else.
	 */
	public void eventSendCardCommand() throws TimException {
		logger.entering(CLASS_NAME, "eventSendCardCommand");
		
		try {
			state.sendCardCommand();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventSendCardCommand failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventSendCardCommand failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventSendCardCommand");
	}
	
	/**
	 * Passes loyaltyData to the current state, handling failures the same way as the checkout
	 * events below.
	 */
	public void eventLoyaltyData() throws TimException {
		logger.entering(CLASS_NAME, "eventLoyaltyData");
		
		try {
			state.loyaltyData();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventLoyaltyData failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventLoyaltyData failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventLoyaltyData");
	}
	
	/**
	 * Passes startCheckout to the current state. Its partner eventFinishCheckout is dispatched
	 * separately, so the order between the two is enforced only by the states.
	 */
	public void eventStartCheckout() throws TimException {
		logger.entering(CLASS_NAME, "eventStartCheckout");
		
		try {
			state.startCheckout();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventStartCheckout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventStartCheckout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventStartCheckout");
	}
	
	/**
	 * Passes finishCheckout to the current state, with the usual rethrow-or-ErrorState handling.
	 */
	public void eventFinishCheckout() throws TimException {
		logger.entering(CLASS_NAME, "eventFinishCheckout");
		
		try {
			state.finishCheckout();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventFinishCheckout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventFinishCheckout failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventFinishCheckout");
	}
	
	/**
	 * Passes provideLoyaltyBasket to the current state. This is the last event method, and like
	 * the others it writes the exiting trace only on a normal return.
	 */
	public void eventProvideLoyaltyBasket() throws TimException {
		logger.entering(CLASS_NAME, "eventProvideLoyaltyBasket");
		
		try {
			state.provideLoyaltyBasket();
		} catch (TimException e) {
			if(e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			} else {
				logger.log(Level.SEVERE, "Sending event eventProvideLoyaltyBasket failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new ErrorState(this));
				return;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Sending event eventProvideLoyaltyBasket failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			setState(new ErrorState(this));
			return;
		}

		logger.exiting(CLASS_NAME, "eventProvideLoyaltyBasket");
	}
	

	
	/**
	 * Returns the live state object, or null before start. Because event methods return normally
	 * after a fallback, this is how a caller can tell whether the machine is now in ErrorState.
	 */
	public AbstractState getState() {
		return this.state;
	}
	
	/**
	 * Moves to a new state: the current state's exitState runs, then the field is assigned, then
	 * the new state's enterState runs. A failure in either hook is logged and redirected to
	 * ErrorState through a nested call.
	 */
	public void setState(AbstractState state) {
		// The argument is attached to the entering record only when FINEST is enabled; otherwise
		// the plain entering record is written without it.
		if(logger.isLoggable(Level.FINEST)) {
			logger.entering(CLASS_NAME, "setState",state );
		} else {
			logger.entering(CLASS_NAME, "setState");
		}
		
		// The check runs before any exit hook, so a null argument leaves the current state
		// untouched and reaches the caller as an IllegalArgumentException.
		if(state == null) {
			// neither acceptable nor helpful
			throw new IllegalArgumentException("state is null");
		}
		
		
		// This is null on the first transition after start or after a failed exit, so there is
		// nothing to exit.
		if(this.state != null) {
			// exitState runs while this.state still refers to the outgoing state, so the hook sees
			// itself as current.
			try {
				this.state.exitState();
			} catch (Throwable e) {
				// Trace: A's exitState throws, the failure is logged, and the field is cleared.
				// The nested call sees null, skips any exit, and enters ErrorState. The requested
				// state B is never assigned and its enterState is never called.
				logger.log(Level.SEVERE, "Exit state failed on state " + this.state.getClass().getName() + " with no Fail-State set", e);
				// Clearing the field makes the nested setState skip exitState on the state that
				// just failed to exit, so that hook is not tried a second time.
				this.state = null;
				// fall back to the error state without entering the requested one
				setState(new ErrorState(this));
				// This return also skips the exiting trace of the outer call; only the nested call
				// writes one.
				return;
			}
		}
		
		// The field is assigned before enterState, so the entering state is current while its hook
		// runs. If that hook throws, it is also the state the fallback will exit.
		this.state = state;
		// If ErrorState itself is being entered here and its enterState throws, the catch below
		// calls setState with another new ErrorState.
		try {
			this.state.enterState();
		} catch (Throwable e) {
			// Trace: A exits normally, B is assigned, and B's enterState throws. The nested
			// setState calls B's exitState and enters ErrorState. Control then continues to the
			// exiting trace, so two exiting records appear, the nested one first.
			logger.log(Level.SEVERE, "Enter state failed on state " + state.getClass().getName() + " with no Fail-State set", e);
			// fall back to the error state
			setState(new ErrorState(this));
		}
		logger.exiting(CLASS_NAME, "setState");
	}
	
	/**
	 * Supplied by the subclass; no method in this class calls it.
	 */
	public abstract Terminal getTerminal();

	// auxiliary variables
	public abstract boolean conditionRunAwayProtection();
	
	/**
	 * Condition queries return plain booleans and declare no checked exceptions. No method in this
	 * class calls any of them; they exist for the concrete context to implement.
	 */
	public abstract boolean conditionMandatoryFeatureAutoCommit();
	
	public abstract boolean conditionSupportedFeatureAutoCommit();

	public abstract boolean conditionTransactionNoCommit();
	
	public abstract boolean conditionCanRepeatRequest();
	
	public abstract boolean conditionIsApplicationInformationNotSupported();
	
	public abstract boolean conditionHasTerminalFeatures();
	
	public abstract boolean conditionHasGuideBanking();
	
	public abstract boolean conditionHasGuideUnattended();
	
	public abstract boolean conditionHasGuideAdvancedRetail();
	
	public abstract boolean conditionHasGuideDialog();
	
	public abstract boolean conditionHasGuideValueAddedServices();
	
	/**
	 * Except for conditionHasPendingEvent, each pending query below has a matching
	 * actionSetPending method among the actions. The only clearing actions declared are
	 * actionClearPendingEvent and actionClearPendingCancel.
	 */
	public abstract boolean conditionHasPendingEvent();
	
	public abstract boolean conditionHasPendingActivate();
	
	public abstract boolean conditionHasPendingDeactivate();
	
	public abstract boolean conditionHasPendingLogin();
	
	public abstract boolean conditionHasPendingLogout();
	
	public abstract boolean conditionHasPendingInitTransaction();
	
	public abstract boolean conditionHasPendingTransaction();
	
	public abstract boolean conditionHasPendingCommit();
	
	public abstract boolean conditionHasPendingCancel();
	
	public abstract boolean conditionHasPendingApplicationInformation();
	
	public abstract boolean conditionHasPendingHardwareInformation();
	
	public abstract boolean conditionHasPendingSystemInformation();
	
	public abstract boolean conditionHasPendingSoftwareUpdate();
	
	public abstract boolean conditionHasPendingCounterRequest();
	
	public abstract boolean conditionHasPendingReceiptRequest();
	
	public abstract boolean conditionHasPendingDccRates();
	
	public abstract boolean conditionHasPendingReconciliation();
	
	public abstract boolean conditionHasPendingBalance();
	
	public abstract boolean conditionHasPendingReboot();
	
	public abstract boolean conditionHasPendingReconfig();
	
	public abstract boolean conditionHasPendingChangeSettings();
	
	public abstract boolean conditionHasPendingEjectCard();

	public abstract boolean conditionHasPendingStartCheckout();
	
	public abstract boolean conditionHasPendingFinishCheckout();
	
	public abstract boolean conditionHasPendingProvideLoyaltyBasket();

	public abstract boolean conditionHasPendingLoyaltyData();

	public abstract boolean conditionHasPendingSendCardCommand();

	public abstract boolean conditionHasPendingShowDialog();
	
	public abstract boolean conditionHasPendingShowSignatureCapture();
	
	public abstract boolean conditionHasPendingOpenReader();
	
	public abstract boolean conditionHasPendingCloseReader();	
	
	public abstract boolean conditionHasPendingOpenMaintenanceWindow();
	
	public abstract boolean conditionHasPendingCloseMaintenanceWindow();

	public abstract boolean conditionHasPendingActivateServiceMenu();
	
	public abstract boolean conditionHasPendingBalanceInquiry();
	
	public abstract boolean conditionHasPendingOpenDialogMode();
	
	public abstract boolean conditionHasPendingCloseDialogMode();
	
	/**
	 * These auto-switches cover activate, deactivate, login, logout, commit, connect and
	 * disconnect. Each shares its verb with an action declared below.
	 */
	public abstract boolean conditionIsEnabledAutoActivate();
	
	public abstract boolean conditionIsEnabledAutoDeactivate();
	
	public abstract boolean conditionIsEnabledAutoLogin();
	
	public abstract boolean conditionIsEnabledAutoLogout();
	
	public abstract boolean conditionIsEnabledAutoCommit();
	
	public abstract boolean conditionIsEnabledAutoConnect();
	
	public abstract boolean conditionIsEnabledAutoDisconnect();
	
	/**
	 * This query has no same-named action among those declared here.
	 */
	public abstract boolean conditionIsEnabledFetchBrands();

	// actions
	public abstract void actionClearPendingEvent() throws Exception;

	/**
	 * Actions declare throws Exception. If one of their exceptions reaches an event method, it is
	 * rethrown only when it is a TimException with REQUEST_PENDING or SIXML_WRONG_STATE; anything
	 * else ends in ErrorState.
	 */
	public abstract void actionRequestFeatures() throws Exception;

	public abstract void actionNotifyLoginCompleted() throws Exception;
	
	public abstract void actionSimulateCommitCompleted() throws Exception;
	
	public abstract void actionSimulateLogoutCompleted() throws Exception;
	
	public abstract void actionSetPendingActivate() throws Exception;
	
	public abstract void actionClearPendingCancel() throws Exception;
	
	/**
	 * Three timeout-arming actions exist (request, long request and transaction) but only one
	 * cancel, actionCancelTimeout.
	 */
	public abstract void actionArmTimeoutRequest() throws Exception;
	
	public abstract void actionRepeatRequest() throws Exception;
	
	public abstract void actionActivate() throws Exception;
	
	public abstract void actionSetDefaultLoginRequest() throws Exception;
	
	public abstract void actionDeactivate() throws Exception;
	
	public abstract void actionCancelTimeout() throws Exception;
	
	public abstract void actionLogin() throws Exception;
	
	public abstract void actionLogout() throws Exception;
	
	public abstract void actionSendKeepAliveNotification() throws Exception;
	
	public abstract void actionHardwareInformation() throws Exception;
	
	public abstract void actionSystemInformation() throws Exception;
	
	public abstract void actionArmTimeoutLongRequest() throws Exception;
	
	public abstract void actionArmTimeoutTransaction() throws Exception;
	
	public abstract void actionSoftwareUpdate() throws Exception;
	
	public abstract void actionApplicationInformation() throws Exception;
	
	public abstract void actionCancel() throws Exception;
	
	public abstract void actionBalance() throws Exception;
	
	public abstract void actionReboot() throws Exception;
	
	public abstract void actionReconfig() throws Exception;
	
	public abstract void actionChangeSettings() throws Exception;
	
	public abstract void actionRollback() throws Exception;
	
	public abstract void actionConnect() throws Exception;
	
	public abstract void actionDisconnect() throws Exception;
	
	public abstract void actionCounterRequest() throws Exception;
	
	public abstract void actionReceiptRequest() throws Exception;
	
	public abstract void actionDccRates() throws Exception;
	
	public abstract void actionReconciliation() throws Exception;
	
	public abstract void actionTransaction() throws Exception;
	
	public abstract void actionInitTransaction() throws Exception;
	
	public abstract void actionCommit() throws Exception;
	
	/**
	 * Error actions are declared per failure kind: timeout, connection lost, invalid response,
	 * request in progress, wrong state and disabled feature.
	 */
	public abstract void actionErrorTimeout() throws Exception;
	
	public abstract void actionErrorConnectionLost() throws Exception;
	
	public abstract void actionErrorInvalidResponse() throws Exception;
	
	public abstract void actionErrorRequestInProgress() throws Exception;
	
	public abstract void actionErrorWrongState() throws Exception;
	
	public abstract void actionErrorDisabledFeature() throws Exception;
	
	public abstract void actionRunAwayProtection() throws Exception;
	
	public abstract void actionEjectCard() throws Exception;
	
	public abstract void actionStartCheckout() throws Exception;
	
	public abstract void actionFinishCheckout() throws Exception;
	
	public abstract void actionProvideLoyaltyBasket() throws Exception;

	public abstract void actionLoyaltyData() throws Exception;
	
	public abstract void actionSendCardCommand() throws Exception;
	
	public abstract void actionAmtAdjustment() throws Exception;
	
	public abstract void actionBalanceInquiry() throws Exception;
	
	public abstract void actionOpenDialogMode() throws Exception;

	public abstract void actionShowSignatureCapture() throws Exception;
	
	public abstract void actionShowDialog() throws Exception;
	
	public abstract void actionCloseDialogMode() throws Exception;
	
	public abstract void actionActivateServiceMenu() throws Exception;
	
	public abstract void actionOpenReader() throws Exception;
	
	public abstract void actionCloseReader() throws Exception;
	
	public abstract void actionOpenMaintenanceWindow() throws Exception;
	
	public abstract void actionCloseMaintenanceWindow() throws Exception;
	
	public abstract void actionHoldCommit() throws Exception;
	
	/**
	 * The set-pending actions are the counterparts of the pending queries above, one for each
	 * query other than conditionHasPendingEvent.
	 */
	public abstract void actionSetPendingApplicationInformation() throws Exception;
	
	public abstract void actionSetPendingHardwareInformation() throws Exception;
	
	public abstract void actionSetPendingSystemInformation() throws Exception;
	
	public abstract void actionSetPendingInitTransaction() throws Exception;
	
	public abstract void actionSetPendingTransaction() throws Exception;
	
	public abstract void actionSetPendingCancel() throws Exception;
	
	public abstract void actionSetPendingCommit() throws Exception;
	
	public abstract void actionSetPendingActivateServiceMenu() throws Exception;
	
	public abstract void actionSetPendingBalanceInquiry() throws Exception;
	
	public abstract void actionSetPendingOpenReader() throws Exception;
	
	public abstract void actionSetPendingCloseReader() throws Exception;
	
	public abstract void actionSetPendingOpenMaintenanceWindow() throws Exception;
	
	public abstract void actionSetPendingCloseMaintenanceWindow() throws Exception;
	
	public abstract void actionSetPendingEjectCard() throws Exception;
	
	public abstract void actionSetPendingStartCheckout() throws Exception;
	
	public abstract void actionSetPendingFinishCheckout() throws Exception;
	
	public abstract void actionSetPendingProvideLoyaltyBasket() throws Exception;
	
	public abstract void actionSetPendingLoyaltyData() throws Exception;
	
	public abstract void actionSetPendingSendCardCommand() throws Exception;
	
	public abstract void actionSetPendingOpenDialogMode() throws Exception;
	
	public abstract void actionSetPendingShowSignatureCapture() throws Exception;
	
	public abstract void actionSetPendingShowDialog() throws Exception;
	
	public abstract void actionSetPendingCloseDialogMode() throws Exception;
	
	public abstract void actionSetPendingBalance() throws Exception;
	
	public abstract void actionSetPendingReboot() throws Exception;
	
	public abstract void actionSetPendingReconfig() throws Exception;
	
	public abstract void actionSetPendingChangeSettings() throws Exception;
	
	public abstract void actionSetPendingCounterRequest() throws Exception;
	
	public abstract void actionSetPendingDccRates() throws Exception;
	
	public abstract void actionSetPendingReceiptRequest() throws Exception;
	
	public abstract void actionSetPendingReconciliation() throws Exception;
	
	public abstract void actionSetPendingSoftwareUpdate() throws Exception;
	
	public abstract void actionSetPendingLogin() throws Exception;
	
	public abstract void actionSetPendingLogout() throws Exception;
	
	public abstract void actionSetPendingDeactivate() throws Exception;
	
	/**
	 * Response-processing actions come one per request kind, plus separate ones for errors and for
	 * the feature request made by actionRequestFeatures.
	 */
	public abstract void actionProcessResponseActivate() throws Exception;
	
	public abstract void actionProcessResponseDeactivate() throws Exception;
	
	public abstract void actionProcessResponseLogin() throws Exception;
	
	public abstract void actionProcessResponseLogout() throws Exception;
	
	public abstract void actionProcessResponseHardwareInformation() throws Exception;
	
	public abstract void actionProcessResponseSystemInformation() throws Exception;
	
	public abstract void actionProcessResponseSoftwareUpdate() throws Exception;
	
	public abstract void actionProcessResponseApplicationInformation() throws Exception;
	
	public abstract void actionProcessResponseInitTransaction() throws Exception;
	
	public abstract void actionProcessResponseTransaction() throws Exception;
	
	public abstract void actionProcessResponseCommit() throws Exception;
	
	public abstract void actionProcessResponseError() throws Exception;
	
	public abstract void actionProcessResponseActivateServiceMenu() throws Exception;
	
	public abstract void actionProcessResponseBalanceInquiry() throws Exception;
	
	public abstract void actionProcessResponseOpenReader() throws Exception;
	
	public abstract void actionProcessResponseCloseReader() throws Exception;
	
	public abstract void actionProcessResponseOpenMaintenanceWindow() throws Exception;
	
	public abstract void actionProcessResponseCloseMaintenanceWindow() throws Exception;

	public abstract void actionProcessResponseEjectCard() throws Exception;

	public abstract void actionProcessResponseStartCheckout() throws Exception;

	public abstract void actionProcessResponseFinishCheckout() throws Exception;

	public abstract void actionProcessResponseProvideLoyaltyBasket() throws Exception;

	public abstract void actionProcessResponseLoyaltyData() throws Exception;
	
	public abstract void actionProcessResponseSendCardCommand() throws Exception;
	
	public abstract void actionProcessResponseOpenDialogMode() throws Exception;
	
	public abstract void actionProcessResponseShowSignatureCapture() throws Exception;
	
	public abstract void actionProcessResponseShowDialog() throws Exception;
	
	public abstract void actionProcessResponseFeatureRequest() throws Exception;
	
	public abstract void actionProcessResponseCloseDialogMode() throws Exception;
	
	public abstract void actionProcessResponseBalance() throws Exception;
	
	public abstract void actionProcessResponseReboot() throws Exception;
	
	public abstract void actionProcessResponseReconfig() throws Exception;
	
	public abstract void actionProcessResponseChangeSettings() throws Exception;
	
	public abstract void actionProcessResponseRollback() throws Exception;
	
	public abstract void actionProcessResponseCounterRequest() throws Exception;
	
	public abstract void actionProcessResponseReceiptRequest() throws Exception;
	
	public abstract void actionProcessResponseDccRates() throws Exception;
	
	public abstract void actionProcessResponseReconciliation() throws Exception;
	
	/**
	 * Notification processors exist for status, license and VasInfo. For keep-alive, the only
	 * action declared is actionSendKeepAliveNotification.
	 */
	public abstract void actionProcessNotificationStatusChanged() throws Exception;
	
	public abstract void actionProcessNotificationLicenseChanged() throws Exception;
	
	public abstract void actionProcessNotificationVasInfo() throws Exception;
	
	/**
	 * This is the last abstract action. Like the others, it may throw any Exception to its caller.
	 */
	public abstract void actionSendErrorResponseDisconnect() throws Exception;

}
