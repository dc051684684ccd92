/*
 * Connects a terminal API to the Saferpay JSON service over HTTP. Each supported command builds a
 * Saferpay request object, stores it in a StateMachine and fires an event on it. sendRequest posts
 * a message's JSON on a single-thread scheduler, and the HTTP worker maps the status to a
 * ResultCode and passes the body to responseReceived, which feeds the parsed JSON back into the
 * state machine. The stateMachine object is the lock for request setup, response dispatch and
 * dispose, while the backend instance itself guards only the current HTTP request. Synchronous
 * variants arm a SynchronousTerminalListener, release the lock and wait on it; Async variants
 * return once the event has fired.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDiscount;
import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.CardData;
import com.velneria.timapi.CommandRequest;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.Counters;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.HardwareInformationResponse;
import com.velneria.timapi.LoyaltyCoupon;
import com.velneria.timapi.LoyaltyInformation;
import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptRequestResponse;
import com.velneria.timapi.ReconciliationResponse;
import com.velneria.timapi.ShowDialogRequest;
import com.velneria.timapi.ShowDialogResponse;
import com.velneria.timapi.ShowSignatureCaptureRequest;
import com.velneria.timapi.ShowSignatureCaptureResponse;
import com.velneria.timapi.SynchronousTerminalListener;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.VasCheckoutInformation;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.LoyaltyFunctionType;
import com.velneria.timapi.constants.ReceiptRequestType;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.JsonReader;
import com.velneria.timapi.protocol.JsonWriter;
import com.velneria.timapi.protocol.SaferpayMessage;
import com.velneria.timapi.protocol.constants.saferpay.HttpPostCode;
import com.velneria.timapi.protocol.constants.saferpay.IdGenerator;
import com.velneria.timapi.protocol.constants.saferpay.StatusCode;
import com.velneria.timapi.protocol.saferpay.Options;
import com.velneria.timapi.protocol.saferpay.Recurring;
import com.velneria.timapi.protocol.saferpay.RegisterAlias;
import com.velneria.timapi.protocol.saferpay.Request_AuthorizeDirect;
import com.velneria.timapi.protocol.saferpay.Request_AuthorizeReferenced;
import com.velneria.timapi.protocol.saferpay.Request_Capture;
import com.velneria.timapi.protocol.saferpay.Request_InsertAlias;
import com.velneria.timapi.protocol.saferpay.Request_Refund;
import com.velneria.timapi.protocol.saferpay.Request_RefundDirect;
import com.velneria.timapi.protocol.saferpay.TransactionReference;
import com.velneria.timapi.receipts.CustomReceiptFormatter;
import com.velneria.timapi.receipts.CustomReceiptFormatter.Condition;
import com.velneria.timapi.receipts.CustomReceiptFormatter.LineFormat;
import com.velneria.timapi.receipts.CustomReceiptFormatter.TextAlignment;
import com.velneria.timapi.receipts.CustomReceiptFormatter.TextElement;
import com.velneria.timapi.receipts.CustomReceiptFormatter.TextType;
import com.velneria.timapi.receipts.ReceiptFormatter;
import com.velneria.timapi.statemachine.saferpay.ConvertTimApi2Saferpay;
import com.velneria.timapi.statemachine.saferpay.StateMachine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;

/**
 * Two threads meet in this class: the caller's thread, which validates input and fires
 * state-machine events, and the scheduler thread, which runs the HTTP exchange and delivers the
 * response. Both synchronize on stateMachine before touching it, so events are never fired from
 * the two threads at once.
 */
public class BackendSaferpay extends Backend
{
	public static final String CLASS_NAME = BackendSaferpay.class.getCanonicalName();    // used for logging

	/**
	 * Used to encode outgoing request bodies and to decode response bytes, so both directions use
	 * UTF-8, matching the charset declared in the Content-Type header.
	 */
	private static final Charset charsetUtf8 = Charset.forName("UTF-8");

	/**
	 * Built with this backend and used as the monitor for every request setup, every response
	 * dispatch and dispose, which keeps state-machine events from the caller and the HTTP worker
	 * from interleaving.
	 */
	private final StateMachine stateMachine = new StateMachine(this);

	/**
	 * Registered as a listener at the end of the constructor. Synchronous commands arm it with
	 * prepareWait, wait on it after leaving the lock, then read either its last exception or its
	 * last response. dispose sets it to null.
	 */
	private SynchronousTerminalListener synchronousRequest = new SynchronousTerminalListener();
	/**
	 * Value handed out by consumeNextSequenceNumber. It starts at 1 and is reset to 1 after
	 * Integer.MAX_VALUE has been handed out, so it stays in the range 1 to Integer.MAX_VALUE.
	 */
	private int nextSequenceNumber = 1;

	/**
	 * Both formatters are built once in the constructor and only read afterwards through the
	 * getters.
	 */
	private ReceiptFormatter receiptFormatterTransaction;
	private CustomReceiptFormatter receiptFormatterBalance;
	
	/**
	 * Base URL that always ends in a slash; each RunnableHttpRequest resolves its post code
	 * relative to it.
	 */
	private URL urlServer = null;
	/**
	 * Placed after "Basic " in the Authorization header exactly as configured, with no encoding
	 * applied here, so the setting must already hold the encoded credential string that Basic
	 * authentication expects.
	 */
	private String authCredentials = null;
	
	/**
	 * The HTTP request most recently handed to the scheduler, or null. It is read and written only
	 * while synchronized on this backend: sendRequest cancels and replaces it, and the worker
	 * clears it once it has a result.
	 */
	private RunnableHttpRequest runnableHttpRequest = null;
	/**
	 * A pool of one thread, so at most one HTTP request runs at a time and a newly queued request
	 * starts only after the current one has finished.
	 */
	private ScheduledExecutorService scheduler;
	
	public BackendSaferpay(Terminal terminal)
	{
		super(terminal);

		// The scheduler and both receipt layouts are created before any setting is read.
		scheduler = Executors.newScheduledThreadPool(1);
		createReceiptFormatterTransaction();
		createReceiptFormatterBalance();

        setTerminalId(getTerminal().getSettings().getSaferpayTerminalId());
		// The trailing slash matters because the request URL is built with new URL(base,
		// postCode): a base path ending in /api/ plus post code p resolves to /api/p, while a base
		// ending in /api would have the api segment replaced by p.
		String serverUrl = "";
		try
		{
			// An empty base URL setting makes charAt(-1) throw StringIndexOutOfBoundsException,
			// which is not caught here and also ends construction.
			String urlServerRaw = getTerminal().getSettings().getSaferpayBaseUrl();
			// ensure trailing forward slash
			if (urlServerRaw.charAt(urlServerRaw.length() - 1) != '/')
			{
				serverUrl = urlServerRaw + '/';
			}
			else
			{
				serverUrl = urlServerRaw;
			}
			
			urlServer = new URL(serverUrl);
		}
		catch (MalformedURLException e)
		{
			// A malformed base URL ends construction with IllegalArgumentException, before the
			// credentials are read, the state machine is started or the listener is added.
			throw new IllegalArgumentException("Invalid URL");
		}
		authCredentials = terminal.getSettings().getSaferpayCredentials();

		// The backend starts out reporting a disconnected terminal; connect and connectAsync are
		// disallowed below, so no call here changes that status.
		setDisconnectedTerminalStatus();

		// Started last, once the terminal id, server URL and credentials are in place, and before
		// the synchronous listener is added.
		stateMachine.start();
		addListener(synchronousRequest);
	}

