/*
 * Turns the asynchronous terminal callbacks into a blocking sequence for one caller thread. The
 * caller arms the listener with prepareWait, submits the request, then blocks in
 * waitForRequestCompleted. The wait ends when one of three things sets the completion flag and
 * calls notify: a callback whose request type matches the armed type, a disconnect, or an
 * exception reported to one of the error-first callbacks. Each typed callback stores its payload
 * in a per-request field, which stays readable through the matching getter until the next
 * prepareWait clears it. Every access to the shared state happens under the listener's own
 * monitor, which also serves as the wait/notify object.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.UpdateStatus;

import java.util.List;

/**
 * A implementation of TerminalListener, specialized for synchronous processing.
 * Before a request is submitted, prepareWait() must be called with its request type.
 * Then call waitForRequestCompleted() and retrieve the last xyzResponse object.
 * If the request failed, getLastException() returns the reported exception.
 */
public class SynchronousTerminalListener implements TerminalListener {
	/**
	 * Request type armed by prepareWait. While it is null, every callback that records state
	 * returns without storing anything, so events that arrive before the first prepareWait are
	 * dropped.
	 */
	private RequestType notifyRequestType = null;
	/**
	 * Completion flag polled by waitForRequestCompleted. Once it is true, later callbacks return
	 * early, so the first qualifying event of a cycle wins and nothing more is recorded until
	 * prepareWait resets it.
	 */
	private boolean notifyRequestCompleted = false;
	/**
	 * Exception of the completed request, copied from the event or from disconnected at completion
	 * time; null means no exception was reported or the wait has not completed yet.
	 */
	private TimException lastException = null;
	
	/**
	 * One slot per response kind. A slot can be filled by a callback for a type other than the
	 * armed one, because typed callbacks store their payload before checking the type; the
	 * error-first ones do so only when no exception is reported. For example, after
	 * prepareWait(TRANSACTION) a balanceCompleted event still fills lastBalanceResponse but does
	 * not wake the waiter.
	 */
	private ActivateResponse lastActivateResponse = null;
	private BalanceResponse lastBalanceResponse = null;
	private PrintData lastCommitResponse = null;
	private Counters lastCountersRequestResponse = null;
	private DeactivateResponse lastDeactivateResponse = null;
	private PrintData lastDccRatesResponse = null;
	private HardwareInformationResponse lastHardwareInformationResponse = null;
	private ReconciliationResponse lastReconciliationResponse = null;
	private ReceiptRequestResponse lastReceiptRequestResponse = null;
	private PrintData lastReconfigResponse = null;
	private PrintData lastRollbackResponse = null;
	private UpdateStatus lastSoftwareUpdateResponse = null;
	private SystemInformationResponse lastSystemInformationResponse = null;
	private TransactionResponse lastTransactionResponse = null;
	private ShowSignatureCaptureResponse lastShowSignatureCaptureResponse = null;
	private ShowDialogResponse lastShowDialogResponse = null;
	private List<CommandResponse> lastSendCardCommandResponse = null;
	private BalanceInquiryResponse lastBalanceInquiryResponse = null;
	private CardData lastInitTransactionResponse = null;
	private CardData lastLoyaltyDataResponse = null;
	private VasCheckoutInformation lastFinishCheckoutResponse = null;
	private List<LoyaltyItem> lastProvideLoyaltyBasketResponse = null;
	private String lastRequestAliasResponse = null;
	
