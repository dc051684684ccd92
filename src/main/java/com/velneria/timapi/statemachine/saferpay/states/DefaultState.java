package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.statemachine.saferpay.AbstractContext;
import com.velneria.timapi.statemachine.saferpay.AbstractState;

import java.util.logging.Logger;

/**
 * Base state: client requests report a wrong-state error, while responses, timeouts, rollback and
 * requestAlias throw, so any state that expects them must override them.
 */
public class DefaultState implements AbstractState {

  static final String CLASS_NAME = DefaultState.class.getCanonicalName();

  /**
   * Logger.
   */
  protected Logger logger = null;
  
  private final AbstractContext context;
  
  /**
   * Create the default state for a state machine
   * 
   * @param context whose state this is
   */
  public DefaultState(AbstractContext context) {
    // Fails at construction so that no state ever holds a null context.
    if (context == null) {
      throw new IllegalArgumentException("context is null");
    }
    
    this.context = context;

    // The logger name is the terminal's logger name plus the package name with the first
    // Terminal.LOGGER_NAME.length() characters removed, so the package name must be at least that
    // long or substring throws.
    logger = Logger.getLogger(context.getTerminal().getLoggerName()
        + this.getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
  }

  /**
   * The default implementation of the event, only reports a wrong state error.
   */
  @Override
  public void balance() throws Exception {
    this.getContext().actionErrorWrongState();
  }
  
  /**
   * The default implementation of the event, only reports a wrong state error.
   */
  @Override
  public void commit() throws Exception {
    this.getContext().actionErrorWrongState();
  }
  
  /**
   * Rollback is never accepted by this base state; a subclass must override it to support it.
   */
  @Override
  public void rollback() throws Exception {
    throw new IllegalStateException("...");
  }

  /**
   * The default implementation of the event, only throws an IllegalStateException.
   */
  @Override
  public void requestAlias() throws Exception {
    // Unlike the other client requests, requestAlias throws here instead of reporting a
    // wrong-state error.
    throw new IllegalStateException("...");
  }
  
  /**
   * The default implementation of the event, only reports a wrong state error.
   */
  @Override
  public void authorizeDirectCommit() throws Exception {
    this.getContext().actionErrorWrongState();
  }
  
  /**
   * The default implementation of the event, only reports a wrong state error.
   */
  @Override
  public void authorizeReferencedCommit() throws Exception {
    this.getContext().actionErrorWrongState();
  }
  
  /**
   * The default implementation of the event, only reports a wrong state error.
   */
  @Override
  public void authorizeDirect() throws Exception {
    this.getContext().actionErrorWrongState();
  }
  
  /**
   * The default implementation of the event, only reports a wrong state error.
   */
  @Override
  public void authorizeReferenced() throws Exception {
    this.getContext().actionErrorWrongState();
  }
  
  /**
   * The default implementation of the event, only reports a wrong state error.
   */
  @Override
  public void capture() throws Exception {
    this.getContext().actionErrorWrongState();
  }
  
  @Override
  public void captureLookup() throws Exception {
    this.getContext().actionErrorWrongState();
  }

  /**
   * The default implementation of the event, only reports a wrong state error.
   */
  @Override
  public void cancel() throws Exception {
    this.getContext().actionErrorWrongState();
  }
  
  @Override
  public void cancelLookup() throws Exception {
    this.getContext().actionErrorWrongState();
  }

  /**
   * The default implementation of the event, only reports a wrong state error.
   */
  @Override
  public void refundDirect() throws Exception {
    this.getContext().actionErrorWrongState();
  }
  
  /**
   * The default implementation of the event, only reports a wrong state error.
   */
  @Override
  public void refundReferenced() throws Exception {
    this.getContext().actionErrorWrongState();
  }
  
  /**
   * Responses and timeouts arrive only when a request is outstanding, so a state without an
   * override treats them as a programming error.
   */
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
   * Enter and exit hooks do nothing by default; subclasses that override them should call super.
   */
  @Override
  public void enterState() throws Exception {
  }
  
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
