/*
 * Implements the condition and action hooks of a state machine that talks the SIXml protocol to a
 * payment terminal, on top of AbstractContext, which owns the states and event methods. Conditions
 * answer transition questions from the live terminal settings, the terminal's reported features
 * and this object's own fields. Actions build requests, stamp each with the backend's next
 * sequence number, send them and re-arm the keep-alive check, or parse the node held in
 * lastReceivedMessage into API result objects and report success or failure to the backend.
 * Callers must stage a request through its setter before the matching send action, and must set
 * the received node before any processing action runs. Timeout and keep-alive tasks on the
 * backend's shared timer feed events back into the machine while holding this object's monitor.
 */
package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDcc;
import com.velneria.timapi.Application;
import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.Basket;
import com.velneria.timapi.Brands;
import com.velneria.timapi.CardData;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.ConfigData;
import com.velneria.timapi.Counters;
import com.velneria.timapi.CurrencyItem;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.EcrInfo;
import com.velneria.timapi.ErrorMessages;
import com.velneria.timapi.Features;
import com.velneria.timapi.FeaturesHardware;
import com.velneria.timapi.FeaturesPayment;
import com.velneria.timapi.FeaturesSixml;
import com.velneria.timapi.Hardware;
import com.velneria.timapi.HardwareInformationResponse;
import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.NetworkInformation;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptRequestResponse;
import com.velneria.timapi.ReconciliationResponse;
import com.velneria.timapi.ShowDialogResponse;
import com.velneria.timapi.ShowSignatureCaptureResponse;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalStatus;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionInformation;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.KernelType;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.ProtocolLevel;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.constants.sixml.CardReaderStatus;
import com.velneria.timapi.protocol.constants.sixml.ConnectionStatus;
import com.velneria.timapi.protocol.constants.sixml.CurrencyType;
import com.velneria.timapi.protocol.constants.sixml.EcrInfoType;
import com.velneria.timapi.protocol.constants.sixml.FeatureType;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.HardwareType;
import com.velneria.timapi.protocol.constants.sixml.ImageFileFormat;
import com.velneria.timapi.protocol.constants.sixml.ManagementStatus;
import com.velneria.timapi.protocol.constants.sixml.OptionType;
import com.velneria.timapi.protocol.constants.sixml.PaymentProtocol;
import com.velneria.timapi.protocol.constants.sixml.Reason;
import com.velneria.timapi.protocol.constants.sixml.SecurityStatus;
import com.velneria.timapi.protocol.constants.sixml.SleepModeStatus;
import com.velneria.timapi.protocol.constants.sixml.TransactionStatus;
import com.velneria.timapi.protocol.sixml.AdditionalErrorInfo;
import com.velneria.timapi.protocol.sixml.Brand;
import com.velneria.timapi.protocol.sixml.DisplayLine;
import com.velneria.timapi.protocol.sixml.EcrData;
import com.velneria.timapi.protocol.sixml.Feature;
import com.velneria.timapi.protocol.sixml.KernelVersion;
import com.velneria.timapi.protocol.sixml.Notification_AmtAdjustment;
import com.velneria.timapi.protocol.sixml.Notification_Cancel;
import com.velneria.timapi.protocol.sixml.Notification_HoldCommit;
import com.velneria.timapi.protocol.sixml.Notification_KeepAlive;
import com.velneria.timapi.protocol.sixml.Notification_LicenseChanged;
import com.velneria.timapi.protocol.sixml.Notification_TerminalStatus;
import com.velneria.timapi.protocol.sixml.Notification_VasInfo;
import com.velneria.timapi.protocol.sixml.ProtocolOption;
import com.velneria.timapi.protocol.sixml.ReceiptHeader;
import com.velneria.timapi.protocol.sixml.Request_Activate;
import com.velneria.timapi.protocol.sixml.Request_ActivateServiceMenu;
import com.velneria.timapi.protocol.sixml.Request_AdjustReservation;
import com.velneria.timapi.protocol.sixml.Request_ApplicationInformation;
import com.velneria.timapi.protocol.sixml.Request_AuthorizeCredit;
import com.velneria.timapi.protocol.sixml.Request_AuthorizeDeposit;
import com.velneria.timapi.protocol.sixml.Request_Balance;
import com.velneria.timapi.protocol.sixml.Request_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Request_CancelReservation;
import com.velneria.timapi.protocol.sixml.Request_CashAdvance;
import com.velneria.timapi.protocol.sixml.Request_ChangeSettings;
import com.velneria.timapi.protocol.sixml.Request_CloseDialogMode;
import com.velneria.timapi.protocol.sixml.Request_CloseMaintenanceWindow;
import com.velneria.timapi.protocol.sixml.Request_CloseReader;
import com.velneria.timapi.protocol.sixml.Request_CollectPoints;
import com.velneria.timapi.protocol.sixml.Request_Combined;
import com.velneria.timapi.protocol.sixml.Request_Commit;
import com.velneria.timapi.protocol.sixml.Request_CounterRequest;
import com.velneria.timapi.protocol.sixml.Request_Credit;
import com.velneria.timapi.protocol.sixml.Request_DccRates;
import com.velneria.timapi.protocol.sixml.Request_Deactivate;
import com.velneria.timapi.protocol.sixml.Request_EjectCard;
import com.velneria.timapi.protocol.sixml.Request_FeatureRequest;
import com.velneria.timapi.protocol.sixml.Request_FinalizePurchase;
import com.velneria.timapi.protocol.sixml.Request_FinishCheckout;
import com.velneria.timapi.protocol.sixml.Request_Giro;
import com.velneria.timapi.protocol.sixml.Request_HardwareInformation;
import com.velneria.timapi.protocol.sixml.Request_InitTransaction;
import com.velneria.timapi.protocol.sixml.Request_LoadVoucher;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.protocol.sixml.Request_Logout;
import com.velneria.timapi.protocol.sixml.Request_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Request_OpenDialogMode;
import com.velneria.timapi.protocol.sixml.Request_OpenMaintenanceWindow;
import com.velneria.timapi.protocol.sixml.Request_OpenReader;
import com.velneria.timapi.protocol.sixml.Request_PreAuthorization;
import com.velneria.timapi.protocol.sixml.Request_ProvideLoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Request_Purchase;
import com.velneria.timapi.protocol.sixml.Request_PurchaseForcedAcceptance;
import com.velneria.timapi.protocol.sixml.Request_PurchasePhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Request_PurchaseReservation;
import com.velneria.timapi.protocol.sixml.Request_PurchaseWithCashback;
import com.velneria.timapi.protocol.sixml.Request_Reboot;
import com.velneria.timapi.protocol.sixml.Request_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Request_Reconciliation;
import com.velneria.timapi.protocol.sixml.Request_Reconfig;
import com.velneria.timapi.protocol.sixml.Request_Reservation;
import com.velneria.timapi.protocol.sixml.Request_Reversal;
import com.velneria.timapi.protocol.sixml.Request_Rollback;
import com.velneria.timapi.protocol.sixml.Request_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Request_ShowDialog;
import com.velneria.timapi.protocol.sixml.Request_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.Request_SoftwareUpdate;
import com.velneria.timapi.protocol.sixml.Request_StartCheckout;
import com.velneria.timapi.protocol.sixml.Request_SystemInformation;
import com.velneria.timapi.protocol.sixml.ResourceInformation;
import com.velneria.timapi.protocol.sixml.Response_Activate;
import com.velneria.timapi.protocol.sixml.Response_AdjustReservation;
import com.velneria.timapi.protocol.sixml.Response_ApplicationInformation;
import com.velneria.timapi.protocol.sixml.Response_AuthorizeCredit;
import com.velneria.timapi.protocol.sixml.Response_AuthorizeDeposit;
import com.velneria.timapi.protocol.sixml.Response_Balance;
import com.velneria.timapi.protocol.sixml.Response_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Response_CancelReservation;
import com.velneria.timapi.protocol.sixml.Response_CashAdvance;
import com.velneria.timapi.protocol.sixml.Response_CollectPoints;
import com.velneria.timapi.protocol.sixml.Response_Combined;
import com.velneria.timapi.protocol.sixml.Response_Commit;
import com.velneria.timapi.protocol.sixml.Response_CounterRequest;
import com.velneria.timapi.protocol.sixml.Response_Credit;
import com.velneria.timapi.protocol.sixml.Response_DccRates;
import com.velneria.timapi.protocol.sixml.Response_Deactivate;
import com.velneria.timapi.protocol.sixml.Response_Error;
import com.velneria.timapi.protocol.sixml.Response_FeatureRequest;
import com.velneria.timapi.protocol.sixml.Response_FinalizePurchase;
import com.velneria.timapi.protocol.sixml.Response_FinishCheckout;
import com.velneria.timapi.protocol.sixml.Response_Giro;
import com.velneria.timapi.protocol.sixml.Response_HardwareInformation;
import com.velneria.timapi.protocol.sixml.Response_InitTransaction;
import com.velneria.timapi.protocol.sixml.Response_LoadVoucher;
import com.velneria.timapi.protocol.sixml.Response_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Response_PreAuthorization;
import com.velneria.timapi.protocol.sixml.Response_ProvideLoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Response_Purchase;
import com.velneria.timapi.protocol.sixml.Response_PurchaseForcedAcceptance;
import com.velneria.timapi.protocol.sixml.Response_PurchasePhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Response_PurchaseReservation;
import com.velneria.timapi.protocol.sixml.Response_PurchaseReservationPhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Response_PurchaseWithCashback;
import com.velneria.timapi.protocol.sixml.Response_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Response_Reconciliation;
import com.velneria.timapi.protocol.sixml.Response_Reconfig;
import com.velneria.timapi.protocol.sixml.Response_Reservation;
import com.velneria.timapi.protocol.sixml.Response_Reversal;
import com.velneria.timapi.protocol.sixml.Response_Rollback;
import com.velneria.timapi.protocol.sixml.Response_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Response_ShowDialog;
import com.velneria.timapi.protocol.sixml.Response_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.Response_SoftwareUpdate;
import com.velneria.timapi.protocol.sixml.Response_StartCheckout;
import com.velneria.timapi.protocol.sixml.Response_SystemInformation;
import com.velneria.timapi.protocol.sixml.Setting;
import com.velneria.timapi.protocol.sixml.SignatureInformation;
import com.velneria.timapi.protocol.sixml.Statistic;
import com.velneria.timapi.statemachine.sixml.states.ErrorState;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds the data the inherited state logic reads and writes: one pending-request slot, a cancel
 * flag, staged outgoing requests, the last received node, a message eligible for repetition and
 * three timer slots. The inherited eventTimeout, eventKeepAliveTimer, eventKeepAliveTimeout and
 * setState methods are the entry points the timer tasks below call back into.
 */
