/*
 * Wraps one payment terminal behind a single object. The constructor sets up a logger for this
 * instance, checks the connection settings, wraps them in an immutable settings object, fills in
 * default ECR data and print options, and then picks one backend. Terminal commands are forwarded
 * to that backend. Most public methods have the same shape: refuse to run once dispose has been
 * called, log entry and arguments, delegate to the backend, log the exit and return the backend's
 * result. Synchronous forms return the backend's response, while the Async forms only hand the
 * request on and return nothing. Request-side state such as the POS ID, user ID, ECR data,
 * options, customer data, transaction data and the receipt formatter lives here, and the backend
 * is given this terminal when it is built, so it can reach that state through the getters.
 */
package com.velneria.timapi;

import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendRouting;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.CustomerDataType;
import com.velneria.timapi.constants.EcrInfoType;
import com.velneria.timapi.constants.LoyaltyFunctionType;
import com.velneria.timapi.constants.PrintFlag;
import com.velneria.timapi.constants.PrintFormat;
import com.velneria.timapi.constants.ReceiptRequestType;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.receipts.CustomReceiptFormatter;
import com.velneria.timapi.receipts.ReceiptFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Terminal base class to access POS features.
 */
public class Terminal {

    /**
     * Identifier to use tcpip driver.
     */
    public static final String COMM_DRIVER_TCPIP = "tcpip";
    
    /** The log name of the TIM API library. */
    public static final String LOGGER_NAME = Terminal.class.getPackage().getName();
    
    /** The class name. */
    private static final String CLASS_NAME = Terminal.class.getCanonicalName();

    /** The POS ID. */
    private String posId = "0";

    /** The user ID. */
    private int userId = 0;

    /** The ECR information. */
    private List<EcrInfo> ecrData = new ArrayList<>();

    /** The print options. */
    private List<PrintOption> printOptions = new ArrayList<>();

    /** The merchant options. */
    private List<MerchantOption> merchantOptions = new ArrayList<>();

    /** The customer data. */
    private Map<CustomerDataType, String> customerData = new HashMap<>();

    /** The transaction data. */
    private TransactionData transactionData;

    /** The receipt formatter. */
    private ReceiptFormatter receiptFormatter = new CustomReceiptFormatter();

    /** Indicates whether this object was disposed. */
    private boolean isDisposed = false;

    /** The terminal settings. */
    private final TerminalSettingsImmutable settings;

    /** The logger. */
    private Logger logger = null;

    /** The used backend implementation. */
    private final Backend backend;
    
    /**
     * Gets the logger name.
     * 
     * @return The logger name.
     */
    public String getLoggerName() {
        // The logger is created by initLogging, the first call in the constructor, so it is not
        // null here once construction has passed that point. Its name is the runtime class name,
        // an '@' and the identity hash in hex. No disposed check is made, so the name stays
        // readable after dispose.
        return this.logger.getName();
    }

    /**
     * Creates a new {@link Terminal} instance.
     * 
     * @param settings
     *        The terminal settings.
     */
    public Terminal(
            TerminalSettings settings) {
        // Logging has to be set up before anything else, because every later statement writes
        // through this.logger, including the steps that may reject the settings. This order also
        // means a file handler can already be attached when the settings are rejected a few lines
        // further down.
        initLogging(settings);
        logger.entering(CLASS_NAME, "<constructor>", settings);
        logger.info("TimApiBuildInfo: Version='3.18.0-438' Date='2019-06-03'");
        // Records the Java runtime version and the VM and runtime names, read from standard system
        // properties, right after the build line.
        logger.info(String.format("JavaInfo: version='%s' vm.name='%s' vm.version='%s' runtime.name='%s' runtime.version='%s'",
                       System.getProperty("java.version"),
                       System.getProperty("java.vm.name"),
                       System.getProperty("java.vm.version"),
                       System.getProperty("java.runtime.name"),
                       System.getProperty("java.runtime.version")));
        // The settings are logged through their toString before validation, so the log also shows
        // the exact input that a failed check below rejected.
        logger.info("settings=" + settings);

        // Check connection settings.
        if ((settings.getConnectionMode() == ConnectionMode.BROADCAST) &&
            (settings.getTerminalId().isEmpty())) {
            // Broadcast mode needs a terminal ID, and an empty one is rejected before the
            // immutable settings and the backend exist. initLogging has already run with that
            // empty ID: when a log directory and a non-zero retain count are set, the file prefix
            // it built is 'TimApi--'.
            throw new IllegalArgumentException("Terminal ID can not be empty if broadcast connection mode is used");
        }
        if ((settings.getConnectionMode() == ConnectionMode.ON_FIX_IP) &&
            (settings.getConnectionIPString().isEmpty())) {
            // Fixed-IP mode likewise needs a non-empty IP string. Any other connection mode passes
            // both checks without either value being looked at.
            throw new IllegalArgumentException("Connection IP can not be empty if IP connection mode is used");
        }

        // Lock settings and initialize default values.
        this.settings = new TerminalSettingsImmutable(settings);
        // getSettings later returns the immutable wrapper built just above, not the
        // TerminalSettings object the caller passed in. The transaction data starts as a freshly
        // constructed object for each terminal.
        this.transactionData = new TransactionData();

        // Init data.
        initEcrData();
        // Print options, like the ECR data just before them, are filled before the backend is
        // created. A backend constructor that reads them through this terminal therefore already
        // sees the defaults.
        initPrintOptions();

        // Init backend.
        if ((settings.getSaferpayTerminalId() != null) &&
                (settings.getSaferpayCredentials() != null) &&
                (settings.getSaferpayCustomerId() != null)) {
                // The routing backend is chosen only when all three routing values in the caller's
                // settings are non-null, and a single missing value selects BackendSixml instead.
                // These checks read the parameter, not this.settings. The backend receives this
                // terminal while the constructor is still running: the fields assigned above are
                // readable, but this.backend is still null. A getter that delegates to it, such as
                // getTerminalId, would throw a NullPointerException if called from the backend's
                // constructor.
                this.backend = new BackendRouting(this);
        } else {
                this.backend = new BackendSixml(this);
        }
        
        logger.exiting(CLASS_NAME, "<constructor>");
    }

    /**
     * Runs when the garbage collector finalizes the object, independent of dispose, and detaches
     * every handler from this instance's logger; the backend is not touched. The logger is null
     * only when the constructor failed inside initLogging before the assignment, for example with
     * null settings, which throw at the first getter call.
     */
    @Override
    protected void finalize() throws Throwable {
        // Close all log files.
        if (logger != null) {
            // getHandlers returns a new array on each call. The loop therefore re-reads it after
            // every removal and takes off the current first handler until none remain.
            while (logger.getHandlers().length > 0) {
                logger.removeHandler(logger.getHandlers()[0]);
            }
        }
        super.finalize();
    }

