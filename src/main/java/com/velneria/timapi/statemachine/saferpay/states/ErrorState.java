/*
 * Short-lived state that reports a failed request and hands control straight to Idle. It
 * implements AbstractState directly rather than extending DefaultState, so it repeats
 * DefaultState's null check and logger setup. Every event method throws IllegalStateException,
 * including the request events that DefaultState answers with a wrong-state report. All of its
 * work happens in enterState.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.statemachine.saferpay.AbstractContext;
import com.velneria.timapi.statemachine.saferpay.AbstractState;

import java.util.logging.Logger;

public class ErrorState implements AbstractState {

  static final String CLASS_NAME = ErrorState.class.getCanonicalName();

  /**
   * Logger.
   */
  protected Logger logger = null;
  
  private final AbstractContext context;
  
  /**
   * Create the error state for a state machine
   * 
   * @param context whose state this is
   */
  public ErrorState(AbstractContext context) {
    // A null context is rejected at construction because every method reaches it through
    // getContext.
    if (context == null) {
      throw new IllegalArgumentException("context is null");
    }
    
    this.context = context;

    // The logger name is the terminal's logger name followed by this package name with its first
    // Terminal.LOGGER_NAME.length() characters removed; a package name shorter than that prefix
    // would make substring throw StringIndexOutOfBoundsException.
    logger = Logger.getLogger(context.getTerminal().getLoggerName()
        + this.getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
  }
  
  /**
   * The failure is reported before setState, so the error action runs while this state is still
   * current; the state then leaves itself from within its own enterState.
   */
  @Override
  public void enterState() throws Exception {
    this.getContext().actionErrorRequestFailed();
    this.getContext().setState(new Idle(this.getContext()));
  }

  /**
   * Unlike DefaultState, a request event here throws rather than reporting a wrong-state error.
   */
  @Override
  public void balance() throws Exception {
    throw new IllegalStateException("...");
  }
  
  @Override
  public void commit() throws Exception {
    throw new IllegalStateException("...");
  }
  
  @Override
  public void rollback() throws Exception {
    throw new IllegalStateException("...");
  }

  @Override
  public void requestAlias() throws Exception {
    throw new IllegalStateException("...");
  }
  
  @Override
  public void authorizeDirectCommit() throws Exception {
    throw new IllegalStateException("...");
  }
  
  @Override
  public void authorizeReferencedCommit() throws Exception {
    throw new IllegalStateException("...");
  }
  
  @Override
  public void authorizeDirect() throws Exception {
    throw new IllegalStateException("...");
  }
  
  @Override
  public void authorizeReferenced() throws Exception {
    throw new IllegalStateException("...");
  }
  
  @Override
  public void capture() throws Exception {
    throw new IllegalStateException("...");
  }
  
  @Override
  public void captureLookup() throws Exception {
    throw new IllegalStateException("...");
  }

  @Override
  public void cancel() throws Exception {
    throw new IllegalStateException("...");
  }
  
  @Override
  public void cancelLookup() throws Exception {
    throw new IllegalStateException("...");
  }

  @Override
  public void refundDirect() throws Exception {
    throw new IllegalStateException("...");
  }
  
  @Override
  public void refundReferenced() throws Exception {
    throw new IllegalStateException("...");
  }
  
  @Override
  public void responseRequest() throws Exception {
    throw new IllegalStateException("...");
  }
  
  @Override
  public void responseError() throws Exception {
    throw new IllegalStateException("...");
  }
  
  @Override
  public void responseInvalid() throws Exception {
    throw new IllegalStateException("...");
  }
  
  @Override
  public void timeout() throws Exception {
    throw new IllegalStateException("...");
  }
  
  /**
   * Nothing to undo on exit, since the error action already ran in enterState.
   */
  @Override
  public void exitState() throws Exception {
  }

  public AbstractContext getContext() {
    return this.context;
  }
  
  @Override
  public String toString() {
    return this.getClass().getCanonicalName();
  }

}
