/*
 * Resting state from which each new operation starts: a request event fires the matching context
 * action and then switches to the Wait state that handles its reply. Entering Idle cancels the
 * pending timeout and clears the last transaction reference. Events it does not override keep
 * DefaultState's handling. A commit therefore gets a wrong-state report, while a rollback, a
 * response or a timeout arriving here throws IllegalStateException.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class Idle extends DefaultState {

  static final String CLASS_NAME = Idle.class.getCanonicalName();
  
  public Idle(AbstractContext context) {
    super(context);
  }
  
  /**
   * Every other shown state returns here on an error reply, an invalid reply and a timeout, so
   * this cleanup covers each failed request; DefaultState's enterState, called first, is empty.
   */
  @Override
  public void enterState() throws Exception {
    super.enterState();
    
    /* Make sure the timeout is cancelled */
    this.getContext().actionCancelTimeout();
    
    /* Make sure the last transaction reference is cleared */
    this.getContext().actionClearLastTransactionReference();
  }

  @Override
  public void balance() throws Exception {
    this.getContext().actionBatchClose();
    this.getContext().setState(new WaitBalance(this.getContext()));
  }
  
  @Override
  public void requestAlias() throws Exception {
    this.getContext().actionInsertAlias();
    this.getContext().setState(new WaitInsertAlias(this.getContext()));
  }
  
  @Override
  public void authorizeDirectCommit() throws Exception {
    // The commit variant sends the same direct authorization as authorizeDirect; only the
    // follow-up state differs, and that state routes a successful reply to WaitForCommit.
    this.getContext().actionAuthorizeDirect();
    this.getContext().setState(new WaitAuthorizeDirectCommit(this.getContext()));
  }
  
  @Override
  public void authorizeReferencedCommit() throws Exception {
    this.getContext().actionAuthorizeReferenced();
    this.getContext().setState(new WaitAuthorizeReferencedCommit(this.getContext()));
  }
  
  @Override
  public void authorizeDirect() throws Exception {
    this.getContext().actionAuthorizeDirect();
    this.getContext().setState(new WaitAuthorizeDirect(this.getContext()));
  }
  
  @Override
  public void authorizeReferenced() throws Exception {
    this.getContext().actionAuthorizeReferenced();
    this.getContext().setState(new WaitAuthorizeReferenced(this.getContext()));
  }
  
  @Override
  public void capture() throws Exception {
    this.getContext().actionCapture();
    this.getContext().setState(new WaitCapture(this.getContext()));
  }
  
  /**
   * captureLookup and cancelLookup both start with actionAcquireTransaction; they differ only in
   * the Wait state that receives the reply.
   */
  @Override
  public void captureLookup() throws Exception {
    this.getContext().actionAcquireTransaction();
    this.getContext().setState(new WaitCaptureLookup(this.getContext()));
  }
  
  /**
   * Cancel sends a cancel of the referenced transaction; WaitCancel processes its answer.
   */
  @Override
  public void cancel() throws Exception {
    this.getContext().actionCancel();
    this.getContext().setState(new WaitCancel(this.getContext()));
  }
  
  @Override
  public void cancelLookup() throws Exception {
    this.getContext().actionAcquireTransaction();
    this.getContext().setState(new WaitCancelLookup(this.getContext()));
  }

  @Override
  public void refundDirect() throws Exception {
    this.getContext().actionRefundDirect();
    this.getContext().setState(new WaitRefundDirect(this.getContext()));
  }
  
  @Override
  public void refundReferenced() throws Exception {
    this.getContext().actionRefund();
    this.getContext().setState(new WaitRefundReferenced(this.getContext()));
  }

}
