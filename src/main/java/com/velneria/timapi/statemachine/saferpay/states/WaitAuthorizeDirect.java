/*
 * Waits for the reply to a direct authorization that is not followed by a commit. While it waits,
 * every request event is refused with a request-in-progress error, and rollback keeps
 * DefaultState's IllegalStateException. Each of the four reply outcomes runs its actions and only
 * then returns to Idle, so the machine stays here until a reply or a timeout arrives.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitAuthorizeDirect extends DefaultState {

  static final String CLASS_NAME = WaitAuthorizeDirect.class.getCanonicalName();
  
  public WaitAuthorizeDirect(AbstractContext context) {
    super(context);
  }
  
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
   * A successful reply is processed as a direct authorization and completion is notified at once,
   * since no commit step follows; WaitAuthorizeDirectCommit instead goes on to WaitForCommit
   * without notifying.
   */
  @Override
  public void responseRequest() throws Exception {
    this.getContext().actionProcessResponseAuthorizeDirect();
    this.getContext().actionNotifyTransactionCompleted();
    this.getContext().setState(new Idle(this.getContext()));
  }
  
  /**
   * An error reply is handed to actionProcessResponseError, and the authorization is not notified
   * as completed.
   */
  @Override
  public void responseError() throws Exception {
    this.getContext().actionProcessResponseError();
    this.getContext().setState(new Idle(this.getContext()));
  }
  
  @Override
  public void responseInvalid() throws Exception {
    this.getContext().actionErrorRequestFailed();
    this.getContext().setState(new Idle(this.getContext()));
  }
  
  /**
   * A timeout reports the error and abandons the request; a reply delivered to Idle afterwards
   * would meet its inherited responseRequest, which throws IllegalStateException.
   */
  @Override
  public void timeout() throws Exception {
    this.getContext().actionErrorTimeout();
    this.getContext().setState(new Idle(this.getContext()));
  }

}