	/**
	 * Call this before submitting the request. If it ran afterwards, a completion arriving in
	 * between would meet the previous cycle's true flag and be dropped, and the wait would not
	 * end. It clears every response slot and the exception, so getters do not return data from an
	 * earlier cycle. Passing null leaves the listener disarmed, so no callback can end a later
	 * wait.
	 */
	public synchronized void prepareWait(RequestType type) {
		lastActivateResponse = null;
		lastBalanceResponse = null;
		lastCommitResponse = null;
		lastCountersRequestResponse = null;
		lastDccRatesResponse = null;
		lastDeactivateResponse = null;
		lastException = null;
		lastHardwareInformationResponse  = null;
		lastReconciliationResponse = null;
		lastReceiptRequestResponse = null;
		lastReconfigResponse = null;
		lastRollbackResponse = null;
		lastSoftwareUpdateResponse = null;
		lastSystemInformationResponse = null;
		lastTransactionResponse  = null;
		lastShowSignatureCaptureResponse = null;
		lastShowDialogResponse = null;
		lastSendCardCommandResponse = null;
		lastBalanceInquiryResponse = null;
		lastInitTransactionResponse = null;
		lastLoyaltyDataResponse = null;
		lastFinishCheckoutResponse = null;
		lastProvideLoyaltyBasketResponse = null;		
		lastRequestAliasResponse = null;		

		// The type and flag are set last, inside the same monitor as the resets, so a callback
		// cannot see the new type paired with stale slots.
		notifyRequestType = type;
		notifyRequestCompleted = false;
	}
	
	/**
	 * Blocks the caller on this object's monitor until the flag is set; wait() releases the
	 * monitor so callbacks on other threads can enter. The loop re-checks the flag after every
	 * wakeup, so a spurious wakeup or an InterruptedException returns to waiting, and only a
	 * completion ends the call. If the callback already ran before this call, the flag is true and
	 * the method returns at once.
	 */
	public synchronized void waitForRequestCompleted() {
		while (!notifyRequestCompleted) {
			try { wait(); } catch (InterruptedException e) {}
		}
	}
	
	/**
	 * Like every getter below, this is synchronized so that a value written by a callback thread
	 * under the monitor is visible to the caller; read it after waitForRequestCompleted returns.
	 */
	public synchronized TimException getLastException() {
		return lastException;
	}
	
	public synchronized ActivateResponse getLastActivateResponse() {
		return lastActivateResponse;
	}

	public synchronized BalanceResponse getLastBalanceResposne() {
		return lastBalanceResponse;
	}

	public synchronized PrintData getLastCommitResponse() {
		return lastCommitResponse;
	}

	public synchronized Counters getLastCountersRequestResponse() {
		return lastCountersRequestResponse;
	}

	public synchronized DeactivateResponse getLastDeactivateResponse() {
		return lastDeactivateResponse;
	}
	
	public synchronized PrintData getLastDccRatesResponse() {
		return lastDccRatesResponse;
	}
	
	public synchronized HardwareInformationResponse getLastHardwareInformationResponse() {
		return lastHardwareInformationResponse;
	}
	
	public synchronized ReconciliationResponse getLastReconciliationResponse() {
		return lastReconciliationResponse;
	}

	public synchronized ReceiptRequestResponse getLastReceiptRequestResponse() {
		return lastReceiptRequestResponse;
	}

	public synchronized PrintData getLastReconfigResponse() {
		return lastReconfigResponse;
	}

	public synchronized PrintData getLastRollbackResponse() {
		return lastRollbackResponse;
	}
	
	public synchronized UpdateStatus getLastSoftwareUpdateResponse() {
		return lastSoftwareUpdateResponse;
	}
	public synchronized SystemInformationResponse getLastSystemInformationResponse() {
		return lastSystemInformationResponse;
	}

	public synchronized TransactionResponse getLastTransactionResponse() {
		return lastTransactionResponse;
	}

	public synchronized ShowSignatureCaptureResponse getLastShowSignatureCaptureResponse() {
		return lastShowSignatureCaptureResponse;
	}

	public synchronized ShowDialogResponse getLastShowDialogResponse() {
		return lastShowDialogResponse;
	}
	
	public synchronized List<CommandResponse> getLastSendCardCommandResponse() {
		return lastSendCardCommandResponse;
	}

	public synchronized BalanceInquiryResponse getLastBalanceInquiryResponse() {
		return lastBalanceInquiryResponse;
	}

	public synchronized CardData getLastInitTransactionResponse() {
		return lastInitTransactionResponse;
	}

	public synchronized CardData getLastLoyaltyDataResponse() {
		return lastLoyaltyDataResponse;
	}
	
	public synchronized VasCheckoutInformation getLastFinishCheckoutResponse() {
		return lastFinishCheckoutResponse;
	}
	
