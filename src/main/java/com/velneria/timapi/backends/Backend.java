package com.velneria.timapi.backends;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDiscount;
import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.Brands;
import com.velneria.timapi.CardData;
import com.velneria.timapi.CommandRequest;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.ConfigData;
import com.velneria.timapi.Counters;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.Features;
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
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalListener;
import com.velneria.timapi.TerminalStatus;
import com.velneria.timapi.TimEvent;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.VasCheckoutInformation;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.CardReaderStatus;
import com.velneria.timapi.constants.ConnectionStatus;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.LoyaltyFunctionType;
import com.velneria.timapi.constants.ManagementStatus;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.ReceiptRequestType;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.constants.TransactionStatus;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base class for terminal backends.
 */
public abstract class Backend {

	/**
	 * A timer shared by all connections.
	 */
	public static final Timer sharedTimer = new Timer(true);

	/**
	 * Class name for internal logging.
	 */
	public static final String CLASS_NAME = Backend.class.getCanonicalName();
	/**
	 * The one and only associated terminal.
	 */
	private final Terminal terminal;
	/**
	 * The list of event listeners.
	 */
	private List<TerminalListener> listeners;
	/**
	 * The counter used to count the number of aquired {@link #lockListeners() locks} of the {@link #listeners}.
	 */
	private int lockCountListeners;
	/**
	 * The set of listeners in case the listeners property is locked.
	 */
	private List<TerminalListener> lockedListeners;
	/**
	 * Latest terminal status.
	 */
	private TerminalStatus terminalStatus = null;
	/**
	 * Latest brands.
	 */
	private List<Brands> brands = null;
	/**
	 * Latest features.
	 */
	private Features features = null;
	/**
	 * Latest activation sequence counter.
	 */
	private int actSeqCounter = 0;
	/**
	 * Latest configuration data.
	 */
	private ConfigData configData = null;
	/**
	 * Latest terminal Id.
	 */
	private String terminalId = "";
	/**
	 * If not null, internal command is running.
	 */
	private RequestType runningRequest = null;
	/**
	 * Type of the failed transaction.
	 */
	private TransactionType failTransactionType = null;

	/**
	 * Internal logger, calls {@link java.util.logging.Logger#entering entering}/{@link java.util.logging.Logger#exiting exiting} on
	 * {@link #CLASS_NAME}.
	 */
	protected Logger logger = null;