public class StateMachine
extends com.velneria.timapi.statemachine.sixml.AbstractContext {
    /**
     * Names the package logger; the per-instance logger built in the constructor uses a different,
     * terminal-specific name.
     */
    public final static String LOGGER_NAME = StateMachine.class.getPackage().getName();
    /**
     * Passed as the source class to every entering and exiting log call in this class.
     */
    public final static String CLASS_NAME = StateMachine.class.getCanonicalName();

    /**
     * Single slot for the request kind that is waiting to run; each actionSetPending hook
     * overwrites it, actionClearPendingEvent nulls it, and every conditionHasPending check
     * compares against it by identity, so only one request kind can be pending at a time.
     */
    private RequestType pendingRequest = null;
    /**
     * Kept apart from pendingRequest so that a cancel can be waiting while another request kind
     * also occupies the pending slot.
     */
    private boolean hasPendingCancel = false;

    /**
     * Target of all sends, completion callbacks and failure reports; the constructor guarantees it
     * is non-null.
     */
    private final BackendSixml backend;

    /**
     * The staged request fields below are filled by their setters and consumed by the matching
     * send action, which reads the field and nulls it before sending, so each staged object is
     * sent at most once and a second send without restaging finds null.
     */
    private Request_ChangeSettings requestChangeSettings = null;
    private Request_CounterRequest requestCounterRequest = null;
    private Request_Login requestLogin = null;
    private Request_ReceiptRequest requestReceiptRequest = null;
    private Request_ShowSignatureCapture requestShowSignatureCapture = null;
    private Request_ShowDialog requestShowDialog = null;
    private Request_SendCardCommand requestSendCardCommand = null;
    private Notification_Cancel notificationCancel = null;
    private Request_InitTransaction requestInitTransaction = null;
    private Request_Commit requestCommit = null;
    private Notification_AmtAdjustment notificationAmtAdjustment = null;
    /**
     * Typed as SixmlMessage because it can hold any of the transaction request classes;
     * actionTransaction picks the branch by runtime class.
     */
    private SixmlMessage requestTransaction = null;
    private Request_BalanceInquiry requestBalanceInquiry = null;
    private Request_LoyaltyData requestLoyaltyData = null;
    private Request_ProvideLoyaltyBasket requestProvideLoyaltyData = null;
    /**
     * Holds the last Commit or Rollback that may be resent; non-null makes
     * conditionCanRepeatRequest true, and actionRepeatRequest clears it once the configured repeat
     * count is reached.
     */
    private SixmlMessage repeatMessage = null;
    /**
     * Every response and notification processing action parses this node, and
     * conditionTransactionNoCommit reads its Function attribute; it stays until replaced through
     * the setter.
     */
    private XmlNode lastReceivedMessage = null;

    /**
     * Epoch milliseconds stamped by actionRunAwayProtection; null until the first stamp, which
     * makes conditionRunAwayProtection false.
     */
    private Long runAwayTime = null;

    /**
     * Recomputed on every terminal status notification and reset by clearTrxStateChangeBusyToIdle;
     * true only after a status change from busy to idle while a request is pending and the backend
     * holds no pending message.
     */
    private boolean trxStateChangedBusyToIdle = false;


    /**
     * The null check runs first because the very next step derives the logger name from
     * backend.getTerminal(); a null backend is rejected with IllegalArgumentException before any
     * field is set.
     */
    public StateMachine(BackendSixml backend) {
        if (backend == null)
            throw new IllegalArgumentException();

        this.backend = backend;
        // The logger name is the terminal's logger name followed by the rest of this package's
        // name after its first Terminal.LOGGER_NAME.length() characters, so state machine logs sit
        // under the terminal's own logger; substring throws StringIndexOutOfBoundsException if the
        // package name were shorter than that prefix.
        logger = Logger.getLogger(backend.getTerminal().getLoggerName() + getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));

        logger.entering(CLASS_NAME, "<constructor>");

        logger.exiting(CLASS_NAME, "<constructor>");
    }


    /**
     * Cancels the request timeout and both keep-alive tasks so no timer callback reaches this
     * object afterwards; pending request, staged requests and the cancel flag are left as they
     * are.
     */
    public void dispose() {
        logger.entering(CLASS_NAME, "dispose");

        cancelTaskTimeout();
        cancelTaskKeepAliveCheck();
        cancelTaskKeepAliveDisconnect();

        logger.exiting(CLASS_NAME, "dispose");
    }


    public BackendSixml getBackend() {
        return backend;
    }


    /**
     * Returns the node most recently stored through setLastReceivedMessage, or null before any was
     * stored.
     */
    public XmlNode getLastReceivedMessage() {
        return lastReceivedMessage;
    }

    /**
     * Must be called with the received node before the state machine runs the processing action
     * for it, since those actions take their input only from this field.
     */
    public void setLastReceivedMessage(XmlNode response) {
        this.lastReceivedMessage = response;
    }

    /**
     * Stages the request that actionChangeSettings sends; staging again before the action replaces
     * the earlier one.
     */
    public void setRequestChangeSettings(Request_ChangeSettings requestChangeSettings) {
        this.requestChangeSettings = requestChangeSettings;
    }

    /**
     * Stages the request that actionCounterRequest sends; without it that action fails with a
     * NullPointerException.
     */
    public void setRequestCounterRequest(Request_CounterRequest requestCounterRequest) {
        this.requestCounterRequest = requestCounterRequest;
    }

    /**
     * Stages the login request; actionSetDefaultLoginRequest fills it from the terminal, and
     * actionProcessResponseFeatureRequest patches its protocol options before actionLogin sends
     * it.
     */
    public void setRequestLogin(Request_Login requestLogin) {
        this.requestLogin = requestLogin;
    }

    /**
     * Stages the request that actionReceiptRequest sends once and then clears.
     */
    public void setRequestReceiptRequest(Request_ReceiptRequest requestReceiptRequest) {
        this.requestReceiptRequest = requestReceiptRequest;
    }

    /**
     * Stages the request that actionShowSignatureCapture sends once and then clears.
     */
    public void setRequestShowSignatureCapture(
            Request_ShowSignatureCapture requestShowSignatureCapture) {
        this.requestShowSignatureCapture = requestShowSignatureCapture;
    }

    /**
     * Stages the request that actionShowDialog sends once and then clears.
     */
    public void setRequestShowDialog(
            Request_ShowDialog requestShowDialog) {
        this.requestShowDialog = requestShowDialog;
    }

    /**
     * Stages the request that actionSendCardCommand sends once and then clears.
     */
    public void setRequestSendCardCommand(
            Request_SendCardCommand requestSendCardCommand) {
        this.requestSendCardCommand = requestSendCardCommand;
    }

    /**
     * Stages the notification that actionCancel sends; the field is cleared when that action runs.
     */
    public void setNotificationCancel(Notification_Cancel notification) {
        this.notificationCancel = notification;
    }

    /**
     * Stages the request read by actionInitTransaction, which sets its sequence number and sends
     * it.
     */
    public void setRequestInitTransaction(Request_InitTransaction requestInitTransaction) {
        this.requestInitTransaction = requestInitTransaction;
    }

    /**
     * Accepts any SixmlMessage, but actionTransaction only sends the transaction request classes
     * it checks for and throws IllegalArgumentException for anything else, including null.
     */
    public void setRequestTransaction(SixmlMessage transactionMessage) {
        this.requestTransaction = transactionMessage;
    }

    /**
     * Stages the request that actionBalanceInquiry sends once and then clears.
     */
    public void setRequestBalanceInquiry(Request_BalanceInquiry requestBalanceInquiry) {
        this.requestBalanceInquiry = requestBalanceInquiry;
    }

    /**
     * Stages the request that actionLoyaltyData sends once and then clears.
     */
    public void setRequestLoyaltyData(Request_LoyaltyData requestLoyaltyData) {
        this.requestLoyaltyData = requestLoyaltyData;
    }

    /**
     * Stages the basket request that actionProvideLoyaltyBasket sends once and then clears.
     */
    public void setRequestProvideLoyaltyData(Request_ProvideLoyaltyBasket requestProvideLoyaltyData) {
        this.requestProvideLoyaltyData = requestProvideLoyaltyData;
    }

    /**
     * Optional staging: when nothing is staged, actionCommit sends a newly built Request_Commit
     * instead.
     */
    public void setRequestCommit(Request_Commit requestCommit) {
        this.requestCommit = requestCommit;
    }

    /**
     * Stages the notification that actionAmtAdjustment sends once and then clears.
     */
    public void setNotificationAmtAdjustment(
            Notification_AmtAdjustment notificationAmtAdjustment) {
        this.notificationAmtAdjustment = notificationAmtAdjustment;
    }

    /**
     * Reports the flag computed by the last terminal status notification; it does not clear it.
     */
    public boolean trxStateChangedBusyToIdle() {
        return trxStateChangedBusyToIdle;
    }

    /**
     * Lets the caller reset the flag after acting on it; the next status notification would
     * recompute it anyway.
     */
    public void clearTrxStateChangeBusyToIdle() {
        trxStateChangedBusyToIdle = false;
    }

    /**
     * The isEnabled conditions read the terminal settings on every call, so a settings change
     * affects the next transition that evaluates them rather than only new connections.
     */
    @Override
    public boolean conditionIsEnabledAutoConnect() {
        return backend.getTerminal().getSettings().isAutoConnect();
    }


    @Override
    public boolean conditionIsEnabledAutoLogin() {
        return backend.getTerminal().getSettings().isAutoLogin();
    }


    @Override
    public boolean conditionIsEnabledFetchBrands() {
        return backend.getTerminal().getSettings().isFetchBrands();
    }


    @Override
    public boolean conditionIsEnabledAutoActivate() {
        return backend.getTerminal().getSettings().isAutoActivate();
    }


    @Override
    public boolean conditionIsEnabledAutoCommit() {
        return backend.getTerminal().getSettings().isAutoCommit();
    }


    @Override
    public boolean conditionIsEnabledAutoDeactivate() {
        return backend.getTerminal().getSettings().isAutoDeactivate();
    }


    @Override
    public boolean conditionIsEnabledAutoLogout() {
        return backend.getTerminal().getSettings().isAutoLogout();
    }


    @Override
    public boolean conditionIsEnabledAutoDisconnect() {
        return backend.getTerminal().getSettings().isAutoDisconnect();
    }


    /**
     * True once a feature response has been stored through backend.setFeatures, as
     * actionProcessResponseFeatureRequest does.
     */
    @Override
    public boolean conditionHasTerminalFeatures() {
        return backend.getFeatures() != null;
    }


    /**
     * Compares for exactly SUPPORTED, so a terminal reporting MANDATORY makes this false and
     * conditionMandatoryFeatureAutoCommit true; both are false while features are unknown.
     */
    @Override
    public boolean conditionSupportedFeatureAutoCommit() {
        return backend.getFeatures() != null
            && backend.getFeatures().getSixml().getAutoCommit() == FeaturesSixml.Support.SUPPORTED;
    }

    @Override
    public boolean conditionMandatoryFeatureAutoCommit() {
        return backend.getFeatures() != null
            && backend.getFeatures().getSixml().getAutoCommit() == FeaturesSixml.Support.MANDATORY;
    }

    /**
     * Answers true only when features are known and their status functions lack
     * APPLICATION_INFORMATION; with no features stored it answers false, so the request is treated
     * as supported.
     */
    @Override
    public boolean conditionIsApplicationInformationNotSupported() {
        return backend.getFeatures() != null
            && !backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.APPLICATION_INFORMATION);
    }

    /**
     * True while a Commit or Rollback remains eligible for resending, as set by actionCommit or
     * actionRollback and cleared by actionRepeatRequest.
     */
    @Override
    public boolean conditionCanRepeatRequest() {
        return repeatMessage != null;
    }


    /**
     * True for any pending request kind; the specific checks below each match one RequestType
     * value.
     */
    @Override
    public boolean conditionHasPendingEvent() {
        return pendingRequest != null;
    }


    /**
     * Each conditionHasPending check compares the single pending slot by identity, so at most one
     * of them can be true at a time.
     */
    @Override
    public boolean conditionHasPendingActivate() {
        return pendingRequest == RequestType.ACTIVATE;
    }


    @Override
    public boolean conditionHasPendingApplicationInformation() {
        return pendingRequest == RequestType.APPLICATION_INFORMATION;
    }


    @Override
    public boolean conditionHasPendingBalance() {
        return pendingRequest == RequestType.BALANCE;
    }


    @Override
    public boolean conditionHasPendingChangeSettings() {
        return pendingRequest == RequestType.CHANGE_SETTINGS;
    }


    @Override
    public boolean conditionHasPendingCommit() {
        return pendingRequest == RequestType.COMMIT;
    }


    @Override
    public boolean conditionHasPendingCounterRequest() {
        return pendingRequest == RequestType.COUNTER_REQUEST;
    }


    @Override
    public boolean conditionHasPendingDccRates() {
        return pendingRequest == RequestType.DCC_RATES;
    }


    @Override
    public boolean conditionHasPendingDeactivate() {
        return pendingRequest == RequestType.DEACTIVATE;
    }


    @Override
    public boolean conditionHasPendingHardwareInformation() {
        return pendingRequest == RequestType.HARDWARE_INFORMATION;
    }


    @Override
    public boolean conditionHasPendingInitTransaction() {
        return pendingRequest == RequestType.INIT_TRANSACTION;
    }


    @Override
    public boolean conditionHasPendingLogin() {
        return pendingRequest == RequestType.LOGIN;
    }


    @Override
    public boolean conditionHasPendingLogout() {
        return pendingRequest == RequestType.LOGOUT;
    }


    @Override
    public boolean conditionHasPendingReboot() {
        return pendingRequest == RequestType.REBOOT;
    }


    @Override
    public boolean conditionHasPendingReceiptRequest() {
        return pendingRequest == RequestType.RECEIPT_REQUEST;
    }


    @Override
    public boolean conditionHasPendingReconfig() {
        return pendingRequest == RequestType.RECONFIG;
    }


    @Override
    public boolean conditionHasPendingReconciliation() {
        return pendingRequest == RequestType.RECONCILIATION;
    }


    @Override
    public boolean conditionHasPendingSoftwareUpdate() {
        return pendingRequest == RequestType.SOFTWARE_UPDATE;
    }


    @Override
    public boolean conditionHasPendingSystemInformation() {
        return pendingRequest == RequestType.SYSTEM_INFORMATION;
    }


    @Override
    public boolean conditionHasPendingTransaction() {
        return pendingRequest == RequestType.TRANSACTION;
    }


    @Override
    public boolean conditionHasPendingLoyaltyData() {
        return pendingRequest == RequestType.LOYALTY_DATA;
    }


    @Override
    public boolean conditionHasPendingStartCheckout() {
        return pendingRequest == RequestType.START_CHECKOUT;
    }


    @Override
    public boolean conditionHasPendingFinishCheckout() {
        return pendingRequest == RequestType.FINISH_CHECKOUT;
    }

    @Override
    public boolean conditionHasPendingProvideLoyaltyBasket() {
        return pendingRequest == RequestType.PROVIDE_LOYALTY_BASKET;
    }

    /**
     * Read separately from the request kind, so a pending cancel and a pending request can both be
     * true.
     */
    @Override
    public boolean conditionHasPendingCancel() {
        return hasPendingCancel;
    }


    /**
     * Classifies the function of the last received message: true for functions that need no commit
     * step afterwards, such as reservations, pre-authorizations and reversals, and false for the
     * purchase, credit, combined, giro and finalize family that must be committed.
     */
    @Override
    public boolean conditionTransactionNoCommit() {
        // With nothing received yet there is no transaction to commit, so the answer is true.
        if (lastReceivedMessage == null)
            return true;

        // The function name comes from the Function attribute of the received node, not from the
        // request that was sent.
        String sixmlFunction = lastReceivedMessage.getAttributes().get("Function");

        switch (Function.withValue(sixmlFunction)) {
            case ADJUST_RESERVATION: return true;
            case AUTHORIZE_CREDIT: return true;
            case AUTHORIZE_DEPOSIT: return true;
            case BALANCE_INQUIRY: return true;
            case CANCEL_RESERVATION: return true;
            case CASH_ADVANCE: return true;
            case COLLECT_POINTS: return true;
            case CREDIT: return false;
            case COMBINED: return false;
            case FINALIZE_PURCHASE: return false;
            case GIRO: return false;
            case LOAD_VOUCHER: return true;
            case PRE_AUTHORIZATION: return true;
            case PURCHASE: return false;
            case PURCHASE_FORCED_ACCEPTANCE: return false;
            case PURCHASE_PHONE_AUTHORIZED: return false;
            case PURCHASE_PHONE_ORDERED: return false;
            case PURCHASE_MAIL_ORDERED: return false;
            case PURCHASE_RESERVATION: return false;
            case PURCHASE_WITH_CASHBACK: return false;
            case PURCHASE_RESERVATION_PHONE_AUTHORIZED: return false;
            case REVERSAL: return true;
            case RESERVATION: return true;
        }

        // Reached for any Function constant without a case in the switch above, since no case
        // falls through to here otherwise.
        throw new IllegalArgumentException();
    }


    /**
     * True within one second of the last stamp: stamped at 5000 ms and checked at 5600 ms gives
     * 600 < 1000, true; checked at 6200 ms gives 1200, false.
     */
    @Override
    public boolean conditionRunAwayProtection() {
        return runAwayTime != null
                && new Date().getTime() - runAwayTime < 1000;
    }


    /**
     * Builds an activate request with the next sequence number and the terminal's user id, sends
     * it and restarts the keep-alive check; the response is handled later by
     * actionProcessResponseActivate.
     */
    @Override
    public void actionActivate() throws Exception {
        logger.entering(CLASS_NAME, "actionActivate");

        Request_Activate request = new Request_Activate();
        // Every outgoing request takes a fresh sequence number from the backend just before
        // sending, so requests built here carry increasing numbers in send order.
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        request.setUsrId(new Long(backend.getTerminal().getUserId()));

        backend.sendMessage(request);
        // Each send restarts the keep-alive check, pushing the next keep-alive notification ten
        // seconds past the latest outgoing message.
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionActivate");
    }


    /**
     * Sends an application-information request; the brand list in its response is parsed by
     * actionProcessResponseApplicationInformation.
     */
    @Override
    public void actionApplicationInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionApplicationInformation");

        Request_ApplicationInformation request = new Request_ApplicationInformation();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionApplicationInformation");
    }


    /**
     * Sends a balance request; its counters and receipt come back through
     * actionProcessResponseBalance.
     */
    @Override
    public void actionBalance() throws Exception {
        logger.entering(CLASS_NAME, "actionBalance");

        Request_Balance request = new Request_Balance();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionBalance");
    }


    /**
     * A cancel goes out as a notification, so unlike requests it consumes no sequence number and
     * does not restart the keep-alive check; the staged field is cleared before sending.
     */
    @Override
    public void actionCancel() throws Exception {
        logger.entering(CLASS_NAME, "actionCancel");

        Notification_Cancel notification = notificationCancel;
        notificationCancel = null;

        backend.sendNotification(notification);

        logger.exiting(CLASS_NAME, "actionCancel");
    }


    /**
     * Sends the staged settings request and clears the slot first; if nothing was staged the
     * sequence-number call throws a NullPointerException.
     */
    @Override
    public void actionChangeSettings() throws Exception {
        logger.entering(CLASS_NAME, "actionChangeSettings");

        Request_ChangeSettings request = requestChangeSettings;
        requestChangeSettings = null;

        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionChangeSettings");
    }


    /**
     * Sends the staged commit or a newly built one and, when repetition applies, remembers it for
     * actionRepeatRequest.
     */
    @Override
    public void actionCommit() throws Exception {
        logger.entering(CLASS_NAME, "actionCommit");

        Request_Commit request = requestCommit;
        requestCommit = null;
        // Falls back to a bare commit when no caller staged one.
        if (request == null)
            request = new Request_Commit();

        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        // Repetition applies only when the terminal reported request repetition, and the setting
        // is above zero; with features unknown or the setting at 0, repeatMessage keeps its
        // previous value.
        if (getBackend().getFeatures() != null
                && getBackend().getFeatures().getSixml().getRequestRepetition()
                && getBackend().getTerminal().getSettings().getRequestRepetition() > 0)
            repeatMessage = request;

        logger.exiting(CLASS_NAME, "actionCommit");
    }


    /**
     * Sends the staged counter request and clears the slot; without a staged request it throws a
     * NullPointerException.
     */
    @Override
    public void actionCounterRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionCounterRequest");

        Request_CounterRequest request = requestCounterRequest;
        requestCounterRequest = null;

        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionCounterRequest");
    }


    /**
     * Sends a DCC rates request; actionProcessResponseDccRates turns the reply into print data.
     */
    @Override
    public void actionDccRates() throws Exception {
        logger.entering(CLASS_NAME, "actionDccRates");

        Request_DccRates request = new Request_DccRates();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionDccRates");
    }


    /**
     * Sends a deactivate request; its receipt and optional counters come back through
     * actionProcessResponseDeactivate.
     */
    @Override
    public void actionDeactivate() throws Exception {
        logger.entering(CLASS_NAME, "actionDeactivate");

        Request_Deactivate request = new Request_Deactivate();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionDeactivate");
    }


    /**
     * Sends a hardware information request; the reply is parsed by
     * actionProcessResponseHardwareInformation.
     */
    @Override
    public void actionHardwareInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionHardwareInformation");

        Request_HardwareInformation request = new Request_HardwareInformation();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionHardwareInformation");
    }


    /**
     * Sends the init-transaction request staged through setRequestInitTransaction; the card data
     * in the reply reaches the backend through actionProcessResponseInitTransaction.
     */
    @Override
    public void actionInitTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionInitTransaction");

        Request_InitTransaction request = requestInitTransaction;

        requestLogin = null;

        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionInitTransaction");
    }


    /**
     * Sends the staged login request and clears the slot; the login must be staged, normally by
     * actionSetDefaultLoginRequest, or the sequence-number call throws a NullPointerException.
     */
    @Override
    public void actionLogin() throws Exception {
        logger.entering(CLASS_NAME, "actionLogin");

        Request_Login request = requestLogin;
        requestLogin = null;

        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionLogin");
    }


    /**
     * Sends a logout request; actionProcessResponseLogout reports its completion.
     */
    @Override
    public void actionLogout() throws Exception {
        logger.entering(CLASS_NAME, "actionLogout");

        Request_Logout request = new Request_Logout();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionLogout");
    }


    /**
     * Sends a reboot request; actionProcessResponseReboot reports its completion.
     */
    @Override
    public void actionReboot() throws Exception {
        logger.entering(CLASS_NAME, "actionReboot");

        Request_Reboot request = new Request_Reboot();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionReboot");
    }


    /**
     * Sends a reconciliation request; counters and receipt come back through
     * actionProcessResponseReconciliation.
     */
    @Override
    public void actionReconciliation() throws Exception {
        logger.entering(CLASS_NAME, "actionReconciliation");

        Request_Reconciliation request = new Request_Reconciliation();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionReconciliation");
    }


    /**
     * Sends a reconfiguration request; its receipt comes back through
     * actionProcessResponseReconfig.
     */
    @Override
    public void actionReconfig() throws Exception {
        logger.entering(CLASS_NAME, "actionReconfig");

        Request_Reconfig request = new Request_Reconfig();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionReconfig");
    }


    /**
     * Sends the staged receipt request and clears the slot; without a staged request it throws a
     * NullPointerException.
     */
    @Override
    public void actionReceiptRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionReceiptRequest");

        Request_ReceiptRequest request = requestReceiptRequest;
        requestReceiptRequest = null;

        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionReceiptRequest");
    }


    /**
     * Sends a feature request; the reply is turned into the Features the backend stores and that
     * most feature conditions read.
     */
    @Override
    public void actionRequestFeatures() throws Exception {
        logger.entering(CLASS_NAME, "actionRequestFeatures");

        Request_FeatureRequest request = new Request_FeatureRequest();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionRequestFeatures");
    }


    /**
     * Sends a new rollback and, under the same feature and setting conditions as actionCommit,
     * remembers it for repetition.
     */
    @Override
    public void actionRollback() throws Exception {
        logger.entering(CLASS_NAME, "actionRollback");

        Request_Rollback request = new Request_Rollback();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        if (getBackend().getFeatures() != null
                && getBackend().getFeatures().getSixml().getRequestRepetition()
                && getBackend().getTerminal().getSettings().getRequestRepetition() > 0)
            repeatMessage = request;

        logger.exiting(CLASS_NAME, "actionRollback");
    }


    /**
     * Sends a software update request; actionProcessResponseSoftwareUpdate converts the reported
     * update status.
     */
    @Override
    public void actionSoftwareUpdate() throws Exception {
        logger.entering(CLASS_NAME, "actionSoftwareUpdate");

        Request_SoftwareUpdate request = new Request_SoftwareUpdate();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionSoftwareUpdate");
    }


    /**
     * Sends a system-information request that carries the terminal's ECR descriptions, one EcrInfo
     * element per configured entry, with the ECR type converted to its protocol constant.
     */
    @Override
    public void actionSystemInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionSystemInformation");

        Request_SystemInformation request = new Request_SystemInformation();

        // When no ECR entries are configured the EcrData element is left out entirely rather than
        // sent empty.
        if (!backend.getTerminal().getEcrData().isEmpty()) {
            EcrData ecrData = new EcrData();
            for (EcrInfo ecr : backend.getTerminal().getEcrData()) {
                com.velneria.timapi.protocol.sixml.EcrInfo info = new com.velneria.timapi.protocol.sixml.EcrInfo();
                info.setEcrInfoArchitecture(ecr.getArchitecture());
                info.setEcrInfoManufacturerName(ecr.getManufacturerName());
                info.setEcrInfoName(ecr.getName());
                info.setEcrInfoSerialNumber(ecr.getSerialNumber());
                info.setEcrInfoType(EcrInfoType.convert(ecr.getType()));
                info.setEcrInfoVers(ecr.getVersion());
                info.setIntegratorSolution(ecr.getIntegratorSolution());
                info.setRemoteIp(ecr.getRemoteIp());
                ecrData.getEcrInfo().add(info);
            }
            request.setEcrData(ecrData);
        }

        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionSystemInformation");
    }


    /**
     * Sends the staged transaction request; every branch clears the slot, stamps a sequence
     * number, sends and re-arms the keep-alive check, and only the cast differs. A null or
     * unlisted message type reaches the final else and throws IllegalArgumentException without
     * clearing the slot.
     */
    @Override
    public void actionTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionTransaction");

        SixmlMessage requestMsg = requestTransaction;

        if (requestMsg instanceof Request_Purchase) {
            Request_Purchase request = (Request_Purchase) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_Credit) {
            Request_Credit request = (Request_Credit) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_Reversal) {
            Request_Reversal request = (Request_Reversal) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_PreAuthorization) {
            Request_PreAuthorization request = (Request_PreAuthorization) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_FinalizePurchase) {
            Request_FinalizePurchase request = (Request_FinalizePurchase) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_PurchaseForcedAcceptance) {
            Request_PurchaseForcedAcceptance request = (Request_PurchaseForcedAcceptance) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_CashAdvance) {
            Request_CashAdvance request = (Request_CashAdvance) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_PurchaseWithCashback) {
            Request_PurchaseWithCashback request = (Request_PurchaseWithCashback) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_PurchasePhoneAuthorized) {
            Request_PurchasePhoneAuthorized request = (Request_PurchasePhoneAuthorized) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_Reservation) {
            Request_Reservation request = (Request_Reservation) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_AdjustReservation) {
            Request_AdjustReservation request = (Request_AdjustReservation) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_CancelReservation) {
            Request_CancelReservation request = (Request_CancelReservation) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_PurchaseReservation) {
            Request_PurchaseReservation request = (Request_PurchaseReservation) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_Giro) {
            Request_Giro request = (Request_Giro) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_Combined) {
            Request_Combined request = (Request_Combined) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_AuthorizeCredit) {
            Request_AuthorizeCredit request = (Request_AuthorizeCredit) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_AuthorizeDeposit) {
            Request_AuthorizeDeposit request = (Request_AuthorizeDeposit) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_LoadVoucher) {
            Request_LoadVoucher request = (Request_LoadVoucher) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else if (requestMsg instanceof Request_CollectPoints) {
            Request_CollectPoints request = (Request_CollectPoints) requestMsg;
            requestTransaction = null;

            request.setSequenceNumber(backend.consumeNextSequenceNumber());

            backend.sendMessage(request);
            armKeepAliveTimer();
        }
        else
            throw new IllegalArgumentException();

        logger.exiting(CLASS_NAME, "actionTransaction");
    }


    /**
     * Builds the default login from the terminal's configuration and stages it;
     * actionProcessResponseFeatureRequest later adjusts its protocol options before actionLogin
     * sends it.
     */
    @Override
    public void actionSetDefaultLoginRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionSetDefaultLoginRequest");

        setRequestLogin(ConvertTimApi2SIXml.createLoginRequest(getBackend().getTerminal()));

        logger.exiting(CLASS_NAME, "actionSetDefaultLoginRequest");
    }


    /**
     * Opens the communication channel to the terminal through the backend.
     */
    @Override
    public void actionConnect() throws Exception {
        logger.entering(CLASS_NAME, "actionConnect");

        backend.commConnect();

        logger.exiting(CLASS_NAME, "actionConnect");
    }


    /**
     * Closes the channel first, then marks the terminal status as disconnected and announces that
     * status change, and only then reports the disconnect, so listeners see the disconnected
     * status before the disconnect callback.
     */
    @Override
    public void actionDisconnect() throws Exception {
        logger.entering(CLASS_NAME, "actionDisconnect");

        backend.commDisconnect();
        backend.setDisconnectedTerminalStatus();
        backend.notifyTerminalStatusChanged();

        backend.notifyDisconnected(null);

        logger.exiting(CLASS_NAME, "actionDisconnect");
    }


    /**
     * Keep-alive goes out as a notification without a sequence number and does not re-arm the
     * check itself; TaskKeepAliveCheck re-arms before raising the event that leads here.
     */
    @Override
    public void actionSendKeepAliveNotification() throws Exception {
        logger.entering(CLASS_NAME, "actionSendKeepAliveNotification");

        backend.sendNotification(new Notification_KeepAlive());

        logger.exiting(CLASS_NAME, "actionSendKeepAliveNotification");
    }


    /**
     * Fails whatever request is running with a lost-connection result so its caller is not left
     * waiting.
     */
    @Override
    public void actionSendErrorResponseDisconnect() throws Exception {
        logger.entering(CLASS_NAME, "actionSendErrorResponseDisconnect");

        backend.failRunningRequest(new TimException(ResultCode.API_CONNECTION_LOST_TERMINAL));

        logger.exiting(CLASS_NAME, "actionSendErrorResponseDisconnect");
    }


    /**
     * Parses an activate response into an ActivateResponse carrying optional print data and the
     * activation sequence counter, stores that counter on the backend, then reports completion.
     */
    @Override
    public void actionProcessResponseActivate() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseActivate");

        ActivateResponse response;

        // Any failure while parsing fails the running request with API_INVALID_ANSWER, is logged
        // and is rethrown so the state machine sees it too; the completion callback sits outside
        // the try so exceptions it throws are not turned into an invalid-answer failure.
        try {
            Response_Activate msg = new Response_Activate(lastReceivedMessage);
            response = new ActivateResponse(
                    ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                    msg.getActSeqCounter().intValue());
            // The counter read for the response is also stored on the backend; getActSeqCounter
            // must be present or intValue throws, which the catch turns into API_INVALID_ANSWER.
            getBackend().setActSeqCounter(msg.getActSeqCounter().intValue());
        }
        catch (Throwable t) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseActivate: exception", t);
            throw t;
        }

        backend.notifyActivateCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseActivate");
    }


    /**
     * Converts each brand in the response into a Brands entry with its applications and
     * currencies, then replaces the backend's brand list and reports completion without a result
     * object.
     */
    @Override
    public void actionProcessResponseApplicationInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseApplicationInformation");

        Response_ApplicationInformation msg;
        List<Brands> brands = new ArrayList<>();

        try {
            msg = new Response_ApplicationInformation(lastReceivedMessage);

            // For each brand, every application becomes an Application of AID and label, and every
            // currency item a CurrencyItem looked up by code and type; a brand without a DCC flag,
            // acquirer id or currency list throws inside the try.
            for (Brand brand : msg.getBrandList().getBrand()) {
                List<Application> aids = new ArrayList<>();
                for (com.velneria.timapi.protocol.sixml.Application application : brand.getApplication()) {
                    aids.add(new Application(application.getAid(), application.getApplicationLabel()));
                }

                List<CurrencyItem> currencies = new ArrayList<>();
                for (com.velneria.timapi.protocol.sixml.CurrencyItem currency : brand.getCurrencyList().getCurrencyItem()) {
                    currencies.add(new CurrencyItem(
                            Currency.withCode(currency.getValue()),
                            CurrencyType.convert(currency.getCurrencyType())
                    ));
                }

                brands.add(new Brands(
                        brand.getBrandName(),
                        brand.getDccAvailable().booleanValue(),
                        PaymentProtocol.convert(brand.getPaymentProtocol()),
                        brand.getAcqId().intValue(),
                        ConvertSIXml2TimApi.convertTimeDate(brand.getLastInitDate()),
                        aids,
                        currencies
                ));
            }
        }
        catch (Throwable t) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseApplicationInformation: exception", t);
            throw t;
        }

        // The brand list is stored only after every brand parsed, so a malformed response leaves
        // the previously stored brands untouched.
        backend.setBrands(brands);

        backend.notifyApplicationInformationCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseApplicationInformation");
    }


    /**
     * Builds a BalanceResponse from optional print data and required counters; the third argument
     * is always an empty list here.
     */
    @Override
    public void actionProcessResponseBalance() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseBalance");

        BalanceResponse response;

        try {
            Response_Balance msg = new Response_Balance(lastReceivedMessage);

            response = new BalanceResponse(
                    ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                    ConvertSIXml2TimApi.convertCounters(msg.getCounters()),
                    new ArrayList<>()
            );
        }
        catch (Throwable t) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseBalance: exception", t);
            throw t;
        }

        backend.notifyBalanceCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseBalance");
    }


    /**
     * Reports completion without parsing the response node.
     */
    @Override
    public void actionProcessResponseChangeSettings() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseChangeSettings");

        backend.notifyChangeSettingsCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseChangeSettings");
    }


    /**
     * Parses only the optional print data of a commit response and reports it with the commit
     * completion.
     */
    @Override
    public void actionProcessResponseCommit() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseCommit");

        PrintData printData;

        try {
            Response_Commit msg = new Response_Commit(lastReceivedMessage);
            printData = ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData());
        }
        catch (Throwable t) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseCommit: exception", t);
            throw t;
        }

        backend.notifyCommitCompleted(null, printData);

        logger.exiting(CLASS_NAME, "actionProcessResponseCommit");
    }


    /**
     * Converts the counters of a counter response; the non-OrNull converter is used, so counters
     * are expected to be present.
     */
    @Override
    public void actionProcessResponseCounterRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseCounterRequest");

        Counters counters;

        try {
            Response_CounterRequest msg = new Response_CounterRequest(lastReceivedMessage);
            counters = ConvertSIXml2TimApi.convertCounters(msg.getCounters());
        }
        catch (Throwable t) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseCounterRequest: exception", t);
            throw t;
        }

        backend.notifyCounterRequestCompleted(null, counters);

        logger.exiting(CLASS_NAME, "actionProcessResponseCounterRequest");
    }


    /**
     * A deactivate response yields optional print data and optional counters, both converted with
     * the OrNull variants.
     */
    @Override
    public void actionProcessResponseDeactivate() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseDeactivate");

        DeactivateResponse response;

        try {
            Response_Deactivate msg = new Response_Deactivate(lastReceivedMessage);
            response = new DeactivateResponse(
                    ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                    ConvertSIXml2TimApi.convertCountersOrNull(msg.getCounters())
            );
        }
        catch (Throwable t) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseDeactivate: exception", t);
            throw t;
        }

        backend.notifyDeactivateCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseDeactivate");
    }


    /**
     * Uses the non-OrNull print data converter, unlike most other handlers here, so DCC rates
     * print data is expected in the response.
     */
    @Override
    public void actionProcessResponseDccRates() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseDccRates");

        PrintData printData;

        try {
            Response_DccRates msg = new Response_DccRates(lastReceivedMessage);
            printData = ConvertSIXml2TimApi.convertPrintData(msg.getPrintData());
        }
        catch (Throwable t) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseDccRates: exception", t);
            throw t;
        }

        backend.notifyDccRatesCompleted(null, printData);

        logger.exiting(CLASS_NAME, "actionProcessResponseDccRates");
    }


    /**
     * Turns an error response into a TimException carrying the mapped result code, its message,
     * native error, payment protocol info, additional error info, print data and basket, and fails
     * the running request with it; parsing is not wrapped in a try, so a malformed error response
     * propagates directly.
     */
    @Override
    public void actionProcessResponseError() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseError");

        com.velneria.timapi.protocol.sixml.Response_Error msg = new com.velneria.timapi.protocol.sixml.Response_Error(lastReceivedMessage);

        // Codes that have no API counterpart convert to null and are reported as
        // SIXML_GENERAL_ERROR.
        ResultCode resultCode = com.velneria.timapi.protocol.constants.sixml.ResultCode.convertIfValid(msg.getResultCode().intValue());
        if (resultCode == null)
            resultCode = ResultCode.SIXML_GENERAL_ERROR;

        Map<String, String> additionalErrorInfo = new HashMap<>();
        // The additional-info list is optional; when present, each entry is keyed by its type, so
        // a repeated type keeps only the last value.
        if (msg.getAdditionalErrorInfoList() != null) {
            for (AdditionalErrorInfo info : msg.getAdditionalErrorInfoList().getAdditionalErrorInfo()) {
                additionalErrorInfo.put(info.getAdditionalErrorInfoType(), info.getValue());
            }
        }

        backend.failRunningRequest(new TimException(
                resultCode,
                ErrorMessages.getErrorMessage(resultCode, backend.getTerminal()),
                ConvertSIXml2TimApi.convertNativeErrorOrNull(msg.getNativeError()),
                ConvertSIXml2TimApi.convertPpInfoOrNull(msg.getPpInfo()),
                additionalErrorInfo,
                ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                ConvertSIXml2TimApi.convertBasketOrNull(msg.getBasket())
        ));

        logger.exiting(CLASS_NAME, "actionProcessResponseError");
    }


    /**
     * Parses the terminal's feature list into Features and stores it with the terminal id, then
     * adapts a staged login to those features and rejects a pending request the backend no longer
     * allows.
     */
    @Override
    public void actionProcessResponseFeatureRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseFeatureRequest");

        String terminalId;
        Features features;

        try {
            Response_FeatureRequest msg = new Response_FeatureRequest(lastReceivedMessage);
            terminalId = msg.getTerminalId();
            // Maps the three-state support values used by the auto-commit and management features;
            // any other string yields null from the map.
            Map<String, FeaturesSixml.Support> sixmlSupportMapping = new HashMap<>();
            sixmlSupportMapping.put("0", FeaturesSixml.Support.DISABLED);
            sixmlSupportMapping.put("1", FeaturesSixml.Support.SUPPORTED);
            sixmlSupportMapping.put("2", FeaturesSixml.Support.MANDATORY);

            // Every feature starts at disabled, false or empty, so features the terminal omits or
            // reports in an unknown type stay at these defaults.
            EnumSet<AdminFunctions> adminFunctions = EnumSet.noneOf(AdminFunctions.class);
            FeaturesSixml.Support autoCommit = FeaturesSixml.Support.DISABLED;
            FeaturesSixml.Support autoShiftManagement = FeaturesSixml.Support.DISABLED;
            FeaturesSixml.Support autoShutterManagement = FeaturesSixml.Support.DISABLED;
            EnumSet<FinancialTransactions> financialTransactions = EnumSet.noneOf(FinancialTransactions.class);
            EnumSet<Guides> guides = EnumSet.noneOf(Guides.class);
            EnumSet<NonFinancialTransactions> nonFinancialTransactions = EnumSet.noneOf(NonFinancialTransactions.class);
            Set<ProtocolLevel> protocolLevels = new HashSet<>();
            EnumSet<StatusFunctions> statusFunctions = EnumSet.noneOf(StatusFunctions.class);
            EnumSet<DialogFunctions> dialogFunctions = EnumSet.noneOf(DialogFunctions.class);

            boolean displayCardholderInstalled = false;
            boolean displayMerchantInstalled = false;
            boolean printerInstalled = false;
            boolean settingDisplayBrightness = false;
            boolean settingDisplayContrast = false;
            boolean settingTonesAlert = false;
            boolean settingTonesKeypad = false;

            boolean dcc = false;
            boolean declinedReceipts = false;
            boolean partialApproval = false;
            boolean ep2Available = false;
            boolean ep2Dcc = false;
            boolean ep2DeclinedReceipts = false;
            boolean ep2MultiAccountSelection = false;
            boolean ep2MultiContractSelection = false;

            boolean sleepTimer = false;
            boolean allowClosedCardInsertion = false;
            boolean fastNotificationMode = false;
            boolean requestRepetition = false;

            // Walks all reported features; for a type reported twice, the later entry wins, except
            // protocol levels, which accumulate.
            for (Feature feature : msg.getFeatures().getFeature()) {
                // Feature types this code does not know are skipped instead of failing the whole
                // response.
                FeatureType sixmlFeatureType = FeatureType.withValueIfValid(feature.getFeatureType());
                if (sixmlFeatureType == null)
                    continue;

                switch (sixmlFeatureType) {
                    // Boolean features are true only for the exact string "1"; "0", "true" or any
                    // other value gives false.
                    case HARDWARE_DISPLAY_CARDHOLDER_INSTALLED: displayCardholderInstalled = feature.getValue().equals("1"); break;
                    case HARDWARE_DISPLAY_MERCHANT_INSTALLED: displayMerchantInstalled = feature.getValue().equals("1"); break;
                    case HARDWARE_PRINTER_INSTALLED: printerInstalled = feature.getValue().equals("1"); break;
                    case HARDWARE_SETTING_DISPLAY_BRIGHTNESS: settingDisplayBrightness = feature.getValue().equals("1"); break;
                    case HARDWARE_SETTING_DISPLAY_CONTRAST: settingDisplayContrast = feature.getValue().equals("1"); break;
                    case HARDWARE_SETTING_TONES_ALERT: settingTonesAlert = feature.getValue().equals("1"); break;
                    case HARDWARE_SETTING_TONES_KEYPAD: settingTonesKeypad = feature.getValue().equals("1"); break;
                    case PAYMENT_DCC: dcc = feature.getValue().equals("1"); break;
                    case PAYMENT_DECLINED_RECEIPTS: declinedReceipts = feature.getValue().equals("1"); break;
                    case PAYMENT_PARTIAL_APPROVAL: partialApproval = feature.getValue().equals("1"); break;
                    case EP2_AVAILABLE: ep2Available = feature.getValue().equals("1"); break;
                    case EP2_DCC: ep2Dcc = feature.getValue().equals("1"); break;
                    case EP2_DECLINED_RECEIPTS: ep2DeclinedReceipts = feature.getValue().equals("1"); break;
                    case EP2_MULTI_ACCOUNT_SELECTION: ep2MultiAccountSelection = feature.getValue().equals("1"); break;
                    case EP2_MULTI_CONTRACT_SELECTION: ep2MultiContractSelection = feature.getValue().equals("1"); break;
                    // Function bitmask features are parsed as hexadecimal, so "1A" becomes 26
                    // before conversion to the enum set; a non-hex value throws
                    // NumberFormatException, which the catch reports as API_INVALID_ANSWER.
                    case SIXML_ADMIN_FUNCTIONS: adminFunctions = com.velneria.timapi.protocol.constants.sixml.AdminFunctions.convert(Integer.parseInt(feature.getValue(), 16)); break;
                    // A value outside "0", "1" and "2" stores null here instead of one of the
                    // three support levels.
                    case SIXML_AUTO_COMMIT: autoCommit = sixmlSupportMapping.get(feature.getValue()); break;
                    case SIXML_AUTO_SHIFT_MANAGEMENT: autoShiftManagement = sixmlSupportMapping.get(feature.getValue()); break;
                    case SIXML_AUTO_SHUTTER_MANAGEMENT: autoShutterManagement = sixmlSupportMapping.get(feature.getValue()); break;
                    case SIXML_DIALOG_FUNCTIONS: dialogFunctions = com.velneria.timapi.protocol.constants.sixml.DialogFunctions.convert(Integer.parseInt(feature.getValue(), 16)); break;
                    case SIXML_FINANCIAL_TRANSACTIONS: financialTransactions = com.velneria.timapi.protocol.constants.sixml.FinancialTransactions.convert(Integer.parseInt(feature.getValue(), 16)); break;
                    case SIXML_GUIDES: guides = com.velneria.timapi.protocol.constants.sixml.Guides.convert(Integer.parseInt(feature.getValue(), 16)); break;
                    case SIXML_NON_FINANCIAL_TRANSACTIONS: nonFinancialTransactions = com.velneria.timapi.protocol.constants.sixml.NonFinancialTransactions.convert(Integer.parseInt(feature.getValue(), 16)); break;
                    // Protocol levels are parsed as decimal and collected into a set, one level
                    // per feature entry; levels with no API counterpart are dropped.
                    case SIXML_PROTOCOL_LEVEL: {
                        ProtocolLevel protocolLevel = com.velneria.timapi.protocol.constants.sixml.ProtocolLevel.convertIfValid(Integer.parseInt(feature.getValue()));
                        if (protocolLevel != null) protocolLevels.add(protocolLevel);
                        break;
                    }
                    case SIXML_SLEEP_TIMER: sleepTimer = feature.getValue().equals("1"); break;
                    case SIXML_STATUS_FUNCTIONS: statusFunctions = com.velneria.timapi.protocol.constants.sixml.StatusFunctions.convert(Integer.parseInt(feature.getValue(), 16)); break;
                    case SIXML_REQUEST_REPETITION: requestRepetition = feature.getValue().equals("1"); break;
                    case SIXML_ALLOW_CLOSED_CARD_INSERTION: allowClosedCardInsertion = feature.getValue().equals("1"); break;
                    case SIXML_FAST_NOTIFICATION_MODE: fastNotificationMode = feature.getValue().equals("1"); break;
                }
            }

            // Groups the collected values into hardware, payment and SIXml feature blocks;
            // constructor argument order must match the order of each Features class.
            features = new Features(
                    new FeaturesHardware(
                            displayCardholderInstalled,
                            displayMerchantInstalled,
                            printerInstalled,
                            settingDisplayBrightness,
                            settingDisplayContrast,
                            settingTonesAlert,
                            settingTonesKeypad
                    ),
                    new FeaturesPayment(
                            dcc,
                            declinedReceipts,
                            partialApproval,
                            ep2Available,
                            ep2Dcc,
                            ep2DeclinedReceipts,
                            ep2MultiAccountSelection,
                            ep2MultiContractSelection
                    ),
                    new FeaturesSixml(
                            adminFunctions,
                            autoCommit, autoShiftManagement, autoShutterManagement, requestRepetition,
                            financialTransactions,
                            guides,
                            nonFinancialTransactions,
                            protocolLevels,
                            sleepTimer,
                            statusFunctions,
                            dialogFunctions,
                            allowClosedCardInsertion,
                            fastNotificationMode
                    )
            );
        }
        catch (Throwable t) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseFeatureRequest: exception", t);
            throw t;
        }

        // Terminal id and features are stored before the login and pending-request checks below,
        // so they remain stored even when those checks throw.
        backend.setTerminalId(terminalId);
        backend.setFeatures(features);

        // Only a staged login that has not been sent yet is adjusted; the option values are
        // rewritten in place in the staged object.
        if (requestLogin != null) {
            // If the application wants auto-commit but the terminal reports it disabled, the
            // login's auto-commit option is set to "0" so the login does not ask for it.
            if (backend.getTerminal().getSettings().isAutoCommit()
                    && features.getSixml().getAutoCommit() == FeaturesSixml.Support.DISABLED) {
                for (ProtocolOption option : requestLogin.getProtocolOptionList().getProtocolOption())
                    if (option.getOptionType().equals(OptionType.SIXML_AUTO_COMMIT.value))
                        option.setValue("0");
            }

            // A result of 0 means no protocol level fits, so the running request fails and the
            // action throws with API_FUNCTION_DISALLOWED before the login is sent.
            int matchingProtoLevel = ConvertTimApi2SIXml.findMatchingProtocolLevel(backend.getTerminal());
            if (matchingProtoLevel == 0) {
                backend.failRunningRequest(new TimException(ResultCode.API_FUNCTION_DISALLOWED));
                throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
            }

            // Writes the chosen level as a decimal string, so level 3 becomes "3", into each
            // protocol-level option of the staged login.
            for (ProtocolOption option : requestLogin.getProtocolOptionList().getProtocolOption())
                if (option.getOptionType().equals(OptionType.SIXML_PROTOCOL_LEVEL.value))
                    option.setValue(String.format("%d", matchingProtoLevel));
        }

        // After the features change, a pending request that the backend now disallows fails the
        // running request and throws, ending this path.
        if (pendingRequest != null
                && !backend.isPendingRequestAllowed()) {
            backend.failRunningRequest(new TimException(ResultCode.API_FUNCTION_DISALLOWED));
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseFeatureRequest");
    }


    /**
     * Builds a HardwareInformationResponse from the hardware list, kernel versions, settings and,
     * for unattended setups only, statistics.
     */
    @Override
    public void actionProcessResponseHardwareInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseHardwareInformation");

        HardwareInformationResponse response;

        try {
            Response_HardwareInformation msg = new Response_HardwareInformation(lastReceivedMessage);
            List<Hardware> hardware = new ArrayList<>();
            // Each hardware entry keeps its optional production and cleaning dates as null when
            // absent; a security status without a known constant converts to null.
            for (com.velneria.timapi.protocol.sixml.Hardware _hardware : msg.getHardwareList().getHardware()) {
                hardware.add(new Hardware(
                        HardwareType.convert(_hardware.getHardwareType()),
                        _hardware.getSerialNumber(),
                        ConvertSIXml2TimApi.convertTimeDateOrNull(_hardware.getProductionDate()),
                        _hardware.getProductVersion(),
                        _hardware.getFirmwareVersion(),
                        SecurityStatus.convertIfValid(_hardware.getSecurityStatus()),
                        ConvertSIXml2TimApi.convertTimeDateOrNull(_hardware.getLastCleaningDate())
                ));
            }
            // Kernel versions are keyed by kernel type, so two entries of one type keep only the
            // last value.
            Map<KernelType, String> kernelVersions = new HashMap<>();
            for (KernelVersion _kernelVersion : msg.getKernelVersionList().getKernelVersion()) {
                kernelVersions.put(
                        com.velneria.timapi.protocol.constants.sixml.KernelType.convert(_kernelVersion.getKernelType().intValue()),
                        _kernelVersion.getValue()
                );
            }
            Map<SettingType, String> settings = new HashMap<>();
            for (Setting _setting : msg.getSettingsList().getSetting()) {
                settings.put(
                        com.velneria.timapi.protocol.constants.sixml.SettingType.convert(_setting.getSettingType()),
                        _setting.getValue()
                );
            }
            // Statistics are collected only when the UNATTENDED guide is configured and the list
            // is present; otherwise the response carries an empty map.
            Map<String, String> statistics = new HashMap<>();
            if (backend.getTerminal().getSettings().getGuides().contains(Guides.UNATTENDED)
                    && msg.getStatisticsList() != null) {
                for (Statistic _statistic : msg.getStatisticsList().getStatistic()) {
                    statistics.put(_statistic.getStatisticType(), _statistic.getValue());
                }
            }

            response = new HardwareInformationResponse(
                    hardware,
                    kernelVersions,
                    settings,
                    statistics
            );
        }
        catch (Throwable t) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseHardwareInformation: exception", t);
            throw t;
        }

        backend.notifyHardwareInformationCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseHardwareInformation");
    }


    /**
     * Converts the optional card data of an init-transaction response and passes it, possibly
     * null, to the completion callback.
     */
    @Override
    public void actionProcessResponseInitTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseInitTransaction");

        CardData cardData;

        try {
            Response_InitTransaction msg = new Response_InitTransaction(lastReceivedMessage);
            cardData = ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData());
        }
        catch (Throwable t) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseInitTransaction: exception", t);
            throw t;
        }

        backend.notifyInitTransactionCompleted(null, cardData);

        logger.exiting(CLASS_NAME, "actionProcessResponseInitTransaction", cardData);
    }


    /**
     * Does no parsing or reporting; login completion is reported by actionNotifyLoginCompleted.
     */
    @Override
    public void actionProcessResponseLogin() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseLogin");

        logger.exiting(CLASS_NAME, "actionProcessResponseLogin");
    }


    /**
     * Reports logout completion without parsing the response node.
     */
    @Override
    public void actionProcessResponseLogout() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseLogout");

        backend.notifyLogoutCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseLogout");
    }


    /**
     * Reports reboot completion without parsing the response node.
     */
    @Override
    public void actionProcessResponseReboot() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseReboot");

        backend.notifyRebootCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseReboot");
    }


    /**
     * Parses only the optional print data of a rollback response and reports it with the rollback
     * completion.
     */
    @Override
    public void actionProcessResponseRollback() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseRollback");

        PrintData printData;

        try {
            Response_Rollback msg = new Response_Rollback(lastReceivedMessage);
            printData = ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData());
        }
        catch (Throwable t) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseRollback: exception", t);
            throw t;
        }

        backend.notifyRollbackCompleted(null, printData);

        logger.exiting(CLASS_NAME, "actionProcessResponseRollback");
    }


    /**
     * Wraps optional print data and the more-receipts indicator, which tells the caller whether
     * another receipt request can fetch further receipts.
     */
    @Override
    public void actionProcessResponseReceiptRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseReceiptRequest");

        ReceiptRequestResponse response;

        try {
            Response_ReceiptRequest msg = new Response_ReceiptRequest(lastReceivedMessage);

            response = new ReceiptRequestResponse(
                    ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                    msg.getHasMoreReceipts()
            );
        }
        catch (Throwable t) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseReceiptRequest: exception", t);
            throw t;
        }

        backend.notifyReceiptRequestCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseReceiptRequest");
    }


    /**
     * Counters are converted with the non-OrNull variant and print data with the OrNull one before
     * reporting the reconciliation.
     */
    @Override
    public void actionProcessResponseReconciliation() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseReconciliation");

        ReconciliationResponse response;

        try {
            Response_Reconciliation msg = new Response_Reconciliation(lastReceivedMessage);
            response = new ReconciliationResponse(
                    ConvertSIXml2TimApi.convertCounters(msg.getCounters()),
                    ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData())
            );
        }
        catch (Throwable t) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseReconciliation: exception", t);
            throw t;
        }

        backend.notifyReconciliationCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseReconciliation");
    }


    @Override
    public void actionProcessResponseReconfig() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseReconfig");

        PrintData printData;

        try {
            Response_Reconfig msg = new Response_Reconfig(lastReceivedMessage);
            printData = ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData());
        }
        catch (Throwable t) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseReconfig: exception", t);
            throw t;
        }

        backend.notifyReconfigCompleted(null, printData);

        logger.exiting(CLASS_NAME, "actionProcessResponseReconfig");
    }


    /**
     * Converts the reported update status to the API constant and reports it with the completion.
     */
    @Override
    public void actionProcessResponseSoftwareUpdate() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseSoftwareUpdate");

        UpdateStatus updateStatus;

        try {
            Response_SoftwareUpdate msg = new Response_SoftwareUpdate(lastReceivedMessage);
            updateStatus = com.velneria.timapi.protocol.constants.sixml.UpdateStatus.convert(msg.getUpdateStatus());
        }
        catch (Throwable t) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseSoftwareUpdate: exception", t);
            throw t;
        }

        backend.notifySoftwareUpdateCompleted(null, updateStatus);

        logger.exiting(CLASS_NAME, "actionProcessResponseSoftwareUpdate");
    }


    /**
     * Stores the receipt header lines and language on the backend as ConfigData and reports the
     * terminal's network settings as the response.
     */
    @Override
    public void actionProcessResponseSystemInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseSystemInformation");

        SystemInformationResponse response;

        try {
            Response_SystemInformation msg = new Response_SystemInformation(lastReceivedMessage);

            List<String> receiptHeaderLines = new ArrayList<>();
            for (ReceiptHeader _receiptHeaders : msg.getConfigData().getReceiptHeader()) {
                while (receiptHeaderLines.size() < _receiptHeaders.getLineNum().intValue())
                    receiptHeaderLines.add("");
                receiptHeaderLines.set(_receiptHeaders.getLineNum().intValue() - 1, _receiptHeaders.getValue());
            }

            // Config data is stored inside the try before the network part is read, so a failure
            // there still leaves the new config data on the backend.
            backend.setConfigData(new ConfigData(
                    receiptHeaderLines,
                    msg.getConfigData().getLanguage()
            ));

            response = new SystemInformationResponse(
                    new NetworkInformation(
                            msg.getNetworkInformation().getTerminalIp(),
                            msg.getNetworkInformation().getTerminalIpMask(),
                            msg.getNetworkInformation().getTerminalIpGw(),
                            msg.getNetworkInformation().getTerminalIpDns()
                    )
            );
        }
        catch (Throwable t) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseSystemInformation: exception", t);
            throw t;
        }

        backend.notifySystemInformationCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseSystemInformation");
    }


    /**
     * Chooses the response class by the Function attribute of the received node, builds one
     * TransactionResponse with the fields that function carries and reports it; any parse failure
     * or unhandled function fails the running request with API_INVALID_ANSWER.
     */
    @Override
    public void actionProcessResponseTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseTransaction");

        TransactionResponse response;

        try {
            // Read once and used to decide whether tip amounts are reported: only with the GASTRO
            // guide are they converted, otherwise null is passed.
            EnumSet<Guides> guides = getBackend().getTerminal().getSettings().getGuides();
            String sixmlFunction = lastReceivedMessage.getAttributes().get("Function");

            switch (Function.withValue(sixmlFunction)) {
                // Adjust-reservation responses carry amount due and DCC data but no saldo, tip,
                // basket or loyalty amount.
                case ADJUST_RESERVATION:
                {
                    Response_AdjustReservation msg = new Response_AdjustReservation(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.ADJUST_RESERVATION,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            null, //private Amount savings
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountDue()),
                            ConvertSIXml2TimApi.convertAmountDccOrNull(msg.getAmountDcc()),
                            null, //private Amount saldo
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            msg.getDccDisclaimer(),
                            ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            null, //private Amount amountTip
                            new HashMap<>(), //Map<Long, String> additionalInfo
                            null, //private Basket basket
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                // Authorize-credit responses report a saldo but no DCC data or disclaimer.
                case AUTHORIZE_CREDIT:
                {
                    Response_AuthorizeCredit msg = new Response_AuthorizeCredit(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.AUTHORIZE_CREDIT,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            null, //private Amount savings
                            null, //private Amount amountDue
                            null, //private AmountDcc amountDcc
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountSaldo()),
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            null, //private String dccDisclaimer
                            ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            null, //private Amount amountTip
                            new HashMap<>(), //Map<Long, String> additionalInfo
                            null, //private Basket basket
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                case AUTHORIZE_DEPOSIT:
                {
                    Response_AuthorizeDeposit msg = new Response_AuthorizeDeposit(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.AUTHORIZE_DEPOSIT,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            null, //private Amount savings
                            null, //private Amount amountDue
                            null, //private AmountDcc amountDcc
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountSaldo()),
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            null, //private String dccDisclaimer
                            ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            null, //private Amount amountTip
                            new HashMap<>(), //Map<Long, String> additionalInfo
                            null, //private Basket basket
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                // Cancel-reservation responses have no card data, DCC data or saldo; only amount,
                // transaction information and print data are taken.
                case CANCEL_RESERVATION:
                {
                    Response_CancelReservation msg = new Response_CancelReservation(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.CANCEL_RESERVATION,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            null, //private Amount savings
                            null, //private Amount amountDue
                            null, //private AmountDcc amountDcc
                            null, //private Amount saldo
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            null, //private String dccDisclaimer
                            null, //private CardData cardData
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            null, //private Amount amountTip
                            new HashMap<>(), //Map<Long, String> additionalInfo
                            null, //private Basket basket
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                case CASH_ADVANCE:
                {
                    Response_CashAdvance msg = new Response_CashAdvance(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.CASH_ADVANCE,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            null, //private Amount savings
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountDue()),
                            ConvertSIXml2TimApi.convertAmountDccOrNull(msg.getAmountDcc()),
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountSaldo()),
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            msg.getDccDisclaimer(),
                            ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            null, //private Amount amountTip
                            new HashMap<>(), //Map<Long, String> additionalInfo
                            null, //private Basket basket
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                // Collect-points responses require both amount and saldo, since both use the
                // non-OrNull converter, and pass null rather than an empty map for additional
                // info.
                case COLLECT_POINTS:
                {
                    Response_CollectPoints msg = new Response_CollectPoints(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.COLLECT_POINTS,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            null, //private Amount savings
                            null, //private Amount amountDue
                            null, //private AmountDcc amountDcc
                            ConvertSIXml2TimApi.convertAmount(msg.getAmountSaldo()),
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            null, //private String dccDisclaimer
                            ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            null, //private Amount amountTip
                            null, //Map<Long, String> additionalInfo
                            null, //private Basket basket
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                // For credits the amount is optional, converted with the OrNull variant, unlike
                // most cases where it must be present.
                case CREDIT:
                {
                    Response_Credit msg = new Response_Credit(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.CREDIT,
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmount()),
                            null, //private Amount savings
                            null, //private Amount amountDue
                            ConvertSIXml2TimApi.convertAmountDccOrNull(msg.getAmountDcc()),
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountSaldo()),
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            msg.getDccDisclaimer(),
                            ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            null, //private Amount amountTip
                            new HashMap<>(), //Map<Long, String> additionalInfo
                            null, //private Basket basket
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                case COMBINED:
                {
                    Response_Combined msg = new Response_Combined(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.COMBINED,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            null, //private Amount savings
                            null, //private Amount amountDue
                            null, //private AmountDcc amountDcc
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountSaldo()),
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            null, //private String dccDisclaimer
                            ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            null, //private Amount amountTip
                            new HashMap<>(), //Map<Long, String> additionalInfo
                            null, //private Basket basket
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                // Finalize-purchase responses yield only amount, print data and basket;
                // transaction information and card data are passed as null.
                case FINALIZE_PURCHASE:
                {
                    Response_FinalizePurchase msg = new Response_FinalizePurchase(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.FINALIZE_PURCHASE,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            null, //private Amount savings
                            null, //private Amount amountDue
                            null, //private AmountDcc amountDcc
                            null, //private Amount saldo
                            null, //private TransactionInformation transactionInformation
                            null, //private String dccDisclaimer
                            null, //private CardData cardData
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            null, //private Amount amountTip
                            new HashMap<>(), //Map<Long, String> additionalInfo
                            ConvertSIXml2TimApi.convertBasketOrNull(msg.getBasket()),
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                case GIRO:
                {
                    Response_Giro msg = new Response_Giro(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.GIRO,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            null, //private Amount savings
                            null, //private Amount amountDue
                            null, //private AmountDcc amountDcc
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountSaldo()),
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            null, //private String dccDisclaimer
                            ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            null, //private Amount amountTip
                            new HashMap<>(), //Map<Long, String> additionalInfo
                            null, //private Basket basket
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                // Load-voucher responses require a saldo and pass null for additional info, like
                // collect points.
                case LOAD_VOUCHER:
                {
                    Response_LoadVoucher msg = new Response_LoadVoucher(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.LOAD_VOUCHER,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            null, //private Amount savings
                            null, //private Amount amountDue
                            null, //private AmountDcc amountDcc
                            ConvertSIXml2TimApi.convertAmount(msg.getAmountSaldo()),
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            null, //private String dccDisclaimer
                            ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            null, //private Amount amountTip
                            null, //Map<Long, String> additionalInfo
                            null, //private Basket basket
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                // Pre-authorizations use the non-OrNull transaction-information converter, unlike
                // the other cases, and also carry additional info and basket.
                case PRE_AUTHORIZATION:
                {
                    Response_PreAuthorization msg = new Response_PreAuthorization(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.PRE_AUTHORIZATION,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            null, //private Amount savings
                            null, //private Amount amountDue
                            ConvertSIXml2TimApi.convertAmountDccOrNull(msg.getAmountDcc()),
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountSaldo()),
                            ConvertSIXml2TimApi.convertTransactionInformation(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            msg.getDccDisclaimer(),
                            ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            null, //private Amount amountTip
                            ConvertSIXml2TimApi.convertAdditionalInfoOrEmpty(msg.getAdditionalInfoList()),
                            ConvertSIXml2TimApi.convertBasketOrNull(msg.getBasket()),
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                // Purchases carry the widest field set: DCC data, saldo, a tip only with the
                // GASTRO guide, additional info, basket and a loyalty cashback amount.
                case PURCHASE:
                {
                    Response_Purchase msg = new Response_Purchase(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.PURCHASE,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            null, //private Amount savings
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountDue()),
                            ConvertSIXml2TimApi.convertAmountDccOrNull(msg.getAmountDcc()),
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountSaldo()),
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            msg.getDccDisclaimer(),
                            ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            guides.contains(Guides.GASTRO) ? ConvertSIXml2TimApi.convertAmountTipOrNull(msg.getAmountTip()) : null,
                            ConvertSIXml2TimApi.convertAdditionalInfoOrEmpty(msg.getAdditionalInfoList()),
                            ConvertSIXml2TimApi.convertBasketOrNull(msg.getBasket()),
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getLoyaltyCashbackAmount())
                    );
                    break;
                }
                case PURCHASE_FORCED_ACCEPTANCE:
                {
                    Response_PurchaseForcedAcceptance msg = new Response_PurchaseForcedAcceptance(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.PURCHASE_FORCED_ACCEPTANCE,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            null, //private Amount savings
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountDue()),
                            ConvertSIXml2TimApi.convertAmountDccOrNull(msg.getAmountDcc()),
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountSaldo()),
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            msg.getDccDisclaimer(),
                            ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            null, //private Amount amountTip
                            new HashMap<>(), //Map<Long, String> additionalInfo
                            null, //private Basket basket
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                case PURCHASE_PHONE_AUTHORIZED:
                {
                    Response_PurchasePhoneAuthorized msg = new Response_PurchasePhoneAuthorized(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.PURCHASE_PHONE_AUTHORIZED,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            null, //private Amount savings
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountDue()),
                            ConvertSIXml2TimApi.convertAmountDccOrNull(msg.getAmountDcc()),
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountSaldo()),
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            msg.getDccDisclaimer(),
                            ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            null, //private Amount amountTip
                            new HashMap<>(), //Map<Long, String> additionalInfo
                            null, //private Basket basket
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                // Reservation purchases report a tip under the same GASTRO rule as purchases but
                // no saldo.
                case PURCHASE_RESERVATION:
                {
                    Response_PurchaseReservation msg = new Response_PurchaseReservation(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.PURCHASE_RESERVATION,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            null, //private Amount savings
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountDue()),
                            ConvertSIXml2TimApi.convertAmountDccOrNull(msg.getAmountDcc()),
                            null, //private Amount saldo
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            msg.getDccDisclaimer(),
                            ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            guides.contains(Guides.GASTRO) ? ConvertSIXml2TimApi.convertAmountTipOrNull(msg.getAmountTip()) : null, //private Amount amountTip
                            new HashMap<>(), //Map<Long, String> additionalInfo
                            null, //private Basket basket
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                // Uses its own response class with the same field selection as
                // PURCHASE_RESERVATION.
                case PURCHASE_RESERVATION_PHONE_AUTHORIZED:
                {
                    Response_PurchaseReservationPhoneAuthorized msg = new Response_PurchaseReservationPhoneAuthorized(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.PURCHASE_RESERVATION,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            null, //private Amount savings
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountDue()),
                            ConvertSIXml2TimApi.convertAmountDccOrNull(msg.getAmountDcc()),
                            null, //private Amount saldo
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            msg.getDccDisclaimer(),
                            ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            guides.contains(Guides.GASTRO) ? ConvertSIXml2TimApi.convertAmountTipOrNull(msg.getAmountTip()) : null, //private Amount amountTip
                            new HashMap<>(), //Map<Long, String> additionalInfo
                            null, //private Basket basket
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                // The other amount is required here and goes into the third constructor argument,
                // which the remaining cases leave null.
                case PURCHASE_WITH_CASHBACK:
                {
                    Response_PurchaseWithCashback msg = new Response_PurchaseWithCashback(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.PURCHASE_WITH_CASHBACK,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            ConvertSIXml2TimApi.convertAmount(msg.getAmountOther()),
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountDue()),
                            ConvertSIXml2TimApi.convertAmountDccOrNull(msg.getAmountDcc()),
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountSaldo()),
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            msg.getDccDisclaimer(),
                            ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            null, //private Amount amountTip
                            new HashMap<>(), //Map<Long, String> additionalInfo
                            null, //private Basket basket
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                case RESERVATION:
                {
                    Response_Reservation msg = new Response_Reservation(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.RESERVATION,
                            ConvertSIXml2TimApi.convertAmount(msg.getAmount()),
                            null, //private Amount savings
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountDue()),
                            ConvertSIXml2TimApi.convertAmountDccOrNull(msg.getAmountDcc()),
                            null, //private Amount saldo
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            msg.getDccDisclaimer(),
                            ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            null, //private Amount amountTip
                            new HashMap<>(), //Map<Long, String> additionalInfo
                            null, //private Basket basket
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                // Reversals report an optional amount and no card data.
                case REVERSAL:
                {
                    Response_Reversal msg = new Response_Reversal(lastReceivedMessage);
                    response = new TransactionResponse(
                            TransactionType.REVERSAL,
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmount()),
                            null, //private Amount savings
                            null, //private Amount amountDue
                            ConvertSIXml2TimApi.convertAmountDccOrNull(msg.getAmountDcc()),
                            ConvertSIXml2TimApi.convertAmountOrNull(msg.getAmountSaldo()),
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), msg.getTransactionInformation(), true),
                            msg.getDccDisclaimer(),
                            null, //private CardData cardData
                            ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                            null, //private Amount amountTip
                            new HashMap<>(), //Map<Long, String> additionalInfo
                            null, //private Basket basket
                            null //private Amount loyaltyCashbackAmount
                    );
                    break;
                }
                // Functions without a case here, such as BALANCE_INQUIRY or the phone- and
                // mail-ordered purchases, throw and are reported as API_INVALID_ANSWER.
                default:
                    throw new IllegalArgumentException();
            }
        }
        catch (Throwable t) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseTransaction: exception", t);
            throw t;
        }

        // Reached only after a response was built, so the completion callback always receives a
        // non-null TransactionResponse.
        backend.notifyTransactionCompleted(null, response);

        logger.exiting(CLASS_NAME, "actionProcessResponseTransaction");
    }


    /**
     * Converts a terminal status notification into a TerminalStatus, adopts the terminal id if
     * none is known, computes the busy-to-idle flag from the old and new status, stores the new
     * status and announces the change.
     */
    @Override
    public void actionProcessNotificationStatusChanged() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessNotificationStatusChanged");

        Notification_TerminalStatus msg = new Notification_TerminalStatus(lastReceivedMessage);

        List<String> terminalDisplay = new ArrayList<>();
        for (DisplayLine line : msg.getDisplayContent().getDisplayLine()) {
            while (terminalDisplay.size() < line.getLineNum().intValue())
                terminalDisplay.add("");
            terminalDisplay.set(line.getLineNum().intValue() - 1, line.getValue());
        }

        // The previous status is captured before it is replaced, because the busy-to-idle check
        // compares it with the new one.
        final TerminalStatus oldStatus = backend.getTerminalStatus();
        final TerminalStatus newStatus;
        // Receipt information and software update availability default to false when absent; an
        // unknown sleep mode status converts to null.
        newStatus = new TerminalStatus(
                terminalDisplay,
                ConnectionStatus.convert(msg.getConnectionStatus()),
                ManagementStatus.convert(msg.getManagementStatus()),
                CardReaderStatus.convert(msg.getCardReaderStatus()),
                TransactionStatus.convert(msg.getTransactionStatus()),
                SleepModeStatus.convertIfValid(msg.getSleepModeStatus()),
                msg.getReceiptInformation() != null ? msg.getReceiptInformation().booleanValue() : false,
                ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                msg.getSwUpdateAvailable() != null ? msg.getSwUpdateAvailable().booleanValue() : false,
                ConvertSIXml2TimApi.convertAmountOrNull(msg.getFinalAmount())
        );

        // A terminal id from a status notification is used only when none is known yet, so the id
        // from the feature response is not overwritten.
        if (backend.getTerminalId() == null
                && msg.getTerminalId() != null)
        {
            backend.setTerminalId(msg.getTerminalId());
        }

        // True only with a pending request, no pending message on the backend, a known old status
        // that was BUSY and a new status that is IDLE; any other notification resets it to false.
        trxStateChangedBusyToIdle = pendingRequest != null && !backend.hasPendingMessage()
                && oldStatus != null
                && oldStatus.getTransactionStatus() == com.velneria.timapi.constants.TransactionStatus.BUSY
                && newStatus.getTransactionStatus() == com.velneria.timapi.constants.TransactionStatus.IDLE;
        // The status is stored before listeners are notified, so they read the new status.
        backend.setTerminalStatus(newStatus);

        backend.notifyTerminalStatusChanged();

        logger.exiting(CLASS_NAME, "actionProcessNotificationStatusChanged");
    }


    /**
     * Stores the license value from the notification on the backend; no callback is raised here.
     */
    @Override
    public void actionProcessNotificationLicenseChanged() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessNotificationLicenseChanged");

        Notification_LicenseChanged msg = new Notification_LicenseChanged(lastReceivedMessage);
        backend.setLicense(msg.getLicense().intValue());

        logger.exiting(CLASS_NAME, "actionProcessNotificationLicenseChanged");
    }


    /**
     * Reports a successful login; the login response itself is not parsed by
     * actionProcessResponseLogin.
     */
    @Override
    public void actionNotifyLoginCompleted() throws Exception {
        logger.entering(CLASS_NAME, "actionNotifyLoginCompleted");

        backend.notifyLoginCompleted(null);

        logger.exiting(CLASS_NAME, "actionNotifyLoginCompleted");
    }


    /**
     * Reports logout completion without sending or receiving a logout message.
     */
    @Override
    public void actionSimulateLogoutCompleted() throws Exception {
        logger.entering(CLASS_NAME, "actionSimulateLogoutCompleted");

        backend.notifyLogoutCompleted(null);

        logger.exiting(CLASS_NAME, "actionSimulateLogoutCompleted");
    }


    /**
     * Reports commit completion with null print data without sending a commit.
     */
    @Override
    public void actionSimulateCommitCompleted() throws Exception {
        logger.entering(CLASS_NAME, "actionSimulateCommitCompleted");

        backend.notifyCommitCompleted(null, null);

        logger.exiting(CLASS_NAME, "actionSimulateCommitCompleted");
    }


    /**
     * Frees the pending slot so every conditionHasPending check becomes false.
     */
    @Override
    public void actionClearPendingEvent() throws Exception {
        logger.entering(CLASS_NAME, "actionClearPendingEvent");

        pendingRequest = null;

        logger.exiting(CLASS_NAME, "actionClearPendingEvent");
    }


    /**
     * Drops the cancel flag without touching the pending request slot.
     */
    @Override
    public void actionClearPendingCancel() throws Exception {
        logger.entering(CLASS_NAME, "actionClearPendingCancel");

        hasPendingCancel = false;

        logger.exiting(CLASS_NAME, "actionClearPendingCancel");
    }


    /**
     * Each actionSetPending hook overwrites the single slot, so setting one kind replaces any
     * other kind still pending.
     */
    @Override
    public void actionSetPendingActivate() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingActivate");

        pendingRequest = RequestType.ACTIVATE;

        logger.exiting(CLASS_NAME, "actionSetPendingActivate");
    }


    @Override
    public void actionSetPendingApplicationInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingApplicationInformation");

        pendingRequest = RequestType.APPLICATION_INFORMATION;

        logger.exiting(CLASS_NAME, "actionSetPendingApplicationInformation");
    }


    @Override
    public void actionSetPendingBalance() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingBalance");

        pendingRequest = RequestType.BALANCE;

        logger.exiting(CLASS_NAME, "actionSetPendingBalance");
    }


    @Override
    public void actionSetPendingChangeSettings() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingChangeSettings");

        pendingRequest = RequestType.CHANGE_SETTINGS;

        logger.exiting(CLASS_NAME, "actionSetPendingChangeSettings");
    }


    @Override
    public void actionSetPendingCounterRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingCounterRequest");

        pendingRequest = RequestType.COUNTER_REQUEST;

        logger.exiting(CLASS_NAME, "actionSetPendingCounterRequest");
    }


    @Override
    public void actionSetPendingCommit() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingCommit");

        pendingRequest = RequestType.COMMIT;

        logger.exiting(CLASS_NAME, "actionSetPendingCommit");
    }


    @Override
    public void actionSetPendingDccRates() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingDccRates");

        pendingRequest = RequestType.DCC_RATES;

        logger.exiting(CLASS_NAME, "actionSetPendingDccRates");
    }


    @Override
    public void actionSetPendingDeactivate() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingDeactivate");

        pendingRequest = RequestType.DEACTIVATE;

        logger.exiting(CLASS_NAME, "actionSetPendingDeactivate");
    }


    @Override
    public void actionSetPendingHardwareInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingHardwareInformation");

        pendingRequest = RequestType.HARDWARE_INFORMATION;

        logger.exiting(CLASS_NAME, "actionSetPendingHardwareInformation");
    }


    @Override
    public void actionSetPendingInitTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingInitTransaction");

        pendingRequest = RequestType.INIT_TRANSACTION;

        logger.exiting(CLASS_NAME, "actionSetPendingInitTransaction");
    }


    @Override
    public void actionSetPendingLogin() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingLogin");

        pendingRequest = RequestType.LOGIN;

        logger.exiting(CLASS_NAME, "actionSetPendingLogin");
    }


    @Override
    public void actionSetPendingLogout() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingLogout");

        pendingRequest = RequestType.LOGOUT;

        logger.exiting(CLASS_NAME, "actionSetPendingLogout");
    }


    @Override
    public void actionSetPendingReboot() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingReboot");

        pendingRequest = RequestType.REBOOT;

        logger.exiting(CLASS_NAME, "actionSetPendingReboot");
    }


    @Override
    public void actionSetPendingReconfig() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingReconfig");

        pendingRequest = RequestType.RECONFIG;

        logger.exiting(CLASS_NAME, "actionSetPendingReconfig");
    }


    @Override
    public void actionSetPendingReceiptRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingReceiptRequest");

        pendingRequest = RequestType.RECEIPT_REQUEST;

        logger.exiting(CLASS_NAME, "actionSetPendingReceiptRequest");
    }


    @Override
    public void actionSetPendingReconciliation() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingReconciliation");

        pendingRequest = RequestType.RECONCILIATION;

        logger.exiting(CLASS_NAME, "actionSetPendingReconciliation");
    }


    @Override
    public void actionSetPendingSoftwareUpdate() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingSoftwareUpdate");

        pendingRequest = RequestType.SOFTWARE_UPDATE;

        logger.exiting(CLASS_NAME, "actionSetPendingSoftwareUpdate");
    }


    @Override
    public void actionSetPendingSystemInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingSystemInformation");

        pendingRequest = RequestType.SYSTEM_INFORMATION;

        logger.exiting(CLASS_NAME, "actionSetPendingSystemInformation");
    }


    @Override
    public void actionSetPendingTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingTransaction");

        pendingRequest = RequestType.TRANSACTION;

        logger.exiting(CLASS_NAME, "actionSetPendingTransaction");
    }


    @Override
    public void actionSetPendingLoyaltyData() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingLoyaltyData");

        pendingRequest = RequestType.LOYALTY_DATA;

        logger.exiting(CLASS_NAME, "actionSetPendingLoyaltyData");
    }


    @Override
    public void actionSetPendingStartCheckout() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingStartCheckout");

        pendingRequest = RequestType.START_CHECKOUT;

        logger.exiting(CLASS_NAME, "actionSetPendingStartCheckout");
    }


    @Override
    public void actionSetPendingFinishCheckout() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingFinishCheckout");

        pendingRequest = RequestType.FINISH_CHECKOUT;

        logger.exiting(CLASS_NAME, "actionSetPendingFinishCheckout");
    }

    @Override
    public void actionSetPendingProvideLoyaltyBasket() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingProvideLoyaltyBasket");

        pendingRequest = RequestType.PROVIDE_LOYALTY_BASKET;

        logger.exiting(CLASS_NAME, "actionSetPendingProvideLoyaltyBasket");
    }

    /**
     * Raises the cancel flag independently of the pending request slot.
     */
    @Override
    public void actionSetPendingCancel() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingCancel");

        hasPendingCancel = true;

        logger.exiting(CLASS_NAME, "actionSetPendingCancel");
    }


    /**
     * Fails the running request with a lost-connection result; unlike actionDisconnect it does not
     * close the channel or change the terminal status.
     */
    @Override
    public void actionErrorConnectionLost() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorConnectionLost");

        backend.failRunningRequest(new TimException(ResultCode.API_CONNECTION_LOST_TERMINAL));

        logger.exiting(CLASS_NAME, "actionErrorConnectionLost");
    }


    /**
     * Fails the running request with API_INVALID_ANSWER without parsing anything.
     */
    @Override
    public void actionErrorInvalidResponse() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorInvalidResponse");

        backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));

        logger.exiting(CLASS_NAME, "actionErrorInvalidResponse");
    }


    /**
     * Throws REQUEST_PENDING to whoever raised the current event instead of failing the running
     * request, so the request already in progress continues.
     */
    @Override
    public void actionErrorRequestInProgress() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorRequestInProgress");

        throw new TimException(ResultCode.REQUEST_PENDING);
    }


    /**
     * Throws SIXML_WRONG_STATE to the caller of the event; the running request is not failed.
     */
    @Override
    public void actionErrorWrongState() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorWrongState");

        throw new TimException(ResultCode.SIXML_WRONG_STATE);
    }


    /**
     * A fired request timeout fails the running request with a communication failure.
     */
    @Override
    public void actionErrorTimeout() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorTimeout");

        backend.failRunningRequest(new TimException(ResultCode.TIM_COMMUNICATION_FAILURE));

        logger.exiting(CLASS_NAME, "actionErrorTimeout");
    }


    /**
     * Throws API_DISABLED_FEATURE to the caller of the event; nothing is sent.
     */
    @Override
    public void actionErrorDisabledFeature() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorDisabledFeature");

        throw new TimException(ResultCode.API_DISABLED_FEATURE);
    }


    /**
     * Replaces any running timeout with a 120-second transaction timeout; a new TimerTask is built
     * because a TimerTask instance can be scheduled only once.
     */
    @Override
    public void actionArmTimeoutTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionArmTimeoutTransaction");

        actionCancelTimeout();

        taskTimeout = new TaskTimeout();

        Backend.sharedTimer.schedule(taskTimeout, 120000L);

        logger.exiting(CLASS_NAME, "actionArmTimeoutTransaction");
    }


    /**
     * Replaces any running timeout with a 30-second request timeout.
     */
    @Override
    public void actionArmTimeoutRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionArmTimeoutRequest");

        cancelTaskTimeout();

        taskTimeout = new TaskTimeout();

        Backend.sharedTimer.schedule(taskTimeout, 30000L);

        logger.exiting(CLASS_NAME, "actionArmTimeoutRequest");
    }


    /**
     * Replaces any running timeout with a 180-second timeout for long-running requests.
     */
    @Override
    public void actionArmTimeoutLongRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionArmTimeoutLongRequest");

        actionCancelTimeout();

        taskTimeout = new TaskTimeout();

        Backend.sharedTimer.schedule(taskTimeout, 180000L);

        logger.exiting(CLASS_NAME, "actionArmTimeoutLongRequest");
    }


    /**
     * Cancels the request timeout, if any, so no timeout event follows.
     */
    @Override
    public void actionCancelTimeout() throws Exception {
        logger.entering(CLASS_NAME, "actionCancelTimeout");

        cancelTaskTimeout();

        logger.exiting(CLASS_NAME, "actionCancelTimeout");
    }


    /**
     * Stamps the current time so conditionRunAwayProtection stays true for the next second.
     */
    @Override
    public void actionRunAwayProtection() throws Exception {
        runAwayTime = new Date().getTime();
    }


    /**
     * Exposes the pending request kind, or null when none is pending.
     */
    public RequestType getPendingRequest() {
        return pendingRequest;
    }


    /**
     * The guide conditions read the configured guides on every call.
     */
    @Override
    public boolean conditionHasGuideUnattended() {
        return backend.getTerminal().getSettings().getGuides().contains(Guides.UNATTENDED);
    }


    @Override
    public boolean conditionHasPendingCloseReader() {
        return pendingRequest == RequestType.CLOSE_READER;
    }


    @Override
    public boolean conditionHasPendingOpenReader() {
        return pendingRequest == RequestType.OPEN_READER;
    }


    @Override
    public boolean conditionHasPendingEjectCard() {
        return pendingRequest == RequestType.EJECT_CARD;
    }


    @Override
    public boolean conditionHasPendingOpenMaintenanceWindow() {
        return pendingRequest == RequestType.OPEN_MAINTENANCE_WINDOW;
    }


    @Override
    public boolean conditionHasPendingCloseMaintenanceWindow() {
        return pendingRequest == RequestType.CLOSE_MAINTENANCE_WINDOW;
    }


    @Override
    public boolean conditionHasPendingActivateServiceMenu() {
        return pendingRequest == RequestType.ACTIVATE_SERVICE_MENU;
    }


    @Override
    public boolean conditionHasGuideAdvancedRetail() {
        return backend.getTerminal().getSettings().getGuides().contains(Guides.ADVANCED_RETAIL);
    }


    @Override
    public boolean conditionHasGuideBanking() {
        return backend.getTerminal().getSettings().getGuides().contains(Guides.BANKING);
    }


    @Override
    public boolean conditionHasGuideValueAddedServices() {
        return backend.getTerminal().getSettings().getGuides().contains(Guides.VALUE_ADDED_SERVICES);
    }


    @Override
    public boolean conditionHasPendingBalanceInquiry() {
        return pendingRequest == RequestType.BALANCE_INQUIRY;
    }


    /**
     * The reader, card, maintenance window and service menu actions below each build a
     * parameterless request, stamp the next sequence number, send it and re-arm the keep-alive
     * check.
     */
    @Override
    public void actionCloseReader() throws Exception {
        logger.entering(CLASS_NAME, "actionCloseReader");

        Request_CloseReader request = new Request_CloseReader();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionCloseReader");
    }


    @Override
    public void actionOpenReader() throws Exception {
        logger.entering(CLASS_NAME, "actionOpenReader");

        Request_OpenReader request = new Request_OpenReader();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionOpenReader");
    }


    @Override
    public void actionEjectCard() throws Exception {
        logger.entering(CLASS_NAME, "actionEjectCard");

        Request_EjectCard request = new Request_EjectCard();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionEjectCard");
    }


    @Override
    public void actionOpenMaintenanceWindow() throws Exception {
        logger.entering(CLASS_NAME, "actionOpenMaintenanceWindow");

        Request_OpenMaintenanceWindow request = new Request_OpenMaintenanceWindow();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionOpenMaintenanceWindow");
    }


    @Override
    public void actionCloseMaintenanceWindow() throws Exception {
        logger.entering(CLASS_NAME, "actionCloseMaintenanceWindow");

        Request_CloseMaintenanceWindow request = new Request_CloseMaintenanceWindow();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionCloseMaintenanceWindow");
    }


    /**
     * Hold-commit goes out as a notification without a sequence number but, unlike a cancel, does
     * re-arm the keep-alive check.
     */
    @Override
    public void actionHoldCommit() throws Exception {
        logger.entering(CLASS_NAME, "actionHoldCommit");

        backend.sendNotification(new Notification_HoldCommit());
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionHoldCommit");
    }


    @Override
    public void actionActivateServiceMenu() throws Exception {
        logger.entering(CLASS_NAME, "actionActivateServiceMenu");

        Request_ActivateServiceMenu request = new Request_ActivateServiceMenu();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionActivateServiceMenu");
    }


    /**
     * Sends the staged amount adjustment notification, clears the slot and re-arms the keep-alive
     * check.
     */
    @Override
    public void actionAmtAdjustment() throws Exception {
        logger.entering(CLASS_NAME, "actionAmtAdjustment");

        Notification_AmtAdjustment notification = notificationAmtAdjustment;
        notificationAmtAdjustment = null;

        backend.sendNotification(notification);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionAmtAdjustment");
    }


    /**
     * The reader, card, maintenance window and service menu completions below report success
     * without parsing the response node.
     */
    @Override
    public void actionProcessResponseCloseReader() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseCloseReader");

        backend.notifyCloseReaderCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseCloseReader");
    }


    @Override
    public void actionProcessResponseOpenReader() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseOpenReader");

        backend.notifyOpenReaderCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseOpenReader");
    }


    @Override
    public void actionProcessResponseEjectCard() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseEjectCard");

        backend.notifyEjectCardCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseEjectCard");
    }


    @Override
    public void actionProcessResponseOpenMaintenanceWindow() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseOpenMaintenanceWindow");

        backend.notifyOpenMaintenanceWindowCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseOpenMaintenanceWindow");
    }


    @Override
    public void actionProcessResponseCloseMaintenanceWindow() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseCloseMaintenanceWindow");

        backend.notifyCloseMaintenanceWindowCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseCloseMaintenanceWindow");
    }


    @Override
    public void actionProcessResponseActivateServiceMenu() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseActivateServiceMenu");

        backend.notifyActivateServiceMenuCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseActivateServiceMenu");
    }


    @Override
    public void actionSetPendingCloseReader() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingCloseReader");

        pendingRequest = RequestType.CLOSE_READER;

        logger.exiting(CLASS_NAME, "actionSetPendingCloseReader");
    }


    @Override
    public void actionSetPendingOpenReader() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingOpenReader");

        pendingRequest = RequestType.OPEN_READER;

        logger.exiting(CLASS_NAME, "actionSetPendingOpenReader");
    }


    @Override
    public void actionSetPendingEjectCard() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingEjectCard");

        pendingRequest = RequestType.EJECT_CARD;

        logger.exiting(CLASS_NAME, "actionSetPendingEjectCard");
    }


    @Override
    public void actionSetPendingOpenMaintenanceWindow() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingOpenMaintenanceWindow");

        pendingRequest = RequestType.OPEN_MAINTENANCE_WINDOW;

        logger.exiting(CLASS_NAME, "actionSetPendingOpenMaintenanceWindow");
    }


    @Override
    public void actionSetPendingCloseMaintenanceWindow() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingCloseMaintenanceWindow");

        pendingRequest = RequestType.CLOSE_MAINTENANCE_WINDOW;

        logger.exiting(CLASS_NAME, "actionSetPendingCloseMaintenanceWindow");
    }


    @Override
    public void actionSetPendingActivateServiceMenu() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingActivateServiceMenu");

        pendingRequest = RequestType.ACTIVATE_SERVICE_MENU;

        logger.exiting(CLASS_NAME, "actionSetPendingActivateServiceMenu");
    }


    /**
     * Sends the staged balance inquiry request and clears the slot; without a staged request it
     * throws a NullPointerException.
     */
    @Override
    public void actionBalanceInquiry() throws Exception {
        logger.entering(CLASS_NAME, "actionBalanceInquiry");

        Request_BalanceInquiry request = requestBalanceInquiry;
        requestBalanceInquiry = null;

        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionBalanceInquiry");
    }


    /**
     * Requires a saldo amount and reads optional print data, card data and transaction
     * information; parsing is not wrapped in a try, so a malformed reply propagates without
     * failing the running request first.
     */
    @Override
    public void actionProcessResponseBalanceInquiry() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseBalanceInquiry");

        Response_BalanceInquiry msg = new Response_BalanceInquiry(lastReceivedMessage);

        backend.notifyBalanceInquiryCompleted(null, new BalanceInquiryResponse(
                ConvertSIXml2TimApi.convertAmount(msg.getAmountSaldo()),
                ConvertSIXml2TimApi.convertPrintDataOrNull(msg.getPrintData()),
                ConvertSIXml2TimApi.convertCardDataOrNull(msg.getCardData()),
                msg.getDisclaimer(),
                ConvertSIXml2TimApi.convertTransactionInformationOrNull(backend.getTerminalId(),msg.getTransactionInformation(), false)
        ));

        logger.exiting(CLASS_NAME, "actionProcessResponseBalanceInquiry");
    }


    @Override
    public void actionSetPendingBalanceInquiry() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingBalanceInquiry");

        pendingRequest = RequestType.BALANCE_INQUIRY;

        logger.exiting(CLASS_NAME, "actionSetPendingBalanceInquiry");
    }


    /**
     * Sends the staged loyalty data request and clears the slot.
     */
    @Override
    public void actionLoyaltyData() throws Exception {
        logger.entering(CLASS_NAME, "actionLoyaltyData");

        Request_LoyaltyData request = requestLoyaltyData;
        requestLoyaltyData = null;

        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionLoyaltyData");
    }


    /**
     * Uses the non-OrNull card data converter, so the loyalty data response is expected to carry
     * card data.
     */
    @Override
    public void actionProcessResponseLoyaltyData() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseLoyaltyData");

        Response_LoyaltyData msg = new Response_LoyaltyData(lastReceivedMessage);

        backend.notifyLoyaltyDataCompleted(null,
                ConvertSIXml2TimApi.convertCardData(msg.getCardData()));

        logger.exiting(CLASS_NAME, "actionProcessResponseLoyaltyData");
    }


    /**
     * Sends a start-checkout request that carries no staged data.
     */
    @Override
    public void actionStartCheckout() throws Exception {
        logger.entering(CLASS_NAME, "actionStartCheckout");

        Request_StartCheckout request = new Request_StartCheckout();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionStartCheckout");
    }


    @Override
    public void actionProcessResponseStartCheckout() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseStartCheckout");

        // Parsed only to validate the response
        new Response_StartCheckout(lastReceivedMessage);

        backend.notifyStartCheckoutCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseStartCheckout");
    }


    /**
     * Sends a finish-checkout request; the checkout information comes back through
     * actionProcessResponseFinishCheckout.
     */
    @Override
    public void actionFinishCheckout() throws Exception {
        logger.entering(CLASS_NAME, "actionFinishCheckout");

        Request_FinishCheckout request = new Request_FinishCheckout();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionFinishCheckout");
    }


    /**
     * Converts the value-added-service checkout information of the response and passes it to the
     * completion callback.
     */
    @Override
    public void actionProcessResponseFinishCheckout() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseFinishCheckout");

        Response_FinishCheckout msg = new Response_FinishCheckout(lastReceivedMessage);

        backend.notifyFinishCheckoutCompleted(null,
                ConvertSIXml2TimApi.convertCheckoutInformation(msg.getVasCheckoutInformation()));

        logger.exiting(CLASS_NAME, "actionProcessResponseFinishCheckout");
    }


    /**
     * Sends the staged loyalty basket request, which is held in the field named
     * requestProvideLoyaltyData, and clears it.
     */
    @Override
    public void actionProvideLoyaltyBasket() throws Exception {
        logger.entering(CLASS_NAME, "actionProvideLoyaltyBasket");

        Request_ProvideLoyaltyBasket request = requestProvideLoyaltyData;
        requestProvideLoyaltyData = null;

        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionProvideLoyaltyBasket");
    }


    /**
     * Converts each loyalty item of the returned basket, keeping their order, and reports the
     * list.
     */
    @Override
    public void actionProcessResponseProvideLoyaltyBasket() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseProvideLoyaltyBasket");

        Response_ProvideLoyaltyBasket msg = new Response_ProvideLoyaltyBasket(lastReceivedMessage);

        List<LoyaltyItem> loyaltyItems = new ArrayList<>();
        for (com.velneria.timapi.protocol.sixml.LoyaltyItem item : msg.getLoyaltyBasket().getLoyaltyItem())
            loyaltyItems.add(ConvertSIXml2TimApi.convertLoyaltyItem(item));

        backend.notifyProvideLoyaltyBasketCompleted(null, loyaltyItems);

        logger.exiting(CLASS_NAME, "actionProcessResponseProvideLoyaltyBasket");
    }


    /**
     * Handles value-added-service information pushed by the terminal; it is reported through
     * notifyVasInfo and not tied to a pending request.
     */
    @Override
    public void actionProcessNotificationVasInfo() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessNotificationVasInfo");

        Notification_VasInfo msg = new Notification_VasInfo(lastReceivedMessage);

        backend.notifyVasInfo(ConvertSIXml2TimApi.convertCheckoutInformation(msg.getVasCheckoutInformation()));

        logger.exiting(CLASS_NAME, "actionProcessNotificationVasInfo");
    }


    @Override
    public boolean conditionHasGuideDialog() {
        return backend.getTerminal().getSettings().getGuides().contains(Guides.DIALOG);
    }


    /**
     * The dialog-related pending checks work like the others: exact comparison against the single
     * pending slot.
     */
    @Override
    public boolean conditionHasPendingOpenDialogMode() {
        return pendingRequest == RequestType.OPEN_DIALOG_MODE;
    }


    @Override
    public boolean conditionHasPendingCloseDialogMode() {
        return pendingRequest == RequestType.CLOSE_DIALOG_MODE;
    }


    @Override
    public boolean conditionHasPendingShowSignatureCapture() {
        return pendingRequest == RequestType.SHOW_SIGNATURE_CAPTURE;
    }


    @Override
    public boolean conditionHasPendingShowDialog() {
        return pendingRequest == RequestType.SHOW_DIALOG;
    }


    @Override
    public boolean conditionHasPendingSendCardCommand() {
        return pendingRequest == RequestType.SEND_CARD_COMMAND;
    }


    /**
     * Opens dialog mode with a parameterless request; closing uses the matching request in
     * actionCloseDialogMode.
     */
    @Override
    public void actionOpenDialogMode() throws Exception {
        logger.entering(CLASS_NAME, "actionOpenDialogMode");

        Request_OpenDialogMode request = new Request_OpenDialogMode();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionOpenDialogMode");
    }


    @Override
    public void actionCloseDialogMode() throws Exception {
        logger.entering(CLASS_NAME, "actionCloseDialogMode");

        Request_CloseDialogMode request = new Request_CloseDialogMode();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionCloseDialogMode");
    }


    /**
     * Sends the staged signature capture request and clears the slot; without staging, the
     * sequence-number call throws a NullPointerException.
     */
    @Override
    public void actionShowSignatureCapture() throws Exception {
        logger.entering(CLASS_NAME, "actionShowSignatureCapture");

        Request_ShowSignatureCapture request = requestShowSignatureCapture;
        requestShowSignatureCapture = null;

        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionShowSignatureCapture");
    }


    @Override
    public void actionShowDialog() throws Exception {
        logger.entering(CLASS_NAME, "actionShowDialog");

        Request_ShowDialog request = requestShowDialog;
        requestShowDialog = null;

        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionShowDialog");
    }


    @Override
    public void actionSendCardCommand() throws Exception {
        logger.entering(CLASS_NAME, "actionSendCardCommand");

        Request_SendCardCommand request = requestSendCardCommand;
        requestSendCardCommand = null;

        request.setSequenceNumber(backend.consumeNextSequenceNumber());

        backend.sendMessage(request);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionSendCardCommand");
    }


    @Override
    public void actionProcessResponseOpenDialogMode() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseOpenDialogMode");

        backend.notifyOpenDialogModeCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseOpenDialogMode");
    }


    @Override
    public void actionProcessResponseCloseDialogMode() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseCloseDialogMode");

        backend.notifyCloseDialogModeCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseCloseDialogMode");
    }


    /**
     * Builds the signature result from reason, image format, width, height and image value;
     * missing width or height makes intValue throw.
     */
    @Override
    public void actionProcessResponseShowSignatureCapture() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseShowSignatureCapture");

        Response_ShowSignatureCapture msg = new Response_ShowSignatureCapture(lastReceivedMessage);
        SignatureInformation signatureInformation = msg.getSignatureInformation();

        backend.notifyShowSignatureCaptureCompleted(null, new ShowSignatureCaptureResponse(
                Reason.convert(signatureInformation.getReason()),
                ImageFileFormat.convert(signatureInformation.getImageFileFormat()),
                signatureInformation.getImageWidth().intValue(),
                signatureInformation.getImageHeight().intValue(),
                signatureInformation.getValue()
        ));

        logger.exiting(CLASS_NAME, "actionProcessResponseShowSignatureCapture");
    }


    /**
     * Builds the dialog result from the reason, the entered value and optional card data.
     */
    @Override
    public void actionProcessResponseShowDialog() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseShowDialog");

        Response_ShowDialog msg = new Response_ShowDialog(lastReceivedMessage);
        ResourceInformation resourceInformation = msg.getResourceInformation();

        backend.notifyShowDialogCompleted(null, new ShowDialogResponse(
                Reason.convert(resourceInformation.getReason()),
                resourceInformation.getInputValue(),
                ConvertSIXml2TimApi.convertCardDataOrNull(resourceInformation.getCardData())
        ));

        logger.exiting(CLASS_NAME, "actionProcessResponseShowDialog");
    }


    /**
     * Converts the list of card command responses and reports it with the completion.
     */
    @Override
    public void actionProcessResponseSendCardCommand() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseSendCardCommand");

        Response_SendCardCommand msg = new Response_SendCardCommand(lastReceivedMessage);
        List<CommandResponse> commandResponse = ConvertSIXml2TimApi.convertCommandResponseList(msg.getCommandResponseList());

        backend.notifySendCardCommandCompleted(null, commandResponse);

        logger.exiting(CLASS_NAME, "actionProcessResponseSendCardCommand");
    }


    @Override
    public void actionSetPendingOpenDialogMode() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingOpenDialogMode");

        pendingRequest = RequestType.OPEN_DIALOG_MODE;

        logger.exiting(CLASS_NAME, "actionSetPendingOpenDialogMode");
    }


    @Override
    public void actionSetPendingCloseDialogMode() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingCloseDialogMode");

        pendingRequest = RequestType.CLOSE_DIALOG_MODE;

        logger.exiting(CLASS_NAME, "actionSetPendingCloseDialogMode");
    }


    @Override
    public void actionSetPendingShowSignatureCapture() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingShowSignatureCapture");

        pendingRequest = RequestType.SHOW_SIGNATURE_CAPTURE;

        logger.exiting(CLASS_NAME, "actionSetPendingShowSignatureCapture");
    }


    @Override
    public void actionSetPendingShowDialog() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingShowDialog");

        pendingRequest = RequestType.SHOW_DIALOG;

        logger.exiting(CLASS_NAME, "actionSetPendingShowDialog");
    }


    @Override
    public void actionSetPendingSendCardCommand() throws Exception {
        logger.entering(CLASS_NAME, "actionSetPendingSendCardCommand");

        pendingRequest = RequestType.SEND_CARD_COMMAND;

        logger.exiting(CLASS_NAME, "actionSetPendingSendCardCommand");
    }


    /**
     * Delegates to the backend, so the machine and the backend always report the same terminal.
     */
    @Override
    public Terminal getTerminal() {
        return backend.getTerminal();
    }


    /**
     * Only one request timeout is held; every arm action cancels the previous task before storing
     * a new one.
     */
    private TimerTask taskTimeout = null;
    /**
     * Idempotent: calling it with no task armed does nothing, and it nulls the slot so a second
     * call does not cancel a task twice.
     */
    public void cancelTaskTimeout() {
        if (taskTimeout != null) {
            taskTimeout.cancel();
            taskTimeout = null;
        }
    }


    /**
     * Holds the task that raises eventKeepAliveTimeout after 22 seconds; armKeepAliveTimeout
     * replaces it.
     */
    private TimerTask taskKeepAliveDisconnect = null;
    public void cancelTaskKeepAliveDisconnect() {
        if (taskKeepAliveDisconnect != null) {
            taskKeepAliveDisconnect.cancel();
            taskKeepAliveDisconnect = null;
        }
    }


    /**
     * Holds the next keep-alive check task; every send and every check run replaces it.
     */
    private TimerTask taskKeepAliveCheck = null;
    public void cancelTaskKeepAliveCheck() {
        if (taskKeepAliveCheck != null) {
            taskKeepAliveCheck.cancel();
            taskKeepAliveCheck = null;
        }
    }


    /**
     * Raises the timeout event on the shared timer thread; any exception there moves the machine
     * into ErrorState, since no caller could receive it.
     */
    private class TaskTimeout
    extends TimerTask {
        @Override
        public void run() {
            // Clears the slot first so that a later cancelTaskTimeout does not act on this already
            // running task.
            cancelTaskTimeout();

            try {
                // The event runs while holding this machine's monitor, so it cannot interleave
                // with other code that synchronizes on the same object.
                synchronized (StateMachine.this) {
                    eventTimeout();
                }
            }
            catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while running TaskTimer", e);
                // Leaves the normal state flow after a failed timer event; the exception has
                // already been logged above.
                setState(new ErrorState(StateMachine.this));
            }
        }
    }


    /**
     * Raises the keep-alive timeout event once, clearing its slot first; failures move the machine
     * into ErrorState.
     */
    private class TaskKeepAliveDisconnect
    extends TimerTask {
        @Override
        public void run() {
            cancelTaskKeepAliveDisconnect();

            try {
                synchronized (StateMachine.this) {
                    eventKeepAliveTimeout();
                }
            }
            catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while running TaskKeepAliveDisconnect", e);
                setState(new ErrorState(StateMachine.this));
            }
        }
    }


    /**
     * Re-arms itself before raising the keep-alive timer event, so checks repeat every ten seconds
     * while keep-alive is enabled, even if the event handler throws.
     */
    private class TaskKeepAliveCheck
    extends TimerTask {
        @Override
        public void run() {
            armKeepAliveTimer();

            try {
                synchronized (StateMachine.this) {
                    eventKeepAliveTimer();
                }
            }
            catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while running TaskKeepAliveCheck", e);
                setState(new ErrorState(StateMachine.this));
            }
        }
    }


    /**
     * Replaces the disconnect task with one firing after 22 seconds when keep-alive is enabled;
     * with keep-alive disabled, it only cancels the existing task.
     */
    public void armKeepAliveTimeout() {
        logger.entering(CLASS_NAME, "armKeepAliveTimeout");

        cancelTaskKeepAliveDisconnect();
        if (backend.getTerminal().getSettings().isEnabledKeepAlive()) {
            taskKeepAliveDisconnect = new TaskKeepAliveDisconnect();
            Backend.sharedTimer.schedule(taskKeepAliveDisconnect, 22000L);
        }

        logger.exiting(CLASS_NAME, "armKeepAliveTimeout");
    }


    /**
     * Replaces the check task with one firing after ten seconds when keep-alive is enabled; with
     * keep-alive disabled, calls from send actions only cancel it.
     */
    public void armKeepAliveTimer() {
        logger.entering(CLASS_NAME, "armKeepAliveTimer");

        cancelTaskKeepAliveCheck();
        if (backend.getTerminal().getSettings().isEnabledKeepAlive()) {
            taskKeepAliveCheck = new TaskKeepAliveCheck();
            Backend.sharedTimer.schedule(taskKeepAliveCheck, 10000L);
        }

        logger.exiting(CLASS_NAME, "armKeepAliveTimer");
    }


    /**
     * Resends the remembered Commit or Rollback with its repeat counter incremented, and forgets
     * it once the counter reaches the configured repetition setting.
     */
    @Override
    public void actionRepeatRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionRepeatRequest");

        // Throws SIXML_GENERAL_ERROR when nothing is remembered, which conditionCanRepeatRequest
        // is meant to rule out.
        if (repeatMessage == null)
            throw new TimException(ResultCode.SIXML_GENERAL_ERROR);

        long repetition;

        if (repeatMessage instanceof Request_Commit) {
            Request_Commit msg = (Request_Commit) repeatMessage;
            // A missing counter counts as 0, so the first repeat sends 1, the second 2, and so on.
            repetition = (msg.getRepeat() != null ? msg.getRepeat() : 0) + 1;
            msg.setRepeat(repetition);
        }
        else if (repeatMessage instanceof Request_Rollback) {
            Request_Rollback msg = (Request_Rollback) repeatMessage;
            repetition = (msg.getRepeat() != null ? msg.getRepeat() : 0) + 1;
            msg.setRepeat(repetition);
        }
        else
            throw new TimException(ResultCode.SIXML_GENERAL_ERROR);

        // The message keeps the sequence number it was first sent with; only the repeat counter
        // changes between sends.
        backend.sendMessage(repeatMessage);
        armKeepAliveTimer();

        // With the setting at 2, the first repeat (counter 1) keeps the message and the second
        // (counter 2) clears it, making conditionCanRepeatRequest false.
        if (repetition == getBackend().getTerminal().getSettings().getRequestRepetition())
            repeatMessage = null;

        logger.exiting(CLASS_NAME, "actionRepeatRequest");
    }
}
