/*
 * Waits for the reply to an outstanding request and treats even a normal reply as a failure: the
 * reply is processed as a cancel and then reported as a timeout. Every request event is refused
 * with a request-in-progress error instead of DefaultState's wrong-state report, so no new
 * operation starts while the reply is awaited. Each of the four reply outcomes ends with a switch
 * to Idle. Rollback, enterState and exitState keep DefaultState's behaviour, so rollback here
 * throws IllegalStateException.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class CommitTimeout extends DefaultState {

  static final String CLASS_NAME = CommitTimeout.class.getCanonicalName();
  
  public CommitTimeout(AbstractContext context) {
    super(context);
  }

  @Override
  public void balance() throws Exception {
    getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void commit() throws Exception {
    getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void requestAlias() throws Exception {
    getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void authorizeDirectCommit() throws Exception {
    getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void authorizeReferencedCommit() throws Exception {
    getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void authorizeDirect() throws Exception {
    getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void authorizeReferenced() throws Exception {
    getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void capture() throws Exception {
    getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void captureLookup() throws Exception {
    getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void cancel() throws Exception {
    getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void cancelLookup() throws Exception {
    getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void refundDirect() throws Exception {
    getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void refundReferenced() throws Exception {
    getContext().actionErrorRequestInProgress();
  }
  
  /**
   * A regular reply is processed as a cancel response and still reported as a timeout; both
   * actions run before setState, so they act while this state is current.
   */
  @Override
  public void responseRequest() throws Exception {
    getContext().actionProcessResponseCancel();
    getContext().actionErrorTimeout();
    getContext().setState(new Idle(getContext()));
  }
  
  @Override
  public void responseError() throws Exception {
    getContext().actionProcessResponseError();
    getContext().setState(new Idle(getContext()));
  }
  
  /**
   * An invalid reply is reported as a failed request, not as a timeout.
   */
  @Override
  public void responseInvalid() throws Exception {
    getContext().actionErrorRequestFailed();
    getContext().setState(new Idle(getContext()));
  }
  
  /**
   * A timeout here reports the timeout error and returns to Idle without processing any reply.
   */
  @Override
  public void timeout() throws Exception {
    getContext().actionErrorTimeout();
    getContext().setState(new Idle(getContext()));
  }

}
