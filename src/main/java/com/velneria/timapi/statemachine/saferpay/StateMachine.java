/*
 * Drives the request and response side of a payment state machine that talks to a remote
 * card-payment service through the backend, with the state graph deciding which action runs when.
 * A caller stores a prepared request payload through a setter. The matching action takes that
 * payload, stamps its header with a fresh sequence number and sends it through the backend. When a
 * reply arrives, lastReceivedMessage must be set before the matching response action runs; that
 * action parses it and updates the shared transaction reference, receipt items and pending result,
 * or notifies the backend directly. Timeouts run on the backend's shared timer, and TaskTimeout
 * feeds them back as eventTimeout.
 */
package com.velneria.timapi.statemachine.saferpay;

import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.Counters;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptItem;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendSaferpay;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.ReceiptType;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.constants.saferpay.CaptureStatus;
import com.velneria.timapi.protocol.constants.saferpay.ErrorName;
import com.velneria.timapi.protocol.constants.saferpay.HttpPostCode;
import com.velneria.timapi.protocol.saferpay.Request_AcquireTransaction;
import com.velneria.timapi.protocol.saferpay.Request_AuthorizeDirect;
import com.velneria.timapi.protocol.saferpay.Request_AuthorizeReferenced;
import com.velneria.timapi.protocol.saferpay.Request_BatchClose;
import com.velneria.timapi.protocol.saferpay.Request_Cancel;
import com.velneria.timapi.protocol.saferpay.Request_Capture;
import com.velneria.timapi.protocol.saferpay.Request_Initialize;
import com.velneria.timapi.protocol.saferpay.Request_InsertAlias;
import com.velneria.timapi.protocol.saferpay.Request_Refund;
import com.velneria.timapi.protocol.saferpay.Request_RefundDirect;
import com.velneria.timapi.protocol.saferpay.Response_AcquireTransaction;
import com.velneria.timapi.protocol.saferpay.Response_AuthorizeDirect;
import com.velneria.timapi.protocol.saferpay.Response_AuthorizeReferenced;
import com.velneria.timapi.protocol.saferpay.Response_BatchClose;
import com.velneria.timapi.protocol.saferpay.Response_Cancel;
import com.velneria.timapi.protocol.saferpay.Response_Capture;
import com.velneria.timapi.protocol.saferpay.Response_Error;
import com.velneria.timapi.protocol.saferpay.Response_InsertAlias;
import com.velneria.timapi.protocol.saferpay.Response_Refund;
import com.velneria.timapi.protocol.saferpay.Response_RefundDirect;
import com.velneria.timapi.protocol.saferpay.Transaction;
import com.velneria.timapi.protocol.saferpay.TransactionReference;
import com.velneria.timapi.statemachine.saferpay.states.ErrorState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of all actions as defined in the state graphs.
 */
public class StateMachine extends AbstractContext {
    /** Canonical name of this class for logging purposes */
    public static final String CLASS_NAME = StateMachine.class.getCanonicalName();

    /**
     * Carries every outgoing request, sequence number, receipt formatter and completion or failure
     * notice; the constructor rejects null, so it is never null afterwards.
     */
    private final BackendSaferpay backend;

    // Saved request payloads
    private Request_Initialize              requestInitialize           = null;
    /**
     * Set through its setter and taken over and cleared by actionAuthorizeDirect, so a stored
     * payload is sent at most once. The action reads its header without a null check, so a payload
     * with its header must be stored before that transition.
     */
    private Request_AuthorizeDirect         requestAuthorizeDirect      = null;
    /**
     * Same life cycle as the direct payload, consumed by actionAuthorizeReferenced; its header
     * must also be set before it is stored.
     */
    private Request_AuthorizeReferenced     requestAuthorizeReferenced  = null;
    /**
     * Consumed and cleared by actionRefundDirect, which expects the request header to be already
     * present.
     */
    private Request_RefundDirect            requestRefundDirect         = null;
    /**
     * Consumed and cleared by actionRefund, which expects the request header to be already
     * present.
     */
    private Request_Refund                  requestRefund               = null;
    /**
     * Consumed and cleared by actionInsertAlias; unlike the authorize and refund actions, that
     * action leaves receiptItems untouched.
     */
    private Request_InsertAlias             requestInsertAlias          = null;
    /**
     * Optional: when null, actionCapture builds a capture from lastTransactionReference. When set,
     * actionProcessResponseAcquireTransaction may redirect it to the acquired transaction before
     * actionCapture consumes it.
     */
    private Request_Capture                 requestCapture              = null;

    // Last payment provider transaction reference
    private String lastTransactionReference = null;

    // Last transaction id to look up
    private String lookupTransactionReference = null;

    // Last transaction response
    private TransactionResponse lastTransactionResponse = null;

    // Receipt items of the current transaction
    private ReceiptItems receiptItems   = null;

    // Response payload received last
    private JsonNode lastReceivedMessage = null;

    // Timer task for handling timeouts
    private TimerTask taskTimeout = null;

    /**
     * Fails fast on a null backend, because the logger name and every action read from it.
     */
    public StateMachine(BackendSaferpay backend) {
        if (backend == null) {
            throw new IllegalArgumentException();
        }

        this.backend = backend;
        // The logger name is the terminal's logger name followed by this package name with its
        // first Terminal.LOGGER_NAME.length() characters cut off. With a hypothetical LOGGER_NAME
        // of "com.velneria.timapi", ".statemachine.saferpay" is appended, so each terminal gets
        // its own child logger for this package.
        logger = Logger.getLogger(backend.getTerminal().getLoggerName() + getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));