    /**
     * Releases all resources held by the terminal.
     */
    public void dispose() {
        // dispose is idempotent: a second call returns at once, without logging and without
        // disposing the backend again.
        if (this.isDisposed) {
            return;
        }
        
        logger.entering(CLASS_NAME, "dispose");
        logger.info("called");

        // The backend is disposed before the flag is set. If backend.dispose throws, the terminal
        // is still marked live and a later dispose call tries again. Once the flag is set, the
        // guarded methods throw IllegalStateException.
        this.backend.dispose();
        this.isDisposed = true;
        
        logger.exiting(CLASS_NAME, "dispose");
    }

    /** Gets the terminal settings. */
    public TerminalSettingsImmutable getSettings() {
        // The same guard opens most public methods. After dispose they throw IllegalStateException
        // instead of touching the backend or the stored state.
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        return this.settings;
    }

    /** Gets the terminal identifier. */
    public String getTerminalId() {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // The terminal ID is asked of the backend on every call rather than read from the
        // settings, so it gives whatever the backend reports at that moment.
        return this.backend.getTerminalId();
    }

    /** Gets the POS ID. */
    public String getPosId() {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // The POS ID is the string '0' until setPosId is called.
        return this.posId;
    }

    /** Sets the POS ID. */
    public void setPosId(
            String posId) {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "setPosId", posId);
        logger.info("posId=" + posId);
        // Any string, including null or an empty one, is stored without checks after being logged
        // in plain form.
        this.posId = posId;
        logger.exiting(CLASS_NAME, "setPosId");
    }

    /** Gets the user identifier. */
    public int getUserId() {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // The user ID is 0 until setUserId is called.
        return this.userId;
    }

    /** Sets the user identifier. */
    public void setUserId(
            int userId) {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "setUserId", userId);
        logger.info("userId=" + userId);
        // The value is stored without range checks, so negative IDs are accepted as they are.
        this.userId = userId;
        logger.exiting(CLASS_NAME, "setUserId");
    }

    /** Gets the ECR information. */
    public List<EcrInfo> getEcrData() {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // Returns the live list, not a copy. Changes the caller makes to it change what this
        // terminal holds, and addEcrData mutates the same list. It starts with the two entries
        // made by initEcrData.
        return this.ecrData;
    }

    /** Sets the ECR information. */
    public void setEcrData(
            List<EcrInfo> ecrData) {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "setEcrData", ecrData);
        logger.info("ecrData=" + ecrData);
        // Replaces the list reference, so the two default entries from initEcrData are gone unless
        // the caller's list carries them. Later addEcrData calls remove from and add to the
        // caller's list, which must support both operations.
        this.ecrData = ecrData;
        logger.exiting(CLASS_NAME, "setEcrData");
    }

    /** Adds an ECR information. */
    public void addEcrData(
            EcrInfo info) {
        // Unlike the other setters, addEcrData writes no info line and no argument-free exit
        // record beyond exiting. The new entry replaces at most one existing entry of the same
        // type and is then appended. Example: with the defaults [EFT_API, OS], adding an OS entry
        // gives [EFT_API, new OS], while adding a type not yet present gives three entries.
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "addEcrData", info);
        
        // Remove ECR data with the same type.
        for (EcrInfo i : this.ecrData) {
            // Types are compared by identity, as for enum constants. The info argument must not be
            // null while the list has entries, since its type is read here.
            if (i.getType() == info.getType()) {
                // Only the first matching entry is removed. Breaking right after the removal keeps
                // the for-each iterator from moving on over the list it has just changed, which
                // for an ArrayList can throw ConcurrentModificationException.
                ecrData.remove(i);
                break;
            }
        }
        
        // The new entry always goes to the end, so a replaced type changes position. Replacing
        // EFT_API in [EFT_API, OS] yields [OS, new EFT_API].
        this.ecrData.add(info);
        
        logger.exiting(CLASS_NAME, "addEcrData");
    }

    /** Gets the print options. */
    public List<PrintOption> getPrintOptions() {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // Returns the live list. It starts with one merchant and one cardholder entry from
        // initPrintOptions, both in normal format with no flags.
        return this.printOptions;
    }

    /** Sets the print options. */
    public void setPrintOptions(
            List<PrintOption> printOptions) {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "setPrintOptions", printOptions);
        logger.info("printOptions=" + printOptions);
        // Replacing the list drops the two default entries unless the caller's list contains them.
        // The list is stored as given, without checks for null or duplicate recipients.
        this.printOptions = printOptions;
        logger.exiting(CLASS_NAME, "setPrintOptions");
    }

    /** Gets the merchant options. */
    public List<MerchantOption> getMerchantOptions() {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // Merchant options start as an empty list, because the constructor adds no defaults. The
        // list is returned live, so callers may also add entries to it directly.
        return this.merchantOptions;
    }

    /** Sets the merchant options. */
    public void setMerchantOptions(
            List<MerchantOption> merchantOptions) {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "setMerchantOptions", merchantOptions);
        logger.info("merchantOptions=" + merchantOptions);
        // The caller's list is stored as the new reference, and null is not rejected here.
        this.merchantOptions = merchantOptions;
        logger.exiting(CLASS_NAME, "setMerchantOptions");
    }

    /** Gets the customer data. */
    public Map<CustomerDataType, String> getCustomerData() {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // Customer data starts as an empty HashMap and is returned live, so entries can be put
        // into it directly instead of through setCustomerData.
        return this.customerData;
    }

    /** Sets the customer data. */
    public void setCustomerData(
            Map<CustomerDataType, String> customerData) {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "setCustomerData", customerData);
        logger.info("customerData=" + customerData);
        // Replaces the whole map, and any entries put into the previous map are no longer held by
        // this terminal.
        this.customerData = customerData;
        logger.exiting(CLASS_NAME, "setCustomerData");
    }

    /** Gets the transaction data. */
    public TransactionData getTransactionData() {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // Returns the object created in the constructor unless setTransactionData has replaced it
        // since.
        return this.transactionData;
    }

    /** Sets the transaction data. */
    public void setTransactionData(
            TransactionData transactionData) {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "setTransactionData", transactionData);
        logger.info("transactionData=" + transactionData);
        // The new object is stored as given, and a null value is not rejected here.
        this.transactionData = transactionData;
        logger.exiting(CLASS_NAME, "setTransactionData");
    }

    /**
     * Gets the receipt formatter.
     * 
     * The default formatter ({@link CustomReceiptFormatter}) is used if no formatter was set.
     */
    public ReceiptFormatter getReceiptFormatter() {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // Unless setReceiptFormatter was called, this is the CustomReceiptFormatter created when
        // the field was initialised.
        return this.receiptFormatter;
    }

    /**
     * Sets the receipt formatter.
     */
    public void setReceiptFormatter(
            ReceiptFormatter receiptFormatter) {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // Unlike the other setters, this one writes no log records, and a null formatter is stored
        // without checks.
        this.receiptFormatter = receiptFormatter;
    }

    /**
     * Gets the terminal status.
     */
    public TerminalStatus getTerminalStatus() {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // The read-only queries from here down to getConfigData delegate straight to the backend
        // and log nothing, unlike the command methods further down.
        return this.backend.getTerminalStatus();
    }
    
    /**
     * Gets the brands of the terminal.
     */
    public List<Brands> getBrands() {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        return this.backend.getBrands();
    }
    
    /**
     * Gets the feature description of the terminal.
     */
    public Features getFeatures() {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        return this.backend.getFeatures();
    }
    
    /**
     * Gets the action sequence counter of the terminal.
     */
    public int getActSeqCounter() {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // The counter is whatever int the backend holds; this class neither caches nor increments
        // it.
        return this.backend.getActSeqCounter();
    }

    /**
     * Gets the configuration data of the terminal.
     */
    public ConfigData getConfigData() {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        return this.backend.getConfigData();
    }

    /**
     * Command methods from here on mostly come in pairs. The synchronous form logs entering, an
     * info line and exiting with the backend's result, and returns that result unchanged. If the
     * backend throws, the exception propagates to the caller and no exiting record is written.
     */
    public ActivateResponse activate() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "activate");
        logger.info("called");
        ActivateResponse result = this.backend.activate();
        logger.exiting(CLASS_NAME, "activate", result);
        return result;
    }

    /**
     * The Async form forwards the same request and returns as soon as the backend call returns.
     * This class does not wait for or receive the outcome; listeners added through addListener are
     * held by the backend.
     */
    public void activateAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "activateAsync");
        logger.info("called");
        this.backend.activateAsync();
        logger.exiting(CLASS_NAME, "activateAsync");
    }

    /**
     * The synchronous form returns nothing here, so any information the backend obtains is not
     * passed back through this method.
     */
    public void applicationInformation() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "applicationInformation");
        logger.info("called");
        this.backend.applicationInformation();
        logger.exiting(CLASS_NAME, "applicationInformation");
    }

    public void applicationInformationAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "applicationInformationAsync");
        logger.info("called");
        this.backend.applicationInformationAsync();
        logger.exiting(CLASS_NAME, "applicationInformationAsync");
    }

    /**
     * Returns the backend's BalanceResponse unchanged. The balanceInquiry pair further down is a
     * separate backend call with its own response type.
     */
    public BalanceResponse balance() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "balance");
        logger.info("called");
        BalanceResponse result = this.backend.balance();
        logger.exiting(CLASS_NAME, "balance", result);
        return result;
    }

    public void balanceAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "balanceAsync");
        logger.info("called");
        this.backend.balanceAsync();
        logger.exiting(CLASS_NAME, "balanceAsync");
    }

    /**
     * The no-argument cancel is forwarded as its own backend call, not routed through
     * cancel(boolean, boolean).
     */
    public void cancel() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "cancel");
        logger.info("called");
        this.backend.cancel();
        logger.exiting(CLASS_NAME, "cancel");
    }

    /**
     * Both flags reach the backend as given. They are logged twice: as an array in the entering
     * record and spelled out in the info line.
     */
    public void cancel(
            boolean silentCancel,
            boolean retainCard) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "cancel(silent,retainCard)", new Object[] { silentCancel, retainCard });
        logger.info("called: silent=" + silentCancel + " retainCard=" + retainCard);
        this.backend.cancel(silentCancel, retainCard);
        logger.exiting(CLASS_NAME, "cancel(silent,retainCard)");
    }

    /**
     * The parameter named settings shadows the field, so inside this method the name means the map
     * of changes, not the terminal settings. The map is passed on by reference, and null is not
     * rejected here.
     */
    public void changeSettings(
            Map<SettingType, String> settings) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "changeSettings", settings);
        logger.info("called: settings=" + settings);
        this.backend.changeSettings(settings);
        logger.exiting(CLASS_NAME, "changeSettings");
    }

    /**
     * Same shadowing as in changeSettings: the map of setting changes is forwarded, and the stored
     * terminal settings are not touched.
     */
    public void changeSettingsAsync(
            Map<SettingType, String> settings) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "changeSettingsAsync", settings);
        logger.info("called: settings=" + settings);
        this.backend.changeSettingsAsync(settings);
        logger.exiting(CLASS_NAME, "changeSettingsAsync");
    }

    /**
     * This commit takes no amount and returns nothing. The overload below passes a total sum and
     * returns the backend's PrintData.
     */
    public void commit() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "commit");
        logger.info("called");
        this.backend.commit();
        logger.exiting(CLASS_NAME, "commit");
    }

    public void commitAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "commitAsync");
        logger.info("called");
        this.backend.commitAsync();
        logger.exiting(CLASS_NAME, "commitAsync");
    }

    /**
     * Unlike most synchronous methods, the exiting record here carries no result, and the total
     * sum appears only in the entering record. The PrintData is returned as the backend gave it,
     * without the receipt processing that transaction applies.
     */
    public PrintData commit(
            Amount totalSum) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "commit", totalSum);
        logger.info("called");
        PrintData result = this.backend.commit(totalSum);
        logger.exiting(CLASS_NAME, "commit");
        return result;
    }

    /**
     * Passes the total sum to the backend's asynchronous commit; the info line does not repeat the
     * amount.
     */
    public void commitAsync(
            Amount totalSum) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "commitAsync", totalSum);
        logger.info("called");
        this.backend.commitAsync(totalSum);
        logger.exiting(CLASS_NAME, "commitAsync");
    }

    /**
     * Opens the connection through the backend. How the terminal is reached comes from the
     * settings given to the backend at construction.
     */
    public void connect() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "connect");
        logger.info("called");
        this.backend.connect();
        logger.exiting(CLASS_NAME, "connect");
    }

    public void connectAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "connectAsync");
        logger.info("called");
        this.backend.connectAsync();
        logger.exiting(CLASS_NAME, "connectAsync");
    }

    /**
     * The counter type is logged in both the entering record and the info line, and the returned
     * Counters object is recorded on exit.
     */
    public Counters counterRequest(
            CounterType type) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "counterRequest", type);
        logger.info("called: type=" + type);
        Counters result = this.backend.counterRequest(type);
        logger.exiting(CLASS_NAME, "counterRequest", result);
        return result;
    }

    public void counterRequestAsync(
            CounterType type) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "counterRequestAsync", type);
        logger.info("called: type=" + type);
        this.backend.counterRequestAsync(type);
        logger.exiting(CLASS_NAME, "counterRequestAsync");
    }

    /**
     * Returns the backend's DeactivateResponse unchanged; the activate pair above is the
     * counterpart.
     */
    public DeactivateResponse deactivate() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "deactivate");
        logger.info("called");
        DeactivateResponse result = this.backend.deactivate();
        logger.exiting(CLASS_NAME, "deactivate", result);
        return result;
    }

    public void deactivateAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "deactivateAsync");
        logger.info("called");
        this.backend.deactivateAsync();
        logger.exiting(CLASS_NAME, "deactivateAsync");
    }

    /**
     * Disconnecting does not set the disposed flag, so the terminal remains usable and connect can
     * be called again. Only dispose releases the backend.
     */
    public void disconnect() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "disconnect");
        logger.info("called");
        this.backend.disconnect();
        logger.exiting(CLASS_NAME, "disconnect");
    }

    public void disconnectAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "disconnectAsync");
        logger.info("called");
        this.backend.disconnectAsync();
        logger.exiting(CLASS_NAME, "disconnectAsync");
    }

    /**
     * The PrintData from the backend is returned as it is, without the Convenience receipt
     * processing used by the transaction methods.
     */
    public PrintData dccRates() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "dccRates");
        logger.info("called");
        PrintData result = this.backend.dccRates();
        logger.exiting(CLASS_NAME, "dccRates", result);
        return result;
    }

    public void dccRatesAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "dccRatesAsync");
        logger.info("called");
        this.backend.dccRatesAsync();
        logger.exiting(CLASS_NAME, "dccRatesAsync");
    }

    /**
     * Returns the backend's HardwareInformationResponse unchanged and logs it on exit.
     */
    public HardwareInformationResponse hardwareInformation() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "hardwareInformation");
        logger.info("called");
        HardwareInformationResponse result = this.backend.hardwareInformation();
        logger.exiting(CLASS_NAME, "hardwareInformation", result);
        return result;
    }

    public void hardwareInformationAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "hardwareInformationAsync");
        logger.info("called");
        this.backend.hardwareInformationAsync();
        logger.exiting(CLASS_NAME, "hardwareInformationAsync");
    }

    /**
     * The entering record carries only displayAmount, while the amount appears in the info line.
     * The CardData returned by the backend is passed through unchanged.
     */
    public CardData initTransaction(
            boolean displayAmount,
            Amount amount) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "initTransaction", displayAmount);
        logger.info("called: displayAmount=" + displayAmount + " amount=" + amount);
        CardData result = this.backend.initTransaction(displayAmount, amount);
        logger.exiting(CLASS_NAME, "initTransaction", result);
        return result;
    }

    /**
     * Same logging as the synchronous form; both arguments go to the backend unchanged.
     */
    public void initTransactionAsync(
            boolean displayAmount,
            Amount amount) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "initTransactionAsync", displayAmount);
        logger.info("called: displayAmount=" + displayAmount + " amount=" + amount);
        this.backend.initTransactionAsync(displayAmount, amount);
        logger.exiting(CLASS_NAME, "initTransactionAsync");
    }

    /**
     * Login and logout each have a synchronous and an Async form, and all four are plain forwards
     * with no result.
     */
    public void login() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "login");
        logger.info("called");
        this.backend.login();
        logger.exiting(CLASS_NAME, "login");
    }

    public void loginAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "loginAsync");
        logger.info("called");
        this.backend.loginAsync();
        logger.exiting(CLASS_NAME, "loginAsync");
    }

    public void logout() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "logout");
        logger.info("called");
        this.backend.logout();
        logger.exiting(CLASS_NAME, "logout");
    }

    public void logoutAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "logoutAsync");
        logger.info("called");
        this.backend.logoutAsync();
        logger.exiting(CLASS_NAME, "logoutAsync");
    }

    /**
     * Reboot is forwarded like the other commands, and nothing in this class resets its own stored
     * state afterwards.
     */
    public void reboot() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "reboot");
        logger.info("called");
        this.backend.reboot();
        logger.exiting(CLASS_NAME, "reboot");
    }

    public void rebootAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "rebootAsync");
        logger.info("called");
        this.backend.rebootAsync();
        logger.exiting(CLASS_NAME, "rebootAsync");
    }

    /**
     * Returns the backend's ReconciliationResponse unchanged.
     */
    public ReconciliationResponse reconciliation() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "reconciliation");
        logger.info("called");
        ReconciliationResponse result = this.backend.reconciliation();
        logger.exiting(CLASS_NAME, "reconciliation", result);
        return result;
    }

    public void reconciliationAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "reconciliationAsync");
        logger.info("called");
        this.backend.reconciliationAsync();
        logger.exiting(CLASS_NAME, "reconciliationAsync");
    }

    /**
     * The request type is recorded in the entering record only; the info line just says 'called'.
     */
    public ReceiptRequestResponse receiptRequest(
            ReceiptRequestType requestType) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "receiptRequest", requestType);
        logger.info("called");
        ReceiptRequestResponse result = this.backend.receiptRequest(requestType);
        logger.exiting(CLASS_NAME, "receiptRequest", result);
        return result;
    }

    public void receiptRequestAsync(
            ReceiptRequestType requestType) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "receiptRequestAsync", requestType);
        logger.info("called");
        this.backend.receiptRequestAsync(requestType);
        logger.exiting(CLASS_NAME, "receiptRequestAsync");
    }

    /**
     * Like dccRates, the PrintData is returned without the receipt processing applied in
     * transaction.
     */
    public PrintData reconfig() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "reconfig");
        logger.info("called");
        PrintData result = this.backend.reconfig();
        logger.exiting(CLASS_NAME, "reconfig", result);
        return result;
    }

    public void reconfigAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "reconfigAsync");
        logger.info("called");
        this.backend.reconfigAsync();
        logger.exiting(CLASS_NAME, "reconfigAsync");
    }

    /**
     * Returns the backend's PrintData for the rollback as it is.
     */
    public PrintData rollback() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "rollback");
        logger.info("called");
        PrintData result = this.backend.rollback();
        logger.exiting(CLASS_NAME, "rollback", result);
        return result;
    }

    public void rollbackAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "rollbackAsync");
        logger.info("called");
        this.backend.rollbackAsync();
        logger.exiting(CLASS_NAME, "rollbackAsync");
    }

    /**
     * Returns the backend's UpdateStatus. hasSwUpdate further down reads the terminal status
     * instead and does not start an update.
     */
    public UpdateStatus softwareUpdate() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "softwareUpdate");
        logger.info("called");
        UpdateStatus result = this.backend.softwareUpdate();
        logger.exiting(CLASS_NAME, "softwareUpdate", result);
        return result;
    }

    public void softwareUpdateAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "softwareUpdateAsync");
        logger.info("called");
        this.backend.softwareUpdateAsync();
        logger.exiting(CLASS_NAME, "softwareUpdateAsync");
    }

    /**
     * Returns the backend's SystemInformationResponse unchanged and logs it on exit.
     */
    public SystemInformationResponse systemInformation() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "systemInformation");
        logger.info("called");
        SystemInformationResponse result = this.backend.systemInformation();
        logger.exiting(CLASS_NAME, "systemInformation", result);
        return result;
    }

    public void systemInformationAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "systemInformationAsync");
        logger.info("called");
        this.backend.systemInformationAsync();
        logger.exiting(CLASS_NAME, "systemInformationAsync");
    }


    /**
     * Runs a transaction of the given type.
     * 
     * @param transactionType
     *        Transaction type to be processed.
     * @param amount
     *        Transaction amount to be processed.
     * @return The terminal response.
     * @throws TimException
     *         Any error which occurred during the transaction.
     */
    public TransactionResponse transaction(
            TransactionType transactionType,
            Amount amount) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "transaction", new Object[] { transactionType, amount });
        logger.info("called: type=" + transactionType + " amount=" + amount);
        // The backend's response is not returned directly. A new TransactionResponse is built
        // below from the values read through its getters, except that the print data is replaced
        // by Convenience.processPrintReceipts called with this terminal and the original print
        // data. An exception from either call propagates to the caller.
        TransactionResponse tr = this.backend.transaction(transactionType, amount);
        
        // Convenience: Enhance print receipts.
        TransactionResponse result = new TransactionResponse(tr.getTransactionType(), tr.getAmount(), tr.getAmountOther(),
     								                         tr.getAmountDue(), tr.getAmountDcc(), tr.getAmountSaldo(), tr.getTransactionInformation(),
     									                     tr.getDccDisclaimer(), tr.getCardData(), Convenience.processPrintReceipts(this, tr.getPrintData()),
     									                     tr.getAmountTip(), tr.getAdditionalInfo(), tr.getBasket(), tr.getLoyaltyCashbackAmount());
        // The exiting record logs the rebuilt response, so the processed receipts are what appear
        // in the log.
        logger.exiting(CLASS_NAME, "transaction", result);
        
        return result;
    }

    public TransactionResponse transaction(
            TransactionType transactionType,
            TransactionRequest transactionRequest) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "transaction", new Object[] { transactionType, transactionRequest });
        logger.info("called: type=" + transactionType + " request=" + transactionRequest);
        // Same receipt processing as the Amount overload, but the whole TransactionRequest is
        // passed to the backend and logged through its toString.
        TransactionResponse tr = this.backend.transaction(transactionType, transactionRequest);
        
        // Convenience: Enhance print receipts.
        TransactionResponse result = new TransactionResponse(tr.getTransactionType(), tr.getAmount(), tr.getAmountOther(),
     								                         tr.getAmountDue(), tr.getAmountDcc(), tr.getAmountSaldo(), tr.getTransactionInformation(),
     									                     tr.getDccDisclaimer(), tr.getCardData(), Convenience.processPrintReceipts(this, tr.getPrintData()),
     									                     tr.getAmountTip(), tr.getAdditionalInfo(), tr.getBasket(), tr.getLoyaltyCashbackAmount());
        logger.exiting(CLASS_NAME, "transaction", result);
        
        return result;
    }

    /**
     * The Async transaction forms forward the request only. Receipt processing is done solely by
     * the two synchronous transaction methods.
     */
    public void transactionAsync(
            TransactionType transactionType,
            Amount amount) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "transactionAsync", new Object[] { transactionType, amount });
        logger.info("called: type=" + transactionType + " amount=" + amount);
        this.backend.transactionAsync(transactionType, amount);
        logger.exiting(CLASS_NAME, "transactionAsync");
    }

    public void transactionAsync(
            TransactionType transactionType,
            TransactionRequest transactionRequest) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "transactionAsync", new Object[] { transactionType, transactionRequest });
        logger.info("called: type=" + transactionType + " request=" + transactionRequest);
        this.backend.transactionAsync(transactionType, transactionRequest);
        logger.exiting(CLASS_NAME, "transactionAsync");
    }


    public TransactionResponse transactionTip(
            TransactionType transactionType,
            Amount amount,
            Amount tipAmount) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "transactionTip", new Object[] { transactionType, amount });
        logger.info("called: type=" + transactionType + " amount=" + amount + " tipAmount=" + tipAmount);
        // The backend's response is returned as it is, without the Convenience receipt processing
        // used by transaction. The entering record lists type and amount; the tip amount appears
        // only in the info line.
        TransactionResponse result = this.backend.transactionTip(transactionType, amount, tipAmount);
        logger.exiting(CLASS_NAME, "transactionTip", result);
        return result;
    }

    public void transactionTipAsync(
            TransactionType transactionType,
            Amount amount,
            Amount tipAmount) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "transactionTipAsync", new Object[] { transactionType, amount, tipAmount });
        logger.info("called: type=" + transactionType + " amount=" + amount + " tipAmount=" + tipAmount);
        // The Async tip form logs all three arguments in its entering record and forwards them
        // unchanged.
        this.backend.transactionTipAsync(transactionType, amount, tipAmount);
        logger.exiting(CLASS_NAME, "transactionTipAsync");
    }


    public TransactionResponse transactionCashback(
            TransactionType transactionType,
            Amount amount,
            Amount amountOther) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "transactionCashback(TransactionType,Amount,Amount)", new Object[] { transactionType, amount, amountOther });
        logger.info("called: type=" + transactionType + " amount=" + amount + " amountOther=" + amountOther);
        // As with transactionTip, the response is returned without receipt processing. The log
        // records name the method with its parameter types.
        TransactionResponse result = this.backend.transactionCashback(transactionType, amount, amountOther);
        logger.exiting(CLASS_NAME, "transactionCashback(TransactionType,Amount,Amount)", result);
        return result;
    }

    public void transactionCashbackAsync(
            TransactionType transactionType,
            Amount amount,
            Amount amountOther) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "transactionCashbackAsync(TransactionType,Amount,Amount)", new Object[] { transactionType, amount, amountOther });
        logger.info("called: type=" + transactionType + " amount=" + amount + " amountOther=" + amountOther);
        // Forwards type, amount and the other amount unchanged; no response reaches this method.
        this.backend.transactionCashbackAsync(transactionType, amount, amountOther);
        logger.exiting(CLASS_NAME, "transactionCashbackAsync(TransactionType,Amount,Amount)");
    }


    public void closeReader() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "closeReader");
        logger.info("called");
        // Reader and card handling commands are plain forwards with no result, each with an Async
        // form.
        this.backend.closeReader();
        logger.exiting(CLASS_NAME, "closeReader");
    }

    public void closeReaderAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "closeReaderAsync");
        logger.info("called");
        this.backend.closeReaderAsync();
        logger.exiting(CLASS_NAME, "closeReaderAsync");
    }

    public void openReader() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "openReader");
        logger.info("called");
        this.backend.openReader();
        logger.exiting(CLASS_NAME, "openReader");
    }

    public void openReaderAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "openReaderAsync");
        logger.info("called");
        this.backend.openReaderAsync();
        logger.exiting(CLASS_NAME, "openReaderAsync");
    }

    public void ejectCard() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "ejectCard");
        logger.info("called");
        // Ejecting the card is forwarded as is; this class keeps no state about whether a card is
        // present.
        this.backend.ejectCard();
        logger.exiting(CLASS_NAME, "ejectCard");
    }

    public void ejectCardAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "ejectCardAsync");
        logger.info("called");
        this.backend.ejectCardAsync();
        logger.exiting(CLASS_NAME, "ejectCardAsync");
    }


    public void openMaintenanceWindow() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "openMaintenanceWindow");
        logger.info("called");
        // The maintenance window is opened and closed by separate backend calls. This class does
        // not track whether a window is open, so the pairing is left to the caller and the
        // backend.
        this.backend.openMaintenanceWindow();
        logger.exiting(CLASS_NAME, "openMaintenanceWindow");
    }

    public void openMaintenanceWindowAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "openMaintenanceWindowAsync");
        logger.info("called");
        this.backend.openMaintenanceWindowAsync();
        logger.exiting(CLASS_NAME, "openMaintenanceWindowAsync");
    }

    public void closeMaintenanceWindow() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "closeMaintenanceWindow");
        logger.info("called");
        this.backend.closeMaintenanceWindow();
        logger.exiting(CLASS_NAME, "closeMaintenanceWindow");
    }

    public void closeMaintenanceWindowAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "closeMaintenanceWindowAsync");
        logger.info("called");
        this.backend.closeMaintenanceWindowAsync();
        logger.exiting(CLASS_NAME, "closeMaintenanceWindowAsync");
    }

    /**
     * holdCommit has only a synchronous form in this class, with no Async counterpart.
     */
    public void holdCommit() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "holdCommit");
        logger.info("called");
        this.backend.holdCommit();
        logger.exiting(CLASS_NAME, "holdCommit");
    }

    public void activateServiceMenu() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "activateServiceMenu");
        logger.info("called");
        // The service menu has a synchronous and an Async form, both plain forwards with no
        // result.
        this.backend.activateServiceMenu();
        logger.exiting(CLASS_NAME, "activateServiceMenu");
    }

    public void activateServiceMenuAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "activateServiceMenuAsync");
        logger.info("called");
        this.backend.activateServiceMenuAsync();
        logger.exiting(CLASS_NAME, "activateServiceMenuAsync");
    }

    /**
     * The log records carry no arguments, so the adjusted amount does not appear in the log.
     */
    public void amtAdjustment(
            Amount adjustedAmount) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "amtAdjustment");
        logger.info("called");
        this.backend.amtAdjustment(adjustedAmount);
        logger.exiting(CLASS_NAME, "amtAdjustment");
    }

    /**
     * The four-argument overload logs under the name amtAdjustment2 to tell it apart from the
     * single-amount form. The discount and both lists are handed on as given, without checks.
     */
    public void amtAdjustment(
            Amount adjustedAmount,
            AmountDiscount discount,
            List<LoyaltyCoupon> coupons,
            List<LoyaltyInformation> infos) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "amtAdjustment2");
        logger.info("called");
        this.backend.amtAdjustment(adjustedAmount, discount, coupons, infos);
        logger.exiting(CLASS_NAME, "amtAdjustment2");
    }

    public CardData loyaltyData(
            LoyaltyFunctionType functionType,
            String customerNumber,
            byte badge[],
            boolean authenticationRequired) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "loyaltyData");
        logger.info("called");
        // Neither the customer number nor the badge bytes are logged. The CardData from the
        // backend is returned unchanged and recorded on exit.
        CardData cardData = this.backend.loyaltyData(functionType, customerNumber, badge, authenticationRequired);
        logger.exiting(CLASS_NAME, "loyaltyData", new Object[] { cardData });
        return cardData;
    }

    public void loyaltyDataAsync(
            LoyaltyFunctionType loyaltyFunctionType,
            String customerNumber,
            byte pin[],
            boolean authenticationRequired) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "loyaltyData");
        logger.info("called");
        // The byte array, named pin here, goes to the backend in the same position as the badge in
        // the synchronous form, and again no argument is logged.
        this.backend.loyaltyDataAsync(loyaltyFunctionType, customerNumber, pin, authenticationRequired);
        logger.exiting(CLASS_NAME, "loyaltyData");
    }

    public void startCheckout() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "startCheckout");
        logger.info("called");
        // Checkout is split in two: startCheckout returns nothing, while finishCheckout returns
        // the backend's VasCheckoutInformation.
        this.backend.startCheckout();
        logger.exiting(CLASS_NAME, "startCheckout");
    }

    public void startCheckoutAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "startCheckoutAsync");
        logger.info("called");
        this.backend.startCheckoutAsync();
        logger.exiting(CLASS_NAME, "startCheckoutAsync");
    }

    public VasCheckoutInformation finishCheckout() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "finishCheckout");
        logger.info("called");
        VasCheckoutInformation result = this.backend.finishCheckout();
        logger.exiting(CLASS_NAME, "finishCheckout", new Object[] { result });
        return result;
    }

    public void finishCheckoutAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "finishCheckoutAsync");
        logger.info("called");
        this.backend.finishCheckoutAsync();
        logger.exiting(CLASS_NAME, "finishCheckoutAsync");
    }

    public List<LoyaltyItem> provideLoyaltyBasket(
            List<LoyaltyItem> lineItems) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "provideLoyaltyBasket");
        logger.info("called");
        // Returns the list the backend gives back; the list passed in is handed over as is and is
        // not logged.
        List<LoyaltyItem> result = this.backend.provideLoyaltyBasket(lineItems);
        logger.exiting(CLASS_NAME, "provideLoyaltyBasket", new Object[] { result });
        return result;
    }

    public void provideLoyaltyBasketAsync(
            List<LoyaltyItem> lineItems) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "provideLoyaltyBasketAsync");
        logger.info("called");
        this.backend.provideLoyaltyBasketAsync(lineItems);
        logger.exiting(CLASS_NAME, "provideLoyaltyBasketAsync");
    }

    public void openDialogMode() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "openDialogMode");
        logger.info("called");
        // Dialog mode is opened and closed through separate backend calls, each with an Async
        // form; no mode flag is kept here.
        this.backend.openDialogMode();
        logger.exiting(CLASS_NAME, "openDialogMode");
    }

    public void openDialogModeAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "openDialogModeAsync");
        logger.info("called");
        this.backend.openDialogModeAsync();
        logger.exiting(CLASS_NAME, "openDialogModeAsync");
    }

    public void closeDialogMode() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "closeDialogMode");
        logger.info("called");
        this.backend.closeDialogMode();
        logger.exiting(CLASS_NAME, "closeDialogMode");
    }

    public void closeDialogModeAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "closeDialogModeAsync");
        logger.info("called");
        this.backend.closeDialogModeAsync();
        logger.exiting(CLASS_NAME, "closeDialogModeAsync");
    }

    public ShowSignatureCaptureResponse showSignatureCapture(
            ShowSignatureCaptureRequest request) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "showSignatureCapture", request);
        logger.info("called: request=" + request);
        // The request is logged through its toString before being forwarded, and the backend's
        // response is returned unchanged.
        ShowSignatureCaptureResponse response = this.backend.showSignatureCapture(request);
        logger.exiting(CLASS_NAME, "showSignatureCapture", response);
        return response;
    }

    public void showSignatureCaptureAsync(
            ShowSignatureCaptureRequest request) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "showSignatureCaptureAsync", request);
        logger.info("called: request=" + request);
        this.backend.showSignatureCaptureAsync(request);
        logger.exiting(CLASS_NAME, "showSignatureCaptureAsync");
    }

    public ShowDialogResponse showDialog(
            ShowDialogRequest request) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "showDialog", request);
        logger.info("called: request=" + request);
        // Same pattern as showSignatureCapture: the request is logged, forwarded, and the response
        // returned as it is.
        ShowDialogResponse response = this.backend.showDialog(request);
        logger.exiting(CLASS_NAME, "showDialog", response);
        return response;
    }

    public void showDialogAsync(
            ShowDialogRequest request) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "showDialogAsync", request);
        logger.info("called: request=" + request);
        this.backend.showDialogAsync(request);
        logger.exiting(CLASS_NAME, "showDialogAsync");
    }

    public List<CommandResponse> sendCardCommand(
            List<CommandRequest> requests) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "sendCardCommand", requests);
        logger.info("called: requests=" + requests);
        // The request list is passed to the backend in one call, and the backend returns the list
        // of responses.
        List<CommandResponse> response = this.backend.sendCardCommand(requests);
        logger.exiting(CLASS_NAME, "sendCardCommand", response);
        return response;
    }

    public void sendCardCommandAsync(
            List<CommandRequest> requests) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "sendCardCommandAsync", requests);
        logger.info("called: requests=" + requests);
        this.backend.sendCardCommandAsync(requests);
        logger.exiting(CLASS_NAME, "sendCardCommandAsync");
    }


    public BalanceInquiryResponse balanceInquiry() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "balanceInquiry");
        logger.info("called");
        // A separate backend call from balance above, with its own response type.
        BalanceInquiryResponse response = this.backend.balanceInquiry();
        logger.exiting(CLASS_NAME, "balanceInquiry", response);
        return response;
    }

    public void balanceInquiryAsync() throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "balanceInquiryAsync");
        logger.info("called");
        this.backend.balanceInquiryAsync();
        logger.exiting(CLASS_NAME, "balanceInquiryAsync");
    }


    /**
     * Requests an alias for the given transaction reference.
     * 
     * @return The alias string.
     * @throws TimException
     *             Any error which occurred during the request.
     */
    public String requestAlias(
            String sixTransRef) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // The reference is logged in both the entering record and the info line, and the alias
        // string from the backend is recorded on exit.
        logger.entering(CLASS_NAME, "requestAlias", sixTransRef);
        logger.info("called: sixTransRef=" + sixTransRef);
        String aliasString = this.backend.requestAlias(sixTransRef);
        logger.exiting(CLASS_NAME, "requestAlias", aliasString);
        return aliasString;
    }

    public void requestAliasAsync(
            String sixTransRef) throws TimException {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        logger.entering(CLASS_NAME, "requestAliasAsync", sixTransRef);
        logger.info("called: sixTransRef=" + sixTransRef);
        this.backend.requestAliasAsync(sixTransRef);
        logger.exiting(CLASS_NAME, "requestAliasAsync");
    }


    /**
     * Two gates apply. If DCC is off in the settings, the result is false without asking the
     * backend. If it is on and no features are known (null), the result is true. Otherwise either
     * payment flag is enough. There is no own disposed check: after dispose, false is still
     * returned when DCC is off in the settings, while with DCC on, getFeatures throws
     * IllegalStateException.
     */
    public boolean canDcc() {
        // Check terminal settings.
        if (!this.settings.isDcc()) {
            return false;
        }

        // Check terminal features.
        Features features = getFeatures();
        if (features == null) {
            return true;
        }
        return features.getPayment().canDcc() || features.getPayment().canEp2Dcc();
    }

    /**
     * Missing features (null) are read as support, so true is returned. Otherwise either of the
     * two payment flags is enough.
     */
    public boolean canDeclinedReceipts() {
        Features features = getFeatures();
        if (features == null) {
            return true;
        }
        return features.getPayment().canDeclinedReceipts() || features.getPayment().canEp2DeclinedReceipts();
    }

    /**
     * As in the other can methods, null features give true. Otherwise only the multi-account flag
     * of the payment features decides.
     */
    public boolean canMultiAccountSelection() {
        Features features = getFeatures();
        if (features == null) {
            return true;
        }
        return features.getPayment().canEp2MultiAccountSelection();
    }

    /**
     * The default is the opposite of the can methods: with no terminal status (null) the answer is
     * false. Like them, it throws after dispose through the delegated getter.
     */
    public boolean hasSwUpdate() {
        TerminalStatus info = getTerminalStatus();
        if (info == null) {
            return false;
        }
        return info.getSwUpdateAvailable();
    }
    
    /**
     * Adds a listener.
     */
    public void addListener(
            TerminalListener listener) {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }

        logger.entering(CLASS_NAME, "addListener", listener);
        logger.info("listener=" + listener);

        // Listeners are registered with the backend. This class keeps no list of its own, so
        // removeListener must also go through the same backend.
        this.backend.addListener(listener);

        logger.exiting(CLASS_NAME, "addListener");
    }

    /**
     * Removes a listener.
     */
    public void removeListener(
            TerminalListener listener) {
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }

        logger.entering(CLASS_NAME, "removeListener", listener);
        logger.info("listener=" + listener);

        // The listener is removed from the backend's registration, mirroring addListener.
        this.backend.removeListener(listener);

        logger.exiting(CLASS_NAME, "removeListener");
    }

    @Override
    public String toString() {
        // toString also refuses after dispose, so concatenating a disposed terminal into a string,
        // for instance in a log line, throws IllegalStateException.
        if (this.isDisposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
        // Uses the identity hash in decimal, while the logger name uses the same value in hex.
        // Example: hash 0x1b6d3586 gives the logger suffix '@1b6d3586' and the text
        // 'Terminal[460141958]'.
        return "Terminal[" + this.hashCode() + "]";
    }

    
    private void initLogging(
            TerminalSettings settings) {
        // File logging is set up only when the log directory is non-empty and the retain count is
        // not 0. Otherwise the logger gets no handler of its own.
        String logDir = settings.getLogDir();
        int retainLogFileCount = settings.getLogRetainFileCount();
        // Each instance gets its own logger, named from the class name and the hex identity hash,
        // e.g. "com.velneria.timapi.Terminal@1b6d3586". Handlers and the level set below therefore
        // apply to this terminal only.
        this.logger = Logger.getLogger(String.format("%s@%x", getClass().getName(), this.hashCode()));
        // The level is fixed at INFO here, whatever the settings contain.
        this.logger.setLevel(Level.INFO);
        if (!logDir.isEmpty() && (retainLogFileCount != 0)) {
            try {
                // Make sure that there are no handlers.
                while (this.logger.getHandlers().length > 0) {
                    // Logger.getLogger returns an existing logger when one with the same name is
                    // still held. Handlers left on it are removed so that records are not written
                    // twice.
                    this.logger.removeHandler(this.logger.getHandlers()[0]);
                }
                // Pre define filename prefix.
                String prefix = "TimApi-";
                // The prefix names the log files after the connection target. For BROADCAST with
                // terminal ID 'T1' the prefix is 'TimApi-T1-'; for ON_FIX_IP it is built from the
                // IP string; any other mode keeps 'TimApi-'.
                switch (settings.getConnectionMode()) {
                    case BROADCAST:
                        prefix = "TimApi-" + settings.getTerminalId() + "-";
                        break;
                    case ON_FIX_IP:
                        // Each character that is not a letter or digit becomes an underscore so
                        // the IP string can form part of a file name. For example, 'a.b:c' becomes
                        // 'a_b_c', giving 'TimApi-a_b_c-'.
                        prefix = "TimApi-" + settings.getConnectionIPString().replaceAll("[^a-zA-Z0-9]", "_") + "-";
                        break;
                    default:
                        break;
                }
                // Open handler.
                FileRotationHandler handler = new FileRotationHandler(logDir, prefix, null);
                handler.setRetainFileCount(retainLogFileCount);
                handler.setFileCountPerArchive(settings.getLogFileCountPerArchive());
                handler.setRetainArchiveCount(settings.getLogRetainArchiveCount());
                // The handler is attached only after it is fully configured. If creating or
                // configuring it throws, no handler is added.
                this.logger.addHandler(handler);
            } catch (IOException | ClassNotFoundException e) {
                // The failure is printed to standard error, and construction goes on without a
                // file handler. Records still reach the parent handlers, as java.util.logging does
                // by default.
                e.printStackTrace();
            }
        }
    }

    /**
     * Initialize the EcrData.
     */
    private void initEcrData() {
        // Clear all EcrData.
        this.ecrData.clear();
        // Set EcrInfo with TIM API information.
        EcrInfo ecrInfo = new EcrInfo();
        // Filled after clearing the list, so the result holds exactly two entries. This first one
        // describes the library: type EFT_API, a fixed name and architecture, the version from
        // getTimApiVersion and a fixed manufacturer name.
        ecrInfo.setType(EcrInfoType.EFT_API);
        ecrInfo.setName("TIM API");
        ecrInfo.setVersion(getTimApiVersion());
        ecrInfo.setArchitecture("Java");
        ecrInfo.setManufacturerName("Acme Terminal Vendor");
        this.ecrData.add(ecrInfo);
        // Set EcrInfo with OS information.
        EcrInfo osInfo = new EcrInfo();
        osInfo.setType(EcrInfoType.OS);
        // The second entry describes the operating system using the running JVM's os.name,
        // os.version and os.arch properties, read once when the terminal is constructed.
        osInfo.setName(System.getProperty("os.name"));
        osInfo.setVersion(System.getProperty("os.version"));
        osInfo.setArchitecture(System.getProperty("os.arch"));
        this.ecrData.add(osInfo);
    }

    /**
     * Initialize the PrintOptions.
     */
    private void initPrintOptions() {
        // Clear all PrintOptions.
        this.printOptions.clear();
        // Add PrintOption for the merchant.
        this.printOptions.add(new PrintOption(Recipient.MERCHANT, PrintFormat.NORMAL, 40, EnumSet.noneOf(PrintFlag.class)));
        // Add PrintOption for the cardholder.
        this.printOptions.add(new PrintOption(Recipient.CARDHOLDER, PrintFormat.NORMAL, 40, EnumSet.noneOf(PrintFlag.class)));
    }
    
    /**
     * Static, so it can be read without a terminal instance. It returns the same version text that
     * the constructor writes into its build log line and into the EFT_API ECR entry.
     */
    public static final String getTimApiVersion() {
        return "3.18.0-438";
    }

}
