/*
 * Waits for the reply to a direct authorization that still needs a commit. Request events, commit
 * itself included, are refused with a request-in-progress error until the reply arrives, and
 * rollback keeps DefaultState's IllegalStateException. A successful reply moves on to
 * WaitForCommit. An error, an invalid reply or a timeout returns to Idle.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitAuthorizeDirectCommit extends DefaultState {

  static final String CLASS_NAME = WaitAuthorizeDirectCommit.class.getCanonicalName();
  
  public WaitAuthorizeDirectCommit(AbstractContext context) {
    super(context);
  }
  
  @Override
  public void balance() throws Exception {
    this.getContext().actionErrorRequestInProgress();
  }
  
  /**
   * A commit arriving before the authorization reply is refused like any other request, not
   * queued.
   */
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
   * The reply is processed the same way as in WaitAuthorizeDirect, but completion is not notified
   * here; the machine goes to WaitForCommit rather than Idle.
   */
  @Override
  public void responseRequest() throws Exception {
    this.getContext().actionProcessResponseAuthorizeDirect();
    this.getContext().setState(new WaitForCommit(this.getContext()));
  }
  
  @Override
  public void responseError() throws Exception {
    this.getContext().actionProcessResponseError();
    this.getContext().setState(new Idle(this.getContext()));
  }
  
  /**
   * An invalid reply never reaches WaitForCommit; it is reported as a failed request.
   */
  @Override
  public void responseInvalid() throws Exception {
    this.getContext().actionErrorRequestFailed();
    this.getContext().setState(new Idle(this.getContext()));
  }
  
  /**
   * A timeout before the reply drops the pending commit by returning to Idle.
   */
  @Override
  public void timeout() throws Exception {
    this.getContext().actionErrorTimeout();
    this.getContext().setState(new Idle(this.getContext()));
  }

}