	/**
	 * Constructor.
	 * 
	 * @param terminal
	 *            Connected terminal object.
	 * @throws IllegalArgumentException
	 *             If terminal is null.
	 */
	public Backend(final Terminal terminal) {
		// The listener state is initialised before the null check.
		this.listeners = new ArrayList<TerminalListener>();
		// Zero means no notification is in progress.
		this.lockCountListeners = 0;
		// Null means there are no pending listener changes.
		this.lockedListeners = null;

		// Throws without a message, unlike the listener methods.
		if (terminal == null)
			throw new IllegalArgumentException();
		// The logger is only set up after the terminal is known to be non-null, because its name
		// depends on the terminal's logger name.
		this.terminal = terminal;

		// setup logging
		logger = Logger.getLogger(terminal.getLoggerName() + getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
		// The logger name is the terminal's logger name plus this class's package name with the
		// first Terminal.LOGGER_NAME.length() characters cut off. This assumes the package name is
		// at least that long; a shorter one makes substring throw StringIndexOutOfBoundsException.
		// Each terminal instance therefore gets its own logger for its backend.
		logger.entering(CLASS_NAME, "<constructor>");
		// The constructor has nothing further to trace.
		logger.exiting(CLASS_NAME, "<constructor>");
	}

	/*
	 * Members
	 */

	/**
	 * Returns the associated terminal object.
	 * 
	 * @return Associated terminal object.
	 */
	public Terminal getTerminal() {
		// Never null, because the constructor rejects a null terminal.
		return terminal;
	}

	/**
	 * Returns the latest received terminal status, null if not received yet.
	 * 
	 * @return Latest received terminal status, null if not received yet.
	 */
	public synchronized TerminalStatus getTerminalStatus() {
		// May be null until a status has been received or setDisconnectedTerminalStatus has been
		// called.
		return terminalStatus;
	}

	/**
	 * Updates the latest received terminal status.
	 * 
	 * @param terminalStatus
	 *            Latest received terminal status.
	 */
	public synchronized void setTerminalStatus(final TerminalStatus terminalStatus) {
		logger.entering(CLASS_NAME, "setTerminalStatus", terminalStatus);
		// Replaces the whole status object.
		this.terminalStatus = terminalStatus;
		logger.exiting(CLASS_NAME, "setTerminalStatus");
	}

	/**
	 * Returns the latest received brands, null if not received yet.
	 * 
	 * @return Latest received brands, null if not received yet.
	 */
	public synchronized List<Brands> getBrands() {
		return brands;
	}

	/**
	 * Updates the latest received brands.
	 * 
	 * @param brands
	 *            Latest received brands.
	 */
	public synchronized void setBrands(final List<Brands> brands) {
		logger.entering(CLASS_NAME, "setBrands", brands);
		// The list is wrapped so callers of getBrands cannot modify it.
		// Collections.unmodifiableList throws NullPointerException on null, so brands stays null
		// only until the first call.
		this.brands = Collections.unmodifiableList(brands);
		logger.exiting(CLASS_NAME, "setBrands");
	}

	/**
	 * Returns the latest received features, null if not received yet.
	 * 
	 * @return Latest received features, null if not received yet.
	 */
	public synchronized Features getFeatures() {
		return features;
	}

	/**
	 * Updates the latest received features.
	 * 
	 * @param features
	 *            latest received features.
	 */
	public synchronized void setFeatures(final Features features) {
		logger.entering(CLASS_NAME, "setFeatures", features);
		this.features = features;
		logger.exiting(CLASS_NAME, "setFeatures");
	}

	/**
	 * Returns the latest activation sequence counter.
	 * 
	 * @return Latest activation sequence counter.
	 */
	public synchronized int getActSeqCounter() {
		return actSeqCounter;
	}

	/**
	 * Updates the activation sequence counter to a specified value.
	 * 
	 * @param actSeqCounter
	 *            The specified value.
	 */
	public synchronized void setActSeqCounter(final int actSeqCounter) {
		logger.entering(CLASS_NAME, "setActSeqCounter", actSeqCounter);
		// Stored as given.
		this.actSeqCounter = actSeqCounter;
		logger.exiting(CLASS_NAME, "setActSeqCounter");
	}

	/**
	 * Returns the latest received configuration data, null if not received yet.
	 * 
	 * @return Latest received configuration data, null if not received yet.
	 */
	public synchronized ConfigData getConfigData() {
		return configData;
	}

	/**
	 * Updates the latest received configuration data.
	 * 
	 * @param configData
	 *            Latest received configuration data.
	 */
	public synchronized void setConfigData(final ConfigData configData) {
		logger.entering(CLASS_NAME, "setConfigData", configData);
		this.configData = configData;
		logger.exiting(CLASS_NAME, "setConfigData");
	}

	/**
	 * Returns the terminal id of the connected terminal.
	 * 
	 * @return Terminal id, empty string if not known.
	 */
	public synchronized String getTerminalId() {
		return terminalId;
	}

	/**
	 * Sets the terminal id of the connected terminal.
	 * 
	 * @param terminalId
	 *            Terminal id, empty string is also valid value.
	 */
	public synchronized void setTerminalId(final String terminalId) {
		logger.entering(CLASS_NAME, "setTerminalId", terminalId);
		// An empty string is the "not known" value and is accepted here as well.
		this.terminalId = terminalId;
		logger.exiting(CLASS_NAME, "setTerminalId");
	}

	/**
	 * Returns the internal command currently running, null if no internal command is running.
	 * 
	 * @return Internal command currently running, null if no internal command is running.
	 */
	public RequestType getRunningRequest() {
		// Unlike the cached terminal data, the running-request accessors are not synchronized.
		return runningRequest;
	}

	/**
	 * Checks whether there is a running request or not.
	 * 
	 * @return True if there is a running request, false otherwise.
	 */
	public boolean hasRunningRequest() {
		// Equivalent to getRunningRequest() != null.
		return runningRequest != null;
	}

	/**
	 * Sets the internal command currently running.
	 * 
	 * @param requestType
	 *            Internal command currently running, null if no internal command is running.
	 */
	public void setRunningRequest(final RequestType requestType) {
		// Overwrites any request already marked as running; no check is made here.
		this.runningRequest = requestType;
	}

	/**
	 * Resets runningRequest to null if it is equal to the specified request.
	 * 
	 * @param requestType
	 *            Request to check.
	 */
	public void clearRunningRequestIf(final RequestType requestType) {
		// Only clears when the stored type matches. A completion of some other request type leaves
		// a different running request untouched.
		if (this.runningRequest == requestType)
			runningRequest = null;
	}

	/**
	 * Returns failed transaction's type.
	 * 
	 * @return Failed transaction's type.
	 */
	public TransactionType getFailTransactionType() {
		return failTransactionType;
	}

	/**
	 * Sets failed transaction's type.
	 * 
	 * @param failTransactionType
	 *            Failed transaction's type.
	 */
	public void setFailTransactionType(final TransactionType failTransactionType) {
		// Stored as given, and not cleared by any of the notification methods.
		this.failTransactionType = failTransactionType;
	}

	/**
	 * Removes all listeners from the list of listeners and resets the listener lock.
	 */
	public void dispose() {
		logger.entering(CLASS_NAME, "dispose");
		// Clears the live list in place and drops any pending copy. Changes made under a lock that
		// has not yet been released are discarded.
		listeners.clear();
		// Forces the lock count to zero regardless of how many notifications are still in
		// progress.
		lockCountListeners = 0;
		lockedListeners = null;
		logger.exiting(CLASS_NAME, "dispose");
	}

	/**
	 * Adds a listener to the list of listeners.
	 * 
	 * @param listener
	 *            Listener to add.
	 * @throws IllegalArgumentException
	 *             if listener is null.
	 */
	public void addListener(final TerminalListener listener) {
		// The listener is passed to the logger only at FINEST; at coarser levels the entry is
		// logged without it.
		if (logger.isLoggable(Level.FINEST))
			logger.entering(CLASS_NAME, "addListener", listener);
		else
			logger.entering(CLASS_NAME, "addListener");

		// A null listener is rejected before any list is touched, so no copy is created for it.
		if (listener == null)
			throw new IllegalArgumentException("listener is null");

		// With no notification in progress the live list can be changed directly. During a
		// notification, changing it would break the running for-each loop with a
		// ConcurrentModificationException.
		if (lockCountListeners == 0) {
			listeners.add(listener);
		}
		else {
			// need to use lockedListeners, because listeners is being iterated
			if (lockedListeners == null) {
				// The copy is made from the live list only on the first change under a lock. Later
				// changes under the same lock go to that copy, so several adds and removes all
				// survive until the unlock.
				lockedListeners = new ArrayList<TerminalListener>(listeners);
			}

			// A listener added here does not receive the event currently being delivered. It only
			// takes part in notifications that start after the last unlock.
			lockedListeners.add(listener);
		}

		logger.exiting(CLASS_NAME, "addListener");
	}

	/**
	 * Removes a listener from the list of listeners.
	 * 
	 * @param listener
	 *            Listener to remove.
	 * @throws IllegalArgumentException
	 *             if listener is null.
	 */
	public void removeListener(final TerminalListener listener) {
		// The listener is passed to the logger only at FINEST; at coarser levels the entry is
		// logged without it.
		if (logger.isLoggable(Level.FINEST))
			logger.entering(CLASS_NAME, "removeListener", listener);
		else
			logger.entering(CLASS_NAME, "removeListener");

		if (listener == null)
			throw new IllegalArgumentException("listener is null");

		// Same copy-on-write rule as addListener. A listener removed during a notification still
		// receives the rest of the event already being delivered, because the loop iterates the
		// old list.
		if (lockCountListeners == 0) {
			listeners.remove(listener);
		}
		else {
			// need to use lockedListeners, because listeners is being iterated
			if (lockedListeners == null) {
				lockedListeners = new ArrayList<TerminalListener>(listeners);
			}

			// Removes only the first occurrence. A listener that was added twice stays registered
			// once.
			lockedListeners.remove(listener);
		}

		logger.exiting(CLASS_NAME, "removeListener");
	}

	/**
	 * Notifies all listeners that connect was completed.
	 * 
	 * @param exception
	 *            Exception if connect didn't complete successfully.
	 */
	public void notifyConnectCompleted(final TimException exception) {
		// Notifications log at INFO, not through entering/exiting.
		logger.info("ENTER: exception=" + exception);
		// check running request
		clearRunningRequestIf(RequestType.CONNECT);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.CONNECT);
		// notify listeners
		lockListeners();
		// The try/finally makes the unlock happen even if a listener throws. Otherwise the count
		// would stay raised and every later add or remove would pile up in the copy without ever
		// taking effect. A throwing listener still stops the loop, so later listeners miss that
		// event.
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.connectCompleted(timEvent);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that it was disconnected from the terminal.
	 * 
	 * @param exception
	 *            Exception that led to disconnect.
	 */
	public void notifyDisconnected(final TimException exception) {
		// A disconnect is not tied to a request, so the running request is left as it is. A
		// pending request has to be failed separately, for example with failRunningRequest.
		logger.info("ENTER: exception=" + exception);
		// notify listeners
		lockListeners();
		try {
			// Iterates the live list. Any changes made by a listener during this loop go to the
			// copy.
			for (final TerminalListener terminalListener : listeners)
				terminalListener.disconnected(terminal, exception);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that activate was completed.
	 * 
	 * @param exception
	 *            Exception if activate didn't complete successfully.
	 * @param data
	 *            Activate data.
	 */
	public void notifyActivateCompleted(final TimException exception, final ActivateResponse data) {
		logger.info("ENTER: exception=" + exception + " data=" + data);
		// check running request
		clearRunningRequestIf(RequestType.ACTIVATE);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.ACTIVATE);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.activateCompleted(timEvent, data);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that application information was completed.
	 * 
	 * @param exception
	 *            Exception if application information didn't complete successfully.
	 */
	public void notifyApplicationInformationCompleted(final TimException exception) {
		logger.info("ENTER: exception=" + exception);
		// check running request
		clearRunningRequestIf(RequestType.APPLICATION_INFORMATION);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.APPLICATION_INFORMATION);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.applicationInformationCompleted(timEvent);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that balance was completed.
	 * 
	 * @param exception
	 *            Exception if balance didn't complete successfully.
	 * @param data
	 *            Balance data.
	 */
	public void notifyBalanceCompleted(final TimException exception, final BalanceResponse data) {
		logger.info("ENTER: exception=" + exception + " data=" + data);
		// check running request
		clearRunningRequestIf(RequestType.BALANCE);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.BALANCE);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.balanceCompleted(timEvent, data);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that change settings was completed.
	 * 
	 * @param exception
	 *            Exception if change settings didn't complete successfully.
	 */
	public void notifyChangeSettingsCompleted(final TimException exception) {
		logger.info("ENTER: exception=" + exception);
		// check running request
		clearRunningRequestIf(RequestType.CHANGE_SETTINGS);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.CHANGE_SETTINGS);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.changeSettingsCompleted(timEvent);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that commit was completed.
	 * 
	 * @param exception
	 *            Exception if commit didn't complete successfully.
	 * @param printData
	 *            Optional print data.
	 */
	public void notifyCommitCompleted(final TimException exception, final PrintData printData) {
		logger.info("ENTER: exception=" + exception + " data=" + printData);
		// check running request
		clearRunningRequestIf(RequestType.COMMIT);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.COMMIT);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.commitCompleted(timEvent, printData);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that counter request was completed.
	 * 
	 * @param exception
	 *            Exception if counter request didn't complete successfully.
	 * @param counters
	 *            Counters.
	 */
	public void notifyCounterRequestCompleted(final TimException exception, final Counters counters) {
		logger.info("ENTER: exception=" + exception + " data=" + counters);
		// check running request
		clearRunningRequestIf(RequestType.COUNTER_REQUEST);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.COUNTER_REQUEST);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.counterRequestCompleted(timEvent, counters);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that deactivate was completed.
	 * 
	 * @param exception
	 *            Exception if deactivate didn't complete successfully.
	 * @param data
	 *            Deactivate data.
	 */
	public void notifyDeactivateCompleted(final TimException exception, final DeactivateResponse data) {
		logger.info("ENTER: exception=" + exception + " data=" + data);
		// check running request
		clearRunningRequestIf(RequestType.DEACTIVATE);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.DEACTIVATE);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.deactivateCompleted(timEvent, data);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that DCC rates was completed.
	 * 
	 * @param exception
	 *            Exception if DCC rates didn't complete successfully.
	 * @param printData
	 *            Optional print data.
	 */
	public void notifyDccRatesCompleted(final TimException exception, final PrintData printData) {
		logger.info("ENTER: exception=" + exception + " data=" + printData);
		// check running request
		clearRunningRequestIf(RequestType.DCC_RATES);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.DCC_RATES);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.dccRatesCompleted(timEvent, printData);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that hardware information was completed.
	 * 
	 * @param exception
	 *            Exception if request didn't complete successfully.
	 * @param hardwareInformation
	 *            Hardware information response.
	 */
	public void notifyHardwareInformationCompleted(final TimException exception, final HardwareInformationResponse hardwareInformation) {
		// Logged with a comma separator rather than "data=".
		logger.info("ENTER: exception=" + exception + ", " + hardwareInformation);
		// check running request
		clearRunningRequestIf(RequestType.HARDWARE_INFORMATION);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.HARDWARE_INFORMATION);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.hardwareInformationCompleted(timEvent, hardwareInformation);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that init transaction was completed.
	 * 
	 * @param exception
	 *            Exception if init transaction didn't complete successfully.
	 * @param data
	 *            Card data.
	 */
	public void notifyInitTransactionCompleted(final TimException exception, final CardData data) {
		// Only the exception is logged here; the card data is not.
		logger.info("ENTER: exception=" + exception);
		// check running request
		clearRunningRequestIf(RequestType.INIT_TRANSACTION);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.INIT_TRANSACTION);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.initTransactionCompleted(timEvent, data);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that login was completed.
	 * 
	 * @param exception
	 *            Exception if login didn't complete successfully.
	 */
	public void notifyLoginCompleted(final TimException exception) {
		logger.info("ENTER: exception=" + exception);
		// check running request
		clearRunningRequestIf(RequestType.LOGIN);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.LOGIN);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.loginCompleted(timEvent);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that logout was completed.
	 * 
	 * @param exception
	 *            Exception if logout didn't complete successfully.
	 */
	public void notifyLogoutCompleted(final TimException exception) {
		logger.info("ENTER: exception=" + exception);
		// check running request
		clearRunningRequestIf(RequestType.LOGOUT);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.LOGOUT);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.logoutCompleted(timEvent);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that reboot was completed.
	 * 
	 * @param exception
	 *            Exception if reboot didn't complete successfully.
	 */
	public void notifyRebootCompleted(final TimException exception) {
		logger.info("ENTER: exception=" + exception);
		// check running request
		clearRunningRequestIf(RequestType.REBOOT);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.REBOOT);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.rebootCompleted(timEvent);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that reconciliation was completed.
	 * 
	 * @param exception
	 *            Exception if reconciliation didn't complete successfully.
	 * @param data
	 *            Reconciliation data.
	 */
	public void notifyReconciliationCompleted(final TimException exception, final ReconciliationResponse data) {
		logger.info("ENTER: exception=" + exception + " data=" + data);
		// check running request
		clearRunningRequestIf(RequestType.RECONCILIATION);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.RECONCILIATION);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.reconciliationCompleted(timEvent, data);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that receipt request was completed.
	 * 
	 * @param exception
	 *            Exception if receipt request didn't complete successfully.
	 * @param data
	 *            Receipt request data.
	 */
	public void notifyReceiptRequestCompleted(final TimException exception, final ReceiptRequestResponse data) {
		logger.info("ENTER: exception=" + exception + " data=" + data);
		// check running request
		clearRunningRequestIf(RequestType.RECEIPT_REQUEST);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.RECEIPT_REQUEST);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.receiptRequestCompleted(timEvent, data);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that reconfig was completed.
	 * 
	 * @param exception
	 *            Exception if reconfig didn't complete successfully.
	 * @param printData
	 *            Optional print data.
	 */
	public void notifyReconfigCompleted(final TimException exception, final PrintData printData) {
		logger.info("ENTER: exception=" + exception + " data=" + printData);
		// check running request
		clearRunningRequestIf(RequestType.RECONFIG);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.RECONFIG);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.reconfigCompleted(timEvent, printData);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that rollback was completed.
	 * 
	 * @param exception
	 *            Exception if rollback didn't complete successfully.
	 * @param printData
	 *            Optional print data.
	 */
	public void notifyRollbackCompleted(final TimException exception, final PrintData printData) {
		logger.info("ENTER: exception=" + exception + " data=" + printData);
		// check running request
		clearRunningRequestIf(RequestType.ROLLBACK);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.ROLLBACK);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.rollbackCompleted(timEvent, printData);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that software update was completed.
	 * 
	 * @param exception
	 *            Exception if software update didn't complete successfully.
	 * @param updStatus
	 *            Update status.
	 */
	public void notifySoftwareUpdateCompleted(final TimException exception, final UpdateStatus updStatus) {
		logger.info("ENTER: exception=" + exception + " data=" + updStatus);
		// check running request
		clearRunningRequestIf(RequestType.SOFTWARE_UPDATE);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.SOFTWARE_UPDATE);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.softwareUpdateCompleted(timEvent, updStatus);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that system information was completed.
	 * 
	 * @param exception
	 *            Exception if system information didn't complete successfully.
	 * @param data
	 *            System information data.
	 */
	public void notifySystemInformationCompleted(final TimException exception, final SystemInformationResponse data) {
		logger.info("ENTER: exception=" + exception + " data=" + data);
		// check running request
		clearRunningRequestIf(RequestType.SYSTEM_INFORMATION);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.SYSTEM_INFORMATION);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.systemInformationCompleted(timEvent, data);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that transaction was completed.
	 * 
	 * @param exception
	 *            Exception if transaction didn't complete successfully.
	 * @param data
	 *            Transaction data.
	 */
	public void notifyTransactionCompleted(final TimException exception, final TransactionResponse data) {
		logger.info("ENTER: exception=" + exception + " data=" + data);
		// check running request
		clearRunningRequestIf(RequestType.TRANSACTION);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.TRANSACTION);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.transactionCompleted(timEvent, data);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that terminal status has changed.
	 */
	public void notifyTerminalStatusChanged() {
		// Carries no TimEvent and does not touch the running request, since a status change is not
		// the completion of a request.
		logger.info("ENTER");
		// notify listeners
		lockListeners();
		try {
			// Listeners receive the terminal directly, with no event object.
			for (final TerminalListener terminalListener : listeners)
				terminalListener.terminalStatusChanged(terminal);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that close reader was completed.
	 * 
	 * @param exception
	 *            Exception if close reader didn't complete successfully.
	 */
	public void notifyCloseReaderCompleted(final TimException exception) {
		logger.info("ENTER: exception=" + exception);
		// check running request
		clearRunningRequestIf(RequestType.CLOSE_READER);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.CLOSE_READER);
		// notify listeners
		lockListeners();
		// Same locking pattern as the other notify methods.
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.closeReaderCompleted(timEvent);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that open reader was completed.
	 * 
	 * @param exception
	 *            Exception if open reader didn't complete successfully.
	 */
	public void notifyOpenReaderCompleted(final TimException exception) {
		logger.info("ENTER: exception=" + exception);
		// check running request
		clearRunningRequestIf(RequestType.OPEN_READER);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.OPEN_READER);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.openReaderCompleted(timEvent);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that eject card was completed.
	 * 
	 * @param exception
	 *            Exception if eject card didn't complete successfully.
	 */
	public void notifyEjectCardCompleted(final TimException exception) {
		logger.info("ENTER: exception=" + exception);
		// check running request
		clearRunningRequestIf(RequestType.EJECT_CARD);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.EJECT_CARD);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.ejectCardCompleted(timEvent);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that open maintenance window was completed.
	 * 
	 * @param exception
	 *            Exception if open maintenance window didn't complete successfully.
	 */
	public void notifyOpenMaintenanceWindowCompleted(final TimException exception) {
		logger.info("ENTER: exception=" + exception);
		// check running request
		clearRunningRequestIf(RequestType.OPEN_MAINTENANCE_WINDOW);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.OPEN_MAINTENANCE_WINDOW);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.openMaintenanceWindowCompleted(timEvent);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that close maintenance window was completed.
	 * 
	 * @param exception
	 *            Exception if close maintenance window didn't complete successfully.
	 */
	public void notifyCloseMaintenanceWindowCompleted(final TimException exception) {
		logger.info("ENTER: exception=" + exception);
		// check running request
		clearRunningRequestIf(RequestType.CLOSE_MAINTENANCE_WINDOW);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.CLOSE_MAINTENANCE_WINDOW);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.closeMaintenanceWindowCompleted(timEvent);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that activate service menu was completed.
	 * 
	 * @param exception
	 *            Exception if activate service menu didn't complete successfully.
	 */
	public void notifyActivateServiceMenuCompleted(final TimException exception) {
		logger.info("ENTER: exception=" + exception);
		// check running request
		clearRunningRequestIf(RequestType.ACTIVATE_SERVICE_MENU);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.ACTIVATE_SERVICE_MENU);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.activateServiceMenuCompleted(timEvent);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that open dialog mode was completed.
	 * 
	 * @param exception
	 *            Exception if open dialog mode didn't complete successfully.
	 */
	public void notifyOpenDialogModeCompleted(final TimException exception) {
		logger.info("ENTER: exception=" + exception);
		// check running request
		clearRunningRequestIf(RequestType.OPEN_DIALOG_MODE);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.OPEN_DIALOG_MODE);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.openDialogModeCompleted(timEvent);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that close dialog mode was completed.
	 * 
	 * @param exception
	 *            Exception if close dialog mode didn't complete successfully.
	 */
	public void notifyCloseDialogModeCompleted(final TimException exception) {
		logger.info("ENTER: exception=" + exception);
		// check running request
		clearRunningRequestIf(RequestType.CLOSE_DIALOG_MODE);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.CLOSE_DIALOG_MODE);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.closeDialogModeCompleted(timEvent);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that show signature capture was completed.
	 * 
	 * @param exception
	 *            Exception if signature capture didn't complete successfully.
	 * @param showSignatureCaptureResponse
	 *            Show signature data.
	 */
	public void notifyShowSignatureCaptureCompleted(final TimException exception, final ShowSignatureCaptureResponse showSignatureCaptureResponse) {
		// The response is logged through its toString.
		logger.info("ENTER: exception=" + exception + " data=" + showSignatureCaptureResponse);
		// check running request
		clearRunningRequestIf(RequestType.SHOW_SIGNATURE_CAPTURE);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.SHOW_SIGNATURE_CAPTURE);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.showSignatureCaptureCompleted(timEvent, showSignatureCaptureResponse);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that show dialog was completed.
	 * 
	 * @param exception
	 *            Exception if show dialog didn't complete successfully.
	 * @param showDialogResponse
	 *            Show dialog data.
	 */
	public void notifyShowDialogCompleted(final TimException exception, final ShowDialogResponse showDialogResponse) {
		logger.info("ENTER: exception=" + exception + " data=" + showDialogResponse);
		// check running request
		clearRunningRequestIf(RequestType.SHOW_DIALOG);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.SHOW_DIALOG);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.showDialogCompleted(timEvent, showDialogResponse);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that send card command was completed.
	 * 
	 * @param exception
	 *            Exception if send card command didn't complete successfully.
	 * @param sendCardCommandResponse
	 *            List of send card command data.
	 */
	public void notifySendCardCommandCompleted(final TimException exception, final List<CommandResponse> sendCardCommandResponse) {
		// The whole response list is logged through its toString.
		logger.info("ENTER: exception=" + exception + " data=" + sendCardCommandResponse);
		// check running request
		clearRunningRequestIf(RequestType.SEND_CARD_COMMAND);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.SEND_CARD_COMMAND);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.sendCardCommandCompleted(timEvent, sendCardCommandResponse);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that balance inquiry was completed.
	 * 
	 * @param exception
	 *            Exception if balance inquiry didn't complete successfully.
	 * @param data
	 *            Balance inquiry response data.
	 */
	public void notifyBalanceInquiryCompleted(final TimException exception, final BalanceInquiryResponse data) {
		logger.info("ENTER: exception=" + exception + " data=" + data);
		// check running request
		clearRunningRequestIf(RequestType.BALANCE_INQUIRY);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.BALANCE_INQUIRY);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.balanceInquiryCompleted(timEvent, data);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners about vas information.
	 * 
	 * @param vasCheckoutInformation
	 *            Vas information.
	 */
	public void notifyVasInfo(final VasCheckoutInformation vasCheckoutInformation) {
		// Like the status notification, this does not clear any running request.
		logger.info("ENTER");
		// notify listeners
		lockListeners();
		try {
			// Listeners receive the terminal directly, with no event object.
			for (final TerminalListener terminalListener : listeners)
				terminalListener.vasInfo(terminal, vasCheckoutInformation);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that loyality data was completed.
	 * 
	 * @param exception
	 *            Exception if loyality data didn't complete successfully.
	 * @param data
	 *            loyality data.
	 */
	public void notifyLoyaltyDataCompleted(final TimException exception, final CardData data) {
		// The card data is logged through its toString at INFO.
		logger.info("ENTER: exception=" + exception + " data=" + data);
		// check running request
		clearRunningRequestIf(RequestType.LOYALTY_DATA);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.LOYALTY_DATA);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.loyaltyDataCompleted(timEvent, data);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that start checkout was completed.
	 * 
	 * @param exception
	 *            Exception if start checkout didn't complete successfully.
	 */
	public void notifyStartCheckoutCompleted(final TimException exception) {
		logger.info("ENTER: exception=" + exception);
		// check running request
		clearRunningRequestIf(RequestType.START_CHECKOUT);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.START_CHECKOUT);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.startCheckoutCompleted(timEvent);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that finish checkout was completed.
	 * 
	 * @param exception
	 *            Exception if finish checkout didn't complete successfully.
	 * @param data
	 *            Vas data.
	 */
	public void notifyFinishCheckoutCompleted(final TimException exception, final VasCheckoutInformation data) {
		logger.info("ENTER: exception=" + exception + " data=" + data);
		// check running request
		clearRunningRequestIf(RequestType.FINISH_CHECKOUT);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.FINISH_CHECKOUT);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.finishCheckoutCompleted(timEvent, data);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that provide loyality basket was completed.
	 * 
	 * @param exception
	 *            Exception if provide loyality basket didn't complete successfully.
	 * @param data
	 *            Loyality items.
	 */
	public void notifyProvideLoyaltyBasketCompleted(final TimException exception, final List<LoyaltyItem> data) {
		logger.info("ENTER: exception=" + exception + " data=" + data);
		// check running request
		clearRunningRequestIf(RequestType.PROVIDE_LOYALTY_BASKET);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.PROVIDE_LOYALTY_BASKET);
		// notify listeners
		lockListeners();
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.provideLoyaltyBasketCompleted(timEvent, data);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Notifies all listeners that requesting alias was completed.
	 * 
	 * @param exception
	 *            Exception if requesting alias didn't complete successfully.
	 * @param data
	 *            Aliased reference.
	 */
	public void notifyRequestAliasCompleted(final TimException exception, final String data) {
		// The alias is logged in plain text at INFO.
		logger.info("ENTER: exception=" + exception + " data=" + data);
		// check running request
		clearRunningRequestIf(RequestType.REQUEST_ALIAS);
		// prepare event
		final TimEvent timEvent = new TimEvent(terminal, exception, RequestType.REQUEST_ALIAS);
		// notify listeners
		lockListeners();
		// The lock, try and finally pattern here is the same as in every other notify method.
		try {
			for (final TerminalListener terminalListener : listeners)
				terminalListener.requestAliasCompleted(timEvent, data);
		}
		finally {
			unlockListeners();
		}
		logger.info("EXIT");
	}

	/**
	 * Checks whether the connected terminal has a specified guide defined in its settings.
	 * 
	 * @param guide
	 *            Type of the guide that's being checked.
	 * @return Guide check result - {@code true} if the guide is defined, {@code false} otherwise.
	 */
	public boolean hasGuide(final Guides guide) {
		// Unlike the feature checks, there is no null fallback. The terminal settings and their
		// guide collection must be present.
		return terminal.getSettings().getGuides().contains(guide);
	}

	/**
	 * Checks whether the connected terminal supports a specified administration function.
	 * 
	 * @param function
	 *            Type of the function that's being checked.
	 * @return Function check result - {@code true} if the function is supported or features are unknown, {@code false} otherwise.
	 */
	public boolean hasAdminFunction(final AdminFunctions function) {
		// Reads the features through the terminal, not this backend's own cached field.
		final Features features = terminal.getFeatures();
		// Unknown features, meaning none received yet, count as supported. The request is then
		// attempted rather than refused up front.
		return features == null || features.getSixml().getAdminFunctions().contains(function);
	}

	/**
	 * Checks whether the connected terminal supports a specified status function.
	 * 
	 * @param function
	 *            Type of the function that's being checked.
	 * @return Function check result - {@code true} if the function is supported or features are unknown, {@code false} otherwise.
	 */
	public boolean hasStatusFunction(final StatusFunctions function) {
		final Features features = terminal.getFeatures();
		// Same rule: features == null means the function is assumed supported.
		return features == null || features.getSixml().getStatusFunctions().contains(function);
	}

	/**
	 * Checks whether the connected terminal supports a specified financial transaction.
	 * 
	 * @param transaction
	 *            Type of the transaction that's being checked.
	 * @return Transaction check result - {@code true} if the transaction is supported or features are unknown, {@code false} otherwise.
	 */
	public boolean hasFinancialFunction(final FinancialTransactions transaction) {
		final Features features = terminal.getFeatures();
		// Same rule: features == null means the transaction is assumed supported.
		return features == null || features.getSixml().getFinancialFunctions().contains(transaction);
	}

	/**
	 * Checks whether the connected terminal supports a specified non-financial transaction.
	 * 
	 * @param transaction
	 *            Type of the transaction that's being checked.
	 * @return Transaction check result - {@code true} if the transaction is supported or features are unknown, {@code false} otherwise.
	 */
	public boolean hasNonFinancialFunction(final NonFinancialTransactions transaction) {
		final Features features = terminal.getFeatures();
		// Same rule: features == null means the transaction is assumed supported.
		return features == null || features.getSixml().getNonFinancialFunctions().contains(transaction);
	}

	/**
	 * Checks whether the connected terminal supports a specified dialog function.
	 * 
	 * @param function
	 *            Type of the dialog that's being checked.
	 * @return Dialog check result - {@code true} if the function is supported or features are unknown, {@code false} otherwise.
	 */
	public boolean hasDialogFunction(final DialogFunctions function) {
		final Features features = terminal.getFeatures();
		// Same rule: features == null means the dialog function is assumed supported.
		return features == null || features.getSixml().getDialogFunctions().contains(function);
	}

	/**
	 * Notifies all listeners about failure of the currently running request with the specified exception.
	 * 
	 * @param exception
	 *            Exception that caused the request to fail.
	 */
	public void failRunningRequest(final TimException exception) {
		// The running request is read here for the log entry and read again below. Only the second
		// read is acted on.
		logger.entering(CLASS_NAME, "failRunningRequest", new Object[] { exception, getRunningRequest() });
		// Reads the running request once into a local. The null check and the dispatch then see
		// the same value, even if a listener called during the failure changes the field.
		final RequestType runningRequest = getRunningRequest();
		// With no running request nothing is notified.
		if (runningRequest != null)
			this.failRequest(runningRequest, exception);
		// Logged whether or not anything was failed.
		logger.exiting(CLASS_NAME, "failRunningRequest");
	}

	/**
	 * Notifies all listeners about failure of the request with the specified request type and exception.
	 * 
	 * @param requestType
	 *            Request type of the request that failed.
	 * @param exception
	 *            Exception that caused the request to fail.
	 */
	public void failRequest(final RequestType requestType, final TimException exception) {
		// The request type is logged together with the exception.
		logger.entering(CLASS_NAME, "failRequest", new Object[] { requestType, exception });
		// Logged at INFO so that failed requests show up without FINEST tracing.
		logger.info("Fail request " + requestType);
		// Every failed request is reported through its normal completion notification, with the
		// exception set and the response data passed as null. Listeners must therefore accept null
		// data whenever the event carries an exception.
		switch (requestType) {
			// The cases follow no particular order; each maps one type to its notify method.
			case ACTIVATE:
				// Each of these notify calls also clears the running request if it matches.
				notifyActivateCompleted(exception, null);
				break;

			case APPLICATION_INFORMATION:
				// Requests whose completion carries no data need only the exception.
				notifyApplicationInformationCompleted(exception);
				break;

			case BALANCE:
				// The balance response is null on failure.
				notifyBalanceCompleted(exception, null);
				break;

			case COMMIT:
				// The print data is null on failure, the same as when there is no print data at
				// all.
				notifyCommitCompleted(exception, null);
				break;

			case COUNTER_REQUEST:
				// The counters are null on failure.
				notifyCounterRequestCompleted(exception, null);
				break;

			case DCC_RATES:
				// The print data is null on failure.
				notifyDccRatesCompleted(exception, null);
				break;

			case DEACTIVATE:
				// The deactivate response is null on failure.
				notifyDeactivateCompleted(exception, null);
				break;

			case HARDWARE_INFORMATION:
				// The hardware information is null on failure.
				notifyHardwareInformationCompleted(exception, null);
				break;

			case CHANGE_SETTINGS:
				// Change settings carries only the exception.
				notifyChangeSettingsCompleted(exception);
				break;

			case INIT_TRANSACTION:
				// The card data is null on failure.
				notifyInitTransactionCompleted(exception, null);
				break;

			case LOGIN:
				// Login carries only the exception.
				notifyLoginCompleted(exception);
				break;

			case LOGOUT:
				notifyLogoutCompleted(exception);
				break;

			case REBOOT:
				// Reboot carries only the exception.
				notifyRebootCompleted(exception);
				break;

			case RECEIPT_REQUEST:
				// The receipt response is null on failure.
				notifyReceiptRequestCompleted(exception, null);
				break;

			case RECONCILIATION:
				// The reconciliation response is null on failure.
				notifyReconciliationCompleted(exception, null);
				break;

			case RECONFIG:
				// The print data is null on failure.
				notifyReconfigCompleted(exception, null);
				break;

			case ROLLBACK:
				// The print data is null on failure.
				notifyRollbackCompleted(exception, null);
				break;

			case SOFTWARE_UPDATE:
				// The update status is null on failure.
				notifySoftwareUpdateCompleted(exception, null);
				break;

			case SYSTEM_INFORMATION:
				// The system information response is null on failure.
				notifySystemInformationCompleted(exception, null);
				break;

			case TRANSACTION:
				// The transaction response is null on failure. Listeners must check the event's
				// exception before using the data.
				notifyTransactionCompleted(exception, null);
				break;

			case OPEN_READER:
				// Reader, maintenance, dialog-mode and service-menu requests carry only the
				// exception.
				notifyOpenReaderCompleted(exception);
				break;

			case CLOSE_READER:
				notifyCloseReaderCompleted(exception);
				break;

			case EJECT_CARD:
				notifyEjectCardCompleted(exception);
				break;

			case OPEN_MAINTENANCE_WINDOW:
				notifyOpenMaintenanceWindowCompleted(exception);
				break;

			case CLOSE_MAINTENANCE_WINDOW:
				notifyCloseMaintenanceWindowCompleted(exception);
				break;

			case ACTIVATE_SERVICE_MENU:
				notifyActivateServiceMenuCompleted(exception);
				break;

			case OPEN_DIALOG_MODE:
				notifyOpenDialogModeCompleted(exception);
				break;

			case CLOSE_DIALOG_MODE:
				notifyCloseDialogModeCompleted(exception);
				break;

			case SHOW_SIGNATURE_CAPTURE:
				// The signature capture response is null on failure.
				notifyShowSignatureCaptureCompleted(exception, null);
				break;

			case SHOW_DIALOG:
				// The dialog response is null on failure.
				notifyShowDialogCompleted(exception, null);
				break;

			case SEND_CARD_COMMAND:
				// The command response list is null on failure, not an empty list.
				notifySendCardCommandCompleted(exception, null);
				break;

			case BALANCE_INQUIRY:
				// The balance inquiry response is null on failure.
				notifyBalanceInquiryCompleted(exception, null);
				break;

			case LOYALTY_DATA:
				notifyLoyaltyDataCompleted(exception, null);
				// The card data is null on failure, the same as for init transaction.
				break;
			case START_CHECKOUT:
				// Start checkout carries only the exception.
				notifyStartCheckoutCompleted(exception);
				break;
			case FINISH_CHECKOUT:
				// The checkout information is null on failure.
				notifyFinishCheckoutCompleted(exception, null);
				break;
			case PROVIDE_LOYALTY_BASKET:
				// The loyalty item list is null on failure, not an empty list.
				notifyProvideLoyaltyBasketCompleted(exception, null);
				break;
			case CONNECT:
				// A failed connect is reported through the same path as a normal connect
				// completion.
				notifyConnectCompleted(exception);
				break;
			case REQUEST_ALIAS:
				// The alias string is passed as null on failure.
				notifyRequestAliasCompleted(exception, null);
				break;
			// Request types without a case here produce no notification at all, so a new request
			// type needs its own case added.
			default:
				break;
		}
		// Also reached for request types that have no case above.
		logger.exiting(CLASS_NAME, "failRequest");
	}

	/**
	 * Sets the terminal status to a disconnected, closed, idle state with an empty card reader.
	 */
	public void setDisconnectedTerminalStatus() {
		// This only replaces the cached status; listeners are not notified here. A caller that
		// wants terminalStatusChanged fired has to call notifyTerminalStatusChanged itself.
		setTerminalStatus(new TerminalStatus(new ArrayList<>(), ConnectionStatus.DISCONNECTED, ManagementStatus.CLOSED, CardReaderStatus.CARD_READER_EMPTY,
				TransactionStatus.IDLE, null, false, null, false, null));
	}

	/**
	 * Locks listeners.
	 */
	private void lockListeners() {
		// Increments only. The count exists because notifications can nest: a listener may trigger
		// another notify call while an outer loop is still iterating. Each nested call adds one
		// level.
		lockCountListeners++;
	}

	/**
	 * Unlocks listeners. When the last lock is released, changes made while locked take effect.
	 */
	private void unlockListeners() {
		// Only the outermost unlock, when the count is back to zero, may swap in the pending copy.
		// Swapping earlier would replace the list that an outer loop is still iterating.
		lockCountListeners--;
		// While outer notifications are still iterating, the pending copy is kept.
		if (lockCountListeners > 0)
			return;

		// The copy is null when nothing was added or removed while locked; the live list then
		// stays in use.
		if (lockedListeners != null) {
			// Swaps in the copy rather than changing the old list in place. The old list was never
			// modified while locked, so any iterator over it stays valid.
			listeners = lockedListeners;
			// Clearing the field makes the next lock cycle start a fresh copy.
			lockedListeners = null;
		}
	}

	/**
	 * Connects to the terminal.
	 */
	public abstract void connect() throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #connect()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void connectAsync() throws TimException;

	/**
	 * Closes connection to the current terminal.
	 */
	public abstract void disconnect() throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #disconnect()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void disconnectAsync() throws TimException;

	/**
	 * Activates the terminal.
	 * 
	 * @return Activate response data.
	 */
	public abstract ActivateResponse activate() throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #activate()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void activateAsync() throws TimException;

	/**
	 * Deactivates the terminal.
	 * 
	 * @return Deactivate response data.
	 */
	public abstract DeactivateResponse deactivate() throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #deactivate()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void deactivateAsync() throws TimException;

	/**
	 * Logs user into the terminal.
	 */
	public abstract void login() throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #login()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void loginAsync() throws TimException;

	/**
	 * Logs user out of the terminal.
	 */
	public abstract void logout() throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #logout()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void logoutAsync() throws TimException;

	/**
	 * Executes a financial transaction of the specified type and amount.
	 * 
	 * @return Transaction response data.
	 */
	public abstract TransactionResponse transaction(TransactionType transactionType, Amount amount) throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #transaction(TransactionType, Amount)} call.
	 * 
	 * @throws TimException
	 */
	public abstract void transactionAsync(TransactionType transactionType, Amount amount) throws TimException;

	/**
	 * Executes a financial transaction of the specified type using the specified request.
	 * 
	 * @return Transaction response data.
	 */
	public abstract TransactionResponse transaction(TransactionType transactionType, TransactionRequest transactionRequest) throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #transaction(TransactionType, TransactionRequest)} call.
	 * 
	 * @throws TimException
	 */
	public abstract void transactionAsync(TransactionType transactionType, TransactionRequest transactionRequest) throws TimException;

	/**
	 * Executes a financial transaction with an additional cashback amount.
	 * 
	 * @return Transaction response data.
	 */
	public abstract TransactionResponse transactionCashback(TransactionType transactionType, Amount amount, Amount amountCashback)
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #transactionCashback(TransactionType, Amount, Amount)} call.
	 * 
	 * @throws TimException
	 */
	public abstract void transactionCashbackAsync(TransactionType transactionType, Amount amount, Amount amountCashback) throws TimException;

	/**
	 * Executes a financial transaction with an additional tip amount.
	 * 
	 * @return Transaction response data.
	 */
	public abstract TransactionResponse transactionTip(TransactionType transactionType, Amount amount, Amount amountTip) throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #transactionTip(TransactionType, Amount, Amount)} call.
	 * 
	 * @throws TimException
	 */
	public abstract void transactionTipAsync(TransactionType transactionType, Amount amount, Amount amountTip) throws TimException;

	/**
	 * Cancels ongoing transaction.
	 */
	public abstract void cancel() throws TimException;

	/**
	 * Cancels ongoing transaction with the given options.
	 * 
	 * @param cancelCard
	 * @param cancelMerchantPaper
	 */
	public abstract void cancel(boolean cancelCard, boolean cancelMerchantPaper) throws TimException;

	/**
	 * Sends the card data to the application.
	 * 
	 * @return Card data.
	 */
	public abstract CardData initTransaction(boolean blockForOnlineProcessing, Amount amount) throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #initTransaction(boolean blockForOnlineProcessing, Amount amount)} call.
	 * 
	 * @param blockForOnlineProcessing
	 * @param amount
	 * @throws TimException
	 */
	public abstract void initTransactionAsync(boolean blockForOnlineProcessing, Amount amount) throws TimException;

	/**
	 * Adjusts the amount of the current transaction, optionally with discount and loyalty information.
	 * 
	 * @param amount
	 * @param amountDiscount
	 * @param loyaltyCoupons
	 * @param loyaltyInformationList
	 * @throws TimException
	 */
	public abstract void amtAdjustment(Amount amount, AmountDiscount amountDiscount, List<LoyaltyCoupon> loyaltyCoupons,
			List<LoyaltyInformation> loyaltyInformationList) throws TimException;

	/**
	 * Adjusts the amount of the current transaction.
	 * 
	 * @param amount
	 * @throws TimException
	 */
	public abstract void amtAdjustment(Amount amount) throws TimException;

	/**
	 * Performs a balance.
	 * 
	 * @return Balance response data.
	 */
	public abstract BalanceResponse balance() throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #balance()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void balanceAsync() throws TimException;

	/**
	 * Performs a balance inquiry and returns the {@link com.velneria.timapi.Amount amount} available on the customer's card.
	 * 
	 * @return Amount available on the customer's card.
	 */
	public abstract BalanceInquiryResponse balanceInquiry() throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #balanceInquiry()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void balanceInquiryAsync() throws TimException;

	/**
	 * Provides loyalty data from the connected chip card.
	 * 
	 * @return Card data.
	 */
	public abstract CardData loyaltyData(LoyaltyFunctionType loyaltyFunctionType, String receipt, byte[] setData, boolean checkCardData)
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #loyaltyData(LoyaltyFunctionType, String, byte[], boolean)} call.
	 * 
	 * @param loyaltyFunctionType
	 * @param receipt
	 * @param setData
	 * @param checkCardData
	 * @throws TimException
	 */
	public abstract void loyaltyDataAsync(LoyaltyFunctionType loyaltyFunctionType, String receipt, byte[] setData, boolean checkCardData)
			throws TimException;

	/**
	 * Initiates a checkout.
	 * 
	 * @throws TimException
	 */
	public abstract void startCheckout()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #startCheckout()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void startCheckoutAsync()
			throws TimException;

	/**
	 * Provides the loyalty basket.
	 * 
	 * @return Loyalty items.
	 * @throws TimException
	 */
	public abstract List<LoyaltyItem> provideLoyaltyBasket(List<LoyaltyItem> data)
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #provideLoyaltyBasket(List)} call.
	 * 
	 * @param data
	 * @throws TimException
	 */
	public abstract void provideLoyaltyBasketAsync(List<LoyaltyItem> data)
			throws TimException;

	/**
	 * Ends the checkout process initiated by the {@link #startCheckout()} call.
	 * 
	 * @return Vas checkout information.
	 * @throws TimException
	 */
	public abstract VasCheckoutInformation finishCheckout()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #finishCheckout()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void finishCheckoutAsync()
			throws TimException;

	/**
	 * Rolls back the current transaction.
	 * 
	 * @return Optional print data.
	 * @throws TimException
	 */
	public abstract PrintData rollback()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #rollback()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void rollbackAsync()
			throws TimException;

	/**
	 * Produces a printout of a list of currencies, corresponding exchange rates and the fees the terminal will deduct from the original payment amount.
	 * 
	 * @throws TimException
	 */
	public abstract PrintData dccRates()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #dccRates()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void dccRatesAsync()
			throws TimException;

	/**
	 * Finalizes the transaction.
	 * 
	 * @throws TimException
	 */
	public abstract void commit()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #commit()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void commitAsync()
			throws TimException;

	/**
	 * Finalizes the transaction with the specified amount.
	 * 
	 * @param amount
	 * @return Optional print data.
	 */
	public abstract PrintData commit(Amount amount)
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #commit(Amount)} call.
	 * 
	 * @throws TimException
	 */
	public abstract void commitAsync(Amount amount)
			throws TimException;

	/**
	 * Holds the commit of the current transaction.
	 * 
	 * @throws TimException
	 */
	public abstract void holdCommit()
			throws TimException;

	/**
	 * Requests a receipt of the specified type.
	 * 
	 * @return Receipt request response.
	 */
	public abstract ReceiptRequestResponse receiptRequest(ReceiptRequestType receiptType)
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #receiptRequest(ReceiptRequestType)} call.
	 * 
	 * @throws TimException
	 */
	public abstract void receiptRequestAsync(ReceiptRequestType receiptType)
			throws TimException;

	/**
	 * Retrieves the latest counter information for a specific counter type.
	 * 
	 * @param counterType
	 * @throws TimException
	 */
	public abstract Counters counterRequest(CounterType counterType)
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #counterRequest(CounterType)} call.
	 * 
	 * @param counterType
	 * @throws TimException
	 */
	public abstract void counterRequestAsync(CounterType counterType)
			throws TimException;

	/**
	 * Retrieves the system information of the terminal.
	 * 
	 * @return System information response data.
	 */
	public abstract SystemInformationResponse systemInformation()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #systemInformation()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void systemInformationAsync()
			throws TimException;

	/**
	 * Retrieves the hardware information of the terminal.
	 * 
	 * @throws TimException
	 */
	public abstract HardwareInformationResponse hardwareInformation()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #hardwareInformation()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void hardwareInformationAsync()
			throws TimException;

	/**
	 * Retrieves the version information for all installed applications.
	 * 
	 * @throws TimException
	 */
	public abstract void applicationInformation()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #applicationInformation()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void applicationInformationAsync()
			throws TimException;

	/**
	 * Changes the settings of running financial applications.
	 * 
	 * @param settings
	 * @throws TimException
	 */
	public abstract void changeSettings(Map<SettingType, String> settings)
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #changeSettings(Map)} call.
	 * 
	 * @param settings
	 * @throws TimException
	 */
	public abstract void changeSettingsAsync(Map<SettingType, String> settings)
			throws TimException;

	/**
	 * Updates the software on the terminal.
	 * 
	 * @return Update status.
	 */
	public abstract UpdateStatus softwareUpdate()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #softwareUpdate()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void softwareUpdateAsync()
			throws TimException;

	/**
	 * Updates terminal configuration.
	 * 
	 * @return Optional print data.
	 */
	public abstract PrintData reconfig()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #reconfig()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void reconfigAsync()
			throws TimException;

	/**
	 * Performs a reconciliation on the terminal.
	 * 
	 * @return Reconciliation response data.
	 */
	public abstract ReconciliationResponse reconciliation()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #reconciliation()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void reconciliationAsync()
			throws TimException;

	/**
	 * Resets the terminal application.
	 * 
	 * @throws TimException
	 */
	public abstract void reboot()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #reboot()} call.
	 * 
	 * @throws TimException
	 */
	public abstract void rebootAsync()
			throws TimException;

	/**
	 * Requests an alias for a specified reference number.
	 * 
	 * @return Alias.
	 * @throws TimException
	 */
	public abstract String requestAlias(String reference)
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #requestAlias(String)} call.
	 * 
	 * @throws TimException
	 */
	public abstract void requestAliasAsync(String reference)
			throws TimException;

	/**
	 * Opens the reader.
	 * 
	 * @throws TimException
	 */
	public abstract void openReader()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #openReader()}.
	 * 
	 * @throws TimException
	 */
	public abstract void openReaderAsync()
			throws TimException;

	/**
	 * Closes the reader.
	 * 
	 * @throws TimException
	 */
	public abstract void closeReader()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #closeReader()}.
	 * 
	 * @throws TimException
	 */
	public abstract void closeReaderAsync()
			throws TimException;

	/**
	 * Ejects the card.
	 * 
	 * @throws TimException
	 */
	public abstract void ejectCard()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #ejectCard()}.
	 * 
	 * @throws TimException
	 */
	public abstract void ejectCardAsync()
			throws TimException;

	/**
	 * Opens the maintenance window.
	 * 
	 * @throws TimException
	 */
	public abstract void openMaintenanceWindow()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #openMaintenanceWindow()}.
	 * 
	 * @throws TimException
	 */
	public abstract void openMaintenanceWindowAsync()
			throws TimException;

	/**
	 * Closes the maintenance window.
	 * 
	 * @throws TimException
	 */
	public abstract void closeMaintenanceWindow()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #closeMaintenanceWindow()}.
	 * 
	 * @throws TimException
	 */
	public abstract void closeMaintenanceWindowAsync()
			throws TimException;

	/**
	 * Activates the service menu.
	 * 
	 * @throws TimException
	 */
	public abstract void activateServiceMenu()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #activateServiceMenu()}.
	 * 
	 * @throws TimException
	 */
	public abstract void activateServiceMenuAsync()
			throws TimException;

	/**
	 * Opens the dialog mode.
	 * 
	 * @throws TimException
	 */
	public abstract void openDialogMode()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #openDialogMode()}.
	 * 
	 * @throws TimException
	 */
	public abstract void openDialogModeAsync()
			throws TimException;

	/**
	 * Closes the dialog mode.
	 * 
	 * @throws TimException
	 */
	public abstract void closeDialogMode()
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #closeDialogMode()}.
	 * 
	 * @throws TimException
	 */
	public abstract void closeDialogModeAsync()
			throws TimException;

	/**
	 * Shows a signature capture on the terminal.
	 * 
	 * @param showSignatureCaptureRequest
	 * @return Show signature capture response.
	 * @throws TimException
	 */
	public abstract ShowSignatureCaptureResponse showSignatureCapture(ShowSignatureCaptureRequest showSignatureCaptureRequest)
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #showSignatureCapture(ShowSignatureCaptureRequest)} call.
	 * 
	 * @param showSignatureCaptureRequest
	 * @throws TimException
	 */
	public abstract void showSignatureCaptureAsync(ShowSignatureCaptureRequest showSignatureCaptureRequest)
			throws TimException;

	/**
	 * Shows a dialog on the terminal.
	 * 
	 * @param showDialogRequest
	 * @return Show dialog response.
	 * @throws TimException
	 */
	public abstract ShowDialogResponse showDialog(ShowDialogRequest showDialogRequest)
			throws TimException;

	/**
	 * An asynchronous call that implements all functionality of the {@link #showDialog(ShowDialogRequest)} call.
	 * 
	 * @param showDialogRequest
	 * @throws TimException
	 */
	public abstract void showDialogAsync(ShowDialogRequest showDialogRequest)
			throws TimException;

	/**
	 * Send card command
	 * 
	 * @param commands
	 * @return List<CommandResponse>
	 * @throws TimException
	 */
	public abstract List<CommandResponse> sendCardCommand(List<CommandRequest> commands)
			throws TimException;

	/**
	 * The asynchronous version of {@link #sendCardCommand(List)}.
	 * 
	 * @param commands
	 * @throws TimException
	 */
	public abstract void sendCardCommandAsync(List<CommandRequest> commands)
			throws TimException;
}
