/*
 * Handles every event that arrives while a close-reader request waits for the terminal's reply.
 * The handlers call actions on the shared AbstractContext and, when the wait ends, pass the
 * context its next state. Cancel and disconnect are the only application requests acted on; all
 * the others, including another closeReader, are answered with actionErrorRequestInProgress. The
 * reply, error, busy and timeout paths all finish in CommandFinishedInOpen, not in
 * CommandFinishedInClosed as the maintenance-window wait does. Connection loss leads to
 * Disconnected, and a failed connect leads to ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

public class WaitCloseReader extends DefaultState
{
  final static String CLASS_NAME = WaitCloseReader.class.getCanonicalName();

  public WaitCloseReader(AbstractContext context)
  {
    super(context);
  }

  @Override
  public void enterState() throws Exception {
    // After the base entry logic, the pending event is cleared so the wait begins with nothing
    // pending. No request timeout is armed here.
    super.enterState();
    getContext().actionClearPendingEvent();
  }

  // event fired from application
  @Override
  public void activate() throws Exception
  {
    // Rejected and the state is kept, because the close-reader request has not yet been answered.
    // Every other handler that only calls actionErrorRequestInProgress behaves the same way.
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
    // The pending cancel is cleared before the cancel action runs. No transition follows, so the
    // terminal's reply to the close-reader request is still processed by this state.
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
    // The error response for the waiting request goes out first. Then the pending event is
    // cleared, the connection is closed, and the machine moves to Disconnected.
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
    // A failed connect ends the wait in ErrorState. The pending event is cleared first, and no
    // reply is processed.
    getContext().actionClearPendingEvent();
    getContext().setState(new ErrorState(getContext()));
  }

  // event fired from Terminal Senser
  @Override
  public void responseRequest() throws Exception
  {
    // The reply is processed as a close-reader response before the transition to
    // CommandFinishedInOpen. The pending event is left as it is, unlike on the error and busy
    // paths.
    getContext().actionProcessResponseCloseReader();
    getContext().setState(new CommandFinishedInOpen(getContext()));
  }

  // event fired from Terminal Senser
  @Override
  public void responseError() throws Exception
  {
    // The pending event is cleared before the reply is processed as an error, and the wait then
    // finishes in CommandFinishedInOpen.
    getContext().actionClearPendingEvent();
    getContext().actionProcessResponseError();
    getContext().setState(new CommandFinishedInOpen(getContext()));
  }

  // event fired from Terminal Senser
  @Override
  public void responseBusy() throws Exception
  {
    // Busy takes the same path as responseError: clear the pending event, process the reply as an
    // error, then move to CommandFinishedInOpen.
    getContext().actionClearPendingEvent();
    getContext().actionProcessResponseError();
    getContext().setState(new CommandFinishedInOpen(getContext()));
  }

  // event fired from Terminal Senser
  @Override
  public void timeout() throws Exception
  {
    // No resend is attempted. The timeout is reported directly and the machine finishes in
    // CommandFinishedInOpen.
    getContext().actionErrorTimeout();
    getContext().setState(new CommandFinishedInOpen(getContext()));
  }

  // event fired from Local
  @Override
  public void keepAliveTimeout() throws Exception
  {
    // Every Throwable is caught so that the machine always reaches Disconnected after a lost
    // keep-alive. If, say, actionErrorConnectionLost throws, actionDisconnect is skipped, the
    // error is logged, and setState(Disconnected) runs in the catch block.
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
    // Another close-reader request is refused while this one is still waiting for its reply.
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
    // Opening the reader is refused as well until the close request finishes.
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