	/**
	 * Tears down under the state-machine lock, so no request setup or response dispatch can run
	 * between the steps. shutdownNow drops any queued HTTP request and attempts to stop the
	 * running one without waiting for the worker to finish.
	 */
	@Override
	public void dispose()
	{
		logger.entering(CLASS_NAME, "dispose");

		synchronized (stateMachine)
		{
			super.dispose();

			stateMachine.dispose();

			synchronousRequest = null;

			scheduler.shutdownNow();
		}

		logger.exiting(CLASS_NAME, "dispose");
	}

	// --------------------------------------------------------------------------------------------
	// Interface commands
	// --------------------------------------------------------------------------------------------

	@Override
	public ActivateResponse activate() throws TimException
	{
		// Operations this backend does not map to Saferpay throw API_FUNCTION_DISALLOWED at once,
		// before any running-request check, so they fail the same way whether or not a request is
		// in progress.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void activateAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void applicationInformation() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void applicationInformationAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	/**
	 * Synchronous balance: fails with REQUEST_PENDING when a request is already running, then
	 * under the lock arms the listener, marks BALANCE as running and fires eventBalance. The wait
	 * happens after the lock is released, because responseReceived, which completes the request on
	 * the HTTP thread, must take the same lock.
	 */
	@Override
	public BalanceResponse balance() throws TimException
	{
		logger.entering(CLASS_NAME, "balance");

		if (hasRunningRequest())
		{
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		synchronized (stateMachine)
		{
			// The listener is armed inside the lock and before the event fires, so it is already
			// waiting for BALANCE when the state machine starts work.
			synchronousRequest.prepareWait(RequestType.BALANCE);
			setRunningRequest(RequestType.BALANCE);

			try
			{
				stateMachine.eventBalance();
			}
			catch (TimException e)
			{
				// A TimException from the state machine is reported to listeners as the failure of
				// the running request and then rethrown unchanged to the caller.
				failRunningRequest(e);
				throw e;
			}
			catch (Throwable e)
			{
				// Any other throwable is reported to listeners as SIXML_GENERAL_ERROR, while the
				// original throwable still propagates to the caller.
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}

		synchronousRequest.waitForRequestCompleted();

		// A failure recorded by the listener takes precedence over the balance response, so the
		// caller receives either a response or an exception, never both.
		if (synchronousRequest.getLastException() != null)
		{
			throw synchronousRequest.getLastException();
		}
		logger.exiting(CLASS_NAME, "balance");
		return synchronousRequest.getLastBalanceResposne();
	}

	/**
	 * Same steps as balance without arming or waiting on the synchronous listener; the outcome
	 * reaches the registered listeners only.
	 */
	@Override
	public void balanceAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "balanceAsync");

		if (hasRunningRequest())
		{
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.BALANCE);

			try
			{
				stateMachine.eventBalance();
			}
			catch (TimException e)
			{
				failRunningRequest(e);
				throw e;
			}
			catch (Throwable e)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}
		logger.exiting(CLASS_NAME, "balanceAsync");
	}

	@Override
	public void cancel() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void cancel(boolean hard, boolean display) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void changeSettings(Map<SettingType, String> settings) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void changeSettingsAsync(Map<SettingType, String> settings) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	/**
	 * Synchronous commit with the same pattern as balance. Success returns nothing; only an
	 * exception recorded by the listener is rethrown.
	 */
	@Override
	public void commit() throws TimException
	{
		logger.entering(CLASS_NAME, "commit");

		if (hasRunningRequest())
		{
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.COMMIT);
			setRunningRequest(RequestType.COMMIT);

			try
			{
				stateMachine.eventCommit();
			}
			catch (TimException e)
			{
				failRunningRequest(e);
				throw e;
			}
			catch (Throwable e)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}

		synchronousRequest.waitForRequestCompleted();

