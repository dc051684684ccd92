/*
 * Drives a payment terminal over an XML message protocol and turns each API call into a
 * state-machine event. Each request method works the same way. It checks that the terminal's
 * guides and function lists allow the call and that no other request is running. Under the
 * stateMachine lock it stores any prepared request message, marks the request as running and fires
 * the matching event. Blocking forms register with a shared synchronous listener and wait on it
 * after releasing the lock. Async forms return at once and leave the outcome to listeners.
 * Outgoing frames are a version byte 1 followed by UTF-8 XML; messageReceived matches each
 * incoming Response to the single pending request and raises success, busy or error events.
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
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.VasCheckoutInformation;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.LoyaltyFunctionType;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.ReceiptRequestType;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.XmlWriter;
import com.velneria.timapi.protocol.XmlWriterPretty;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.FunctionGroup;
import com.velneria.timapi.protocol.sixml.LoyaltyBasket;
import com.velneria.timapi.protocol.sixml.LoyaltyData;
import com.velneria.timapi.protocol.sixml.Notification;
import com.velneria.timapi.protocol.sixml.Notification_AmtAdjustment;
import com.velneria.timapi.protocol.sixml.Notification_Cancel;
import com.velneria.timapi.protocol.sixml.Request_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Request_ChangeSettings;
import com.velneria.timapi.protocol.sixml.Request_Commit;
import com.velneria.timapi.protocol.sixml.Request_CounterRequest;
import com.velneria.timapi.protocol.sixml.Request_InitTransaction;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.protocol.sixml.Request_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Request_ProvideLoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Request_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Request_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Request_ShowDialog;
import com.velneria.timapi.protocol.sixml.Request_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.Response;
import com.velneria.timapi.statemachine.sixml.ConvertTimApi2SIXml;
import com.velneria.timapi.statemachine.sixml.StateMachine;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Backend talking to the terminal using the SIXml protocol.
 */
public class BackendSixml extends BackendComm {

	/**
	 * Source-class name passed to every logger.entering and logger.exiting call in this class, so
	 * trace records identify this backend.
	 */
	public static final String CLASS_NAME = BackendSixml.class.getCanonicalName();
	
	/**
	 * UTF-8 is used in both directions. sendMessage and sendNotification use it to encode outgoing
	 * XML, and messageReceived uses it to decode the bytes after the version prefix. Both sides
	 * must use the same charset, or non-ASCII text in messages would be garbled.
	 */
	private static final Charset charsetByteToString = Charset.forName("UTF-8");
	/**
	 * Built with a reference to this backend while fields are initialised, but started only at the
	 * end of the constructor. Besides driving the protocol, this object is the monitor that
	 * request setup, connection callbacks and received-message handling all synchronize on, so
	 * these never interleave.
	 */
	private final StateMachine stateMachine = new StateMachine(this);
	
	/**
	 * Counter behind consumeNextSequenceNumber. It starts at 0, so the first number issued is 0;
	 * after wrap-around, numbering resumes at 1.
	 */
	private int nextSequenceNumber = 0;
	/**
	 * Last request written by sendMessage that still awaits its Response, or null when nothing is
	 * outstanding. messageReceived clears it only when a Response matches its sequence number,
	 * function group and function.
	 */
	private SixmlMessage pendingMessage = null;
	/**
	 * Parser for the XML text of incoming frames; only messageReceived uses it.
	 */
	private final XmlReader m_xmlReader = new XmlReader();
	/**
	 * Serializer for the bytes actually put on the wire. It is kept separate from the pretty
	 * writer below, so log formatting never changes what is sent.
	 */
	private final XmlWriter m_xmlWriter = new XmlWriter(true, true);
	/**
	 * Pretty-printing writer used only to render messages for log output: at FINEST on send and at
	 * FINE on receive.
	 */
	private final XmlWriter m_xmlWriterLogger = new XmlWriterPretty();
	/**
	 * License value written by setLicense and read by getLicense. It starts at 0 and is guarded by
	 * this object's own monitor, not by the stateMachine lock.
	 */
	private int license;
	/**
	 * Listener registered in the constructor that records the outcome of the current request. Each
	 * blocking method calls prepareWait on it, waits for completion, and then reads either the
	 * recorded exception or the typed response for that request. dispose sets it to null.
	 */
	private SynchronousTerminalListener synchronousRequest = new SynchronousTerminalListener();
	/**
	 * Rewrites XML trees at two points: processSendMessage runs before sendMessage serializes a
	 * request, and processReceivedMessage runs right after messageReceived parses a frame.
	 * sendNotification does not pass through it. It is built from the terminal settings.
	 */
	private final SixmlMessageHacks sixmlMessageHacks;
	
	// TERMINAL API
	
	/**
	 * Constructs a SIXML backend.
	 * 
	 * @param terminal	the owning Terminal object instance.
	 */
	public BackendSixml(Terminal terminal)
	{
		super(terminal);
		logger.entering(CLASS_NAME, "<constructor>");
		
		// No license is known at construction; setLicense replaces this value.
		license = 0;
		// Assigned before stateMachine.start(), so nothing the started state machine does can
		// reach sendMessage while this field is still unset.
		sixmlMessageHacks = new SixmlMessageHacks(terminal.getSettings());
		// The backend starts out reporting the status of a disconnected terminal, because no
		// connection exists yet.
		setDisconnectedTerminalStatus();
		
		// The state machine is started only after every field it may touch is ready.
		stateMachine.start();
		// The synchronous listener is registered last. Every blocking method depends on it
		// receiving the outcome of its request.
		addListener(synchronousRequest);
		
		logger.exiting(CLASS_NAME, "<constructor>");
	}
	
	@Override
	public void dispose()
	{
		logger.entering(CLASS_NAME, "dispose");
		
		// Taking the state-machine lock makes disposal wait for any request setup or message
		// handling in progress. It also stops new ones from starting halfway through teardown.
		synchronized(stateMachine)
		{
			stateMachine.dispose();
			// Every blocking request method dereferences this field, so those methods must not be
			// called after dispose.
			synchronousRequest = null;
			// Base-class disposal runs last, after the state machine's own dispose and while the
			// lock is still held.
			super.dispose();
		}
		
		logger.exiting(CLASS_NAME, "dispose");
	}
	
	/**
	 * Reads the license under this object's monitor, the same monitor setLicense uses; the
	 * stateMachine lock is not involved.
	 */
	public synchronized int getLicense()
	{
		return license;
	}
	
	public synchronized void setLicense(int license)
	{
		logger.entering(CLASS_NAME, "setLicense", license);
		
		this.license = license;
		
		logger.exiting(CLASS_NAME, "setLicense");
	}
	
	/**
	 * Decides whether the request the state machine reports as pending is permitted, using the
	 * same guide and function rules that the public request methods check before they start. For
	 * TRANSACTION the answer depends on the type recorded by setFailTransactionType. The
	 * transaction methods record that type under the lock before marking the request running.
	 */
	public boolean isPendingRequestAllowed()
	{
		switch (stateMachine.getPendingRequest())
		{
		// Cases up to SYSTEM_INFORMATION need a single admin, status, financial or non-financial
		// function and no guide.
		case ACTIVATE:
			return hasAdminFunction(AdminFunctions.ACTIVATE);
			
		case APPLICATION_INFORMATION:
			return hasStatusFunction(StatusFunctions.APPLICATION_INFORMATION);
			
		case BALANCE:
			return hasAdminFunction(AdminFunctions.BALANCE);
			
		case COMMIT:
			return hasFinancialFunction(FinancialTransactions.COMMIT);
			
		case COUNTER_REQUEST:
			return hasAdminFunction(AdminFunctions.COUNTER_REQUEST);
			
		case DCC_RATES:
			return hasAdminFunction(AdminFunctions.DCC_RATES);
			
		case DEACTIVATE:
			return hasAdminFunction(AdminFunctions.DEACTIVATE);
			
		case HARDWARE_INFORMATION:
			return hasStatusFunction(StatusFunctions.HARDWARE_INFORMATION);
			
		case CHANGE_SETTINGS:
			return hasAdminFunction(AdminFunctions.CHANGE_SETTINGS);
			
		case INIT_TRANSACTION:
			return hasNonFinancialFunction(NonFinancialTransactions.INIT_TRANSACTION);
			
		case LOGIN:
			return hasAdminFunction(AdminFunctions.LOGIN);
			
		case LOGOUT:
			return hasAdminFunction(AdminFunctions.LOGOUT);
			
		case REBOOT:
			return hasAdminFunction(AdminFunctions.REBOOT);
			
		case RECEIPT_REQUEST:
			return hasAdminFunction(AdminFunctions.RECEIPT_REQUEST);
			
		case RECONCILIATION:
			return hasAdminFunction(AdminFunctions.RECONCILIATION);
			
		case RECONFIG:
			return hasAdminFunction(AdminFunctions.RECONFIG);
			
		case ROLLBACK:
			return hasFinancialFunction(FinancialTransactions.ROLLBACK);
			
		case SOFTWARE_UPDATE:
			return hasAdminFunction(AdminFunctions.SOFTWARE_UPDATE);
			
		case SYSTEM_INFORMATION:
			return hasStatusFunction(StatusFunctions.SYSTEM_INFORMATION);
			
		// Transactions are judged per type, using the type stored by setFailTransactionType.
		// Example: a pending CASH_ADVANCE is allowed only when the ADVANCED_RETAIL guide is
		// present and CASH_ADVANCE is among the financial functions.
		case TRANSACTION:
			switch (getFailTransactionType())
			{
			case PURCHASE:
				return hasFinancialFunction(FinancialTransactions.PURCHASE);
				
			case CREDIT:
				return hasFinancialFunction(FinancialTransactions.CREDIT);
				
			case REVERSAL:
				return hasFinancialFunction(FinancialTransactions.REVERSAL);
				
			// PURCHASE, CREDIT and REVERSAL above need only their financial function. From here
			// on, each type also needs its guide.
			case PRE_AUTHORIZATION:
				return hasGuide(Guides.PETROL) && hasFinancialFunction(FinancialTransactions.PRE_AUTHORIZATION);
				
			case FINALIZE_PURCHASE:
				return hasGuide(Guides.PETROL) && hasFinancialFunction(FinancialTransactions.FINALIZE_PURCHASE);
				
			case PURCHASE_FORCED_ACCEPTANCE:
				return hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.PURCHASE_FORCED_ACCEPTANCE);
				
			case CASH_ADVANCE:
				return hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.CASH_ADVANCE);
				
			case PURCHASE_WITH_CASHBACK:
				return hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.PURCHASE_WITH_CASHBACK);
				
