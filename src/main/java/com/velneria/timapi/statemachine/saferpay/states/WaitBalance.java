/*
 * Waits for the reply to a batch close started by Idle.balance. Every request event, another
 * balance included, is refused with a request-in-progress error, and rollback keeps DefaultState's
 * IllegalStateException. Each of the four reply outcomes runs its action and then returns to Idle.
 * Unlike the authorization states, a successful reply triggers no transaction-completed
 * notification.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitBalance extends DefaultState {

  static final String CLASS_NAME = WaitBalance.class.getCanonicalName();
  
  public WaitBalance(AbstractContext context) {
    super(context);
  }
  
  /**
   * A second balance while one is outstanding is refused rather than starting another batch close.
   */
  @Override
  public void balance() throws Exception {
    this.getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void commit() throws Exception {
    this.getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void requestAlias() throws Exception {
    this.getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void authorizeDirectCommit() throws Exception {
    this.getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void authorizeReferencedCommit() throws Exception {
    this.getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void authorizeDirect() throws Exception {
    this.getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void authorizeReferenced() throws Exception {
    this.getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void capture() throws Exception {
    this.getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void captureLookup() throws Exception {
    this.getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void cancel() throws Exception {
    this.getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void cancelLookup() throws Exception {
    this.getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void refundDirect() throws Exception {
    this.getContext().actionErrorRequestInProgress();
  }
  
  @Override
  public void refundReferenced() throws Exception {
    this.getContext().actionErrorRequestInProgress();
  }
  
  /**
   * The reply is processed as a batch close result and the machine returns to Idle, whose
   * enterState cancels the timeout and clears the last transaction reference.
   */
  @Override
  public void responseRequest() throws Exception {
    this.getContext().actionProcessResponseBatchClose();
    this.getContext().setState(new Idle(this.getContext()));
  }
  
  @Override
  public void responseError() throws Exception {
    this.getContext().actionProcessResponseError();
    this.getContext().setState(new Idle(this.getContext()));
  }
  
  /**
   * An invalid reply is reported as a failed request, not passed to
   * actionProcessResponseBatchClose.
   */
  @Override
  public void responseInvalid() throws Exception {
    this.getContext().actionErrorRequestFailed();
    this.getContext().setState(new Idle(this.getContext()));
  }
  
  /**
   * A timeout leaves the batch close outcome unprocessed; only the timeout error is reported.
   */
  @Override
  public void timeout() throws Exception {
    this.getContext().actionErrorTimeout();
    this.getContext().setState(new Idle(this.getContext()));
  }

}