		if (synchronousRequest.getLastException() != null)
		{
			throw synchronousRequest.getLastException();
		}
		logger.exiting(CLASS_NAME, "commit");
	}

	/**
	 * Fires eventCommit and returns; completion is reported to listeners.
	 */
	@Override
	public void commitAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "commitAsync");

		if (hasRunningRequest())
		{
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.COMMIT);

			try
			{
				stateMachine.eventCommit();
			}
			catch (TimException e)
			{
				failRunningRequest(e);
				throw e;
			}
			catch (Throwable e)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}
		logger.exiting(CLASS_NAME, "commitAsync");
	}

	/**
	 * Committing with a tip amount is not supported, unlike the plain commit above.
	 */
	@Override
	public PrintData commit(Amount tipAmount) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void commitAsync(Amount tipAmount) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void connect() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void connectAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public Counters counterRequest(CounterType counterType) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void counterRequestAsync(CounterType counterType) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public DeactivateResponse deactivate() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void deactivateAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void disconnect() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void disconnectAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public PrintData dccRates() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void dccRatesAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public HardwareInformationResponse hardwareInformation() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void hardwareInformationAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public CardData initTransaction(boolean initOptionText, Amount amount) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void initTransactionAsync(boolean initOptionText, Amount amount) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void login() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void loginAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void logout() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void logoutAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void reboot() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void rebootAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public ReconciliationResponse reconciliation() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void reconciliationAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public ReceiptRequestResponse receiptRequest(ReceiptRequestType requestType) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void receiptRequestAsync(ReceiptRequestType requestType) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public PrintData reconfig() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void reconfigAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	/**
	 * Synchronous rollback with the same lock and wait pattern. It returns null on every
	 * successful path, so callers receive no print data from this backend.
	 */
	@Override
	public PrintData rollback() throws TimException
	{
		logger.entering(CLASS_NAME, "rollback");

		if (hasRunningRequest())
		{
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.ROLLBACK);
			setRunningRequest(RequestType.ROLLBACK);

			try
			{
				stateMachine.eventRollback();
			}
			catch (TimException e)
			{
				failRunningRequest(e);
				throw e;
			}
			catch (Throwable e)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}
		synchronousRequest.waitForRequestCompleted();

		if (synchronousRequest.getLastException() != null)
		{
			throw synchronousRequest.getLastException();
		}
		logger.exiting(CLASS_NAME, "rollback");
		return null;
	}

	/**
	 * Fires eventRollback and returns without waiting.
	 */
	@Override
	public void rollbackAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "rollbackAsync");

		if (hasRunningRequest())
		{
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.ROLLBACK);

			try
			{
				stateMachine.eventRollback();
			}
			catch (TimException e)
			{
				failRunningRequest(e);
				throw e;
			}
			catch (Throwable e)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}
		logger.exiting(CLASS_NAME, "rollbackAsync");
	}

	@Override
	public UpdateStatus softwareUpdate() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void softwareUpdateAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public SystemInformationResponse systemInformation() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void systemInformationAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	/**
	 * Wraps the amount with the terminal's current TransactionData and delegates, so validation
	 * and routing happen only in the TransactionRequest overload.
	 */
	@Override
	public TransactionResponse transaction(TransactionType transactionType, Amount amount) throws TimException
	{
		logger.entering(CLASS_NAME, "transaction", new Object[] { transactionType, amount });

		TransactionRequest transactionRequest = new TransactionRequest();
		transactionRequest.setTransactionData(getTerminal().getTransactionData());
		transactionRequest.setAmount(amount);

		TransactionResponse response = transaction(transactionType, transactionRequest);
		logger.exiting(CLASS_NAME, "transaction");
		return response;
	}

	/**
	 * Routes by type: PURCHASE, PRE_AUTHORIZATION and RESERVATION authorize, CREDIT refunds,
	 * FINALIZE_PURCHASE and PURCHASE_RESERVATION capture, CANCEL_RESERVATION cancels, and any
	 * other type is disallowed. For authorize and credit a Saferpay alias wins over SixTrxRefNum
	 * when both are set. Each case waits outside the lock and returns the last transaction
	 * response or rethrows the recorded exception.
	 */
	@Override
	public TransactionResponse transaction(TransactionType transactionType, TransactionRequest transactionRequest) throws TimException
	{

		logger.entering(CLASS_NAME, "transaction(TransactionType,TransactionRequest)",
		      new Object[] {transactionType, transactionRequest });

		if (hasRunningRequest())
		{
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Checked after REQUEST_PENDING, so a busy backend reports a pending request even when the
		// input is also missing its TransactionData.
		TransactionData transactionData = transactionRequest.getTransactionData();

		if (transactionData == null)
		{
			throw new IllegalArgumentException("TransactionData is null");
		}

		Amount amount = transactionRequest.getAmount();
		switch (transactionType)
		{
		case PURCHASE:
		case PRE_AUTHORIZATION:
		case RESERVATION:
			// With an alias, authorization runs directly against the stored payment means, whether
			// or not a SixTrxRefNum is also present.
			if (transactionData.getSaferpayAlias() != null)
			{
				Request_AuthorizeDirect request = new Request_AuthorizeDirect();
				request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(getTerminal()));
				// Long.parseLong throws NumberFormatException when the configured terminal id is
				// not a decimal number; this happens before anything is marked running.
				request.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));
				request.setPayment(ConvertTimApi2Saferpay.createPayment(amount));
				request.setPaymentMeans(ConvertTimApi2Saferpay.createPaymentMeans(transactionData));

				// For recurring payments a Recurring block with the initial flag set is attached
				// to the payment.
				if (transactionData.getSaferpayRecurring())
				{
					Recurring recurring = new Recurring();
					recurring.setInitial(true);
					request.getPayment().setRecurring(recurring);
				}

				// Only RESERVATION attaches Options with the pre-authorization flag;
				// PRE_AUTHORIZATION sends the same request without it, and both fire the same
				// non-commit event.
				if (transactionType == TransactionType.RESERVATION)
				{
					Options o = new Options();
					o.setPreAuth(true);
					request.getPayment().setOptions(o);
				}

				synchronized (stateMachine)
				{
					// The transaction type is recorded for failure reporting, and the referenced
					// slot is cleared so the state machine holds only this direct request.
					setFailTransactionType(transactionType);
					stateMachine.setRequestAuthorizeDirect(request);
					stateMachine.setRequestAuthorizeReferenced(null);
					synchronousRequest.prepareWait(RequestType.TRANSACTION);
					setRunningRequest(RequestType.TRANSACTION);

					try
					{
						// Only PURCHASE uses the Commit variant of the event; PRE_AUTHORIZATION
						// and RESERVATION use the plain authorize event.
						if (transactionType == TransactionType.PURCHASE)
						{
							stateMachine.eventAuthorizeDirectCommit();
						}
						else
						{
							stateMachine.eventAuthorizeDirect();
						}
					}
					catch (TimException e)
					{
						failRunningRequest(e);
						throw e;
					}
					catch (Throwable e)
					{
						failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
						throw e;
					}
				}
			}
			else if (transactionData.getSixTrxRefNum() != null)
			{
				// Without an alias, authorization refers to an earlier transaction identified by
				// SixTrxRefNum.
				Request_AuthorizeReferenced request = new Request_AuthorizeReferenced();
				request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(getTerminal()));
				request.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));
				request.setPayment(ConvertTimApi2Saferpay.createPayment(amount));
				request.setTransactionReference(ConvertTimApi2Saferpay.createTransactionReference(transactionData));
				// The converted reference has no transaction id when SixTrxRefNum does not convert
				// to a Saferpay transaction id; the request is rejected before the lock is taken,
				// so nothing is left marked as running.
				if (request.getTransactionReference().getTransactionId() == null)
				{
					throw new IllegalArgumentException("SixTrxRefNum is not a Saferpay Transaction Reference Number");
				}
				if (transactionData.getSaferpayRecurring())
				{
					Recurring recurring = new Recurring();
					recurring.setInitial(true);
					request.getPayment().setRecurring(recurring);
				}

				if (transactionType == TransactionType.RESERVATION)
				{
					Options o = new Options();
					o.setPreAuth(true);
					request.getPayment().setOptions(o);
				}

				synchronized (stateMachine)
				{
					setFailTransactionType(transactionType);
					// The direct slot is cleared so only the referenced request is held.
					stateMachine.setRequestAuthorizeDirect(null);
					stateMachine.setRequestAuthorizeReferenced(request);
					synchronousRequest.prepareWait(RequestType.TRANSACTION);
					setRunningRequest(RequestType.TRANSACTION);

					try
					{
						if (transactionType == TransactionType.PURCHASE)
						{
							stateMachine.eventAuthorizeReferencedCommit();
						}
						else
						{
							stateMachine.eventAuthorizeReferenced();
						}
					}
					catch (TimException e)
					{
						failRunningRequest(e);
						throw e;
					}
					catch (Throwable e)
					{
						failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
						throw e;
					}
				}
			}
			else
			{
				// With neither an alias nor a reference number there is nothing to authorize
				// against.
				throw new IllegalArgumentException("Both SaferpayAlias and SixTrxRefNum are null");
			}

			// Shared wait for both authorize branches; the lock was released when the synchronized
			// block ended, so the HTTP thread can deliver the response.
			synchronousRequest.waitForRequestCompleted();

			if (synchronousRequest.getLastException() != null)
			{
				throw synchronousRequest.getLastException();
			}
			logger.exiting(CLASS_NAME, "transaction");
			return synchronousRequest.getLastTransactionResponse();

		// Refunds follow the same precedence: an alias gives a direct refund against the payment
		// means, otherwise a refund referencing the original transaction.
		case CREDIT:

			if (transactionData.getSaferpayAlias() != null)
			{
				Request_RefundDirect request = new Request_RefundDirect();
				request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(getTerminal()));
				request.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));
				request.setRefund(ConvertTimApi2Saferpay.createRefund(amount));
				request.setPaymentMeans(ConvertTimApi2Saferpay.createPaymentMeans(transactionData));

				synchronized (stateMachine)
				{
					setFailTransactionType(transactionType);
					stateMachine.setRequestRefundDirect(request);
					stateMachine.setRequestRefund(null);
					synchronousRequest.prepareWait(RequestType.TRANSACTION);
					setRunningRequest(RequestType.TRANSACTION);

					try
					{
						stateMachine.eventRefundDirect();
					}
					catch (TimException e)
					{
						failRunningRequest(e);
						throw e;
					}
					catch (Throwable e)
					{
						failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
						throw e;
					}
				}
			}
			else if (transactionData.getSixTrxRefNum() != null)
			{

				// The referenced refund is built without a terminal id, unlike the direct refund
				// above.
				Request_Refund request = new Request_Refund();
				request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(getTerminal()));
				request.setRefund(ConvertTimApi2Saferpay.createRefund(amount));

				request.setTransactionReference(ConvertTimApi2Saferpay.createTransactionReference(transactionData));
				if (request.getTransactionReference().getTransactionId() == null)
				{
					throw new IllegalArgumentException("SixTrxRefNum is not a Saferpay Transaction Reference Number");
				}
				// The referenced refund fills its own slot and clears the direct one, mirroring
				// the authorize branches.
				synchronized (stateMachine)
				{
					setFailTransactionType(transactionType);
					stateMachine.setRequestRefundDirect(null);
					stateMachine.setRequestRefund(request);
					synchronousRequest.prepareWait(RequestType.TRANSACTION);
					setRunningRequest(RequestType.TRANSACTION);

					try
					{
						stateMachine.eventRefundReferenced();
					}
					catch (TimException e)
					{
						failRunningRequest(e);
						throw e;
					}
					catch (Throwable e)
					{
						failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
						throw e;
					}
				}
			}
			else
			{
				throw new IllegalArgumentException("Both SaferpayAlias and SixTrxRefNum are null");
			}

			// Shared wait for both refund branches, with the same exception-before-response order.
			synchronousRequest.waitForRequestCompleted();

			if (synchronousRequest.getLastException() != null)
			{
				throw synchronousRequest.getLastException();
			}
			logger.exiting(CLASS_NAME, "transaction");
			return synchronousRequest.getLastTransactionResponse();

		// Capturing requires SixTrxRefNum; the amount is converted into the Request_Capture body.
		case FINALIZE_PURCHASE:
		case PURCHASE_RESERVATION:
			if (transactionData.getSixTrxRefNum() == null)
			{
				throw new IllegalArgumentException("SixTrxRefNum is null");
			}

			final TransactionReference ref = ConvertTimApi2Saferpay.createTransactionReference(transactionData);
			synchronized (stateMachine)
			{
				setFailTransactionType(transactionType);
				// The converted transaction id is stored first and then read back from the state
				// machine to choose between the lookup path and the direct path.
				stateMachine.setLastTransactionReference(ref.getTransactionId());
				synchronousRequest.prepareWait(RequestType.TRANSACTION);
				setRunningRequest(RequestType.TRANSACTION);

				try
				{
					final Request_Capture request = new Request_Capture();

					request.setAmount(ConvertTimApi2Saferpay.convertAmount(amount));
					stateMachine.setRequestCapture(request);

					// When the state machine holds no transaction id, the raw SixTrxRefNum is
					// passed on and the lookup event is fired. Otherwise the capture request gets
					// a fresh TransactionReference holding only that id, the lookup reference is
					// cleared and the capture event is fired directly.
					if (stateMachine.getLastTransactionReference() == null)
					{
						stateMachine.setLookupTransactionReference(transactionData.getSixTrxRefNum());
						stateMachine.eventCaptureLookup();
					}
					else
					{
						final TransactionReference r = new TransactionReference();
						r.setTransactionId(ref.getTransactionId());
						request.setTransactionReference(r);
						stateMachine.setLookupTransactionReference(null);
						stateMachine.eventCapture();
					}
				}
				catch (TimException e)
				{
					failRunningRequest(e);
					throw e;
				}
				catch (Throwable e)
				{
					failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
					throw e;
				}
			}

			synchronousRequest.waitForRequestCompleted();

			if (synchronousRequest.getLastException() != null)
			{
				throw synchronousRequest.getLastException();
			}
			logger.exiting(CLASS_NAME, "transaction");
			return synchronousRequest.getLastTransactionResponse();

		// Uses the same id check as capture but builds no request body here; the state machine
		// cancels either after a lookup or directly, depending on the stored transaction id.
		case CANCEL_RESERVATION:
			if (transactionData.getSixTrxRefNum() == null)
			{
				throw new IllegalArgumentException("SixTrxRefNum is null");
			}

			final TransactionReference ref2 = ConvertTimApi2Saferpay.createTransactionReference(transactionData);
			synchronized (stateMachine)
			{
				setFailTransactionType(transactionType);
				stateMachine.setLastTransactionReference(ref2.getTransactionId());
				synchronousRequest.prepareWait(RequestType.TRANSACTION);
				setRunningRequest(RequestType.TRANSACTION);

				try
				{
					if (stateMachine.getLastTransactionReference() == null)
					{
						stateMachine.setLookupTransactionReference(transactionData.getSixTrxRefNum());
						stateMachine.eventCancelLookup();
					}
					else
					{
						stateMachine.eventCancel();
					}
				}
				catch (TimException e)
				{
					failRunningRequest(e);
					throw e;
				}
				catch (Throwable e)
				{
					failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
					throw e;
				}
			}

			synchronousRequest.waitForRequestCompleted();

			if (synchronousRequest.getLastException() != null)
			{
				throw synchronousRequest.getLastException();
			}
			logger.exiting(CLASS_NAME, "transaction");
			return synchronousRequest.getLastTransactionResponse();

		// Transaction types not listed above, such as the tip and cashback variants, are rejected.
		default:
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}
	}

	/**
	 * Same wrapping as the synchronous convenience overload, delegating to the asynchronous
	 * TransactionRequest overload.
	 */
	@Override
	public void transactionAsync(TransactionType transactionType, Amount amount) throws TimException
	{
		logger.entering(CLASS_NAME, "transactionAsync", new Object[] {transactionType, amount});

		TransactionRequest transactionRequest = new TransactionRequest();
		transactionRequest.setTransactionData(getTerminal().getTransactionData());
		transactionRequest.setAmount(amount);

		transactionAsync(transactionType, transactionRequest);
		logger.exiting(CLASS_NAME, "transactionAsync");
	}

	/**
	 * Mirrors the synchronous overload case for case, with the same validation, slot clearing and
	 * event choice, but never arms or waits on the synchronous listener. Each case breaks out once
	 * its event has fired, and the result reaches listeners later from the HTTP thread.
	 */
	@Override
	public void transactionAsync(TransactionType transactionType, TransactionRequest transactionRequest) throws TimException
	{
		logger.entering(CLASS_NAME, "transactionAsync", new Object[] {transactionType, transactionRequest});

		if (hasRunningRequest())
		{
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		TransactionData transactionData = transactionRequest.getTransactionData();

		if (transactionData == null)
		{
			throw new IllegalArgumentException("TransactionData is null");
		}

		Amount amount = transactionRequest.getAmount();
		switch (transactionType)
		{
		case PURCHASE:
		case PRE_AUTHORIZATION:
		case RESERVATION:

			// An alias again wins over SixTrxRefNum.
			if (transactionData.getSaferpayAlias() != null)
			{
				Request_AuthorizeDirect request = new Request_AuthorizeDirect();
				request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(getTerminal()));
				request.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));
				request.setPayment(ConvertTimApi2Saferpay.createPayment(amount));
				request.setPaymentMeans(ConvertTimApi2Saferpay.createPaymentMeans(transactionData));

				if (transactionData.getSaferpayRecurring())
				{
					Recurring recurring = new Recurring();
					recurring.setInitial(true);
					request.getPayment().setRecurring(recurring);
				}

				if (transactionType == TransactionType.RESERVATION)
				{
					Options o = new Options();
					o.setPreAuth(true);
					request.getPayment().setOptions(o);
				}

				synchronized (stateMachine)
				{
					setFailTransactionType(transactionType);
					stateMachine.setRequestAuthorizeDirect(request);
					stateMachine.setRequestAuthorizeReferenced(null);
					setRunningRequest(RequestType.TRANSACTION);

					try
					{
						if (transactionType == TransactionType.PURCHASE)
						{
							stateMachine.eventAuthorizeDirectCommit();
						}
						else
						{
							stateMachine.eventAuthorizeDirect();
						}
					}
					catch (TimException e)
					{
						failRunningRequest(e);
						throw e;
					}
					catch (Throwable e)
					{
						failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
						throw e;
					}
				}
			}
			else if (transactionData.getSixTrxRefNum() != null)
			{
				Request_AuthorizeReferenced request = new Request_AuthorizeReferenced();
				request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(getTerminal()));
				request.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));

				request.setPayment(ConvertTimApi2Saferpay.createPayment(amount));
				request.setTransactionReference(ConvertTimApi2Saferpay.createTransactionReference(transactionData));
				// Rejected before the lock, as in the synchronous path, so no request is left
				// running.
				if (request.getTransactionReference().getTransactionId() == null)
				{
					throw new IllegalArgumentException("SixTrxRefNum is not a Saferpay Transaction Reference Number");
				}
				if (transactionData.getSaferpayRecurring())
				{
					Recurring recurring = new Recurring();
					recurring.setInitial(true);
					request.getPayment().setRecurring(recurring);
				}

				if (transactionType == TransactionType.RESERVATION)
				{
					Options o = new Options();
					o.setPreAuth(true);
					request.getPayment().setOptions(o);
				}

				synchronized (stateMachine)
				{
					setFailTransactionType(transactionType);

					stateMachine.setRequestAuthorizeDirect(null);
					stateMachine.setRequestAuthorizeReferenced(request);
					setRunningRequest(RequestType.TRANSACTION);

					try
					{
						if (transactionType == TransactionType.PURCHASE)
						{
							stateMachine.eventAuthorizeReferencedCommit();
						}
						else
						{
							stateMachine.eventAuthorizeReferenced();
						}
					}
					catch (TimException e)
					{
						failRunningRequest(e);
						throw e;
					}
					catch (Throwable e)
					{
						failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
						throw e;
					}
				}
			}
			else
			{
				throw new IllegalArgumentException("Both SaferpayAlias and SixTrxRefNum are null");
			}
			// Every successful case ends with break and only writes the exit log.
			break;
		case CREDIT:

			if (transactionData.getSaferpayAlias() != null)
			{
				Request_RefundDirect request = new Request_RefundDirect();
				request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(getTerminal()));
				request.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));

				request.setRefund(ConvertTimApi2Saferpay.createRefund(amount));
				request.setPaymentMeans(ConvertTimApi2Saferpay.createPaymentMeans(transactionData));

				synchronized (stateMachine)
				{
					setFailTransactionType(transactionType);
					stateMachine.setRequestRefundDirect(request);
					stateMachine.setRequestRefund(null);
					setRunningRequest(RequestType.TRANSACTION);

					try
					{
						stateMachine.eventRefundDirect();
					}
					catch (TimException e)
					{
						failRunningRequest(e);
						throw e;
					}
					catch (Throwable e)
					{
						failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
						throw e;
					}
				}
			}
			else if (transactionData.getSixTrxRefNum() != null)
			{

				Request_Refund request = new Request_Refund();
				request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(getTerminal()));
				request.setRefund(ConvertTimApi2Saferpay.createRefund(amount));
				request.setTransactionReference(ConvertTimApi2Saferpay.createTransactionReference(transactionData));
				if (request.getTransactionReference().getTransactionId() == null)
				{
					throw new IllegalArgumentException("SixTrxRefNum is not a Saferpay Transaction Reference Number");
				}
				synchronized (stateMachine)
				{
					setFailTransactionType(transactionType);
					stateMachine.setRequestRefundDirect(null);
					stateMachine.setRequestRefund(request);
					setRunningRequest(RequestType.TRANSACTION);

					try
					{
						stateMachine.eventRefundReferenced();
					}
					catch (TimException e)
					{
						failRunningRequest(e);
						throw e;
					}
					catch (Throwable e)
					{
						failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
						throw e;
					}
				}
			}
			else
			{
				throw new IllegalArgumentException("Both SaferpayAlias and SixTrxRefNum are null");
			}
			break;
		case FINALIZE_PURCHASE:
		case PURCHASE_RESERVATION:
			if (transactionData.getSixTrxRefNum() == null)
			{
				throw new IllegalArgumentException("SixTrxRefNum is null");
			}

			final TransactionReference ref = ConvertTimApi2Saferpay.createTransactionReference(transactionData);

			synchronized (stateMachine)
			{
				setFailTransactionType(transactionType);
				stateMachine.setLastTransactionReference(ref.getTransactionId());
				setRunningRequest(RequestType.TRANSACTION);

				try
				{
					final Request_Capture request = new Request_Capture();

					request.setAmount(ConvertTimApi2Saferpay.convertAmount(amount));
					stateMachine.setRequestCapture(request);

					// Same lookup-or-direct choice as the synchronous capture.
					if (stateMachine.getLastTransactionReference() == null)
					{
						stateMachine.setLookupTransactionReference(transactionData.getSixTrxRefNum());
						stateMachine.eventCaptureLookup();
					}
					else
					{
						final TransactionReference r = new TransactionReference();
						r.setTransactionId(ref.getTransactionId());
						request.setTransactionReference(r);
						stateMachine.setLookupTransactionReference(null);
						stateMachine.eventCapture();
					}
				}
				catch (TimException e)
				{
					failRunningRequest(e);
					throw e;
				}
				catch (Throwable e)
				{
					failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
					throw e;
				}
			}
			break;
		case CANCEL_RESERVATION:
			if (transactionData.getSixTrxRefNum() == null)
			{
				throw new IllegalArgumentException("SixTrxRefNum is null");
			}

			final TransactionReference ref2 = ConvertTimApi2Saferpay.createTransactionReference(transactionData);
			synchronized (stateMachine)
			{
				setFailTransactionType(transactionType);
				stateMachine.setLastTransactionReference(ref2.getTransactionId());
				setRunningRequest(RequestType.TRANSACTION);

				try
				{
					// Same lookup-or-direct choice as the synchronous cancel.
					if (stateMachine.getLastTransactionReference() == null)
					{
						stateMachine.setLookupTransactionReference(transactionData.getSixTrxRefNum());
						stateMachine.eventCancelLookup();
					}
					else
					{
						stateMachine.eventCancel();
					}
				}
				catch (TimException e)
				{
					failRunningRequest(e);
					throw e;
				}
				catch (Throwable e)
				{
					failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
					throw e;
				}
			}
			break;
		default:
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}
		// Reached only after a case has fired its event without throwing.
		logger.exiting(CLASS_NAME, "transactionAsync", new Object[] {transactionType, transactionRequest});
	}

	@Override
	public TransactionResponse transactionTip(TransactionType transactionType, Amount amount, Amount tipAmount) throws TimException
	{
		// Tip and cashback transactions are disallowed, whatever the transaction type.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void transactionTipAsync(TransactionType transactionType, Amount amount, Amount tipAmount) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public TransactionResponse transactionCashback(TransactionType transactionType, Amount amount, Amount cashbackAmount) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void transactionCashbackAsync(TransactionType transactionType, Amount amount, Amount cashbackAmount) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void closeReader() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void closeReaderAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void openReader() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void openReaderAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void ejectCard() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void ejectCardAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void openMaintenanceWindow() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void openMaintenanceWindowAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void closeMaintenanceWindow() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void closeMaintenanceWindowAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void holdCommit() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void activateServiceMenu() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void activateServiceMenuAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void amtAdjustment(Amount amount) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void amtAdjustment(Amount amount, AmountDiscount amountDiscount, List<LoyaltyCoupon> loyaltyCoupons, List<LoyaltyInformation> loyaltyInfo) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void openDialogMode() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void openDialogModeAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void closeDialogMode() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void closeDialogModeAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public ShowSignatureCaptureResponse showSignatureCapture(ShowSignatureCaptureRequest request) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}
	
	@Override
	public void showSignatureCaptureAsync(ShowSignatureCaptureRequest request) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public ShowDialogResponse showDialog(ShowDialogRequest request) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void showDialogAsync(ShowDialogRequest request) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public List<CommandResponse> sendCardCommand(List<CommandRequest> commandRequests) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void sendCardCommandAsync(List<CommandRequest> commandRequests) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public BalanceInquiryResponse balanceInquiry() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void balanceInquiryAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public CardData loyaltyData(LoyaltyFunctionType loyaltyFunctionType, String pan, byte[] invoiceNum, boolean uniqueTrxNum) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void loyaltyDataAsync(LoyaltyFunctionType loyaltyFunctionType, String pan, byte[] invoiceNum, boolean uniqueTrxNum) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void startCheckout() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void startCheckoutAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public VasCheckoutInformation finishCheckout() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void finishCheckoutAsync() throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public List<LoyaltyItem> provideLoyaltyBasket(List<LoyaltyItem> loyaltyBasket) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void provideLoyaltyBasketAsync(List<LoyaltyItem> loyaltyBasket) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	/**
	 * Registers an alias for an earlier transaction. The Request_InsertAlias carries the given
	 * reference and selects the RANDOM id generator value, and is built before the lock is taken.
	 * The alias string is read from the listener after the wait.
	 */
	@Override
	public String requestAlias(String sixTransactionReference) throws TimException
	{
		logger.entering(CLASS_NAME, "requestAlias", sixTransactionReference);

		if (hasRunningRequest())
		{
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		final Request_InsertAlias request = new Request_InsertAlias();
		request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(getTerminal()));

		RegisterAlias ra = new RegisterAlias();
		ra.setIdGenerator(IdGenerator.RANDOM.value);
		request.setRegisterAlias(ra);

		// The reference is passed on as given; it is not checked here.
		request.setSixTransactionReference(sixTransactionReference);
		synchronized (stateMachine)
		{
			// The listener is armed before the request is stored and the event fired, as in the
			// other synchronous commands.
			synchronousRequest.prepareWait(RequestType.REQUEST_ALIAS);
			stateMachine.setRequestInsertAlias(request);
			setRunningRequest(RequestType.REQUEST_ALIAS);

			try
			{
				stateMachine.eventRequestAlias();
			}
			catch (TimException e)
			{
				failRunningRequest(e);
				throw e;
			}
			catch (Throwable e)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}

		synchronousRequest.waitForRequestCompleted();

		if (synchronousRequest.getLastException() != null)
		{
			throw synchronousRequest.getLastException();
		}
		logger.exiting(CLASS_NAME, "requestAlias");
		return synchronousRequest.getLastRequestAliasResponse();
	}

	@Override
	public void requestAliasAsync(String sixTransactionReference) throws TimException
	{
		// Builds the same request as requestAlias and fires the same event without waiting.
		logger.entering(CLASS_NAME, "requestAliasAsync", sixTransactionReference);

		if (hasRunningRequest())
		{
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		final Request_InsertAlias request = new Request_InsertAlias();
		request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(getTerminal()));

		RegisterAlias ra = new RegisterAlias();
		ra.setIdGenerator(IdGenerator.RANDOM.value);
		request.setRegisterAlias(ra);

		request.setSixTransactionReference(sixTransactionReference);

		synchronized (stateMachine)
		{
			stateMachine.setRequestInsertAlias(request);
			setRunningRequest(RequestType.REQUEST_ALIAS);

			try
			{
				stateMachine.eventRequestAlias();
			}
			catch (TimException e)
			{
				failRunningRequest(e);
				throw e;
			}
			catch (Throwable e)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}
		logger.exiting(CLASS_NAME, "requestAliasAsync");
	}

	// --------------------------------------------------------------------------------------------
	// Helpers
	// --------------------------------------------------------------------------------------------

	public int consumeNextSequenceNumber()
	{
		// Returns the current number and advances it. Example: with nextSequenceNumber at 1 it
		// returns 1 and leaves 2; at Integer.MAX_VALUE it returns Integer.MAX_VALUE and resets to
		// 1, so 0 and negative values are never handed out.
		logger.entering(CLASS_NAME, "consumeNextSequenceNumber");
		if (nextSequenceNumber == Integer.MAX_VALUE)
		{
			nextSequenceNumber = 1;
			return Integer.MAX_VALUE;
		}
		
		if (logger.isLoggable(Level.FINEST))
		{
			// The FINEST exit log reports the value that remains after the post-increment below,
			// one more than what is returned; the wrap branch above returns without an exit log
			// entry.
			logger.exiting(CLASS_NAME, "consumeNextSequenceNumber", nextSequenceNumber + 1);
		}
		else
		{
			logger.exiting(CLASS_NAME, "consumeNextSequenceNumber");
		}
		return nextSequenceNumber++;
	}

	/**
	 * Serializes the message to JSON and logs the whole body at INFO. Any previous HTTP request is
	 * cancelled under this backend's lock, so it will not deliver a result once it sees the flag.
	 * The new request is then queued on the scheduler outside the lock.
	 */
	public void sendRequest(HttpPostCode postCode,SaferpayMessage message) throws TimException
	{
		String req = new JsonWriter().writeJson(message.toJsonNode());
		
		logger.info("Send request(" + postCode.value + "): " + req);
		RunnableHttpRequest request;
		synchronized (this)
		{
			if (runnableHttpRequest != null)
			{
				runnableHttpRequest.cancel();
				runnableHttpRequest = null;
			}

			// If the constructor throws because the post code does not form a URL, the field stays
			// null and the TimException reaches the caller.
			request = runnableHttpRequest = new RunnableHttpRequest(postCode.value, req);
		}
		// Queued outside the lock, so a worker that is finishing and needs this backend's lock to
		// clear the field is not blocked by the queuing step.
		scheduler.execute(request);
		
	}

	/**
	 * Runs on the HTTP worker thread with the mapped result code and raw body. The JSON is parsed
	 * before the lock is taken. Under the lock the node is stored and one event is fired: invalid
	 * when no request is running any more, the request event when the status mapped to OK, the
	 * error event otherwise.
	 */
	private void responseReceived(ResultCode resultCode, byte[] response)
	{
		String resp = new String(response,charsetUtf8);
		logger.entering(CLASS_NAME, "responseReceived", new Object[] {resultCode,resp});

		try
		{
			JsonNode node = new JsonReader().readJson(resp);

			synchronized (stateMachine)
			{
				stateMachine.setLastReceivedMessage(node);

				if (getRunningRequest() == null)
				{
					stateMachine.eventResponseInvalid();
				}
				else if (resultCode == ResultCode.OK)
				{
					// Continue with state machine
					stateMachine.eventResponseRequest();
				}
				else
				{
					// Fail the whole request
					stateMachine.eventResponseError();
				}
			}
		}
		catch (Throwable t)
		{
			// Any failure here, whether from JSON parsing or from the state machine, ends in
			// eventResponseInvalid, fired without taking the state-machine lock. A TimException
			// from that event is dropped, since no caller on this worker thread receives it.
			logger.log(Level.SEVERE, "Failed to parse received response", t);

			try
			{
				stateMachine.eventResponseInvalid();
			}
			catch (TimException e)
			{
				// can be ignored
			}
		}

		logger.exiting(CLASS_NAME, "responseReceived");
	}

	// --------------------------------------------------------------------------------------------
	// Inner classes
	// --------------------------------------------------------------------------------------------

	/**
	 * This class wraps HTTP request to the Saferpay API in a runnable. The runnable is cancelable which
	 * disconnects the HTTP connection and no result is delivered.
	 */
	private class RunnableHttpRequest implements Runnable
	{
		private final URL url;
		private final String content;
	
		/**
		 * Set by cancel from another thread and checked at three points in run: before connecting,
		 * after writing the body, and after reading the response.
		 */
		private boolean cancelled = false;
		/**
		 * Assigned in run once the connection is opened, so cancel can disconnect a request that
		 * is already under way; null until then.
		 */
		private HttpURLConnection c = null;

		public RunnableHttpRequest(String request, String postContent) throws TimException
		{
			try
			{
				// The post code is resolved relative to the server URL, which already ends in a
				// slash, so it is appended to the base path instead of replacing its last segment.
				url = new URL(urlServer, request);
			} 
			catch (MalformedURLException e)
			{
				// A post code that cannot form a URL is reported as API_CONNECT_FAIL_TERMINAL.
				throw new TimException(ResultCode.API_CONNECT_FAIL_TERMINAL);
			}
			content = postContent;
		}

		/**
		 * Cancels the request by disconnecting and no result will be delivered to the API.
		 */
		public synchronized void cancel()
		{
			cancelled = true;

			if (c != null)
			{
				c.disconnect();
			}
		}

		/**
		 * Copies the stream into a byte array in chunks of up to 4096 bytes until read returns -1;
		 * the stream is not closed here.
		 */
		private byte[] readFully(InputStream in) throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}

		/**
		 * Posts the JSON body, reads the status, content type and body, maps them to a ResultCode,
		 * clears the backend's current request and hands the result to responseReceived. A cancel
		 * seen at any of the three checks makes it return without delivering anything.
		 */
		@Override
		public void run()
		{
			if (cancelled)
			{
				// Request has been cancelled before we could even start
				return;
			}

			try
			{
				logger.info("URL: " + url);
				c = (HttpURLConnection) url.openConnection();
				// Each request uses its own connection and asks the server to close it after the
				// response.
				c.setRequestProperty("connection", "close");
				c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				c.setRequestProperty("Accept", "application/json");
				// The Authorization header uses the Basic scheme with the configured credentials
				// as given.
				c.setRequestProperty("Authorization", "Basic " + authCredentials);
				c.setRequestMethod("POST");
				c.setDoOutput(true);
				c.setUseCaches(false);

				// The body is written as UTF-8, matching the charset declared above.
				// getResponseCode below completes the request and blocks until the status line has
				// arrived.
				c.getOutputStream().write(content.getBytes(charsetUtf8));

				if (cancelled)
				{
					return;
				}
				// withValueIfValid gives null for a status that StatusCode does not define; that
				// null is mapped to SIXML_INVALID_REQUEST below.
				StatusCode sc = StatusCode.withValueIfValid(c.getResponseCode());
				logger.info("Status Code " + sc);
				logger.info( "Content length " + c.getContentLength());
				logger.info("Content type " + c.getContentType());
				ResultCode resultCode = ResultCode.OK;
				byte[] response;
				// Only JSON bodies are read; any other content type gives an empty body and
				// SIXML_INVALID_REQUEST. The body is read until the end of the stream.
				if (c.getContentType().split(";")[0].trim().equals("application/json"))
				{
					// HttpURLConnection gives the body of a non-OK status through the error stream
					// and not the input stream, so the stream is chosen by status.
					if ( StatusCode.OK == sc)
					{
						response = readFully(c.getInputStream());
					}
					else
					{
						response = readFully(c.getErrorStream());
					}
					// Each listed error status becomes SIXML_INVALID_REQUEST, while OK and any
					// other status that StatusCode defines keep ResultCode.OK, so responseReceived
					// fires the request event for them.
					if (sc != null)
					{
						// Map error status codes to an invalid request
						switch (sc)
						{
						case NOT_ACCEPTABLE:
							resultCode = ResultCode.SIXML_INVALID_REQUEST;
							break;
						case REQUEST_FAILED:
							resultCode = ResultCode.SIXML_INVALID_REQUEST;
							break;
						case VALIDATION_ERROR:
							resultCode = ResultCode.SIXML_INVALID_REQUEST;
							break;
						case ACCESS_DENIED:
							resultCode = ResultCode.SIXML_INVALID_REQUEST;
							break;
						case AUTHENTICATION_FAILED:
							resultCode = ResultCode.SIXML_INVALID_REQUEST;
							break;
						case UNSUPPORTED_MEDIA_TYPE:
							resultCode = ResultCode.SIXML_INVALID_REQUEST;
							break;
						case INTERNAL_ERROR:
							resultCode = ResultCode.SIXML_INVALID_REQUEST;
							break;
						case OK:
						default:
							// None or default
							break;
						}
					}
					else
					{
						// A status unknown to StatusCode is treated as an invalid request, but its
						// JSON body is still passed on for the state machine to read.
						resultCode = ResultCode.SIXML_INVALID_REQUEST;
					}
				}
				else
				{
					response = new byte[0];
					resultCode = ResultCode.SIXML_INVALID_REQUEST;
				}
				
				// A cancel that arrives while the response is read still suppresses delivery; in
				// that case sendRequest has already replaced the field, so it is left alone.
				if (cancelled)
				{
					return;
				}

				// Cleared under the backend lock that sendRequest also uses, before the result is
				// handed over.
				synchronized (BackendSaferpay.this)
				{
					// Now that request is done, make null
					runnableHttpRequest = null;
				}
				responseReceived(resultCode, response);
			}
			catch (IOException e)
			{
				// Failures while connecting, writing or reading are reported to responseReceived
				// as API_INVALID_ANSWER with an empty body, after the current request field has
				// been cleared.
				logger.log(Level.SEVERE, "Failed sending request to server", e);

				synchronized (BackendSaferpay.this)
				{
					// Now that request is done, make null
					runnableHttpRequest = null;
				}

				responseReceived(ResultCode.API_INVALID_ANSWER, new byte[0]);
			}
		}
	}

	// --------------------------------------------------------------------------------------------
	// Getter
	// --------------------------------------------------------------------------------------------

	public ReceiptFormatter getReceiptFormatterTransaction()
	{
		return receiptFormatterTransaction;
	}

	public ReceiptFormatter getReceiptFormatterBalance()
	{
		// The balance layout is a CustomReceiptFormatter returned through the ReceiptFormatter
		// type.
		return receiptFormatterBalance;
	}

	/**
	 * Builds the cardholder line list in print order from fixed labels and TextType fields. Only
	 * the ECR-Id line (ECR_INFO) and the card-number and sequence-count lines (HAS_VALUES) carry a
	 * Condition; the rest are added without one.
	 */
	private void createReceiptFormatterTransaction()
	{
		CustomReceiptFormatter rf = new CustomReceiptFormatter();
		rf.setEmptyValueString("");

		List<LineFormat> list = new ArrayList<LineFormat>();

		list.add(new LineFormat());

		List<TextElement> li1 = new ArrayList<TextElement>();
		li1.add(new TextElement("*** Cardholder receipt ***", TextAlignment.CENTER));
		list.add(new LineFormat(li1));

		list.add(new LineFormat());

		List<TextElement> li2 = new ArrayList<TextElement>();
		li2.add(new TextElement("Attendant-Id: ", TextAlignment.LEFT));
		li2.add(new TextElement(TextType.USER_ID, TextAlignment.RIGHT));
		list.add(new LineFormat(li2));

		List<TextElement> li3 = new ArrayList<TextElement>();
		li3.add(new TextElement("ECR-Id: ", TextAlignment.LEFT));
		li3.add(new TextElement(TextType.POS_ID, TextAlignment.RIGHT));
		list.add(new LineFormat(Condition.ECR_INFO, li3));

		list.add(new LineFormat());

		List<TextElement> li4 = new ArrayList<TextElement>();
		// Transaction type on the left and card brand on the right share one line.
		li4.add(new TextElement(TextType.TRANSACTION_TYPE, TextAlignment.LEFT));
		li4.add(new TextElement(TextType.FIELD_BRAND_NAME, TextAlignment.RIGHT));
		list.add(new LineFormat(li4));

		List<TextElement> li5 = new ArrayList<TextElement>();
		li5.add(new TextElement(TextType.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER, TextAlignment.LEFT));
		list.add(new LineFormat(Condition.HAS_VALUES, li5));

		list.add(new LineFormat());

		List<TextElement> li6 = new ArrayList<TextElement>();
		li6.add(new TextElement(TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT));
		li6.add(new TextElement(TextType.FIELD_TIME_STAMP_TIME, TextAlignment.RIGHT));
		list.add(new LineFormat(li6));

		List<TextElement> li7 = new ArrayList<TextElement>();
		li7.add(new TextElement("Trm-Id: ", TextAlignment.LEFT));
		li7.add(new TextElement(TextType.FIELD_TRM_ID, TextAlignment.RIGHT));
		list.add(new LineFormat(li7));

		List<TextElement> li8 = new ArrayList<TextElement>();
		li8.add(new TextElement("Trx. Ref-No: ", TextAlignment.LEFT));
		li8.add(new TextElement(TextType.FIELD_TRX_REF_NUM, TextAlignment.RIGHT));
		list.add(new LineFormat(li8));

		List<TextElement> li9 = new ArrayList<TextElement>();
		li9.add(new TextElement("Trx. Ref-No: ", TextAlignment.LEFT));
		li9.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.RIGHT));
		list.add(new LineFormat(Condition.HAS_VALUES, li9));

		list.add(new LineFormat());

		List<TextElement> li10 = new ArrayList<TextElement>();
		// The total line puts the label and currency on the left and the amount on the right.
		li10.add(new TextElement("Total-EFT ", TextAlignment.LEFT));
		li10.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		li10.add(new TextElement(TextType.FIELD_AMOUNT, TextAlignment.RIGHT));
		list.add(new LineFormat(li10));

		list.add(new LineFormat());
		list.add(new LineFormat());

		// Installed as cardholder lines only; no merchant lines are set on this formatter.
		rf.setLineFormatsCardholder(list);
		this.receiptFormatterTransaction = rf;
	}

	/**
	 * Builds the balance layout as merchant lines, unlike the cardholder lines of the transaction
	 * layout: a centered heading, date and time, attendant id, ECR id under ECR_INFO, and terminal
	 * id. No empty-value string is set on this formatter.
	 */
	private void createReceiptFormatterBalance()
	{
		CustomReceiptFormatter rf = new CustomReceiptFormatter();

		List<LineFormat> list = new ArrayList<LineFormat>();

		list.add(new LineFormat());

		List<TextElement> li1 = new ArrayList<TextElement>();
		li1.add(new TextElement("Balance OK ", TextAlignment.CENTER));
		list.add(new LineFormat(li1));

		list.add(new LineFormat());

		List<TextElement> li6 = new ArrayList<TextElement>();
		li6.add(new TextElement(TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT));
		li6.add(new TextElement(TextType.FIELD_TIME_STAMP_TIME, TextAlignment.RIGHT));
		list.add(new LineFormat(li6));

		List<TextElement> li2 = new ArrayList<TextElement>();
		li2.add(new TextElement("Attendant-Id: ", TextAlignment.LEFT));
		li2.add(new TextElement(TextType.USER_ID, TextAlignment.RIGHT));
		list.add(new LineFormat(li2));

		List<TextElement> li3 = new ArrayList<TextElement>();
		li3.add(new TextElement("ECR-Id: ", TextAlignment.LEFT));
		li3.add(new TextElement(TextType.POS_ID, TextAlignment.RIGHT));
		list.add(new LineFormat(Condition.ECR_INFO, li3));

		List<TextElement> li7 = new ArrayList<TextElement>();
		li7.add(new TextElement("Trm-Id: ", TextAlignment.LEFT));
		li7.add(new TextElement(TextType.FIELD_TRM_ID, TextAlignment.RIGHT));
		list.add(new LineFormat(li7));

		rf.setLineFormatsMerchant(list);
		this.receiptFormatterBalance = rf;
	}
}