			case PURCHASE_PHONE_AUTHORIZED:
				return hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.PURCHASE_PHONE_AUTHORIZED);
				
			case PURCHASE_PHONE_ORDERED:
				return hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.PURCHASE_PHONE_ORDERED);
				
			case PURCHASE_MAIL_ORDERED:
				return hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.PURCHASE_MAIL_ORDERED);
				
			// Reservation, its adjustment and its cancellation are checked against non-financial
			// functions, while the two reservation purchases below are financial.
			case RESERVATION:
				return hasGuide(Guides.HOSPITALITY) && hasNonFinancialFunction(NonFinancialTransactions.RESERVATION);
				
			case ADJUST_RESERVATION:
				return hasGuide(Guides.HOSPITALITY) && hasNonFinancialFunction(NonFinancialTransactions.ADJUST_RESERVATION);
				
			case CANCEL_RESERVATION:
				return hasGuide(Guides.HOSPITALITY) && hasNonFinancialFunction(NonFinancialTransactions.CANCEL_RESERVATION);
				
			case PURCHASE_RESERVATION:
				return hasGuide(Guides.HOSPITALITY) && hasFinancialFunction(FinancialTransactions.PURCHASE_RESERVATION);
				
			case PURCHASE_RESERVATION_PHONE_AUTHORIZED:
				return hasGuide(Guides.HOSPITALITY) && hasFinancialFunction(FinancialTransactions.PURCHASE_RESERVATION_PHONE_AUTHORIZED);
				
			// All four banking types require the BANKING guide on top of their financial function.
			case AUTHORIZE_CREDIT:
				return hasGuide(Guides.BANKING) && hasFinancialFunction(FinancialTransactions.AUTHORIZE_CREDIT);
				
			case AUTHORIZE_DEPOSIT:
				return hasGuide(Guides.BANKING) && hasFinancialFunction(FinancialTransactions.AUTHORIZE_DEPOSIT);
				
			case COMBINED:
				return hasGuide(Guides.BANKING) && hasFinancialFunction(FinancialTransactions.COMBINED);
				
			case GIRO:
				return hasGuide(Guides.BANKING) && hasFinancialFunction(FinancialTransactions.GIRO);
				
			case COLLECT_POINTS:
				return hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.COLLECT_POINTS);
				
			case LOAD_VOUCHER:
				return hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.LOAD_VOUCHER);
				
			// Any transaction type not listed is allowed here only with the UNATTENDED guide and
			// the OPEN_READER admin function.
			default:
				return hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.OPEN_READER);
			}
			
		// Reader, card, maintenance-window and service-menu requests all need the UNATTENDED guide
		// on top of their admin function.
		case OPEN_READER:
			return hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.OPEN_READER);
			
		case CLOSE_READER:
			return hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.CLOSE_READER);
			
		case EJECT_CARD:
			return hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.EJECT_CARD);
			
		case OPEN_MAINTENANCE_WINDOW:
			return hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.OPEN_MAINTENANCE_WINDOW);
			
		case CLOSE_MAINTENANCE_WINDOW:
			return hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.CLOSE_MAINTENANCE_WINDOW);
			
		case ACTIVATE_SERVICE_MENU:
			return hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.ACTIVATE_SERVICE_MENU);
			
		// Dialog-mode requests need the DIALOG guide. Opening and closing the mode check admin
		// functions, while the three dialog actions check the dialog function list.
		case OPEN_DIALOG_MODE:
			return hasGuide(Guides.DIALOG) && hasAdminFunction(AdminFunctions.OPEN_DIALOG_MODE);
			
		case CLOSE_DIALOG_MODE:
			return hasGuide(Guides.DIALOG) && hasAdminFunction(AdminFunctions.CLOSE_DIALOG_MODE);
			
		case SHOW_SIGNATURE_CAPTURE:
			return hasGuide(Guides.DIALOG) && hasDialogFunction(DialogFunctions.SHOW_SIGNATURE_CAPTURE);
			
		case SHOW_DIALOG:
			return hasGuide(Guides.DIALOG) && hasDialogFunction(DialogFunctions.SHOW_DIALOG);
			
		case SEND_CARD_COMMAND:
			return hasGuide(Guides.DIALOG) && hasDialogFunction(DialogFunctions.SEND_CARD_COMMAND);		
			
		// Value-added-service requests need the VALUE_ADDED_SERVICES guide plus their
		// non-financial function.
		case LOYALTY_DATA:
			return hasGuide(Guides.VALUE_ADDED_SERVICES) && hasNonFinancialFunction(NonFinancialTransactions.LOYALTY_DATA);
			
		case START_CHECKOUT:
			return hasGuide(Guides.VALUE_ADDED_SERVICES) && hasNonFinancialFunction(NonFinancialTransactions.START_CHECKOUT);
			
		case FINISH_CHECKOUT:
			return hasGuide(Guides.VALUE_ADDED_SERVICES) && hasNonFinancialFunction(NonFinancialTransactions.FINISH_CHECKOUT);
			
		case PROVIDE_LOYALTY_BASKET:
			return hasGuide(Guides.VALUE_ADDED_SERVICES) && hasNonFinancialFunction(NonFinancialTransactions.PROVIDE_LOYALTY_BASKET);
			
		// Balance inquiry is allowed under either of two guides, the same rule balanceInquiry
		// applies.
		case BALANCE_INQUIRY:
			return (hasGuide(Guides.ADVANCED_RETAIL) || hasGuide(Guides.BANKING)) && hasNonFinancialFunction(NonFinancialTransactions.BALANCE_INQUIRY);
			
		// Connecting is never refused here, matching connect, which checks only for a running
		// request.
		case CONNECT:
			return true;
		// Any request type without a rule above is reported as not allowed.
		default:
			return false;			
		}
	}
	
	// ACTIVATE
	
	@Override
	public ActivateResponse activate() throws TimException
	{
		logger.entering(CLASS_NAME, "activate");
		
		// The capability check comes first. Without the ACTIVATE admin function the call fails
		// with API_FUNCTION_DISALLOWED before any state changes.
		if (!hasAdminFunction(AdminFunctions.ACTIVATE))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		// Only one request may run at a time. This check happens before the lock is taken, so a
		// refusal leaves all request state untouched.
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		// Setup and the event run under the state-machine lock, so messageReceived and the
		// connection callbacks never see a half-prepared request.
		synchronized (stateMachine)
		{
			// prepareWait is called before setRunningRequest and the event. A completion delivered
			// as soon as the event fires is then still caught by this waiter.
			synchronousRequest.prepareWait(RequestType.ACTIVATE);
			setRunningRequest(RequestType.ACTIVATE);
			
			try
			{
				stateMachine.eventActivate();
			}
			catch (TimException ex)
			{
				// If firing the event fails, the running request is failed with the same
				// exception, so listeners including synchronousRequest see it end. The exception
				// is then rethrown to the caller.
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				// Any other throwable is reported to listeners as SIXML_GENERAL_ERROR so the
				// running request still ends, but the caller receives the original throwable
				// unchanged.
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		// The wait happens after the lock is released. Holding the lock would keep
		// messageReceived, which needs it, from handling the Response that completes the request.
		synchronousRequest.waitForRequestCompleted();
		// A failure recorded by the listener is rethrown here. Only when none was recorded is the
		// typed result returned.
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "activate");
		// Returns the activate response the listener recorded for this request.
		return synchronousRequest.getLastActivateResponse();
	}
	
	@Override
	public void activateAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "activateAsync");
		
		if (!hasAdminFunction(AdminFunctions.ACTIVATE))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			// No prepareWait here: the async form returns once the event has fired. The outcome
			// goes to registered listeners instead of a waiting caller.
			setRunningRequest(RequestType.ACTIVATE);
			
			try
			{
				stateMachine.eventActivate();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "activateAsync");
	}
	
	// APPLICATION_INFORMATION
	
	@Override
	public void applicationInformation() throws TimException
	{
		logger.entering(CLASS_NAME, "applicationInformation");
		
		// Application information is guarded by a status function rather than an admin function.
		if (!hasStatusFunction(StatusFunctions.APPLICATION_INFORMATION))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.APPLICATION_INFORMATION);
			setRunningRequest(RequestType.APPLICATION_INFORMATION);
			
			try
			{
				stateMachine.eventApplicationInformation();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}

		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		// Nothing is returned. Success shows only as the absence of an exception once the wait has
		// ended.
		logger.exiting(CLASS_NAME, "applicationInformation");
	}
	
	@Override
	public void applicationInformationAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "applicationInformationAsync");
		
		if (!hasStatusFunction(StatusFunctions.APPLICATION_INFORMATION))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			// Same checks and locking as applicationInformation, without the waiter.
			setRunningRequest(RequestType.APPLICATION_INFORMATION);
			
			try
			{
				stateMachine.eventApplicationInformation();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "applicationInformationAsync");
	}
	
	
	// BALANCE
	
	@Override
	public BalanceResponse balance() throws TimException
	{
		logger.entering(CLASS_NAME, "balance");
		
		// BALANCE is checked against the admin function list; a refusal happens before the
		// running-request check.
		if (!hasAdminFunction(AdminFunctions.BALANCE))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.BALANCE);
			setRunningRequest(RequestType.BALANCE);

			try
			{
				stateMachine.eventBalance();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "balance");
		// Returns the balance response the listener recorded for this BALANCE request.
		return synchronousRequest.getLastBalanceResposne();
	}
	
	@Override
	public void balanceAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "balanceAsync");
		
		if (!hasAdminFunction(AdminFunctions.BALANCE))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			// The async balance fires the same event; listeners receive the balance response.
			setRunningRequest(RequestType.BALANCE);

			try
			{
				stateMachine.eventBalance();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "balanceAsync");
	}
	
	// CANCEL
	
	@Override
	public void cancel() throws TimException
	{
		logger.entering(CLASS_NAME, "cancel");
		
		// Cancel has no running-request check and marks no request as running, so it can be issued
		// while another request is in progress.
		if (!hasNonFinancialFunction(NonFinancialTransactions.CANCEL))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		
		synchronized (stateMachine)
		{
			// A fresh notification with no flags set is stored. It replaces whatever an earlier
			// cancel(silent, retainCard) left in the state machine.
			stateMachine.setNotificationCancel(new Notification_Cancel());

			// Exceptions from this event go straight to the caller; no running request is failed
			// here.
			stateMachine.eventCancel();
		}
		
		logger.exiting(CLASS_NAME, "cancel");
	}
	
	@Override
	public void cancel(boolean silent, boolean retainCard) throws TimException
	{
		logger.entering(CLASS_NAME, "cancel(silent,retainCard)", new Object[]{silent, retainCard});
		
		// The flagged cancel is limited to the PETROL or UNATTENDED guide, and it still needs the
		// CANCEL non-financial function.
		if (!(hasGuide(Guides.PETROL) || hasGuide(Guides.UNATTENDED)))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasNonFinancialFunction(NonFinancialTransactions.CANCEL))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		
		// The notification and its flags are built outside the lock; only storing it and firing
		// the event need the lock.
		Notification_Cancel message = new Notification_Cancel();
		message.setSilentFlag(silent);
		message.setRetainCardFlag(retainCard);
		
		synchronized (stateMachine)
		{
			// Storing and firing happen together under the lock, so two concurrent cancels cannot
			// swap messages between these two calls.
			stateMachine.setNotificationCancel(message);

			stateMachine.eventCancel();
		}
		
		logger.exiting(CLASS_NAME, "cancel(silnet,retainCard)");
	}
	
	// CHANGE_SETTINGS
	
	@Override
	public void changeSettings(Map<SettingType,String> newSettings) throws TimException
	{
		logger.entering(CLASS_NAME, "changeSettings", newSettings);
		
		if (!hasAdminFunction(AdminFunctions.CHANGE_SETTINGS))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		Request_ChangeSettings message = new Request_ChangeSettings();
		// The settings map is converted to the protocol's settings list before locking. A
		// conversion failure therefore throws before any request state is set.
		message.setSettingsList(ConvertTimApi2SIXml.convertSettings(newSettings));

		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.CHANGE_SETTINGS);
			// The event takes no arguments, so the request content reaches the state machine
			// through this setter, which must be called before the event fires.
			stateMachine.setRequestChangeSettings(message);
			setRunningRequest(RequestType.CHANGE_SETTINGS);

			try
			{
				stateMachine.eventChangeSettings();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		// The wait ends when the settings change completes; nothing is returned, and a recorded
		// failure is thrown.
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "changeSettings");
	}
	
	@Override
	public void changeSettingsAsync(Map<SettingType,String> newSettings) throws TimException
	{
		logger.entering(CLASS_NAME, "changeSettingsAsync", newSettings);
		
		if (!hasAdminFunction(AdminFunctions.CHANGE_SETTINGS))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		Request_ChangeSettings message = new Request_ChangeSettings();
		// The async form converts the settings outside the lock in the same way.
		message.setSettingsList(ConvertTimApi2SIXml.convertSettings(newSettings));
		
		synchronized (stateMachine)
		{
			stateMachine.setRequestChangeSettings(message);
			setRunningRequest(RequestType.CHANGE_SETTINGS);

			try
			{
				stateMachine.eventChangeSettings();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "changeSettingsAsync");
	}
	
	// COMMIT
	
	@Override
	public void commit() throws TimException
	{
		logger.entering(CLASS_NAME, "commit");
		
		// Commit is checked against the financial function list.
		if (!hasFinancialFunction(FinancialTransactions.COMMIT))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);

		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.COMMIT);
			// Unlike commit(Amount), this form stores no commit message before the event.
			setRunningRequest(RequestType.COMMIT);

			try
			{
				stateMachine.eventCommit();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "commit");
	}
	
	@Override
	public void commitAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "commitAsync");
		
		if (!hasFinancialFunction(FinancialTransactions.COMMIT))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);

		synchronized (stateMachine)
		{
			// The async commit without an amount also stores no commit message.
			setRunningRequest(RequestType.COMMIT);

			try
			{
				stateMachine.eventCommit();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "commitAsync");
	}
	
	@Override
	public PrintData commit(Amount amount) throws TimException
	{
		logger.entering(CLASS_NAME, "commit", amount);
		
		if (!hasFinancialFunction(FinancialTransactions.COMMIT))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		// The amount is converted to protocol form and placed on a new commit request. That
		// request is stored in the state machine under the lock, just before the event.
		Request_Commit message = new Request_Commit();
		message.setAmount(ConvertTimApi2SIXml.convertAmount(amount));

		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.COMMIT);
			stateMachine.setRequestCommit(message);
			setRunningRequest(RequestType.COMMIT);

			try
			{
				stateMachine.eventCommit();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "commit");
		// This blocking form returns the print data the listener recorded for COMMIT.
		return synchronousRequest.getLastCommitResponse();
	}
	
	@Override
	public void commitAsync(Amount amount) throws TimException
	{
		logger.entering(CLASS_NAME, "commitAsync", amount);
		
		if (!hasFinancialFunction(FinancialTransactions.COMMIT))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		Request_Commit message = new Request_Commit();
		// Same conversion as commit(Amount); the print data goes to listeners instead of being
		// returned.
		message.setAmount(ConvertTimApi2SIXml.convertAmount(amount));
		
		synchronized (stateMachine)
		{
			stateMachine.setRequestCommit(message);
			setRunningRequest(RequestType.COMMIT);

			try
			{
				stateMachine.eventCommit();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "commitAsync");
	}
	
	// CONNECT
	
	@Override
	public void connect() throws TimException
	{
		logger.entering(CLASS_NAME, "connect");
		
		// No capability check, only the running-request check. isPendingRequestAllowed likewise
		// always allows CONNECT.
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.CONNECT);
			setRunningRequest(RequestType.CONNECT);

			try
			{
				stateMachine.eventConnect();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		// connected and connectionFailed, further down, are the connection callbacks; both report
		// the outcome through notifyConnectCompleted under the same lock.
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "connect");
	}
	
	@Override
	public void connectAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "connectAsync");
		
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			// The async connect marks CONNECT as running and fires the event; the outcome reaches
			// listeners.
			setRunningRequest(RequestType.CONNECT);

			try
			{
				stateMachine.eventConnect();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "connectAsync");
	}
	
	// DISCONNECT
	
	@Override
	public void disconnect()
	{
		logger.entering(CLASS_NAME, "disconnect");
		
		// Disconnect is not guarded by any check and marks no request as running. A TimException
		// from the event is swallowed, so this method never reports failure.
		synchronized (stateMachine)
		{
			try
			{
				stateMachine.eventDisconnect();
			}
			catch (TimException ex)
			{
			}
		}
		
		logger.exiting(CLASS_NAME, "disconnect");
	}
	
	@Override
	public void disconnectAsync()
	{
		logger.entering(CLASS_NAME, "disconnectAsync");
		
		// Same as disconnect; neither form waits for the connection to close.
		synchronized (stateMachine)
		{
			try
			{
				stateMachine.eventDisconnect();
			}
			catch (TimException ex)
			{
			}
		}
		
		logger.exiting(CLASS_NAME, "disconnectAsync");
	}
	
	// COUNTER_REQUEST
	
	@Override
	public Counters counterRequest(CounterType type) throws TimException
	{
		logger.entering(CLASS_NAME, "counterRequest", type);
		
		if (!hasAdminFunction(AdminFunctions.COUNTER_REQUEST))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		Request_CounterRequest message = new Request_CounterRequest();
		// The API's CounterType maps onto a protocol enum with the same simple name, which is why
		// the target is written fully qualified.
		message.setCounterType(com.velneria.timapi.protocol.constants.sixml.CounterType.convert(type));

		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.COUNTER_REQUEST);
			stateMachine.setRequestCounterRequest(message);
			setRunningRequest(RequestType.COUNTER_REQUEST);

			try
			{
				stateMachine.eventCounterRequest();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "counterRequest");
		// Returns the counters the listener recorded for this request.
		return synchronousRequest.getLastCountersRequestResponse();
	}
	
	@Override
	public void counterRequestAsync(CounterType type) throws TimException
	{
		logger.entering(CLASS_NAME, "counterRequestAsync", type);
		
		if (!hasAdminFunction(AdminFunctions.COUNTER_REQUEST))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		Request_CounterRequest message = new Request_CounterRequest();
		message.setCounterType(com.velneria.timapi.protocol.constants.sixml.CounterType.convert(type));

		synchronized (stateMachine)
		{
			stateMachine.setRequestCounterRequest(message);
			setRunningRequest(RequestType.COUNTER_REQUEST);

			try
			{
				stateMachine.eventCounterRequest();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "counterRequestAsync");
	}
	
	// DEACTIVATE
	
	@Override
	public DeactivateResponse deactivate() throws TimException
	{
		logger.entering(CLASS_NAME, "deactivate");
		
		// Deactivate is guarded by its own admin function.
		if (!hasAdminFunction(AdminFunctions.DEACTIVATE))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.DEACTIVATE);
			setRunningRequest(RequestType.DEACTIVATE);

			try
			{
				stateMachine.eventDeactivate();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "deactivate");
		// Returns the deactivate response the listener recorded.
		return synchronousRequest.getLastDeactivateResponse();
	}
	
	@Override
	public void deactivateAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "deactivateAsync");
		
		if (!hasAdminFunction(AdminFunctions.DEACTIVATE))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			// The async form fires the same event without registering a waiter.
			setRunningRequest(RequestType.DEACTIVATE);

			try
			{
				stateMachine.eventDeactivate();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "deactivateAsync");
	}
	
	// DCC_RATES
	
	@Override
	public PrintData dccRates() throws TimException
	{
		logger.entering(CLASS_NAME, "dccRates");
		
		// DCC rates are guarded by an admin function.
		if (!hasAdminFunction(AdminFunctions.DCC_RATES))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.DCC_RATES);
			setRunningRequest(RequestType.DCC_RATES);

			try
			{
				stateMachine.eventDccRates();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "dccRates");
		// Returns the print data the listener recorded for DCC_RATES.
		return synchronousRequest.getLastDccRatesResponse();
	}
	
	@Override
	public void dccRatesAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "dccRatesAsync");
		
		if (!hasAdminFunction(AdminFunctions.DCC_RATES))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.DCC_RATES);

			try
			{
				stateMachine.eventDccRates();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "dccRatesAsync");
	}
	
	// HARDWARE_INFORMATION
	
	@Override
	public HardwareInformationResponse hardwareInformation() throws TimException
	{
		logger.entering(CLASS_NAME, "hardwareInformation");
		
		// Hardware information is checked against the status function list.
		if (!hasStatusFunction(StatusFunctions.HARDWARE_INFORMATION))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.HARDWARE_INFORMATION);
			setRunningRequest(RequestType.HARDWARE_INFORMATION);

			try
			{
				stateMachine.eventHardwareInformation();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "hardwareInformation");
		// Returns the hardware information the listener recorded.
		return synchronousRequest.getLastHardwareInformationResponse();
	}
	
	@Override
	public void hardwareInformationAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "hardwareInformationAsync");
		
		if (!hasStatusFunction(StatusFunctions.HARDWARE_INFORMATION))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.HARDWARE_INFORMATION);

			try
			{
				stateMachine.eventHardwareInformation();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "hardwareInformationAsync");
	}
	
	// INIT_TRANSACTION
	
	@Override
	public CardData initTransaction(boolean displayAmount, Amount amount) throws TimException
	{
		logger.entering(CLASS_NAME, "initTransaction", new Object[]{displayAmount,amount});
		
		// Two checks apply, and both fail with API_FUNCTION_DISALLOWED: the PETROL guide must be
		// present and INIT_TRANSACTION must be among the non-financial functions.
		if (!hasGuide(Guides.PETROL))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasNonFinancialFunction(NonFinancialTransactions.INIT_TRANSACTION))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		Request_InitTransaction message = new Request_InitTransaction();
		message.setDisplayAmountFlag(displayAmount);
		// The amount is optional. With null, the request carries only the display-amount flag.
		if (amount != null)
			message.setAmount(ConvertTimApi2SIXml.convertAmount(amount));

		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.INIT_TRANSACTION);
			// The prepared request is stored before the event, which takes no arguments.
			stateMachine.setRequestInitTransaction(message);
			setRunningRequest(RequestType.INIT_TRANSACTION);

			try
			{
				stateMachine.eventInitTransaction();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		// The card data the listener recorded for this request is also logged on exit.
		CardData rc = synchronousRequest.getLastInitTransactionResponse();
		
		logger.exiting(CLASS_NAME, "initTransaction", rc);
		return rc;
	}
	
	@Override
	public void initTransactionAsync(boolean displayAmount, Amount amount) throws TimException
	{
		logger.entering(CLASS_NAME, "initTransactionAsync");
		
		if (!hasGuide(Guides.PETROL))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasNonFinancialFunction(NonFinancialTransactions.INIT_TRANSACTION))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		Request_InitTransaction message = new Request_InitTransaction();
		message.setDisplayAmountFlag(displayAmount);
		// The async form builds the same request, with the same optional amount.
		if (amount != null)
			message.setAmount(ConvertTimApi2SIXml.convertAmount(amount));

		synchronized (stateMachine)
		{
			stateMachine.setRequestInitTransaction(message);
			setRunningRequest(RequestType.INIT_TRANSACTION);

			try
			{
				stateMachine.eventInitTransaction();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "initTransactionAsync");
	}
	
	// LOGIN
	
	@Override
	public void login() throws TimException
	{
		logger.entering(CLASS_NAME, "login");
		
		if (!hasAdminFunction(AdminFunctions.LOGIN))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		// The login request is built from the terminal object before the lock is taken, so a
		// failure while building it leaves no request running.
		Request_Login message = ConvertTimApi2SIXml.createLoginRequest(getTerminal());

		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.LOGIN);
			// The login message is stored for the state machine before LOGIN is marked as running.
			stateMachine.setRequestLogin(message);
			setRunningRequest(RequestType.LOGIN);

			try
			{
				stateMachine.eventLogin();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "login");
	}
	
	@Override
	public void loginAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "loginAsync");
		
		if (!hasAdminFunction(AdminFunctions.LOGIN))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		// The async login builds its request the same way, outside the lock.
		Request_Login message = ConvertTimApi2SIXml.createLoginRequest(getTerminal());

		synchronized (stateMachine)
		{
			stateMachine.setRequestLogin(message);
			setRunningRequest(RequestType.LOGIN);

			try
			{
				stateMachine.eventLogin();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "loginAsync");
	}
	
	
	// LOGOUT
	
	@Override
	public void logout() throws TimException
	{
		logger.entering(CLASS_NAME, "logout");
		
		if (!hasAdminFunction(AdminFunctions.LOGOUT))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);

		synchronized (stateMachine)
		{
			// Logout carries no message content; only the request type is registered and marked as
			// running.
			synchronousRequest.prepareWait(RequestType.LOGOUT);
			setRunningRequest(RequestType.LOGOUT);

			try
			{
				stateMachine.eventLogout();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "logout");
	}
	
	@Override
	public void logoutAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "logoutAsync");
		
		if (!hasAdminFunction(AdminFunctions.LOGOUT))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);

		synchronized (stateMachine)
		{
			// The async logout fires the event without registering a waiter.
			setRunningRequest(RequestType.LOGOUT);

			try
			{
				stateMachine.eventLogout();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "logoutAsync");
	}
	
	// REBOOT
	
	@Override
	public void reboot() throws TimException
	{
		logger.entering(CLASS_NAME, "reboot");
		
		// Reboot is guarded by its own admin function.
		if (!hasAdminFunction(AdminFunctions.REBOOT))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.REBOOT);
			setRunningRequest(RequestType.REBOOT);

			try
			{
				stateMachine.eventReboot();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		// The blocking reboot returns once the listener reports completion; a recorded failure is
		// thrown.
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "reboot");
	}
	
	@Override
	public void rebootAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "rebootAsync");
		
		if (!hasAdminFunction(AdminFunctions.REBOOT))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.REBOOT);

			try
			{
				stateMachine.eventReboot();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "rebootAsync");
	}
	
	// RECONCILIATION
	
	@Override
	public ReconciliationResponse reconciliation() throws TimException
	{
		logger.entering(CLASS_NAME, "reconciliation");
		
		// Reconciliation is checked against the admin function list.
		if (!hasAdminFunction(AdminFunctions.RECONCILIATION))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.RECONCILIATION);
			setRunningRequest(RequestType.RECONCILIATION);

			try
			{
				stateMachine.eventReconciliation();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "reconciliation");
		// Returns the reconciliation response the listener recorded.
		return synchronousRequest.getLastReconciliationResponse();
	}
	
	@Override
	public void reconciliationAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "reconciliationAsync");
		
		if (!hasAdminFunction(AdminFunctions.RECONCILIATION))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.RECONCILIATION);

			try
			{
				stateMachine.eventReconciliation();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "reconciliationAsync");
	}
	
	// RECEIPT_REQUEST
	
	@Override
	public ReceiptRequestResponse receiptRequest(ReceiptRequestType type) throws TimException
	{
		logger.entering(CLASS_NAME, "receiptRequest", type);
		
		if (!hasAdminFunction(AdminFunctions.RECEIPT_REQUEST))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		Request_ReceiptRequest message = new Request_ReceiptRequest();
		// The API's ReceiptRequestType is converted to the protocol enum with the same simple
		// name, hence the fully qualified call.
		message.setReceiptRequestType(com.velneria.timapi.protocol.constants.sixml.ReceiptRequestType.convert(type));

		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.RECEIPT_REQUEST);
			stateMachine.setRequestReceiptRequest(message);
			setRunningRequest(RequestType.RECEIPT_REQUEST);

			try
			{
				stateMachine.eventReceiptRequest();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "receiptRequest");
		// Returns the receipt response the listener recorded for this request.
		return synchronousRequest.getLastReceiptRequestResponse();
	}
	
	@Override
	public void receiptRequestAsync(ReceiptRequestType type) throws TimException
	{
		logger.entering(CLASS_NAME, "receiptRequestAsync", type);
		
		if (!hasAdminFunction(AdminFunctions.RECEIPT_REQUEST))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		Request_ReceiptRequest message = new Request_ReceiptRequest();
		message.setReceiptRequestType(com.velneria.timapi.protocol.constants.sixml.ReceiptRequestType.convert(type));

		synchronized (stateMachine)
		{
			stateMachine.setRequestReceiptRequest(message);
			setRunningRequest(RequestType.RECEIPT_REQUEST);

			try
			{
				stateMachine.eventReceiptRequest();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "receiptRequestAsync");
	}
	
	// RECONFIG
	
	@Override
	public PrintData reconfig() throws TimException
	{
		logger.entering(CLASS_NAME, "reconfig");
		
		// Reconfig is guarded by an admin function.
		if (!hasAdminFunction(AdminFunctions.RECONFIG))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.RECONFIG);
			setRunningRequest(RequestType.RECONFIG);

			try
			{
				stateMachine.eventReconfig();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "reconfig");
		// Returns the print data the listener recorded for RECONFIG.
		return synchronousRequest.getLastReconfigResponse();
	}
	
	@Override
	public void reconfigAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "reconfigAsync");
		
		if (!hasAdminFunction(AdminFunctions.RECONFIG))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.RECONFIG);

			try
			{
				stateMachine.eventReconfig();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "reconfigAsync");
	}
	
	// ROLLBACK
	
	@Override
	public PrintData rollback() throws TimException
	{
		logger.entering(CLASS_NAME, "rollback");
		
		// Rollback is checked against the financial function list, like commit.
		if (!hasFinancialFunction(FinancialTransactions.ROLLBACK))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.ROLLBACK);
			setRunningRequest(RequestType.ROLLBACK);

			try
			{
				stateMachine.eventRollback();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "rollback");
		// Returns the print data the listener recorded for ROLLBACK.
		return synchronousRequest.getLastRollbackResponse();
	}
	
	@Override
	public void rollbackAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "rollbackAsync");
		
		if (!hasFinancialFunction(FinancialTransactions.ROLLBACK))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.ROLLBACK);

			try
			{
				stateMachine.eventRollback();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "rollbackAsync");
	}
	
	// SOFTWARE_UPDATE
	
	@Override
	public UpdateStatus softwareUpdate() throws TimException
	{
		logger.entering(CLASS_NAME, "softwareUpdate");
		
		// Software update is guarded by its own admin function.
		if (!hasAdminFunction(AdminFunctions.SOFTWARE_UPDATE))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.SOFTWARE_UPDATE);
			setRunningRequest(RequestType.SOFTWARE_UPDATE);

			try
			{
				stateMachine.eventSoftwareUpdate();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "softwareUpdate");
		// Returns the update status the listener recorded.
		return synchronousRequest.getLastSoftwareUpdateResponse();
	}
	
	@Override
	public void softwareUpdateAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "softwareUpdateAsync");
		
		if (!hasAdminFunction(AdminFunctions.SOFTWARE_UPDATE))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.SOFTWARE_UPDATE);

			try
			{
				stateMachine.eventSoftwareUpdate();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "softwareUpdateAsync");
	}
	
	// SYSTEM_INFORMATION
	
	@Override
	public SystemInformationResponse systemInformation() throws TimException
	{
		logger.entering(CLASS_NAME, "systemInformation");
		
		// System information is guarded by a status function.
		if (!hasStatusFunction(StatusFunctions.SYSTEM_INFORMATION))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.SYSTEM_INFORMATION);
			setRunningRequest(RequestType.SYSTEM_INFORMATION);

			try
			{
				stateMachine.eventSystemInformation();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "systemInformation");
		// Returns the system information the listener recorded.
		return synchronousRequest.getLastSystemInformationResponse();
	}
	
	@Override
	public void systemInformationAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "systemInformationAsync");
		
		if (!hasStatusFunction(StatusFunctions.SYSTEM_INFORMATION))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.SYSTEM_INFORMATION);

			try
			{
				stateMachine.eventSystemInformation();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "systemInformationAsync");
	}
	
	// TRANSACTION
	
	@Override
	public TransactionResponse transaction(TransactionType type, Amount amount) throws TimException
	{
		logger.entering(CLASS_NAME, "transaction(TransactionType,Amount)", new Object[]{type,amount});
		
		// Here the running-request check comes before the type check, so a busy backend reports
		// REQUEST_PENDING even for a type the terminal does not allow.
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		// Throws API_FUNCTION_DISALLOWED when the terminal lacks the guide or function this type
		// needs; types with no rule pass.
		checkTransactionTypeAllowed(type);
		
		Terminal terminal = getTerminal();
		TransactionRequest trxRequest = new TransactionRequest();
		trxRequest.setAmount(amount);
		// Merchant options and customer data are copied into new collections only when non-empty.
		// Empty ones stay unset on the request.
		if (!terminal.getMerchantOptions().isEmpty())
			trxRequest.setMerchantOptions(new ArrayList<>(terminal.getMerchantOptions()));
		if (!terminal.getCustomerData().isEmpty())
			trxRequest.setCustomerData(new HashMap<>(terminal.getCustomerData()));
		// The terminal's user id is boxed into a Long for the request.
		trxRequest.setUserId(new Long(terminal.getUserId()));
		// The terminal's transaction data is placed on the request as it is held by the terminal.
		trxRequest.setTransactionData(terminal.getTransactionData());
		// Conversion takes the terminal, the request, the type and the terminal's guides. It runs
		// outside the lock, so a failure here leaves no request state set.
		SixmlMessage message = ConvertTimApi2SIXml.convertTransactionRequest(getTerminal(), trxRequest, type, getTerminal().getSettings().getGuides());

		synchronized (stateMachine)
		{
			// The type is recorded before TRANSACTION is marked as running, so
			// isPendingRequestAllowed can apply the rule for this type while it is pending.
			setFailTransactionType(type);
			synchronousRequest.prepareWait(RequestType.TRANSACTION);
			stateMachine.setRequestTransaction(message);
			setRunningRequest(RequestType.TRANSACTION);

			try
			{
				stateMachine.eventTransaction();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "transaction(TransactionType,Amount)");
		// Returns the transaction response the listener recorded.
		return synchronousRequest.getLastTransactionResponse();
	}
	
	@Override
	public TransactionResponse transaction(TransactionType type, TransactionRequest request) throws TimException
	{
		logger.entering(CLASS_NAME, "transaction(TransactionType,TransactionRequest)", new Object[]{type,request});
		
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		checkTransactionTypeAllowed(type);
		
		// This overload converts the caller's TransactionRequest instead of building one from
		// terminal fields.
		SixmlMessage message = ConvertTimApi2SIXml.convertTransactionRequest(getTerminal(), request, type, getTerminal().getSettings().getGuides());

		synchronized (stateMachine)
		{
			// As in the other overload, the type is recorded under the lock before the request is
			// marked as running.
			setFailTransactionType(type);
			synchronousRequest.prepareWait(RequestType.TRANSACTION);
			stateMachine.setRequestTransaction(message);
			setRunningRequest(RequestType.TRANSACTION);

			try
			{
				stateMachine.eventTransaction();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "transaction(TransactionType,TransactionRequest)");
		return synchronousRequest.getLastTransactionResponse();
	}
	
	@Override
	public void transactionAsync(TransactionType type, Amount amount) throws TimException
	{
		logger.entering(CLASS_NAME, "transactionAsync(TransactionType,Amount)", new Object[]{type,amount});
		
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		// The async form uses the same ordering: running-request check first, then the type check.
		checkTransactionTypeAllowed(type);
		
		Terminal terminal = getTerminal();
		TransactionRequest trxRequest = new TransactionRequest();
		trxRequest.setAmount(amount);
		if (!terminal.getMerchantOptions().isEmpty())
			trxRequest.setMerchantOptions(new ArrayList<>(terminal.getMerchantOptions()));
		if (!terminal.getCustomerData().isEmpty())
			trxRequest.setCustomerData(new HashMap<>(terminal.getCustomerData()));
		trxRequest.setUserId(new Long(terminal.getUserId()));
		trxRequest.setTransactionData(terminal.getTransactionData());
		SixmlMessage message = ConvertTimApi2SIXml.convertTransactionRequest(getTerminal(), trxRequest, type, getTerminal().getSettings().getGuides());

		synchronized (stateMachine)
		{
			// The preparation matches transaction(type, amount); the response goes only to
			// listeners.
			setFailTransactionType(type);
			stateMachine.setRequestTransaction(message);
			setRunningRequest(RequestType.TRANSACTION);

			try
			{
				stateMachine.eventTransaction();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "transactionAsync(TransactionType,Amount)");
	}
	
	@Override
	public void transactionAsync(TransactionType type, TransactionRequest request) throws TimException
	{
		logger.entering(CLASS_NAME, "transactionAsync(TransactionType,TransactionRequest)", new Object[]{type,request});
		
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		// The type check runs before conversion, so a disallowed type never reaches the converter.
		checkTransactionTypeAllowed(type);
		
		SixmlMessage message = ConvertTimApi2SIXml.convertTransactionRequest(getTerminal(), request, type, getTerminal().getSettings().getGuides());

		synchronized (stateMachine)
		{
			setFailTransactionType(type);
			stateMachine.setRequestTransaction(message);
			setRunningRequest(RequestType.TRANSACTION);

			try
			{
				stateMachine.eventTransaction();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "transactionAsync(TransactionType,TransactionRequest)");
	}
	
	@Override
	public TransactionResponse transactionTip(TransactionType type, Amount amount, Amount amountTip) throws TimException
	{
		logger.entering(CLASS_NAME, "transactionTip(TransactionType,Amount,Amount)", new Object[]{type,amount,amountTip});
		
		// Tips need the GASTRO guide. This check comes before the running-request check, unlike in
		// the plain transaction methods.
		if (!hasGuide(Guides.GASTRO))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		checkTransactionTypeAllowed(type);
		
		Terminal terminal = getTerminal();
		TransactionRequest trxRequest = new TransactionRequest();
		trxRequest.setAmount(amount);
		// The tip is carried as a separate amount on the request, next to the main amount.
		trxRequest.setAmountTip(amountTip);
		if (!terminal.getMerchantOptions().isEmpty())
			trxRequest.setMerchantOptions(new ArrayList<>(terminal.getMerchantOptions()));
		if (!terminal.getCustomerData().isEmpty())
			trxRequest.setCustomerData(new HashMap<>(terminal.getCustomerData()));
		trxRequest.setUserId(new Long(terminal.getUserId()));
		trxRequest.setTransactionData(terminal.getTransactionData());
		SixmlMessage message = ConvertTimApi2SIXml.convertTransactionRequest(getTerminal(), trxRequest, type, getTerminal().getSettings().getGuides());

		synchronized (stateMachine)
		{
			// The transaction type is recorded first, as in every transaction path.
			setFailTransactionType(type);
			synchronousRequest.prepareWait(RequestType.TRANSACTION);
			stateMachine.setRequestTransaction(message);
			setRunningRequest(RequestType.TRANSACTION);

			try
			{
				stateMachine.eventTransaction();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "transactionTip(TransactionType,Amount,Amount)");
		return synchronousRequest.getLastTransactionResponse();
	}
	
	@Override
	public void transactionTipAsync(TransactionType type, Amount amount, Amount amountTip) throws TimException
	{
		logger.entering(CLASS_NAME, "transactionTipAsync(TransactionType,Amount,Amount)", new Object[]{type,amount});
		
		// The async tip form applies the same GASTRO guard before anything else.
		if (!hasGuide(Guides.GASTRO))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		checkTransactionTypeAllowed(type);
		
		Terminal terminal = getTerminal();
		TransactionRequest trxRequest = new TransactionRequest();
		trxRequest.setAmount(amount);
		// The tip amount is set on the request exactly as in transactionTip.
		trxRequest.setAmountTip(amountTip);
		if (!terminal.getMerchantOptions().isEmpty())
			trxRequest.setMerchantOptions(new ArrayList<>(terminal.getMerchantOptions()));
		if (!terminal.getCustomerData().isEmpty())
			trxRequest.setCustomerData(new HashMap<>(terminal.getCustomerData()));
		trxRequest.setUserId(new Long(terminal.getUserId()));
		trxRequest.setTransactionData(terminal.getTransactionData());
		SixmlMessage message = ConvertTimApi2SIXml.convertTransactionRequest(getTerminal(), trxRequest, type, getTerminal().getSettings().getGuides());

		synchronized (stateMachine)
		{
			setFailTransactionType(type);
			stateMachine.setRequestTransaction(message);
			setRunningRequest(RequestType.TRANSACTION);

			try
			{
				stateMachine.eventTransaction();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "transactionTipAsync(TransactionType,Amount,Amount)");
	}
	
	@Override
	public TransactionResponse transactionCashback(TransactionType type, Amount amount, Amount amountCashback) throws TimException
	{
		logger.entering(CLASS_NAME, "transactionCashback(TransactionType,Amount,Amount)", new Object[]{type,amount,amountCashback});
		
		// Cashback needs the ADVANCED_RETAIL guide before any other check.
		if (!hasGuide(Guides.ADVANCED_RETAIL))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		checkTransactionTypeAllowed(type);
		
		Terminal terminal = getTerminal();
		TransactionRequest trxRequest = new TransactionRequest();
		trxRequest.setAmount(amount);
		// The cashback amount is carried in the request's amountOther field.
		trxRequest.setAmountOther(amountCashback);
		if (!terminal.getMerchantOptions().isEmpty())
			trxRequest.setMerchantOptions(new ArrayList<>(terminal.getMerchantOptions()));
		if (!terminal.getCustomerData().isEmpty())
			trxRequest.setCustomerData(new HashMap<>(terminal.getCustomerData()));
		trxRequest.setUserId(new Long(terminal.getUserId()));
		trxRequest.setTransactionData(terminal.getTransactionData());
		SixmlMessage message = ConvertTimApi2SIXml.convertTransactionRequest(getTerminal(), trxRequest, type, getTerminal().getSettings().getGuides());

		synchronized (stateMachine)
		{
			setFailTransactionType(type);
			synchronousRequest.prepareWait(RequestType.TRANSACTION);
			stateMachine.setRequestTransaction(message);
			setRunningRequest(RequestType.TRANSACTION);

			try
			{
				stateMachine.eventTransaction();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "transactionCashback(TransactionType,Amount,Amount)");
		// Returns the transaction response the listener recorded.
		return synchronousRequest.getLastTransactionResponse();
	}
	
	@Override
	public void transactionCashbackAsync(TransactionType type, Amount amount, Amount amountCashback) throws TimException
	{
		logger.entering(CLASS_NAME, "transactionCashbackAsync(TransactionType,Amount,Amount)", new Object[]{type,amount,amountCashback});
		
		if (!hasGuide(Guides.ADVANCED_RETAIL))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		checkTransactionTypeAllowed(type);
		
		Terminal terminal = getTerminal();
		TransactionRequest trxRequest = new TransactionRequest();
		trxRequest.setAmount(amount);
		// The async form also places the cashback amount in amountOther.
		trxRequest.setAmountOther(amountCashback);
		if (!terminal.getMerchantOptions().isEmpty())
			trxRequest.setMerchantOptions(new ArrayList<>(terminal.getMerchantOptions()));
		if (!terminal.getCustomerData().isEmpty())
			trxRequest.setCustomerData(new HashMap<>(terminal.getCustomerData()));
		trxRequest.setUserId(new Long(terminal.getUserId()));
		trxRequest.setTransactionData(terminal.getTransactionData());
		SixmlMessage message = ConvertTimApi2SIXml.convertTransactionRequest(getTerminal(), trxRequest, type, getTerminal().getSettings().getGuides());

		synchronized (stateMachine)
		{
			setFailTransactionType(type);
			stateMachine.setRequestTransaction(message);
			setRunningRequest(RequestType.TRANSACTION);

			try
			{
				stateMachine.eventTransaction();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "transactionCashbackAsync(TransactionType,Amount,Amount)");
	}
	
	// GUIDES
	
	// CLOSE_READER
	
	@Override
	public void closeReader() throws TimException
	{
		logger.entering(CLASS_NAME, "closeReader");
		
		// Reader control is limited to the UNATTENDED guide. A missing guide and a missing
		// function produce the same result code.
		if (!hasGuide(Guides.UNATTENDED))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.CLOSE_READER))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.CLOSE_READER);
			setRunningRequest(RequestType.CLOSE_READER);

			try
			{
				stateMachine.eventCloseReader();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		// Nothing is returned; completion or a recorded failure is all the caller learns.
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "closeReader");
	}
	
	@Override
	public void closeReaderAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "closeReaderAsync");
		
		if (!hasGuide(Guides.UNATTENDED))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.CLOSE_READER))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.CLOSE_READER);

			try
			{
				stateMachine.eventCloseReader();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "closeReaderAsync");
	}
	
	// OPEN_READER
	
	@Override
	public void openReader() throws TimException
	{
		logger.entering(CLASS_NAME, "openReader");
		
		// Opening the reader needs the UNATTENDED guide and the OPEN_READER admin function.
		if (!hasGuide(Guides.UNATTENDED))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.OPEN_READER))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.OPEN_READER);
			setRunningRequest(RequestType.OPEN_READER);

			try
			{
				stateMachine.eventOpenReader();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "openReader");
	}
	
	@Override
	public void openReaderAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "openReaderAsync");
		
		if (!hasGuide(Guides.UNATTENDED))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.OPEN_READER))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.OPEN_READER);

			try
			{
				stateMachine.eventOpenReader();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "openReaderAsync");
	}
	
	// EJECT_CARD
	
	@Override
	public void ejectCard() throws TimException
	{
		logger.entering(CLASS_NAME, "ejectCard");
		
		// Card ejection needs the UNATTENDED guide and its own admin function.
		if (!hasGuide(Guides.UNATTENDED))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.EJECT_CARD))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.EJECT_CARD);
			setRunningRequest(RequestType.EJECT_CARD);

			try
			{
				stateMachine.eventEjectCard();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "ejectCard");
	}
	
	@Override
	public void ejectCardAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "ejectCardAsync");
		
		if (!hasGuide(Guides.UNATTENDED))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.EJECT_CARD))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.EJECT_CARD);

			try
			{
				stateMachine.eventEjectCard();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "ejectCardAsync");
	}
	
	// OPEN_MAINTENANCE_WINDOW
	
	@Override
	public void openMaintenanceWindow() throws TimException
	{
		logger.entering(CLASS_NAME, "openMaintenanceWindow");
		
		// Opening the maintenance window needs the UNATTENDED guide and its admin function.
		if (!hasGuide(Guides.UNATTENDED))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.OPEN_MAINTENANCE_WINDOW))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.OPEN_MAINTENANCE_WINDOW);
			setRunningRequest(RequestType.OPEN_MAINTENANCE_WINDOW);

			try
			{
				stateMachine.eventOpenMaintenanceWindow();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "openMaintenanceWindow");
	}
	
	@Override
	public void openMaintenanceWindowAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "openMaintenanceWindowAsync");
		
		if (!hasGuide(Guides.UNATTENDED))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.OPEN_MAINTENANCE_WINDOW))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.OPEN_MAINTENANCE_WINDOW);

			try
			{
				stateMachine.eventOpenMaintenanceWindow();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "openMaintenanceWindowAsync");
	}
	
	// CLOSE_MAINTENANCE_WINDOW
	
	@Override
	public void closeMaintenanceWindow() throws TimException
	{
		logger.entering(CLASS_NAME, "closeMaintenanceWindow");
		
		// Closing the maintenance window has the same guard pattern as opening it.
		if (!hasGuide(Guides.UNATTENDED))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.CLOSE_MAINTENANCE_WINDOW))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.CLOSE_MAINTENANCE_WINDOW);
			setRunningRequest(RequestType.CLOSE_MAINTENANCE_WINDOW);

			try
			{
				stateMachine.eventCloseMaintenanceWindow();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "closeMaintenanceWindow");
	}
	
	@Override
	public void closeMaintenanceWindowAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "closeMaintenanceWindowAsync");
		
		if (!hasGuide(Guides.UNATTENDED))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.CLOSE_MAINTENANCE_WINDOW))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.CLOSE_MAINTENANCE_WINDOW);

			try
			{
				stateMachine.eventCloseMaintenanceWindow();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "closeMaintenanceWindowAsync");
	}
	
	// HOLD_COMMIT
	
	@Override
	public void holdCommit() throws TimException
	{
		logger.entering(CLASS_NAME, "holdCommit");
		
		if (!hasGuide(Guides.UNATTENDED))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		// Hold commit is checked against the non-financial function list, not the admin list.
		if (!hasNonFinancialFunction(NonFinancialTransactions.HOLD_COMMIT))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		
		synchronized (stateMachine)
		{
			// Like cancel, this neither checks nor sets a running request. It only fires its event
			// under the lock, and any TimException from that event reaches the caller.
			stateMachine.eventHoldCommit();
		}
		
		logger.exiting(CLASS_NAME, "holdCommit");
	}
	
	// ACTIVATE_SERVICE_MENU
	
	@Override
	public void activateServiceMenu() throws TimException
	{
		logger.entering(CLASS_NAME, "activateServiceMenu");
		
		// Service-menu activation needs the UNATTENDED guide and its admin function.
		if (!hasGuide(Guides.UNATTENDED))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.ACTIVATE_SERVICE_MENU))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.ACTIVATE_SERVICE_MENU);
			setRunningRequest(RequestType.ACTIVATE_SERVICE_MENU);

			try
			{
				stateMachine.eventActivateServiceMenu();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "activateServiceMenu");
	}
	
	@Override
	public void activateServiceMenuAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "activateServiceMenuAsync");
		
		if (!hasGuide(Guides.UNATTENDED))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.ACTIVATE_SERVICE_MENU))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.ACTIVATE_SERVICE_MENU);

			try
			{
				stateMachine.eventActivateServiceMenu();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "activateServiceMenuAsync");
	}
	
	// AMT_ADJUSTMENT
	
	@Override
	public void amtAdjustment(Amount amount) throws TimException
	{
		logger.entering(CLASS_NAME, "amtAdjust");
		
		// Allowed under either the UNATTENDED or the VALUE_ADDED_SERVICES guide, and it also needs
		// the AMT_ADJUSTMENT financial function.
		if (!hasGuide(Guides.UNATTENDED) && !hasGuide(Guides.VALUE_ADDED_SERVICES))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasFinancialFunction(FinancialTransactions.AMT_ADJUSTMENT))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		
		// The adjustment is sent as a notification through the state machine. No running request
		// is set and nothing waits, so the caller sees only exceptions raised while the event
		// fires.
		Notification_AmtAdjustment message = new Notification_AmtAdjustment();
		message.setAmount(ConvertTimApi2SIXml.convertAmount(amount));

		synchronized (stateMachine)
		{
			// The notification is stored before the event, in the same locked block.
			stateMachine.setNotificationAmtAdjustment(message);

			stateMachine.eventAmtAdjustment();
		}
		
		logger.exiting(CLASS_NAME, "amtAdjust");
	}
	
	@Override
	public void amtAdjustment(Amount amount, AmountDiscount amountDiscount, List<LoyaltyCoupon> loyaltyCoupons, List<LoyaltyInformation> loyaltyInformatio) throws TimException
	{
		logger.entering(CLASS_NAME, "amtAdjust2");
		
		if (!hasGuide(Guides.UNATTENDED) && !hasGuide(Guides.VALUE_ADDED_SERVICES))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasFinancialFunction(FinancialTransactions.AMT_ADJUSTMENT))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		
		Notification_AmtAdjustment message = new Notification_AmtAdjustment();
		message.setAmount(ConvertTimApi2SIXml.convertAmount(amount));
		// Discount, coupons and loyalty information are optional. A null argument leaves that
		// field unset, while an empty list is still converted and set.
		if (amountDiscount != null)
			message.setAmountDiscount(ConvertTimApi2SIXml.convertAmountDiscount(amountDiscount));
		if (loyaltyCoupons != null)
			message.setLoyaltyCouponList(ConvertTimApi2SIXml.convertLoyaltyCouponList(loyaltyCoupons));
		if (loyaltyInformatio != null)
			message.setLoyaltyInformationList(ConvertTimApi2SIXml.convertLoyaltyInformationList(loyaltyInformatio));

		synchronized (stateMachine)
		{
			// The extended notification is stored and fired exactly like the plain amount
			// adjustment.
			stateMachine.setNotificationAmtAdjustment(message);
			stateMachine.eventAmtAdjustment();
		}
		
		logger.exiting(CLASS_NAME, "amtAdjust2");
	}
	
	// OPEN_DIALOG_MODE
	
	@Override
	public void openDialogMode() throws TimException
	{
		logger.entering(CLASS_NAME, "openDialogMode");
		
		// Dialog-mode requests need the DIALOG guide as well as their admin function.
		if (!hasGuide(Guides.DIALOG))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.OPEN_DIALOG_MODE))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.OPEN_DIALOG_MODE);
			setRunningRequest(RequestType.OPEN_DIALOG_MODE);

			try
			{
				stateMachine.eventOpenDialogMode();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "openDialogMode");
	}
	
	@Override
	public void openDialogModeAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "openDialogModeAsync");
		
		if (!hasGuide(Guides.DIALOG))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.OPEN_DIALOG_MODE))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.OPEN_DIALOG_MODE);

			try
			{
				stateMachine.eventOpenDialogMode();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "openDialogModeAsync");
	}
	
	// CLOSE_DIALOG_MODE
	
	@Override
	public void closeDialogMode() throws TimException
	{
		logger.entering(CLASS_NAME, "closeDialogMode");
		
		// Closing dialog mode has the same guard pattern as opening it.
		if (!hasGuide(Guides.DIALOG))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.CLOSE_DIALOG_MODE))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.CLOSE_DIALOG_MODE);
			setRunningRequest(RequestType.CLOSE_DIALOG_MODE);

			try
			{
				stateMachine.eventCloseDialogMode();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "closeDialogMode");
	}
	
	@Override
	public void closeDialogModeAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "closeDialogModeAsync");
		
		if (!hasGuide(Guides.DIALOG))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.CLOSE_DIALOG_MODE))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.CLOSE_DIALOG_MODE);

			try
			{
				stateMachine.eventCloseDialogMode();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "closeDialogModeAsync");
	}
	
	// SHOW_SIGNATURE_CAPTURE
	
	@Override
	public ShowSignatureCaptureResponse showSignatureCapture(ShowSignatureCaptureRequest request) throws TimException
	{
		logger.entering(CLASS_NAME, "showSignatureCapture", request);
		
		if (!hasGuide(Guides.DIALOG))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasDialogFunction(DialogFunctions.SHOW_SIGNATURE_CAPTURE))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		// The signature request is converted before the lock is taken, so conversion failures
		// leave no request state set.
		Request_ShowSignatureCapture message = ConvertTimApi2SIXml.convertRequestShowSignatureCapture(request);
	
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.SHOW_SIGNATURE_CAPTURE);
			stateMachine.setRequestShowSignatureCapture(message);
			setRunningRequest(RequestType.SHOW_SIGNATURE_CAPTURE);

			try
			{
				stateMachine.eventShowSignatureCapture();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "showSignatureCapture");
		// Returns the signature-capture response the listener recorded.
		return synchronousRequest.getLastShowSignatureCaptureResponse();
	}
	
	@Override
	public void showSignatureCaptureAsync(ShowSignatureCaptureRequest request) throws TimException
	{
		logger.entering(CLASS_NAME, "showSignatureCaptureAsync", request);
		
		if (!hasGuide(Guides.DIALOG))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasDialogFunction(DialogFunctions.SHOW_SIGNATURE_CAPTURE))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		Request_ShowSignatureCapture message = ConvertTimApi2SIXml.convertRequestShowSignatureCapture(request);
	
		synchronized (stateMachine)
		{
			stateMachine.setRequestShowSignatureCapture(message);
			setRunningRequest(RequestType.SHOW_SIGNATURE_CAPTURE);

			try
			{
				stateMachine.eventShowSignatureCapture();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "showSignatureCaptureAsync");
	}
	
	// SHOW_DIALOG
	
	@Override
	public ShowDialogResponse showDialog(ShowDialogRequest request) throws TimException
	{
		logger.entering(CLASS_NAME, "showDialog", request);
		
		if (!hasGuide(Guides.DIALOG))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasDialogFunction(DialogFunctions.SHOW_DIALOG))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		// The dialog request is converted before locking.
		Request_ShowDialog message = ConvertTimApi2SIXml.convertRequestShowDialog(request);
	
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.SHOW_DIALOG);
			stateMachine.setRequestShowDialog(message);
			setRunningRequest(RequestType.SHOW_DIALOG);

			try
			{
				stateMachine.eventShowDialog();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "showDialog");
		// Returns the dialog response the listener recorded.
		return synchronousRequest.getLastShowDialogResponse();
	}
	
	@Override
	public void showDialogAsync(ShowDialogRequest request) throws TimException
	{
		logger.entering(CLASS_NAME, "showDialogAsync", request);
		
		if (!hasGuide(Guides.DIALOG))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasDialogFunction(DialogFunctions.SHOW_DIALOG))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		Request_ShowDialog message = ConvertTimApi2SIXml.convertRequestShowDialog(request);
	
		synchronized (stateMachine)
		{
			stateMachine.setRequestShowDialog(message);
			setRunningRequest(RequestType.SHOW_DIALOG);

			try
			{
				stateMachine.eventShowDialog();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "showDialogAsync");
	}
	
	// SEND_CARD_COMMAND
	
	@Override
	public List<CommandResponse> sendCardCommand(List<CommandRequest> requests) throws TimException
	{
		logger.entering(CLASS_NAME, "sendCardCommand", requests);
		
		if (!hasGuide(Guides.DIALOG))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasDialogFunction(DialogFunctions.SEND_CARD_COMMAND))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);

		// The whole command list is converted, together with the terminal object, into a single
		// request.
		Request_SendCardCommand message = ConvertTimApi2SIXml.convertRequestSendCardCommand(getTerminal(), requests);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.SEND_CARD_COMMAND);
			stateMachine.setRequestSendCardCommand(message);
			setRunningRequest(RequestType.SEND_CARD_COMMAND);

			try
			{
				stateMachine.eventSendCardCommand();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "sendCardCommand");
		// Returns the command responses the listener recorded for this request.
		return synchronousRequest.getLastSendCardCommandResponse();
	}
	
	@Override
	public void sendCardCommandAsync(List<CommandRequest> requests) throws TimException
	{
		logger.entering(CLASS_NAME, "sendCardCommandAsync", requests);
		
		if (!hasGuide(Guides.DIALOG))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasDialogFunction(DialogFunctions.SEND_CARD_COMMAND))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);

		Request_SendCardCommand message = ConvertTimApi2SIXml.convertRequestSendCardCommand(getTerminal(), requests);
		
		synchronized (stateMachine)
		{
			stateMachine.setRequestSendCardCommand(message);
			setRunningRequest(RequestType.SEND_CARD_COMMAND);

			try
			{
				stateMachine.eventSendCardCommand();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "sendCardCommandAsync");
	}
	
	// BALANCE_INQUIRY
	
	@Override
	public BalanceInquiryResponse balanceInquiry() throws TimException
	{
		logger.entering(CLASS_NAME, "balanceInquiry");
		
		// Allowed under ADVANCED_RETAIL or BANKING, matching the rule in isPendingRequestAllowed.
		if (!hasGuide(Guides.ADVANCED_RETAIL) && !hasGuide(Guides.BANKING))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasNonFinancialFunction(NonFinancialTransactions.BALANCE_INQUIRY))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		Request_BalanceInquiry message = new Request_BalanceInquiry();
		// A language is added only when the BANKING guide is present and transaction data is set
		// on the terminal. Otherwise the request has no language.
		if (getTerminal().getSettings().getGuides().contains(Guides.BANKING)) {
			if (getTerminal().getTransactionData() != null) {
				message.setLanguage(getTerminal().getTransactionData().getLanguage());
			}
		}

		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.BALANCE_INQUIRY);
			stateMachine.setRequestBalanceInquiry(message);
			setRunningRequest(RequestType.BALANCE_INQUIRY);

			try
			{
				stateMachine.eventBalanceInquiry();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		// The balance-inquiry response the listener recorded is also logged on exit.
		BalanceInquiryResponse rc = synchronousRequest.getLastBalanceInquiryResponse();
		
		logger.exiting(CLASS_NAME, "balanceInquiry", rc);
		return rc;
	}
	
	@Override
	public void balanceInquiryAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "balanceInquiryAsync");
		
		if (!hasGuide(Guides.ADVANCED_RETAIL) && !hasGuide(Guides.BANKING))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasNonFinancialFunction(NonFinancialTransactions.BALANCE_INQUIRY))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		Request_BalanceInquiry message = new Request_BalanceInquiry();
		// The async form sets the language under the same two conditions.
		if (getTerminal().getSettings().getGuides().contains(Guides.BANKING)) {
			if (getTerminal().getTransactionData() != null) {
				message.setLanguage(getTerminal().getTransactionData().getLanguage());
			}
		}
		
		synchronized (stateMachine)
		{
			stateMachine.setRequestBalanceInquiry(message);
			setRunningRequest(RequestType.BALANCE_INQUIRY);

			try
			{
				stateMachine.eventBalanceInquiry();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "balanceInquiryAsync");
	}
	
	// LOYALTY_DATA
	
	@Override
	public CardData loyaltyData(LoyaltyFunctionType loyaltyFunctionType, String loyaltyDataType, byte[] value, boolean retainCard) throws TimException
	{
		logger.entering(CLASS_NAME, "loyaltyData");
		
		if (!hasGuide(Guides.VALUE_ADDED_SERVICES))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasNonFinancialFunction(NonFinancialTransactions.LOYALTY_DATA))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);

		Request_LoyaltyData message = new Request_LoyaltyData();
		// The retain-card flag sits on the outer request.
		message.setRetainCardFlag(retainCard);
		// The nested LoyaltyData carries the converted function type, the data-type string and the
		// value bytes.
		LoyaltyData loyaltyData = new LoyaltyData();
		loyaltyData.setLoyaltyFunctionType(com.velneria.timapi.protocol.constants.sixml.LoyaltyFunctionType.convert(loyaltyFunctionType));
		loyaltyData.setLoyaltyDataType(loyaltyDataType);
		loyaltyData.setValue(value);
		message.setLoyaltyData(loyaltyData);

		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.LOYALTY_DATA);
			stateMachine.setRequestLoyaltyData(message);
			setRunningRequest(RequestType.LOYALTY_DATA);

			try
			{
				stateMachine.eventLoyaltyData();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		// Returns the card data the listener recorded, which is also logged on exit.
		CardData rc = synchronousRequest.getLastLoyaltyDataResponse();
		
		logger.exiting(CLASS_NAME, "loyaltyData", rc);
		return rc;
	}
	
	@Override
	public void loyaltyDataAsync(LoyaltyFunctionType loyaltyFunctionType, String loyaltyDataType, byte[] value, boolean retainCard) throws TimException
	{
		logger.entering(CLASS_NAME, "loyaltyDataAsync");
		
		if (!hasGuide(Guides.VALUE_ADDED_SERVICES))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasNonFinancialFunction(NonFinancialTransactions.LOYALTY_DATA))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		Request_LoyaltyData message = new Request_LoyaltyData();
		message.setRetainCardFlag(retainCard);
		LoyaltyData loyaltyData = new LoyaltyData();
		loyaltyData.setLoyaltyFunctionType(com.velneria.timapi.protocol.constants.sixml.LoyaltyFunctionType.convert(loyaltyFunctionType));
		loyaltyData.setLoyaltyDataType(loyaltyDataType);
		loyaltyData.setValue(value);
		message.setLoyaltyData(loyaltyData);

		synchronized (stateMachine)
		{
			stateMachine.setRequestLoyaltyData(message);
			setRunningRequest(RequestType.LOYALTY_DATA);

			try
			{
				stateMachine.eventLoyaltyData();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "loyaltyDataAsync");
	}
	
	// START_CHECKOUT
	
	@Override
	public void startCheckout() throws TimException
	{
		logger.entering(CLASS_NAME, "startCheckout");
		
		// Checkout requests need the VALUE_ADDED_SERVICES guide and their non-financial function.
		if (!hasGuide(Guides.VALUE_ADDED_SERVICES))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasNonFinancialFunction(NonFinancialTransactions.START_CHECKOUT))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.START_CHECKOUT);
			setRunningRequest(RequestType.START_CHECKOUT);

			try
			{
				stateMachine.eventStartCheckout();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		logger.exiting(CLASS_NAME, "startCheckout");
	}
	
	@Override
	public void startCheckoutAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "startCheckoutAsync");
		
		if (!hasGuide(Guides.VALUE_ADDED_SERVICES))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasNonFinancialFunction(NonFinancialTransactions.START_CHECKOUT))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.START_CHECKOUT);

			try
			{
				stateMachine.eventStartCheckout();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "startCheckoutAsync");
	}
	
	// FINISH_CHECKOUT
	
	@Override
	public VasCheckoutInformation finishCheckout() throws TimException
	{
		logger.entering(CLASS_NAME, "finishCheckout");
		
		if (!hasGuide(Guides.VALUE_ADDED_SERVICES))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasNonFinancialFunction(NonFinancialTransactions.FINISH_CHECKOUT))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.FINISH_CHECKOUT);
			setRunningRequest(RequestType.FINISH_CHECKOUT);

			try
			{
				stateMachine.eventFinishCheckout();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		// Returns the checkout information the listener recorded for FINISH_CHECKOUT.
		VasCheckoutInformation rc = synchronousRequest.getLastFinishCheckoutResponse();
		
		logger.exiting(CLASS_NAME, "finishCheckout", rc);
		return rc;
	}
	
	@Override
	public void finishCheckoutAsync() throws TimException
	{
		logger.entering(CLASS_NAME, "finishCheckoutAsync");
		
		if (!hasGuide(Guides.VALUE_ADDED_SERVICES))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasNonFinancialFunction(NonFinancialTransactions.FINISH_CHECKOUT))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		synchronized (stateMachine)
		{
			setRunningRequest(RequestType.FINISH_CHECKOUT);

			try
			{
				stateMachine.eventFinishCheckout();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "finishCheckoutAsync");
	}
	
	// PROVIDE_LOYALTY_BASKET
	
	@Override
	public List<LoyaltyItem> provideLoyaltyBasket(List<LoyaltyItem> loyaltyItemList) throws TimException
	{
		logger.entering(CLASS_NAME, "provideLoyaltyBasket");
		
		if (!hasGuide(Guides.VALUE_ADDED_SERVICES))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasNonFinancialFunction(NonFinancialTransactions.PROVIDE_LOYALTY_BASKET))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);

		Request_ProvideLoyaltyBasket message = new Request_ProvideLoyaltyBasket();
		LoyaltyBasket loyaltyBasket = new LoyaltyBasket();
		// Items are converted in list order into the basket. An empty list gives an empty basket;
		// a null list fails with NullPointerException before any request state is set.
		for (LoyaltyItem li : loyaltyItemList)
			loyaltyBasket.getLoyaltyItem().add(ConvertTimApi2SIXml.convertLoyaltyItem(li));
		message.setLoyaltyBasket(loyaltyBasket);

		synchronized (stateMachine)
		{
			synchronousRequest.prepareWait(RequestType.PROVIDE_LOYALTY_BASKET);
			// The basket request is stored through this setter before the event fires.
			stateMachine.setRequestProvideLoyaltyData(message);
			setRunningRequest(RequestType.PROVIDE_LOYALTY_BASKET);

			try
			{
				stateMachine.eventProvideLoyaltyBasket();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		
		// Returns the item list the listener recorded for this request, which is also logged on
		// exit.
		List<LoyaltyItem> rc = synchronousRequest.getLastProvideLoyaltyBasketResponse();
		
		logger.exiting(CLASS_NAME, "provideLoyaltyBasket", rc);
		return rc;
	}
	
	@Override
	public void provideLoyaltyBasketAsync(List<LoyaltyItem> loyaltyItemList) throws TimException
	{
		logger.entering(CLASS_NAME, "provideLoyaltyBasketAsync");
		
		if (!hasGuide(Guides.VALUE_ADDED_SERVICES))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasNonFinancialFunction(NonFinancialTransactions.PROVIDE_LOYALTY_BASKET))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		Request_ProvideLoyaltyBasket message = new Request_ProvideLoyaltyBasket();
		LoyaltyBasket loyaltyBasket = new LoyaltyBasket();
		// The async form builds the basket in the same order, under the same null rule.
		for (LoyaltyItem li : loyaltyItemList)
			loyaltyBasket.getLoyaltyItem().add(ConvertTimApi2SIXml.convertLoyaltyItem(li));
		message.setLoyaltyBasket(loyaltyBasket);

		synchronized (stateMachine)
		{
			stateMachine.setRequestProvideLoyaltyData(message);
			setRunningRequest(RequestType.PROVIDE_LOYALTY_BASKET);

			try
			{
				stateMachine.eventProvideLoyaltyBasket();
			}
			catch (TimException ex)
			{
				failRunningRequest(ex);
				throw ex;
			}
			catch (Throwable ex)
			{
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw ex;
			}
		}
		
		logger.exiting(CLASS_NAME, "provideLoyaltyBasketAsync");
	}
	
	@Override
	public String requestAlias(String requestedAlias) throws TimException
	{
		// Alias requests are not available on this backend. Both forms always throw
		// API_FUNCTION_DISALLOWED and touch no state.
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void requestAliasAsync(String requestedAlias) throws TimException
	{
		throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}
	
	// MISC
	
	public long consumeNextSequenceNumber()
	{
		logger.entering(CLASS_NAME, "consumeNextSequenceNumber");
		
		// Numbers run 0, 1, 2, ... up to Integer.MAX_VALUE. The call that finds MAX_VALUE returns
		// it and resets the counter to 1, so 0 is issued only once. Example: a call at 2147483646
		// returns that value; the next returns 2147483647; the one after returns 1.
		if (nextSequenceNumber == Integer.MAX_VALUE)
		{
			nextSequenceNumber = 1;
			
			return Integer.MAX_VALUE;
		}
		else
		{
			// The log shows the number the next call will hand out; the current value is returned
			// and then incremented.
			logger.exiting(CLASS_NAME, "consumeNextSequenceNumber", nextSequenceNumber+1);
			return (long)nextSequenceNumber++;
		}
	}
	
	public boolean hasPendingMessage()
	{
		// True from a successful sendMessage until messageReceived accepts a matching Response.
		return (pendingMessage != null);
	}
	
	public void sendMessage(SixmlMessage message) throws TimException
	{
		// Pretty XML is built only when FINEST is enabled, so the cost of serializing for the log
		// is paid only when the message will actually be logged.
		if (logger.isLoggable(Level.FINEST))
			logger.entering(CLASS_NAME, "sendMessage", m_xmlWriterLogger.writeXml(message.toXmlNode()));
		else
			logger.entering(CLASS_NAME, "sendMessage");
		
		// A closed link is reported as TIM_COMMUNICATION_FAILURE before anything is written or
		// recorded.
		if (!isCommConnected())
			throw new TimException(ResultCode.TIM_COMMUNICATION_FAILURE);

		// The tree goes through the hacks object before compact serialization, so the FINEST log
		// above shows the message before that rewrite.
		String xmlMessage = m_xmlWriter.writeXml(sixmlMessageHacks.processSendMessage(message.toXmlNode()));
		byte[] bytes = xmlMessage.getBytes(charsetByteToString);
		
		// Frame layout: one version byte of value 1, then the UTF-8 XML. Example: a 250-byte
		// encoding gives a 251-byte buffer with byte 0 set to 1. messageReceived expects the same
		// prefix.
		ByteBuffer buffer = ByteBuffer.allocate(bytes.length+1);
		buffer.put((byte)1);
		buffer.put(bytes);
		
		try {
			getCommEndpoint().sendMessage(1, buffer.array());
			// pendingMessage is recorded only after the endpoint accepts the bytes. If the send
			// throws, no Response will ever be matched against this message.
			pendingMessage = message;
		}
		catch (IOException ex) {
			// I/O errors are surfaced as TIM_COMMUNICATION_FAILURE, and the IOException itself is
			// not kept as the cause.
			throw new TimException(ResultCode.TIM_COMMUNICATION_FAILURE);
		}
		
		logger.exiting(CLASS_NAME, "sendMessage");
	}
	
	/**
	 * Uses the same framing as sendMessage with four differences: it skips the hacks rewrite,
	 * leaves pendingMessage untouched, throws IllegalStateException instead of TimException when
	 * disconnected, and lets IOException reach the caller.
	 */
	public void sendNotification(SixmlMessage message) throws IOException
	{
		if (logger.isLoggable(Level.FINEST))
			logger.entering(CLASS_NAME, "sendNotification", m_xmlWriterLogger.writeXml(message.toXmlNode()));
		else
			logger.entering(CLASS_NAME, "sendNotification");
		
		if (!isCommConnected())
			throw new IllegalStateException("Not connected to terminal");
		
		// The message is serialized directly, without processSendMessage.
		String xmlMessage = m_xmlWriter.writeXml(message.toXmlNode());
		byte[] bytes = xmlMessage.getBytes(charsetByteToString);
		
		ByteBuffer buffer = ByteBuffer.allocate(bytes.length+1);
		buffer.put((byte)1);
		buffer.put(bytes);
		
		// Nothing is recorded after sending, so messageReceived never matches a Response against a
		// notification.
		getCommEndpoint().sendMessage(1, buffer.array());
		
		logger.exiting(CLASS_NAME, "sendNotification");
	}
	
	// BackendComm
	
	@Override
	public void connected()
	{
		logger.entering(CLASS_NAME, "connected");
		
		synchronized (stateMachine)
		{
			// The connect outcome is reported first, with null meaning success, and only then is
			// the state machine told about the connection.
			notifyConnectCompleted(null);
			try
			{
					// A TimException from this event is ignored, because the connect has already
					// been reported as completed.
					stateMachine.eventConnected();
			}
			catch (TimException ex)
			{
			}
		}
		
		logger.exiting(CLASS_NAME, "connected");
	}
	
	@Override
	public void connectionFailed(ResultCode resultCode)
	{
		logger.entering(CLASS_NAME, "connectionFailed");
		
		synchronized (stateMachine)
		{
			// The link is torn down first. The same exception then completes the connect attempt
			// and fails any running request, before the state machine learns of the failure.
			commDisconnect();
			
			TimException ex = new TimException(resultCode);
			notifyConnectCompleted(ex);
			failRunningRequest(ex);
			
			try
			{
				// Errors from the state machine's failure handling are ignored; callers were
				// already notified above.
				stateMachine.eventConnectFailed();
			}
			catch (TimException ex2)
			{
			}
		}
		
		logger.exiting(CLASS_NAME, "connectionFailed");
	}
	
	@Override
	public void disconnected()
	{
		logger.entering(CLASS_NAME, "disconnected");
		
		synchronized (stateMachine)
		{
			// Order matters: drop the link, fail the running request with
			// TIM_COMMUNICATION_FAILURE, reset and publish the disconnected status, and notify
			// listeners. Only then is the state machine informed, and its errors are ignored.
			commDisconnect();
			
			TimException ex = new TimException(ResultCode.TIM_COMMUNICATION_FAILURE);
			failRunningRequest(ex);
			
			// The status is reset to disconnected before the status-changed and disconnected
			// notifications, so listeners read the new status.
			setDisconnectedTerminalStatus();
			notifyTerminalStatusChanged();
			notifyDisconnected(ex);
			
			try
			{
				stateMachine.eventDisconnected();
			}
			catch (TimException ex2)
			{
			}
		}
		
		logger.exiting(CLASS_NAME, "disconnected");
	}
	
	@Override
	public void messageReceived(byte[] bytes)
	{
		logger.entering(CLASS_NAME, "messageReceived", "bytes="+bytes.length);
		
		// Byte 0 is the frame version. Only version 1 is handled; any other version is dropped
		// without an event.
		byte version = bytes[0];
		if (version == 1)
		{
			try
			{
				// The rest of the array is decoded as UTF-8, parsed, and passed through the hacks
				// object before anything inspects it. The resulting element name decides the
				// dispatch below.
				XmlNode xmlMessage = sixmlMessageHacks.processReceivedMessage(m_xmlReader.readXml(new String(bytes, 1, bytes.length-1, charsetByteToString)));
				String messageId = xmlMessage.getName();
				// Every parsed message is rendered in pretty form for the FINE log.
				logger.fine("Received message:\n" + m_xmlWriterLogger.writeXml(xmlMessage));
				
				synchronized (stateMachine)
				{
					// A message that arrives after the link is down is dropped. Checking inside
					// the lock means the message and the disconnect callbacks are handled strictly
					// one after the other.
					if (!isCommConnected())
						return;
					// Every accepted message is stored for the state machine and rearms the
					// keep-alive timeout, so any traffic counts as a sign of life, not just
					// keep-alive notifications.
					stateMachine.setLastReceivedMessage(xmlMessage);
					stateMachine.armKeepAliveTimeout();
					
					if (messageId.equals("sixml:Notification"))
					{
						Notification notification = new Notification(xmlMessage);
						// Only notifications in the STATUS function group are understood. Any
						// other group, or an unknown status function, raises eventResponseInvalid.
						if (notification.getFunctionGroup().equals(FunctionGroup.STATUS.value))
						{
							if (notification.getFunction().equals(Function.TERMINAL_STATUS.value))
							{
								stateMachine.eventNotificationStatusChanged();
								// A transaction state that went from busy to idle becomes one
								// extra event after the status change. The flag is cleared before
								// that event fires, so a later status notification does not repeat
								// it.
								if (stateMachine.trxStateChangedBusyToIdle())
								{
									stateMachine.clearTrxStateChangeBusyToIdle();
									stateMachine.eventTrxStateBecameIdle();
								}
							}
							else if (notification.getFunction().equals(Function.LICENSE_CHANGED.value))
								stateMachine.eventNotificationLicenseChanged();
							else if (notification.getFunction().equals(Function.VAS_INFO.value))
								stateMachine.eventNotificationVasInfo();
							else if (notification.getFunction().equals(Function.KEEP_ALIVE.value))
								stateMachine.eventNotificationKeepAlive();
							else
								stateMachine.eventResponseInvalid();
						}
						else
							stateMachine.eventResponseInvalid();
					}
					else if (messageId.equals("sixml:Response"))
					{
						// With nothing outstanding, a Response that carries a repeat element is
						// ignored. One without it is unexpected and raises eventResponseInvalid.
						if (pendingMessage == null)
						{
							Response response = new Response(xmlMessage);
							if (response.getRepeat() == null)
								stateMachine.eventResponseInvalid();
							// otherwise we ignore this response
						}
						else
						{
							Response response = new Response(xmlMessage);
							// A Response counts only if its sequence number, function group and
							// function all match the pending request. A Response that does not
							// match is dropped with no event, and the request stays pending.
							if (response.getSequenceNumber().equals(pendingMessage.getSequenceNumber())
								&& response.getFunctionGroup().equals(pendingMessage.getFunctionGroup())
								&& response.getFunction().equals(pendingMessage.getFunction()))
							{
								// Cleared before any result event, so hasPendingMessage is already
								// false while the state machine handles the outcome.
								pendingMessage = null;
								
								// 0 means success, 707 means the terminal is busy
								if (response.getResultCode().longValue() == 0L)
									stateMachine.eventResponseRequest();
								else if (response.getResultCode().longValue() == 707L)
									stateMachine.eventResponseBusy();
								else
									stateMachine.eventResponseError();
							}
						}
					}
				}
			}
			catch (Throwable throwable)
			{
				// Any throwable from decoding, parsing, the hacks rewrite or the events above
				// lands here. It is logged along with the raw text after the version byte, the
				// state machine gets eventResponseInvalid, and that event's own TimException is
				// ignored.
				logger.log(Level.SEVERE, "Failed to parse received message", throwable);
				if (version == 1)
					logger.log(Level.SEVERE, new String(bytes, 1, bytes.length-1, charsetByteToString));
				
				try
				{
					stateMachine.eventResponseInvalid();
				}
				catch (TimException ex)
				{
				}
			}
		}
		
		// Exit is not logged for a message dropped because the link is closed, since that path
		// returns early.
		logger.exiting(CLASS_NAME, "messageReceived");
	}
	
	/**
	 * Throws API_FUNCTION_DISALLOWED when the terminal lacks what a transaction type needs.
	 * PURCHASE, CREDIT and REVERSAL need only their financial function; the other listed types
	 * also need their guide. Example: GIRO passes only with both the BANKING guide and the GIRO
	 * financial function.
	 */
	private void checkTransactionTypeAllowed(TransactionType type) throws TimException
	{
		switch (type)
		{
		case PURCHASE:
			if (!hasFinancialFunction(FinancialTransactions.PURCHASE))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		case CREDIT:
			if (!hasFinancialFunction(FinancialTransactions.CREDIT))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		case REVERSAL:
			if (!hasFinancialFunction(FinancialTransactions.REVERSAL))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		// The petrol types check the guide first, so a terminal without PETROL is refused before
		// its function list is consulted.
		case PRE_AUTHORIZATION:
			if (!hasGuide(Guides.PETROL))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.PRE_AUTHORIZATION))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		case FINALIZE_PURCHASE:
			if (!hasGuide(Guides.PETROL))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.FINALIZE_PURCHASE))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		case PURCHASE_FORCED_ACCEPTANCE:
			if (!hasGuide(Guides.ADVANCED_RETAIL))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.PURCHASE_FORCED_ACCEPTANCE))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		case CASH_ADVANCE:
			if (!hasGuide(Guides.ADVANCED_RETAIL))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.CASH_ADVANCE))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		case PURCHASE_WITH_CASHBACK:
			if (!hasGuide(Guides.ADVANCED_RETAIL))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.PURCHASE_WITH_CASHBACK))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		case PURCHASE_PHONE_AUTHORIZED:
			if (!hasGuide(Guides.ADVANCED_RETAIL))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.PURCHASE_PHONE_AUTHORIZED))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		case PURCHASE_PHONE_ORDERED:
			if (!hasGuide(Guides.ADVANCED_RETAIL))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.PURCHASE_PHONE_ORDERED))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		case PURCHASE_MAIL_ORDERED:
			if (!hasGuide(Guides.ADVANCED_RETAIL))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.PURCHASE_MAIL_ORDERED))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		// Reservation, its adjustment and its cancellation are checked against non-financial
		// functions, whereas the reservation purchases further down are financial.
		case RESERVATION:
			if (!hasGuide(Guides.HOSPITALITY))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasNonFinancialFunction(NonFinancialTransactions.RESERVATION))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		case ADJUST_RESERVATION:
			if (!hasGuide(Guides.HOSPITALITY))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasNonFinancialFunction(NonFinancialTransactions.ADJUST_RESERVATION))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		case CANCEL_RESERVATION:
			if (!hasGuide(Guides.HOSPITALITY))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasNonFinancialFunction(NonFinancialTransactions.CANCEL_RESERVATION))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		case PURCHASE_RESERVATION:
			if (!hasGuide(Guides.HOSPITALITY))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.PURCHASE_RESERVATION))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		case PURCHASE_RESERVATION_PHONE_AUTHORIZED:
			if (!hasGuide(Guides.HOSPITALITY))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.PURCHASE_RESERVATION_PHONE_AUTHORIZED))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		// Each banking type requires the BANKING guide and a financial function of the same name.
		case AUTHORIZE_CREDIT:
			if (!hasGuide(Guides.BANKING))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.AUTHORIZE_CREDIT))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		case AUTHORIZE_DEPOSIT:
			if (!hasGuide(Guides.BANKING))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.AUTHORIZE_DEPOSIT))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		case COMBINED:
			if (!hasGuide(Guides.BANKING))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.COMBINED))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		case GIRO:
			if (!hasGuide(Guides.BANKING))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.GIRO))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		// Collecting points and loading a voucher require the VALUE_ADDED_SERVICES guide and their
		// financial function.
		case COLLECT_POINTS:
			if (!hasGuide(Guides.VALUE_ADDED_SERVICES))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.COLLECT_POINTS))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
			
		case LOAD_VOUCHER:
			if (!hasGuide(Guides.VALUE_ADDED_SERVICES))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.LOAD_VOUCHER))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		default:
			break;
		}
		// REST & other allowed by default
	}
}