	public synchronized List<LoyaltyItem> getLastProvideLoyaltyBasketResponse() {
		return lastProvideLoyaltyBasketResponse;
	}
	
	public synchronized String getLastRequestAliasResponse() {
		return lastRequestAliasResponse;
	}
	
	@Override
	public void connectCompleted(TimEvent event) {
		// Requests without a payload go through datalessRequestCompleted, which only matches the
		// type and copies the exception.
		datalessRequestCompleted(event, RequestType.CONNECT);
	}

	@Override
	public void activateCompleted(TimEvent event, ActivateResponse activateResponse) {
		// Returns first unless a wait is armed and still open. The payload is then stored even
		// when the armed type differs, but only an ACTIVATE wait is completed, taking the event's
		// exception and waking one waiter with notify. The other payload callbacks up to
		// transactionCompleted follow the same steps for their own request types.
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			lastActivateResponse = activateResponse;
			if (notifyRequestType == RequestType.ACTIVATE) {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}
	}

	@Override
	public void applicationInformationCompleted(TimEvent event) {
		datalessRequestCompleted(event, RequestType.APPLICATION_INFORMATION);
	}

	@Override
	public void balanceCompleted(TimEvent event, BalanceResponse balanceResponse) {
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			lastBalanceResponse = balanceResponse;
			if (notifyRequestType == RequestType.BALANCE) {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}
		
	}

	@Override
	public void changeSettingsCompleted(TimEvent event) {
		datalessRequestCompleted(event, RequestType.CHANGE_SETTINGS);
	}

	@Override
	public void commitCompleted(TimEvent event, PrintData commitResponse) {
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			lastCommitResponse = commitResponse;
			// Commit, dccRates, reconfig and rollback all carry PrintData but fill separate slots,
			// so the caller must use the getter that matches the armed request.
			if (notifyRequestType == RequestType.COMMIT) {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}
	}

	@Override
	public void counterRequestCompleted(TimEvent event, Counters counters) {
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			lastCountersRequestResponse = counters;
			if (notifyRequestType == RequestType.COUNTER_REQUEST) {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}
	}

	@Override
	public void deactivateCompleted(TimEvent event, DeactivateResponse deactivateResponse) {
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			lastDeactivateResponse = deactivateResponse;
			if (notifyRequestType == RequestType.DEACTIVATE) {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}
	}

	@Override
	public void dccRatesCompleted(TimEvent event, PrintData dccRatesReceipt) {
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			lastDccRatesResponse = dccRatesReceipt;
			if (notifyRequestType == RequestType.DCC_RATES) {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}
	}

	@Override
	public void hardwareInformationCompleted(TimEvent event, HardwareInformationResponse hardwareInformationResponse) {
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			lastHardwareInformationResponse = hardwareInformationResponse;
			if (notifyRequestType == RequestType.HARDWARE_INFORMATION) {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}
	}

	@Override
	public void initTransactionCompleted(TimEvent event, CardData cardData) {
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			lastInitTransactionResponse = cardData;
			if (notifyRequestType == RequestType.INIT_TRANSACTION) {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}
	}

	@Override
	public void loginCompleted(TimEvent event) {
		datalessRequestCompleted(event, RequestType.LOGIN);
	}

	@Override
	public void logoutCompleted(TimEvent event) {
		datalessRequestCompleted(event, RequestType.LOGOUT);
	}

	@Override
	public void rebootCompleted(TimEvent event) {
		datalessRequestCompleted(event, RequestType.REBOOT);
	}

	@Override
	public void reconciliationCompleted(TimEvent event, ReconciliationResponse reconciliationResponse) {
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			lastReconciliationResponse = reconciliationResponse;
			if (notifyRequestType == RequestType.RECONCILIATION) {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}

	}

	@Override
	public void receiptRequestCompleted(TimEvent event, ReceiptRequestResponse receiptRequestResponse) {
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			lastReceiptRequestResponse = receiptRequestResponse;
			if (notifyRequestType == RequestType.RECEIPT_REQUEST) {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}

	}

