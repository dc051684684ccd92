/*
 * Handles every event that arrives while a commit request waits for the terminal's reply,
 * including a bounded resend on timeout. Entering the state clears the pending event and arms the
 * request timeout. Application requests other than cancel and disconnect are answered with
 * actionErrorRequestInProgress. A reply, an error or busy reply, or a final timeout ends in
 * CommandFinishedInOpen. A timeout that the context allows to be repeated resends the request and
 * installs a new WaitCommit. Connection loss leads to Disconnected, and a failed connect leads to
 * ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

public class WaitCommit extends DefaultState
{
  final static String CLASS_NAME = WaitCommit.class.getCanonicalName();

  public WaitCommit(AbstractContext context)
  {
    super(context);
  }

  @Override
  public void enterState() throws Exception
  {
    // Clears the pending event and then arms the request timeout. Because arming happens on entry,
    // the new WaitCommit created by a retry in timeout() arms a fresh timeout when it is entered.
    super.enterState();
    getContext().actionClearPendingEvent();
    getContext().actionArmTimeoutRequest();
  }

  // event fired from application
  @Override
  public void activate() throws Exception
  {
    // Rejected without a transition, because the commit is still outstanding. The same applies to
    // every handler below that calls only actionErrorRequestInProgress.
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void applicationInformation() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void balance() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void cancel() throws Exception
  {
    // The pending cancel is cleared before the cancel is issued. The state stays WaitCommit, so
    // the armed timeout and the terminal's later reply are still handled here.
    getContext().actionClearPendingCancel();
    getContext().actionCancel();
  }

  // event fired from application
  @Override
  public void changeSettings() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void commit() throws Exception
  {
    // A second commit is refused while the first one is waiting.
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void connect() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void counterRequest() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void deactivate() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void disconnect() throws Exception
  {
    // The error response for the waiting commit is sent before the pending event is cleared and
    // the connection is closed. The machine then moves to Disconnected.
    getContext().actionSendErrorResponseDisconnect();
    getContext().actionClearPendingEvent();
    getContext().actionDisconnect();
    getContext().setState(new Disconnected(getContext()));
  }

  // event fired from application
  @Override
  public void dccRates() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void hardwareInformation() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void initTransaction() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void login() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void logout() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void reboot() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void reconciliation() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void receiptRequest() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void reconfig() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void rollback() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void softwareUpdate() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void systemInformation() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void transaction() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from Terminal Senser
  @Override
  public void connectFailed() throws Exception
  {
    // A failed connect clears the pending event and moves to ErrorState without processing a
    // reply.
    getContext().actionClearPendingEvent();
    getContext().setState(new ErrorState(getContext()));
  }

  // event fired from Terminal Senser
  @Override
  public void responseRequest() throws Exception
  {
    // The reply is processed as a commit response before finishing in CommandFinishedInOpen. This
    // path does not clear the pending event.
    getContext().actionProcessResponseCommit();
    getContext().setState(new CommandFinishedInOpen(getContext()));
  }

  // event fired from Terminal Senser
  @Override
  public void responseError() throws Exception
  {
    // Error replies clear the pending event, are processed as errors, and finish in
    // CommandFinishedInOpen.
    getContext().actionClearPendingEvent();
    getContext().actionProcessResponseError();
    getContext().setState(new CommandFinishedInOpen(getContext()));
  }

  // event fired from Terminal Senser
  @Override
  public void responseBusy() throws Exception
  {
    // Busy replies are handled the same way as responseError.
    getContext().actionClearPendingEvent();
    getContext().actionProcessResponseError();
    getContext().setState(new CommandFinishedInOpen(getContext()));
  }

  // event fired from Terminal Senser
  @Override
  public void timeout() throws Exception
  {
    // The context decides whether a resend is still allowed. Trace: on a timeout with a repeat
    // allowed, actionRepeatRequest resends and a new WaitCommit re-arms the timeout on entry. On a
    // later timeout with none allowed, actionErrorTimeout is reported and the machine finishes in
    // CommandFinishedInOpen.
    if ( getContext().conditionCanRepeatRequest() )
    {
      getContext().actionRepeatRequest();
      getContext().setState(new WaitCommit(getContext()));
    }
    else
    {
      getContext().actionErrorTimeout();
      getContext().setState(new CommandFinishedInOpen(getContext()));
    }
  }

  // event fired from Local
  @Override
  public void keepAliveTimeout() throws Exception
  {
    // Any Throwable from the cleanup is logged, and setState(Disconnected) is retried in the catch
    // block. This keeps the machine from staying in WaitCommit after the keep-alive is lost.
    try
    {
      getContext().actionClearPendingEvent();
      getContext().actionErrorConnectionLost();
      getContext().actionDisconnect();
      getContext().setState(new Disconnected(getContext()));
    }
    catch (Throwable e)
    {
      logger.log(Level.SEVERE, "Exception", e);
      getContext().setState(new Disconnected(getContext()));
    }
  }

  @Override
  public void closeReader() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void connected() throws Exception
  {
    // not of our interest
  }

  // event fired from application
  @Override
  public void openReader() throws Exception
  {
    // Opening the reader is refused until the commit finishes.
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void ejectCard() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void openMaintenanceWindow() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  // event fired from application
  @Override
  public void closeMaintenanceWindow() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void activateServiceMenu() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void balanceInquiry() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void openDialogMode() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void closeDialogMode() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void showSignatureCapture() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void showDialog() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void sendCardCommand() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void loyaltyData() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void startCheckout() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void finishCheckout() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void provideLoyaltyBasket() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }
}
