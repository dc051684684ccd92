/*
 * Stand-in for the Saferpay JSON API server (a host we lack), for running the library here.
 * A plain HTTP server on 127.0.0.1 that answers the POSTs of the library's Saferpay backend with
 * the library's own request and response classes: it authorizes, captures, refunds and cancels
 * transactions it keeps in a map, registers aliases for its one card, and closes the batch.
 * Refusals are answered with the Saferpay error message and an HTTP error status.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velneria.timapi.backends.SixTransactionReference;
import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.JsonReader;
import com.velneria.timapi.protocol.JsonWriter;
import com.velneria.timapi.protocol.SaferpayMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.constants.saferpay.ErrorName;
import com.velneria.timapi.protocol.constants.saferpay.HttpPostCode;
import com.velneria.timapi.protocol.constants.saferpay.IdGenerator;
import com.velneria.timapi.protocol.constants.saferpay.Status;
import com.velneria.timapi.protocol.constants.saferpay.StatusCode;
import com.velneria.timapi.protocol.saferpay.*;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.logging.Logger;

public class StandInSaferpay implements Closeable {

    public static final int DEFAULT_PORT = 8089;
    private static final String PAYMENT = "PAYMENT";
    private static final String REFUND = "REFUND";
    /** Internal status after a cancel; Saferpay has no such transaction status to report */
    private static final String CANCELED = "CANCELED";

    private static final Logger LOG = Logger.getLogger(StandInSaferpay.class.getName());
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Saferpay sends an empty ResponseHeader object for the library's purposes */
    private static final ResponseHeader HEADER = new ResponseHeader();

    // --- Settings ---
    private final int m_RequestedPort;
    private String m_TerminalId = "17700001";
    private String m_CustomerId = "401860";
    /** Compared with what follows "Basic " in the Authorization header; null accepts any */
    private String m_Credentials = null;
    private String m_BrandName = "VISA";
    private String m_MaskedNumber = "xxxxxxxxxxxx1111";
    private String m_Expiry = "1230";
    private long m_DeclineAbove = Long.MAX_VALUE;

    // --- State ---
    private HttpServer m_Server;
    /** Transactions by id */
    private final Map<String, Trx> m_Trx = new LinkedHashMap<>();
    private final Set<String> m_Aliases = new HashSet<>();
    /** Currency -> net captured minor units of the last batch close */
    private Map<String, Long> m_LastBatch = new TreeMap<>();

    private static final class Trx {
        String m_Id, m_Type, m_Status, m_Currency;
        long m_Value, m_Refunded;
        TimeDate m_Date = new TimeDate();
        boolean m_Batched;
        /** The payment a referenced refund gives back */
        Trx m_Of;
    }

    /** A refused request, answered with the error message. */
    private static final class Refusal extends RuntimeException {
        final ErrorName m_Name;
        final String m_TransactionId;

        Refusal(ErrorName name, String message, String transactionId) {
            super(message, null, false, false);
            m_Name = name;
            m_TransactionId = transactionId;
        }

        StatusCode httpStatus() {
            switch (m_Name) {
                case AUTHENTICATION_FAILED: return StatusCode.AUTHENTICATION_FAILED;
                case PERMISSION_DENIED: return StatusCode.ACCESS_DENIED;
                case VALIDATION_FAILED: case ALIAS_INVALID: case AMOUNT_INVALID: case ACTION_NOT_SUPPORTED: return StatusCode.VALIDATION_ERROR;
                default: return StatusCode.REQUEST_FAILED;
            }
        }
    }

    private static void refuseIf(boolean condition, ErrorName name, String message, String transactionId) {
        if (condition) {
            throw new Refusal(name, message, transactionId);
        }
    }

    /** @param port TCP port on 127.0.0.1, 0 for a free one (see {@link #getPort()}) */
    public StandInSaferpay(int port) {
        m_RequestedPort = port;
    }

    // --- Settings ---

    public synchronized StandInSaferpay setTerminalId(String terminalId) { m_TerminalId = terminalId; return this; }
    public synchronized StandInSaferpay setCustomerId(String customerId) { m_CustomerId = customerId; return this; }
    /** The SaferpayCredentials value the library must send; null accepts any. */
    public synchronized StandInSaferpay setCredentials(String credentials) { m_Credentials = credentials; return this; }

    /** The card reported in PaymentMeans; expiry as MMyy. */
    public synchronized StandInSaferpay setCard(String brandName, String maskedNumber, String expiry) {
        m_BrandName = brandName; m_MaskedNumber = maskedNumber; m_Expiry = expiry; return this;
    }

    /** Declines (TRANSACTION_DECLINED) every authorization or refund above this amount in minor units. */
    public synchronized StandInSaferpay setDeclineAbove(long minorUnits) { m_DeclineAbove = minorUnits; return this; }

    // --- State, for tests ---

    /** @return the status (AUTHORIZED, CAPTURED, CANCELED) of a transaction, null if unknown */
    public synchronized String getStatus(String transactionId) {
        return m_Trx.containsKey(transactionId) ? m_Trx.get(transactionId).m_Status : null;
    }

    /** @return the net captured minor units of the currency in the last batch close */
    public synchronized long getLastBatchTotal(String currency) { return m_LastBatch.getOrDefault(currency, 0L); }

    // --- Life cycle ---

    public synchronized StandInSaferpay start() throws IOException {
        m_Server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), m_RequestedPort), 0);
        m_Server.createContext("/", this::handle);
        m_Server.start();
        LOG.info("Stand-in Saferpay listening on http://127.0.0.1:" + getPort() + "/");
        return this;
    }

    /** @return the bound TCP port */
    public int getPort() { return m_Server.getAddress().getPort(); }

    @Override
    public void close() {
        if (m_Server != null) m_Server.stop(0);
    }

    // --- Requests ---

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        LOG.info("POST " + path + ": " + body);
        StatusCode status = StatusCode.OK;
        SaferpayMessage response;
        try {
            synchronized (this) {
                response = answer(path, exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Authorization"), body);
            }
        } catch (Refusal r) {
            status = r.httpStatus();
            response = error(r);
        } catch (RuntimeException e) {
            // A request the library's request classes cannot read
            status = StatusCode.VALIDATION_ERROR;
            response = error(new Refusal(ErrorName.VALIDATION_FAILED, "Invalid request: " + e, null));
        }
        byte[] out = new JsonWriter().writeJson(response.toJsonNode()).getBytes(StandardCharsets.UTF_8);
        LOG.info("Answer " + status.value + ": " + new String(out, StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // Chunked, without a Content-Length, as HTTP servers may answer
        exchange.sendResponseHeaders(status.value, 0);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private SaferpayMessage answer(String path, String method, String authorization, String body) {
        refuseIf(m_Credentials != null && !("Basic " + m_Credentials).equals(authorization), ErrorName.AUTHENTICATION_FAILED, "Unable to authenticate request", null);
        HttpPostCode code = null;
        for (HttpPostCode c : HttpPostCode.values()) {
            code = path.endsWith("/" + c.value) ? c : code;
        }
        refuseIf(code == null || !"POST".equals(method), ErrorName.ACTION_NOT_SUPPORTED, "Unknown action " + method + " " + path, null);

        JsonNode root = new JsonReader().readJson(body);
        RequestHeader header = new RequestHeader(child(root, "RequestHeader"));
        refuseIf(!String.valueOf(header.getCustomerId()).equals(m_CustomerId), ErrorName.PERMISSION_DENIED,
                "Unknown customer " + header.getCustomerId(), null);
        JsonNode terminalId = child(root, "TerminalId");
        refuseIf(terminalId != null && !String.valueOf(terminalId.getValue()).equals(m_TerminalId), ErrorName.PERMISSION_DENIED,
                "Unknown terminal " + (terminalId == null ? null : terminalId.getValue()), null);

        switch (code) {
            case AUTHORIZE_DIRECT: {
                Request_AuthorizeDirect req = new Request_AuthorizeDirect(root);
                checkAlias(req.getPaymentMeans());
                Response_AuthorizeDirect resp = new Response_AuthorizeDirect();
                resp.setResponseHeader(HEADER);
                resp.setTransaction(transaction(create(PAYMENT, req.getPayment().getAmount(), null)));
                resp.setPaymentMeans(paymentMeans());
                return resp;
            }
            case AUTHORIZE_REFERENCED: {
                Request_AuthorizeReferenced req = new Request_AuthorizeReferenced(root);
                Trx ref = find(req.getTransactionReference().getTransactionId());
                refuseIf(!PAYMENT.equals(ref.m_Type), ErrorName.TRANSACTION_IN_WRONG_STATE, "Referenced transaction is no payment", ref.m_Id);
                Response_AuthorizeReferenced resp = new Response_AuthorizeReferenced();
                resp.setResponseHeader(HEADER);
                resp.setTransaction(transaction(create(PAYMENT, req.getPayment().getAmount(), null)));
                resp.setPaymentMeans(paymentMeans());
                return resp;
            }
            case CAPTURE: {
                Request_Capture req = new Request_Capture(root);
                Trx t = find(req.getTransactionReference().getTransactionId());
                refuseIf(CANCELED.equals(t.m_Status), ErrorName.TRANSACTION_IN_WRONG_STATE, "Transaction is canceled", t.m_Id);
                refuseIf(Status.CAPTURED.value.equals(t.m_Status), ErrorName.TRANSACTION_ALREADY_CAPTURED, "Transaction already captured", t.m_Id);
                if (req.getAmount() != null) {
                    // A partial capture lowers the amount; more than authorized is refused
                    long value = value(req.getAmount());
                    refuseIf(!t.m_Currency.equals(req.getAmount().getCurrencyCode()) || value > t.m_Value,
                            ErrorName.AMOUNT_INVALID, "Capture amount exceeds the authorized amount", t.m_Id);
                    t.m_Value = value;
                }
                t.m_Status = Status.CAPTURED.value;
                Response_Capture resp = new Response_Capture();
                resp.setResponseHeader(HEADER);
                resp.setTransactionId(t.m_Id);
                resp.setStatus(Status.CAPTURED.value);
                resp.setDate(new TimeDate());
                return resp;
            }
            case REFUND: {
                Request_Refund req = new Request_Refund(root);
                Trx of = find(req.getTransactionReference().getTransactionId());
                refuseIf(!PAYMENT.equals(of.m_Type) || !Status.CAPTURED.value.equals(of.m_Status),
                        ErrorName.TRANSACTION_IN_WRONG_STATE, "Only a captured payment can be refunded", of.m_Id);
                Amount amount = req.getRefund().getAmount();
                refuseIf(!of.m_Currency.equals(amount.getCurrencyCode()) || of.m_Refunded + value(amount) > of.m_Value,
                        ErrorName.AMOUNT_INVALID, "Refund exceeds the captured amount", of.m_Id);
                Response_Refund resp = new Response_Refund();
                resp.setResponseHeader(HEADER);
                resp.setTransaction(transaction(create(REFUND, amount, of)));
                resp.setPaymentMeans(paymentMeans());
                return resp;
            }
            case REFUND_DIRECT: {
                Request_RefundDirect req = new Request_RefundDirect(root);
                checkAlias(req.getPaymentMeans());
                Response_RefundDirect resp = new Response_RefundDirect();
                resp.setResponseHeader(HEADER);
                resp.setTransaction(transaction(create(REFUND, req.getRefund().getAmount(), null)));
                resp.setPaymentMeans(paymentMeans());
                return resp;
            }
            case CANCEL: {
                Request_Cancel req = new Request_Cancel(root);
                Trx t = find(req.getTransactionReference().getTransactionId());
                refuseIf(CANCELED.equals(t.m_Status) || t.m_Batched, ErrorName.TRANSACTION_IN_WRONG_STATE,
                        "Transaction is canceled or already closed", t.m_Id);
                t.m_Status = CANCELED;
                if (t.m_Of != null) {
                    t.m_Of.m_Refunded -= t.m_Value;   // a canceled refund gives the amount back
                }
                Response_Cancel resp = new Response_Cancel();
                resp.setResponseHeader(HEADER);
                resp.setTransactionId(t.m_Id);
                resp.setDate(new TimeDate());
                return resp;
            }
            case INSERT_ALIAS: {
                Request_InsertAlias req = new Request_InsertAlias(root);
                refuseIf(!IdGenerator.RANDOM.value.equals(req.getRegisterAlias().getIdGenerator()), ErrorName.VALIDATION_FAILED,
                        "Unsupported IdGenerator " + req.getRegisterAlias().getIdGenerator(), null);
                refuseIf(req.getSixTransactionReference().isEmpty(), ErrorName.VALIDATION_FAILED, "SixTransactionReference is empty", null);
                // The card of the referenced (terminal or own) transaction is this server's card
                Alias alias = new Alias();
                alias.setId("alias" + randomId(20));
                m_Aliases.add(alias.getId());
                Response_InsertAlias resp = new Response_InsertAlias();
                resp.setResponseHeader(HEADER);
                resp.setAlias(alias);
                resp.setPaymentMeans(paymentMeans());
                return resp;
            }
            case ACQUIRE_TRANSACTION: {
                Request_AcquireTransaction req = new Request_AcquireTransaction(root);
                // Known are only this server's own transactions, by id or by their SIX reference
                Trx t = find(new SixTransactionReference(req.getSixTransactionReference()).getReference());
                Response_AcquireTransaction resp = new Response_AcquireTransaction();
                resp.setResponseHeader(HEADER);
                resp.setTransaction(transaction(t));
                resp.setPaymentMeans(paymentMeans());
                return resp;
            }
            case BATCH_CLOSE: {
                new Request_BatchClose(root);
                Map<String, Long> totals = new TreeMap<>();
                for (Trx t : m_Trx.values()) {
                    // Authorized ones wait for their capture or cancel in a later batch
                    if (Status.CAPTURED.value.equals(t.m_Status) && !t.m_Batched) {
                        totals.merge(t.m_Currency, REFUND.equals(t.m_Type) ? -t.m_Value : t.m_Value, Long::sum);
                        t.m_Batched = true;
                    }
                }
                m_LastBatch = totals;
                LOG.info("Batch closed: " + totals);
                Response_BatchClose resp = new Response_BatchClose();
                resp.setResponseHeader(HEADER);
                return resp;
            }
            default:
                // Initialize and Authorize: the library's state machine never sends them
                throw new Refusal(ErrorName.ACTION_NOT_SUPPORTED, "Action not supported by the stand-in: " + code.value, null);
        }
    }

    // --- Helpers ---

    private static JsonNode child(JsonNode node, String name) {
        return node.getChildren().stream().filter(c -> name.equals(c.getName())).findFirst().orElse(null);
    }

    private void checkAlias(PaymentMeans means) {
        String id = means.getAlias() == null ? null : means.getAlias().getId();
        refuseIf(!m_Aliases.contains(id), ErrorName.ALIAS_INVALID, "Unknown alias " + id, null);
    }

    private Trx find(String transactionId) {
        Trx t = transactionId == null ? null : m_Trx.get(transactionId);
        refuseIf(t == null, ErrorName.TRANSACTION_NOT_FOUND, "Transaction not found: " + transactionId, transactionId);
        return t;
    }

    private static long value(Amount amount) { return Long.parseLong(amount.getValue()); }

    private Trx create(String type, Amount amount, Trx of) {
        long value = value(amount);
        refuseIf(value <= 0, ErrorName.AMOUNT_INVALID, "Amount must be positive", null);
        // Here a decline depends only on the configured limit, whereas Saferpay gets its decline
        // from the acquirer or issuer.
        refuseIf(value > m_DeclineAbove, ErrorName.TRANSACTION_DECLINED, "Transaction declined by the stand-in", null);
        Trx t = new Trx();
        t.m_Id = randomId(28);
        t.m_Type = type;
        t.m_Status = Status.AUTHORIZED.value;
        t.m_Currency = amount.getCurrencyCode();
        t.m_Value = value;
        t.m_Of = of;
        if (of != null) {
            of.m_Refunded += value;
        }
        m_Trx.put(t.m_Id, t);
        return t;
    }

    private static String randomId(int length) {
        final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        return RANDOM.ints(length, 0, chars.length()).mapToObj(i -> String.valueOf(chars.charAt(i))).collect(Collectors.joining());
    }

    private Transaction transaction(Trx t) {
        Transaction tr = new Transaction();
        tr.setType(t.m_Type);
        tr.setStatus(t.m_Status);
        tr.setId(t.m_Id);
        tr.setDate(t.m_Date);
        Amount amount = new Amount();
        amount.setValue(Long.toString(t.m_Value));
        amount.setCurrencyCode(t.m_Currency);
        tr.setAmount(amount);
        tr.setAcquirerName(m_BrandName + " Stand-in");
        // The approval code is the first six characters of the random id in upper case, not a code
        // issued by an acquirer as in Saferpay.
        tr.setApprovalCode(t.m_Id.substring(0, 6).toUpperCase());
        return tr;
    }

    private PaymentMeans paymentMeans() {
        Brand brand = new Brand();
        brand.setName(m_BrandName);
        Card card = new Card();
        card.setMaskedNumber(m_MaskedNumber);
        card.setExpMonth(Long.parseLong(m_Expiry.substring(0, 2)));
        card.setExpYear(2000 + Long.parseLong(m_Expiry.substring(2, 4)));
        PaymentMeans means = new PaymentMeans();
        means.setBrand(brand);
        means.setDisplayText(m_BrandName + " " + m_MaskedNumber);
        means.setCard(card);
        return means;
    }

    private static Response_Error error(Refusal r) {
        Response_Error e = new Response_Error();
        e.setResponseHeader(HEADER);
        e.setBehavior("ABORT");
        e.setErrorName(r.m_Name.value);
        e.setErrorMessage(r.getMessage());
        e.setTransactionId(r.m_TransactionId);
        return e;
    }

    // --- Command line ---

    /**
     * Runs until killed: {@code [PORT] [--tid=SAFERPAY_TERMINAL_ID] [--customer-id=ID]
     * [--credentials=BASE64] [--brand=NAME] [--pan=MASKED] [--expiry=MMyy] [--decline-above=MINOR_UNITS]}
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 && !args[0].startsWith("--") ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInSaferpay s = new StandInSaferpay(port);
        for (String arg : args) {
            if (!arg.startsWith("--")) {
                continue;
            }
            String[] kv = arg.substring(2).split("=", 2);
            String v = kv.length > 1 ? kv[1] : null;
            switch (kv[0]) {
                case "tid": s.setTerminalId(v); break;
                case "customer-id": s.setCustomerId(v); break;
                case "credentials": s.setCredentials(v); break;
                case "brand": s.m_BrandName = v; break;
                case "pan": s.m_MaskedNumber = v; break;
                case "expiry": s.m_Expiry = v; break;
                case "decline-above": s.setDeclineAbove(Long.parseLong(v)); break;
                default: throw new IllegalArgumentException("Unknown option " + arg);
            }
        }
        s.start();
        Thread.currentThread().join();
    }
}