	@Override
	public void reconfigCompleted(TimEvent event, PrintData reconfigResponse) {
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			lastReconfigResponse = reconfigResponse;
			if (notifyRequestType == RequestType.RECONFIG) {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}
	}
	
	@Override
	public void rollbackCompleted(TimEvent event, PrintData rollbackResponse) {
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			lastRollbackResponse = rollbackResponse;
			if (notifyRequestType == RequestType.ROLLBACK) {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}

	}

	@Override
	public void softwareUpdateCompleted(TimEvent event, UpdateStatus softwareUpdateResponse) {
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			lastSoftwareUpdateResponse = softwareUpdateResponse;
			if (notifyRequestType == RequestType.SOFTWARE_UPDATE) {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}
	}

	@Override
	public void systemInformationCompleted(TimEvent event, SystemInformationResponse systemInformationResponse) {
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			lastSystemInformationResponse = systemInformationResponse;
			if (notifyRequestType == RequestType.SYSTEM_INFORMATION) {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}		
	}

	@Override
	public void transactionCompleted(TimEvent event, TransactionResponse transactionResponse) {
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			lastTransactionResponse = transactionResponse;
			if (notifyRequestType == RequestType.TRANSACTION) {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}

	}		

	
	/**
	 * Status changes are not tied to a request, so they neither record state nor wake the waiter.
	 */
	@Override
	public void terminalStatusChanged(Terminal terminal) {
	}
	
