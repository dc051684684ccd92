/*
 * Handles every event that arrives while a close-maintenance-window request waits for the
 * terminal's reply. The state holds no data of its own: each handler calls action methods on its
 * AbstractContext and, when the wait ends, hands the context a successor state through setState.
 * Application requests other than cancel and disconnect get actionErrorRequestInProgress and leave
 * the state unchanged. A reply, an error or busy reply, or a timeout ends in
 * CommandFinishedInClosed. A lost keep-alive or a disconnect leads to Disconnected, and a failed
 * connect leads to ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Level;

public class WaitCloseMaintenanceWindow extends DefaultState
{
  final static String CLASS_NAME = WaitCloseMaintenanceWindow.class.getCanonicalName();

  public WaitCloseMaintenanceWindow(AbstractContext context)
  {
    super(context);
  }

  @Override
  public void enterState() throws Exception {
    // The base entry logic runs first and the pending event is cleared after it, so each new
    // instance starts the wait with no pending event recorded.
    super.enterState();
    getContext().actionClearPendingEvent();
  }

  // event fired from application
  @Override
  public void activate() throws Exception
  {
    // Rejected without a state change, because the close request is still outstanding. The same
    // one-line rejection is repeated in every handler below that calls only
    // actionErrorRequestInProgress.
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
    // Cancel is one of the two application requests accepted here. The pending cancel is cleared
    // first and then the cancel is issued. The state is not changed, so the terminal's later
    // answer to the original request is still handled by this state.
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
    // The error response for the waiting request is sent before the pending event is cleared and
    // the link is dropped. The machine then moves to Disconnected, so any reply that arrives
    // afterwards is handled by that state and not here.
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
    // A failed connect drops the pending event and ends the wait in ErrorState without processing
    // any response.
    getContext().actionClearPendingEvent();
    getContext().setState(new ErrorState(getContext()));
  }

  // event fired from Terminal Senser
  @Override
  public void responseRequest() throws Exception
  {
    // On the success path, the terminal's reply is processed as a close-maintenance-window
    // response and the machine moves to CommandFinishedInClosed. Unlike the error and busy paths,
    // this handler does not clear the pending event.
    getContext().actionProcessResponseCloseMaintenanceWindow();
    getContext().setState(new CommandFinishedInClosed(getContext()));
  }

  // event fired from Terminal Senser
  @Override
  public void responseError() throws Exception
  {
    // Error and busy replies follow the same three steps: clear the pending event, process the
    // reply as an error, then finish in CommandFinishedInClosed.
    getContext().actionClearPendingEvent();
    getContext().actionProcessResponseError();
    getContext().setState(new CommandFinishedInClosed(getContext()));
  }

  // event fired from Terminal Senser
  @Override
  public void responseBusy() throws Exception
  {
    // Busy is handled exactly like responseError, so the application sees a busy terminal as a
    // failed request.
    getContext().actionClearPendingEvent();
    getContext().actionProcessResponseError();
    getContext().setState(new CommandFinishedInClosed(getContext()));
  }

  // event fired from Terminal Senser
  @Override
  public void timeout() throws Exception
  {
    // This request is never repeated. A single timeout is reported at once and the machine moves
    // to CommandFinishedInClosed, unlike WaitCommit, which may resend first.
    getContext().actionErrorTimeout();
    getContext().setState(new CommandFinishedInClosed(getContext()));
  }

  // event fired from Local
  @Override
  public void keepAliveTimeout() throws Exception
  {
    // The cleanup runs inside a catch of Throwable, so the machine still lands in Disconnected if
    // any step fails. For example, if actionDisconnect throws, the error is logged and
    // setState(Disconnected) runs in the catch block. Only an exception from that second setState
    // would propagate.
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
    // A second close-maintenance-window request is refused like any other request while the first
    // one is still waiting.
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