        logger.entering(CLASS_NAME, "<constructor>");

        logger.exiting(CLASS_NAME, "<constructor>");
    }

    /**
     * Stops any pending timeout task so the shared timer cannot later fire eventTimeout into a
     * machine that is no longer in use.
     */
    public void dispose() {
        logger.entering(CLASS_NAME, "dispose");

        cancelTaskTimeout();

        logger.exiting(CLASS_NAME, "dispose");
    }

    public BackendSaferpay getBackend() {
        return backend;
    }

    public Request_Initialize getRequestInitialize() {
        return requestInitialize;
    }

    public void setRequestInitialize(Request_Initialize requestInitialize) {
        this.requestInitialize = requestInitialize;
    }

    public Request_AuthorizeDirect getRequestAuthorizeDirect() {
        return requestAuthorizeDirect;
    }

    public void setRequestAuthorizeDirect(Request_AuthorizeDirect requestAuthorizeDirect) {
        this.requestAuthorizeDirect = requestAuthorizeDirect;
    }

    public Request_AuthorizeReferenced getRequestAuthorizeReferenced() {
        return requestAuthorizeReferenced;
    }

    public void setRequestAuthorizeReferenced(Request_AuthorizeReferenced requestAuthorizeReferenced) {
        this.requestAuthorizeReferenced = requestAuthorizeReferenced;
    }

    public Request_RefundDirect getRequestRefundDirect() {
        return requestRefundDirect;
    }

    public void setRequestRefundDirect(Request_RefundDirect requestRefundDirect) {
        this.requestRefundDirect = requestRefundDirect;
    }

    public Request_Refund getRequestRefund() {
        return requestRefund;
    }

    public void setRequestRefund(Request_Refund requestRefund) {
        this.requestRefund = requestRefund;
    }

    public Request_InsertAlias getRequestInsertAlias() {
        return requestInsertAlias;
    }

    public void setRequestInsertAlias(Request_InsertAlias requestInsertAlias) {
        this.requestInsertAlias = requestInsertAlias;
    }

    public Request_Capture getRequestCapture() {
        return requestCapture;
    }

    public void setRequestCapture(Request_Capture requestCapture) {
        this.requestCapture = requestCapture;
    }

    public String getLastTransactionReference() {
        return lastTransactionReference;
    }

    public void setLastTransactionReference(String lastTransactionReference) {
        this.lastTransactionReference = lastTransactionReference;
    }

    public String getLookupTransactionReference() {
        return lookupTransactionReference;
    }

    public void setLookupTransactionReference(String lookupTransactionReference) {
        this.lookupTransactionReference = lookupTransactionReference;
    }

    public JsonNode getLastReceivedMessage() {
        return lastReceivedMessage;
    }

    public void setLastReceivedMessage(JsonNode lastReceivedMessage) {
        this.lastReceivedMessage = lastReceivedMessage;
    }

    /*
     * State context callbacks
     */

    @Override
    public boolean conditionIsEnabledAutoCommit() {
        // Read from the terminal settings on each evaluation, so a changed auto-commit setting
        // applies at the next decision of the state graph.
        return backend.getTerminal().getSettings().isAutoCommit();
    }

    /*
     * Actions during transition
     */

    @Override
    public void actionInitialize() throws Exception {
    }

    /**
     * Does nothing here; a transition that runs it only changes state.
     */
    @Override
    public void actionAuthorize() throws Exception {
    }

    /**
     * Sends a prepared direct authorization and resets receiptItems, so the following response
     * builds the receipt from fresh data only.
     */
    @Override
    public void actionAuthorizeDirect() throws Exception {
        logger.entering(CLASS_NAME, "actionAuthorizeDirect");

        // Taking a local copy and clearing the field before sending keeps the same payload from
        // being resent by a later transition.
        Request_AuthorizeDirect request = requestAuthorizeDirect;
        requestAuthorizeDirect = null;

        // Clear receipt items for new transaction
        receiptItems = null;

        // The request id is the decimal text of the number taken from the backend; a value of 42
        // becomes "42". Each send in this class takes its own number this way.
        request.getRequestHeader().setRequestId(String.format("%d", backend.consumeNextSequenceNumber()));
        // Every action in this class sends with a retry indicator of 0; none of them resends with
        // a higher value.
        request.getRequestHeader().setRetryIndicator(0L);

        backend.sendRequest(HttpPostCode.AUTHORIZE_DIRECT, request);

        logger.exiting(CLASS_NAME, "actionAuthorizeDirect");
    }

    /**
     * Same flow as actionAuthorizeDirect, but sends the referenced authorization payload under its
     * own post code.
     */
    @Override
    public void actionAuthorizeReferenced() throws Exception {
        logger.entering(CLASS_NAME, "actionAuthorizeReferenced");

        Request_AuthorizeReferenced request = requestAuthorizeReferenced;
        requestAuthorizeReferenced = null;

        // Clear receipt items for new transaction
        receiptItems = null;

        request.getRequestHeader().setRequestId(String.format("%d", backend.consumeNextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(0L);

        backend.sendRequest(HttpPostCode.AUTHORIZE_REFERENCED, request);

        logger.exiting(CLASS_NAME, "actionAuthorizeReferenced");
    }

    /**
     * Captures the last authorized transaction. With no stored payload, the capture is built from
     * lastTransactionReference and the receipt items left by the authorization are kept. With a
     * stored payload, those items are dropped and rebuilt from the payload's amount and reference.
     */
    @Override
    public void actionCapture() throws Exception {
        logger.entering(CLASS_NAME, "actionCapture");

        // Checked on both paths, so a capture is only sent while an authorization or acquire has
        // left a reference; otherwise IllegalArgumentException leaves this action before anything
        // is sent.
        if (lastTransactionReference == null) {
            throw new IllegalArgumentException("lastTransactionReference is null");
        }

        Request_Capture request = requestCapture;
        requestCapture = null;
        if (request == null) {
            request = new Request_Capture();

            TransactionReference reference = new TransactionReference();
            reference.setTransactionId(lastTransactionReference);
            request.setTransactionReference(reference);
        }
        else {
            // A stored capture carries its own amount and possibly a reference redirected by an
            // acquire, so items from an earlier response would not match it.
            receiptItems = null;
        }

        // On the default path the items normally come from the authorization response; they are
        // rebuilt here only when another action has cleared them in between.
        if (receiptItems == null) {
            receiptItems = ConvertSaferpay2TimApi.createReceiptItems(ReceiptType.PURCHASE, Recipient.CARDHOLDER,
                    backend.getTerminalId(), request.getAmount(), request.getTransactionReference());
        }

        // The header is always replaced with a fresh one here, so a stored capture payload does
        // not need its own header, unlike the authorize and refund payloads.
        request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(backend.getTerminal()));
        request.getRequestHeader().setRequestId(String.format("%d", backend.consumeNextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(0L);

        backend.sendRequest(HttpPostCode.CAPTURE, request);

        logger.exiting(CLASS_NAME, "actionCapture");
    }

    /**
     * Sends the stored refund payload, which must already carry its header, and drops the previous
     * transaction's receipt items.
     */
    @Override
    public void actionRefund() throws Exception {
        logger.entering(CLASS_NAME, "actionRefund");

        Request_Refund request = requestRefund;
        requestRefund = null;

        // Clear receipt items for new transaction
        receiptItems = null;

        request.getRequestHeader().setRequestId(String.format("%d", backend.consumeNextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(0L);

        backend.sendRequest(HttpPostCode.REFUND, request);

        logger.exiting(CLASS_NAME, "actionRefund");
    }

    /**
     * Sends the stored direct refund payload, which must already carry its header, and drops the
     * previous transaction's receipt items.
     */
    @Override
    public void actionRefundDirect() throws Exception {
        logger.entering(CLASS_NAME, "actionRefundDirect");

        Request_RefundDirect request = requestRefundDirect;
        requestRefundDirect = null;

        // Clear receipt items for new transaction
        receiptItems = null;

        request.getRequestHeader().setRequestId(String.format("%d", backend.consumeNextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(0L);

        backend.sendRequest(HttpPostCode.REFUND_DIRECT, request);

        logger.exiting(CLASS_NAME, "actionRefundDirect");
    }

    /**
     * Builds a cancel for lastTransactionReference from scratch, so no payload needs to be stored
     * first. The reference itself is not cleared here; that is left to
     * actionClearLastTransactionReference or to a later response.
     */
    @Override
    public void actionCancel() throws Exception {
        logger.entering(CLASS_NAME, "actionCancel");

        if (lastTransactionReference == null) {
            throw new IllegalArgumentException("lastTransactionReference is null");
        }

        Request_Cancel request = new Request_Cancel();

        // Request header
        request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(backend.getTerminal()));

        TransactionReference reference = new TransactionReference();
        reference.setTransactionId(lastTransactionReference);
        request.setTransactionReference(reference);
        request.getRequestHeader().setRequestId(String.format("%d", backend.consumeNextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(0L);

        backend.sendRequest(HttpPostCode.CANCEL, request);

        logger.exiting(CLASS_NAME, "actionCancel");
    }

    /**
     * Sends the stored alias payload with a fresh request id; receipt items and transaction
     * references stay untouched.
     */
    @Override
    public void actionInsertAlias() throws Exception {
        logger.entering(CLASS_NAME, "actionInsertAlias");

        Request_InsertAlias request = requestInsertAlias;
        requestInsertAlias = null;

        request.getRequestHeader().setRequestId(String.format("%d", backend.consumeNextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(0L);

        backend.sendRequest(HttpPostCode.INSERT_ALIAS, request);

        logger.exiting(CLASS_NAME, "actionInsertAlias");
    }

    /**
     * Closes the batch for the configured terminal; the reply is handled by
     * actionProcessResponseBatchClose.
     */
    @Override
    public void actionBatchClose() throws Exception {
        logger.entering(CLASS_NAME, "actionBatchClose");

        Request_BatchClose request = new Request_BatchClose();

        // Request header
        request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(backend.getTerminal()));

        // The terminal id in the settings is text and is parsed with Long.parseLong, so null or
        // non-numeric text throws NumberFormatException before anything is sent.
        request.setTerminalId(Long.parseLong(backend.getTerminal().getSettings().getSaferpayTerminalId()));
        request.getRequestHeader().setRequestId(String.format("%d", backend.consumeNextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(0L);

        backend.sendRequest(HttpPostCode.BATCH_CLOSE, request);

        logger.exiting(CLASS_NAME, "actionBatchClose");
    }

    /**
     * Looks up a transaction by lookupTransactionReference; that reference must be set beforehand
     * or IllegalArgumentException is thrown before sending.
     */
    @Override
    public void actionAcquireTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionAcquireTransaction");

        if (lookupTransactionReference == null) {
            throw new IllegalArgumentException("lookupTransactionReference is null");
        }

        Request_AcquireTransaction request = new Request_AcquireTransaction();

        // Request header
        request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(backend.getTerminal()));

        request.setTerminalId(Long.parseLong(backend.getTerminal().getSettings().getSaferpayTerminalId()));
        request.setSixTransactionReference(lookupTransactionReference);
        // Cleared as soon as it is copied into the request, so each stored lookup reference is
        // sent once.
        lookupTransactionReference = null;
        request.getRequestHeader().setRequestId(String.format("%d", backend.consumeNextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(0L);

        backend.sendRequest(HttpPostCode.ACQUIRE_TRANSACTION, request);

        logger.exiting(CLASS_NAME, "actionAcquireTransaction");
    }

    @Override
    public void actionProcessResponseInitialize() throws Exception {
    }

    @Override
    public void actionProcessResponseAuthorize() throws Exception {
    }

    /**
     * Turns a direct authorization reply into a PURCHASE result that is held until
     * actionNotifyTransactionCompleted delivers it; the result is not delivered here.
     */
    @Override
    public void actionProcessResponseAuthorizeDirect() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseAuthorizeDirect");

        // Force last result to be cleared
        lastTransactionResponse = null;

        // In case of failure inform the backend that the request failed
        try {
            // Parsing and all later steps sit inside the try, so any failure, including a reply
            // without a transaction, ends in the catch below.
            Response_AuthorizeDirect response = new Response_AuthorizeDirect(lastReceivedMessage);

            // Remembered for a later capture or cancel; the lookup reference is dropped because
            // the transaction is now known directly.
            lastTransactionReference = response.getTransaction().getId();
            lookupTransactionReference = null;

            receiptItems = ConvertSaferpay2TimApi.createReceiptItems(ReceiptType.PURCHASE, Recipient.CARDHOLDER, backend.getTerminalId(),
                    response.getTransaction(), null, response.getPaymentMeans());

            // Positional arguments in the order used by actionProcessResponseCapture: type,
            // amount, other amount, amount due, DCC amount, saldo, transaction information, DCC
            // disclaimer, card data, print data, tip, additional info, basket and loyalty
            // cashback. The DCC amount stays null for a direct authorization.
            lastTransactionResponse = new TransactionResponse(TransactionType.PURCHASE,
                    ConvertSaferpay2TimApi.convertAmount(response.getTransaction().getAmount()),
                    null,
                    null,
                    null,
                    null,
                    ConvertSaferpay2TimApi.convertTransactionInformation(response.getTransaction()),
                    null,
                    ConvertSaferpay2TimApi.convertCardData(response.getPaymentMeans()),
                    new PrintData(backend.getReceiptFormatterTransaction().formatReceipt(backend.getTerminal(), receiptItems), new ArrayList<>()),
                    null,
                    null,
                    null,
                    null);
        }
        catch (Throwable e) {
            // Whatever fails, the running request is failed with API_INVALID_ANSWER and the error
            // is rethrown so the state machine also sees it. A failure after
            // lastTransactionReference was set leaves that reference in place while
            // lastTransactionResponse stays null.
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseAuthorizeDirect: exception", e);
            throw e;
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseAuthorizeDirect");
    }

    /**
     * Same as the direct variant, but also fills the DCC amount (fifth argument) from the reply's
     * DCC data through convertAmountDccOrNull.
     */
    @Override
    public void actionProcessResponseAuthorizeReferenced() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseAuthorizeReferenced");

        // Force last result to be cleared
        lastTransactionResponse = null;

        // In case of failure inform the backend that the request failed
        try {
            Response_AuthorizeReferenced response = new Response_AuthorizeReferenced(lastReceivedMessage);

            lastTransactionReference = response.getTransaction().getId();
            lookupTransactionReference = null;

            receiptItems = ConvertSaferpay2TimApi.createReceiptItems(ReceiptType.PURCHASE, Recipient.CARDHOLDER, backend.getTerminalId(),
                    response.getTransaction(), null, response.getPaymentMeans());

            lastTransactionResponse = new TransactionResponse(TransactionType.PURCHASE,
                    ConvertSaferpay2TimApi.convertAmount(response.getTransaction().getAmount()),
                    null,
                    null,
                    ConvertSaferpay2TimApi.convertAmountDccOrNull(response.getDcc()),
                    null,
                    ConvertSaferpay2TimApi.convertTransactionInformation(response.getTransaction()),
                    null,
                    ConvertSaferpay2TimApi.convertCardData(response.getPaymentMeans()),
                    new PrintData(backend.getReceiptFormatterTransaction().formatReceipt(backend.getTerminal(), receiptItems), new ArrayList<>()),
                    null,
                    null,
                    null,
                    null);
        }
        catch (Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseAuthorizeReferenced: exception", e);
            throw e;
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseAuthorizeReferenced");
    }

    /**
     * Checks a capture reply and, when the captured transaction id differs from the authorized
     * one, adds the new id to the receipt and reformats the pending result's print data.
     */
    @Override
    public void actionProcessResponseCapture() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseCapture");

        // Keep last transaction reference
        String oldTransactionId = lastTransactionReference;

        // Clear temporary data
        lastTransactionReference = null;

        // In case of failure inform the backend that the request failed
        try {
            // Any status other than CAPTURED throws a DECLINED_GENERIC TimException inside this
            // try, so it reaches the catch below, which reports API_INVALID_ANSWER and rethrows.
            Response_Capture response = new Response_Capture(lastReceivedMessage);

            switch (CaptureStatus.withValue(response.getStatus())) {
                case CAPTURED: {
                    break;
                }
                default: {
                    lookupTransactionReference = null;
                    throw new TimException(ResultCode.DECLINED_GENERIC);
                }
            }

            // Worked case: authorized "A1" and captured "C7" differ, so a TRX_SEQ_CNT item "C7" is
            // added and the print data is reformatted; a capture that returns "A1" leaves the
            // receipt as it is. A reply without a transaction id throws here and goes to the
            // catch.
            if (!response.getTransactionId().equals(oldTransactionId)) {
                // Append transaction reference to receipt
                receiptItems.getReceiptItem().add(new ReceiptItem(ReceiptItemType.TRX_SEQ_CNT, Recipient.CARDHOLDER, response.getTransactionId()));

                // Update lastResult
                if (lastTransactionResponse != null) {
                    // Every field is copied from the previous result; only the print data is
                    // formatted again, from the extended receipt items.
                    lastTransactionResponse = new TransactionResponse(lastTransactionResponse.getTransactionType(),
                            lastTransactionResponse.getAmount(),
                            lastTransactionResponse.getAmountOther(),
                            lastTransactionResponse.getAmountDue(),
                            lastTransactionResponse.getAmountDcc(),
                            lastTransactionResponse.getAmountSaldo(),
                            lastTransactionResponse.getTransactionInformation(),
                            lastTransactionResponse.getDccDisclaimer(),
                            lastTransactionResponse.getCardData(),
                            new PrintData(backend.getReceiptFormatterTransaction().formatReceipt(backend.getTerminal(), receiptItems), new ArrayList<>()),
                            lastTransactionResponse.getAmountTip(),
                            lastTransactionResponse.getAdditionalInfo(),
                            lastTransactionResponse.getBasket(),
                            lastTransactionResponse.getLoyaltyCashbackAmount()
                    );
                }
            }

            // Rebuild lastResult if necessary
            if (lastTransactionResponse == null) {
                // Covers a capture after the pending result was already taken, for example by
                // actionNotifyTransactionCompleted. Only PURCHASE and the print data are filled
                // in; all amounts and card data stay null.
                lastTransactionResponse = new TransactionResponse(
                        TransactionType.PURCHASE, // Assume PURCHASE
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        new PrintData(backend.getReceiptFormatterTransaction().formatReceipt(backend.getTerminal(), receiptItems), new ArrayList<>()),
                        null,
                        null,
                        null,
                        null);
            }
        }
        catch (Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseCapture: exception", e);
            throw e;
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseCapture");
    }

    /**
     * Builds a CREDIT result and CREDIT receipt from a refund reply, including the DCC amount, and
     * holds it for actionNotifyTransactionCompleted; the failure handling matches the
     * authorization handlers.
     */
    @Override
    public void actionProcessResponseRefund() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseRefund");

        // Force last result to be cleared
        lastTransactionResponse = null;

        // In case of failure inform the backend that the request failed
        try {
            Response_Refund response = new Response_Refund(lastReceivedMessage);

            lastTransactionReference = response.getTransaction().getId();
            lookupTransactionReference = null;

            receiptItems = ConvertSaferpay2TimApi.createReceiptItems(ReceiptType.CREDIT, Recipient.CARDHOLDER, backend.getTerminalId(), response.getTransaction(), null, response.getPaymentMeans());

            lastTransactionResponse = new TransactionResponse(TransactionType.CREDIT,
                    ConvertSaferpay2TimApi.convertAmount(response.getTransaction().getAmount()),
                    null,
                    null,
                    ConvertSaferpay2TimApi.convertAmountDccOrNull(response.getDcc()),
                    null,
                    ConvertSaferpay2TimApi.convertTransactionInformation(response.getTransaction()),
                    null,
                    ConvertSaferpay2TimApi.convertCardData(response.getPaymentMeans()),
                    new PrintData(backend.getReceiptFormatterTransaction().formatReceipt(backend.getTerminal(), receiptItems), new ArrayList<>()),
                    null,
                    null,
                    null,
                    null);
        }
        catch (Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseRefund: exception", e);
            throw e;
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseRefund");
    }

    /**
     * Same as actionProcessResponseRefund, but parses the direct refund reply.
     */
    @Override
    public void actionProcessResponseRefundDirect() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseRefundDirect");

        // Force last result to be cleared
        lastTransactionResponse = null;

        // In case of failure inform the backend that the request failed
        try {
            Response_RefundDirect response = new Response_RefundDirect(lastReceivedMessage);

            lastTransactionReference = response.getTransaction().getId();
            lookupTransactionReference = null;

            receiptItems = ConvertSaferpay2TimApi.createReceiptItems(ReceiptType.CREDIT, Recipient.CARDHOLDER, backend.getTerminalId(), response.getTransaction(), null, response.getPaymentMeans());

            lastTransactionResponse = new TransactionResponse(TransactionType.CREDIT,
                    ConvertSaferpay2TimApi.convertAmount(response.getTransaction().getAmount()),
                    null,
                    null,
                    ConvertSaferpay2TimApi.convertAmountDccOrNull(response.getDcc()),
                    null,
                    ConvertSaferpay2TimApi.convertTransactionInformation(response.getTransaction()),
                    null,
                    ConvertSaferpay2TimApi.convertCardData(response.getPaymentMeans()),
                    new PrintData(backend.getReceiptFormatterTransaction().formatReceipt(backend.getTerminal(), receiptItems), new ArrayList<>()),
                    null,
                    null,
                    null,
                    null);
        }
        catch (Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseRefundDirect: exception", e);
            throw e;
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseRefundDirect");
    }

    /**
     * A cancel made for a running transaction becomes that transaction's pending result. Any other
     * running request is reported to the backend at once as a completed rollback.
     */
    @Override
    public void actionProcessResponseCancel() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseCancel");

        // In case of failure inform the backend that the request failed
        try {
            Response_Cancel response = new Response_Cancel(lastReceivedMessage);
            // A cancel asked by a transaction (CANCEL_RESERVATION) is that transaction's result
            if (backend.getRunningRequest() == RequestType.TRANSACTION) {
                // A Transaction holding only the reply's id and date is built so
                // convertTransactionInformation can be reused; the resulting response carries no
                // amount, card data or print data.
                Transaction canceled = new Transaction();
                canceled.setId(response.getTransactionId());
                canceled.setDate(response.getDate());
                lastTransactionResponse = new TransactionResponse(TransactionType.CANCEL_RESERVATION, null, null, null, null, null,
                        ConvertSaferpay2TimApi.convertTransactionInformation(canceled), null, null, null, null, null, null, null);
            }
        }
        catch (Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseCancel: exception", e);
            throw e;
        }

        // Outside the try, so the rollback is reported only when parsing succeeded; on failure the
        // catch has already failed the request.
        if (backend.getRunningRequest() != RequestType.TRANSACTION) {
            backend.notifyRollbackCompleted(null, null);
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseCancel");
    }

    /**
     * Extracts the alias id from the reply and reports it to the backend; on a parse failure the
     * request is failed instead and no alias is reported.
     */
    @Override
    public void actionProcessResponseInsertAlias() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseInsertAlias");

        // Initialize returned value
        String alias = null;

        // In case of failure inform the backend that the request failed
        try {
            Response_InsertAlias response = new Response_InsertAlias(lastReceivedMessage);

            alias = response.getAlias().getId();
        }
        catch (Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseInsertAlias: exception", e);
            throw e;
        }

        backend.notifyRequestAliasCompleted(null, alias);

        logger.exiting(CLASS_NAME, "actionProcessResponseInsertAlias");
    }

    /**
     * Turns a batch-close reply into a balance result and reports it at once; any failure while
     * parsing or formatting is reported as API_INVALID_ANSWER.
     */
    @Override
    public void actionProcessResponseBatchClose() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseBatchClose");

        // Initialize returned value
        BalanceResponse balanceResponse = null;

        // In case of failure inform the backend that the request failed
        try {
            Response_BatchClose response = new Response_BatchClose(lastReceivedMessage);

            // The local receiptItems hides the field, so the current transaction's receipt is
            // untouched. The balance receipt uses only the terminal id and the current time, and
            // the counters are of type BALANCE with 0 and an empty list.
            ReceiptItems receiptItems = ConvertSaferpay2TimApi.createReceiptItemsBalance(backend.getTerminalId(), new TimeDate());
            balanceResponse = new BalanceResponse(new PrintData(backend.getReceiptFormatterBalance().formatReceipt(backend.getTerminal(), receiptItems), new ArrayList<>()),
                    new Counters(CounterType.BALANCE, 0, new ArrayList<>()), null);
        }
        catch (Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseBatchClose: exception", e);
            throw e;
        }

        backend.notifyBalanceCompleted(null, balanceResponse);

        logger.exiting(CLASS_NAME, "actionProcessResponseBatchClose");
    }

    /**
     * Records a looked-up transaction as the current one, so a following capture or cancel targets
     * it. No result is produced and no one is notified here.
     */
    @Override
    public void actionProcessResponseAcquireTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseAcquireTransaction");

        // In case of failure inform the backend that the request failed
        try {
            Response_AcquireTransaction response = new Response_AcquireTransaction(lastReceivedMessage);

            // Receipt items built here are of the CREDIT type; a default-path capture afterwards
            // keeps them, while a stored capture rebuilds them.
            receiptItems = ConvertSaferpay2TimApi.createReceiptItems(ReceiptType.CREDIT, Recipient.CARDHOLDER, backend.getTerminalId(), response.getTransaction(), null, response.getPaymentMeans());
            lastTransactionReference = response.getTransaction().getId();

            // Point the pending capture at the acquired transaction
            if (requestCapture != null) {
                TransactionReference reference = new TransactionReference();
                reference.setTransactionId(response.getTransaction().getId());
                requestCapture.setTransactionReference(reference);
            }
        }
        catch (Throwable e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            logger.log(Level.SEVERE, "actionProcessResponseAcquireTransaction: exception", e);
            throw e;
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseAcquireTransaction");
    }

    /**
     * Maps the error name of an error reply to a result code and fails the running request with it
     * and with the error details.
     */
    @Override
    public void actionProcessResponseError() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseError");

        // Initialize returned value
        ResultCode resultCode = ResultCode.API_INVALID_ANSWER;

        // Outside any try: if this parse throws, the exception propagates and no failure is
        // reported through the backend from here.
        Response_Error response = new Response_Error(lastReceivedMessage);

        // A name that withValueIfValid cannot resolve yields null, and that name, like any name
        // without a case below, keeps the default API_INVALID_ANSWER.
        ErrorName errorName = ErrorName.withValueIfValid(response.getErrorName());
        if (errorName != null) {
            switch (errorName) {
                case ALIAS_INVALID:
                    resultCode = ResultCode.SERVER_INVALID_REQUEST;
                    break;
                case AMOUNT_INVALID:
                    resultCode = ResultCode.SERVER_INVALID_REQUEST;
                    break;
                case CARD_CVC_INVALID:
                    resultCode = ResultCode.CARD_ERROR_CCR;
                    break;
                case TRANSACTION_NOT_FOUND:
                    resultCode = ResultCode.SERVER_INVALID_REQUEST;
                    break;
                case TRANSACTION_NOT_STARTED:
                    resultCode = ResultCode.SERVER_INVALID_REQUEST;
                    break;
                case TRANSACTION_IN_WRONG_STATE:
                    resultCode = ResultCode.SIXML_WRONG_STATE;
                    break;
                case VALIDATION_FAILED:
                    resultCode = ResultCode.DECLINED_GENERIC;
                    break;
                case COMMUNICATION_FAILED:
                    resultCode = ResultCode.TIM_COMMUNICATION_FAILURE;
                    break;
                case PERMISSION_DENIED:
                    resultCode = ResultCode.DECLINED_SECURITY_ISSUE;
                    break;
                case CARD_EXPIRED:
                    resultCode = ResultCode.DECLINED_GENERIC;
                    break;
                case BLOCKED_BY_RISK_MANAGEMENT:
                    resultCode = ResultCode.DECLINED_CVM_FAILED;
                    break;
                case TRANSACTION_ABORTED:
                    resultCode = ResultCode.CARDHOLDER_STOP;
                    break;
                case NO_CONTRACT:
                    resultCode = ResultCode.TRX_NO_COMMON_APPLICATIONS;
                    break;
                case CURRENCY_INVALID:
                    resultCode = ResultCode.SERVER_INVALID_REQUEST;
                    break;
                case COMMUNICATION_TIMEOUT:
                    resultCode = ResultCode.API_TIMEOUT_TERMINAL;
                    break;
                case ACTION_NOT_SUPPORTED:
                    resultCode = ResultCode.API_FUNCTION_DISALLOWED;
                    break;
                case CARD_CVC_REQUIRED:
                    resultCode = ResultCode.CARD_INVALID_DATA;
                    break;
                case CARD_CHECK_FAILED:
                    resultCode = ResultCode.CARD_ERROR_CCR;
                    break;
                case TOKEN_INVALID:
                    resultCode = ResultCode.DECLINED_SECURITY_ISSUE;
                    break;
                case TOKEN_EXPIRED:
                    resultCode = ResultCode.DECLINED_SECURITY_ISSUE;
                    break;
                case NO_CREDITS_AVAILABLE:
                    resultCode = ResultCode.DECLINED_SALDO_TOO_LOW;
                    break;
                case TRANSACTION_ALREADY_CAPTURED:
                    resultCode = ResultCode.DECLINED_DOUBLE_TRANSACTION;
                    break;
                case PAYMENTMEANS_INVALID:
                    resultCode = ResultCode.TRX_NO_COMMON_APPLICATIONS;
                    break;
                case CONDITION_NOT_SATISFIED:
                    resultCode = ResultCode.DECLINED_GENERIC;
                    break;
                case INTERNAL_ERROR:
                    resultCode = ResultCode.SIXML_GENERAL_ERROR;
                    break;
                case GENERAL_DECLINED:
                    resultCode = ResultCode.DECLINED_GENERIC;
                    break;
                case TRANSACTION_DECLINED:
                    resultCode = ResultCode.DECLINED_GENERIC;
                    break;
                case AUTHENTICATION_FAILED:
                    resultCode = ResultCode.DECLINED_GENERIC;
                    break;
                case V3DS_AUTHENTICATION_FAILED:
                    resultCode = ResultCode.DECLINED_SECURITY_ISSUE;
                    break;
            }
        }

        // Collects the optional reply fields under fixed keys; each field that is null is left
        // out, except Behavior, which is always stored even when null.
        Map<String, String> details = new HashMap<>();

        if (response.getTransactionId() != null) {
            details.put("TransactionId", response.getTransactionId());
        }

        details.put("Behavior", response.getBehavior());

        if (response.getProcessorMessage() != null) {
            details.put("ProcessorMessage", response.getProcessorMessage());
        }

        if (response.getProcessorName() != null) {
            details.put("ProcessorName", response.getProcessorName());
        }

        if (response.getProcessorResult() != null) {
            details.put("ProcessorResult", response.getProcessorResult());
        }

        // Details are numbered from 1: a list ["a", "b"] gives "ErrorDetail#1" = "a" and
        // "ErrorDetail#2" = "b".
        if (response.getErrorDetail() != null) {
            List<String> errors = response.getErrorDetail();
            int size = errors.size();
            for (int i = 0; i < size; i++) {
                details.put(String.format("ErrorDetail#%d", i + 1), errors.get(i));
            }
        }

        // Carries the mapped code, the reply's error message and the details map; every other
        // argument is null.
        backend.failRunningRequest(new TimException(resultCode, response.getErrorMessage(), null, null, details, null, null));

        logger.exiting(CLASS_NAME, "actionProcessResponseError");
    }

    /**
     * Hands the pending result to the backend and clears it, so each result is delivered at most
     * once. The value passed on is null when the preceding response action failed before setting
     * it.
     */
    @Override
    public void actionNotifyTransactionCompleted() throws Exception {
        logger.entering(CLASS_NAME, "actionNotifyTransactionCompleted");

        // Take over last status
        TransactionResponse transactionResponse = lastTransactionResponse;

        // Clear temporary data
        lastTransactionResponse = null;

        backend.notifyTransactionCompleted(null, transactionResponse);

        logger.exiting(CLASS_NAME, "actionNotifyTransactionCompleted");
    }

    /**
     * Reports the commit as done with no payload.
     */
    @Override
    public void actionNotifyCommitCompleted() throws Exception {
        logger.entering(CLASS_NAME, "actionNotifyCommitCompleted");

        backend.notifyCommitCompleted(null, null);

        logger.exiting(CLASS_NAME, "actionNotifyCommitCompleted");
    }

    /**
     * Drops both references, so actionCapture, actionCancel and actionAcquireTransaction throw
     * IllegalArgumentException until a new reference is set.
     */
    @Override
    public void actionClearLastTransactionReference() throws Exception {
        lastTransactionReference = null;
        lookupTransactionReference = null;
    }

    /**
     * Used when sending failed; the caller gets TIM_COMMUNICATION_FAILURE through the backend.
     */
    @Override
    public void actionErrorRequestFailed() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorRequestFailed");

        // The request failed, deliver a default error
        backend.failRunningRequest(new TimException(ResultCode.TIM_COMMUNICATION_FAILURE));

        logger.exiting(CLASS_NAME, "actionErrorRequestFailed");
    }

    /**
     * Thrown to the caller of the event instead of going through failRunningRequest, so the
     * request already running is not disturbed; no exiting log is written because this always
     * throws.
     */
    @Override
    public void actionErrorRequestInProgress() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorRequestInProgress");

        // Synchronize exception throwing
        throw new TimException(ResultCode.REQUEST_PENDING);
    }

    /**
     * Thrown to the caller of the event like the pending-request case, for an event that the
     * current state does not accept.
     */
    @Override
    public void actionErrorWrongState() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorWrongState");

        // Synchronize exception throwing
        throw new TimException(ResultCode.SIXML_WRONG_STATE);
    }

    /**
     * Reached through TaskTimeout when no reply came in time; the running request fails with
     * TIM_COMMUNICATION_FAILURE.
     */
    @Override
    public void actionErrorTimeout() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorTimeout");

        // Deliver default error
        backend.failRunningRequest(new TimException(ResultCode.TIM_COMMUNICATION_FAILURE));

        logger.exiting(CLASS_NAME, "actionErrorTimeout");
    }

    /**
     * Thrown to the caller of the event like the other synchronous errors, for a feature that is
     * turned off.
     */
    @Override
    public void actionErrorDisabledFeature() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorDisabledFeature");

        // Synchronize exception throwing
        throw new TimException(ResultCode.API_DISABLED_FEATURE);
    }

    /**
     * Any earlier task is cancelled first, so at most one timeout task from this class is pending
     * at any time.
     */
    @Override
    public void actionArmTimeoutRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionArmTimeoutRequest");

        // Cancel a previous running timer, if any
        cancelTaskTimeout();

        // Fixed request timeout of 30 seconds
        taskTimeout = new TaskTimeout();
        // 30L * 1000L gives 30000 milliseconds.
        Backend.sharedTimer.schedule(taskTimeout, 30L * 1000L);

        logger.exiting(CLASS_NAME, "actionArmTimeoutRequest");
    }

    @Override
    public void actionArmTimeoutCommit() throws Exception {
        logger.entering(CLASS_NAME, "actionArmTimeoutCommit");

        // Cancel a previous running timer, if any
        cancelTaskTimeout();

        taskTimeout = new TaskTimeout();
        // The commit timeout setting is multiplied by 1000 to get milliseconds, so a setting of 5
        // arms a 5000 ms timer.
        Backend.sharedTimer.schedule(taskTimeout, backend.getTerminal().getSettings().getCommitTimeout() * 1000);

        logger.exiting(CLASS_NAME, "actionArmTimeoutCommit");
    }

    /**
     * Called when a reply or commit arrives in time, so the pending timer no longer raises
     * eventTimeout.
     */
    @Override
    public void actionCancelTimeout() throws Exception {
        logger.entering(CLASS_NAME, "actionCancelTimeout");

        // Cancel a previous running timer, if any
        cancelTaskTimeout();

        logger.exiting(CLASS_NAME, "actionCancelTimeout");
    }

    @Override
    public Terminal getTerminal() {
        return backend.getTerminal();
    }

    /**
     * Cancels the current timeout task, if any, and forgets it. TimerTask.cancel on a task that
     * already ran has no effect, so calling this repeatedly or from inside the task is harmless.
     */
    public void cancelTaskTimeout() {
        TimerTask task = taskTimeout;
        if (task != null) {
            task.cancel();
            taskTimeout = null;
        }
    }

    /**
     * Handle timeouts due to missing responses
     */
    private class TaskTimeout extends TimerTask {
        /**
         * Clears the field before raising the event, so a timeout armed by an action inside
         * eventTimeout becomes the only pending task and is not cancelled by this one.
         */
        @Override
        public void run() {
            // No other timeouts allowed
            cancelTaskTimeout();

            try {
                // Signal the timeout to the state machine
                eventTimeout();
            }
            catch (Exception e) {
                // An exception from the timeout handling would otherwise be lost on the timer
                // thread, so it is logged and the machine is forced into ErrorState.
                logger.log(Level.SEVERE, "Exception while running TaskTimer", e);

                // Switch to ErrorState
                setState(new ErrorState(StateMachine.this));
            }
        }
    }
}