	/**
	 * Ends any armed, open wait whatever its request type, with the supplied exception as the
	 * result, so a caller blocked in waitForRequestCompleted returns after the connection drops.
	 * The response slots are left as they were.
	 */
	@Override
	public void disconnected(Terminal terminal, TimException exception) {
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			lastException = exception;
			notifyRequestCompleted = true;
			notify();
		}
	}

	/**
	 * VAS information pushed by the terminal is not matched to a pending request here and is
	 * ignored; checkout information is captured only by finishCheckoutCompleted.
	 */
	@Override
	public void vasInfo(Terminal terminal, VasCheckoutInformation vasInfo)
	{
		// do nothing
	}
	
	
	/**
	 * Shared by every callback without a payload. The method-level synchronized takes the same
	 * monitor as the callbacks' synchronized(this) blocks and the waiter. Unlike the error-first
	 * callbacks below, an event of another type never completes the wait, even when it carries an
	 * exception.
	 */
	private synchronized void datalessRequestCompleted(TimEvent event, RequestType type) {
		if ((notifyRequestType == null) || notifyRequestCompleted) {
			return;
		}
		// For example, when the listener is armed for LOGIN, a logoutCompleted event with an
		// exception is ignored and the wait continues.
		if (notifyRequestType == type) {
			lastException = event.getException();
			notifyRequestCompleted = true;
			notify();
		}
	}

	@Override
	public void closeReaderCompleted(TimEvent event) {
		datalessRequestCompleted(event, RequestType.CLOSE_READER);
	}

	@Override
	public void openReaderCompleted(TimEvent event) {
		datalessRequestCompleted(event, RequestType.OPEN_READER);
	}

	@Override
	public void ejectCardCompleted(TimEvent event)	{
		datalessRequestCompleted(event, RequestType.EJECT_CARD);		
	}

	@Override
	public void openMaintenanceWindowCompleted(TimEvent event) {
		datalessRequestCompleted(event, RequestType.OPEN_MAINTENANCE_WINDOW);
	}

	@Override
	public void closeMaintenanceWindowCompleted(TimEvent event) {
		datalessRequestCompleted(event, RequestType.CLOSE_MAINTENANCE_WINDOW);		
	}

	@Override
	public void activateServiceMenuCompleted(TimEvent event) {
		datalessRequestCompleted(event, RequestType.ACTIVATE_SERVICE_MENU);	
	}

	@Override
	public void openDialogModeCompleted(TimEvent event) {
		datalessRequestCompleted(event, RequestType.OPEN_DIALOG_MODE);
	}

	@Override
	public void closeDialogModeCompleted(TimEvent event) {
		datalessRequestCompleted(event, RequestType.CLOSE_DIALOG_MODE);
	}

	@Override
	public void showSignatureCaptureCompleted(TimEvent event,ShowSignatureCaptureResponse signatureCaptureResponse) {
		// Error-first variant: any reported exception ends the armed wait whatever its type. For
		// example, after prepareWait(SHOW_DIALOG) a failing signature capture completes the wait
		// with that exception, and lastShowDialogResponse stays null. Without an exception, the
		// payload is stored and only a SHOW_SIGNATURE_CAPTURE wait completes, leaving
		// lastException null as prepareWait set it. The callbacks from showDialogCompleted to
		// requestAliasCompleted, except startCheckoutCompleted, follow the same steps.
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			if (event.getException() == null) {
				lastShowSignatureCaptureResponse = signatureCaptureResponse;
				if (notifyRequestType == RequestType.SHOW_SIGNATURE_CAPTURE) {
					notifyRequestCompleted = true;
					notify();
				}
			} else {
				// On error the payload is not stored, so this slot keeps whatever it held before
				// the failing event.
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}		
	}
	
	@Override
	public void showDialogCompleted(TimEvent event, ShowDialogResponse showDialogResponse)
	{
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			if (event.getException() == null) {
				lastShowDialogResponse = showDialogResponse;
				if (notifyRequestType == RequestType.SHOW_DIALOG) {
					notifyRequestCompleted = true;
					notify();
				}
			} else {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}		
	}

	@Override
	public void sendCardCommandCompleted(TimEvent event, List<CommandResponse> commandResponse) {
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			if (event.getException() == null) {
				lastSendCardCommandResponse = commandResponse;
				if (notifyRequestType == RequestType.SEND_CARD_COMMAND) {
					notifyRequestCompleted = true;
					notify();
				}
			} else {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}		
	}

	@Override
	public void balanceInquiryCompleted(TimEvent event, BalanceInquiryResponse balanceinquiryResponse) {
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			if (event.getException() == null) {
				lastBalanceInquiryResponse = balanceinquiryResponse;
				if (notifyRequestType == RequestType.BALANCE_INQUIRY) {
					notifyRequestCompleted = true;
					notify();
				}
			} else {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}
	}
	
	@Override
	public void loyaltyDataCompleted(TimEvent event, CardData cardData) 
	{
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			if (event.getException() == null) {
				lastLoyaltyDataResponse = cardData;
				if (notifyRequestType == RequestType.LOYALTY_DATA) {
					notifyRequestCompleted = true;
					notify();
				}
			} else {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}		
	}
	
	
	@Override
	public void startCheckoutCompleted(TimEvent event) 
	{
		// Start of checkout has no payload; checkout information is stored only by
		// finishCheckoutCompleted, which completes FINISH_CHECKOUT waits.
		datalessRequestCompleted(event, RequestType.START_CHECKOUT);
	}

	@Override
	public void finishCheckoutCompleted(TimEvent event, VasCheckoutInformation checkoutInformation) 
	{
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			if (event.getException() == null) {
				lastFinishCheckoutResponse = checkoutInformation;
				if (notifyRequestType == RequestType.FINISH_CHECKOUT) {
					notifyRequestCompleted = true;
					notify();
				}
			} else {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}
	}
	
	@Override
	public void provideLoyaltyBasketCompleted(TimEvent event, List<LoyaltyItem> provideLoyaltyBasketResponse) 
	{
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			if (event.getException() == null) {
				lastProvideLoyaltyBasketResponse = provideLoyaltyBasketResponse;
				if (notifyRequestType == RequestType.PROVIDE_LOYALTY_BASKET) {
					notifyRequestCompleted = true;
					notify();
				}
			} else {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}
	}

	@Override
	public void requestAliasCompleted(TimEvent event, String provideAliasValue) 
	{
		synchronized(this) {
			if ((notifyRequestType == null) || notifyRequestCompleted) {
				return;
			}
			if (event.getException() == null) {
				lastRequestAliasResponse = provideAliasValue;
				if (notifyRequestType == RequestType.REQUEST_ALIAS) {
					notifyRequestCompleted = true;
					notify();
				}
			} else {
				lastException = event.getException();
				notifyRequestCompleted = true;
				notify();
			}
		}
	}
	
}
