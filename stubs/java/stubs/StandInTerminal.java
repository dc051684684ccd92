/*
 * Stand-in for the card terminal (a device we lack), for running the library and the app here.
 * A plain SIXml terminal on 127.0.0.1: it answers each request with the response of the same
 * Function, sends terminal status and keep-alive notifications, keeps its own login, activation,
 * transaction and totals state, and can answer the discovery broadcast on UDP.
 */
package stubs;

import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.CardReaderStatus;
import com.velneria.timapi.constants.ConnectionStatus;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.HardwareType;
import com.velneria.timapi.constants.ManagementStatus;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.PaymentProtocol;
import com.velneria.timapi.constants.PosEntryMode;
import com.velneria.timapi.constants.PrintFormat;
import com.velneria.timapi.constants.ProtocolLevel;
import com.velneria.timapi.constants.Reason;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.constants.ResponseType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SecurityStatus;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.constants.TransactionStatus;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.XmlWriter;
import com.velneria.timapi.protocol.constants.sixml.FeatureType;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.FunctionGroup;
import com.velneria.timapi.protocol.sixml.*;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StandInTerminal implements Closeable {

    /** Channel header of every frame, followed by the 2-byte big-endian payload size */
    private static final byte[] CHANNEL_HEADER = {'S', 'I', 'X', 'm', 'l', 2};
    /** Version byte in front of the XML of every payload */
    private static final byte FRAME_VERSION = 1;
    public static final int DEFAULT_PORT = 7784;
    /** UDP port of the discovery broadcast */
    public static final int DISCOVERY_PORT = 33334;

    // Wire values, from the library's own mappers where it has one
    private static final String IDLE = com.velneria.timapi.protocol.constants.sixml.TransactionStatus.convert(TransactionStatus.IDLE);
    private static final String BUSY = com.velneria.timapi.protocol.constants.sixml.TransactionStatus.convert(TransactionStatus.BUSY);
    private static final String READER_EMPTY = com.velneria.timapi.protocol.constants.sixml.CardReaderStatus.convert(CardReaderStatus.CARD_READER_EMPTY);
    private static final String READER_CLOSED = com.velneria.timapi.protocol.constants.sixml.CardReaderStatus.convert(CardReaderStatus.CARD_READER_CLOSED);
    private static final String CARD_INSERTED = com.velneria.timapi.protocol.constants.sixml.CardReaderStatus.convert(CardReaderStatus.CARD_INSERTED);
    private static final String CARD_EJECTED = com.velneria.timapi.protocol.constants.sixml.CardReaderStatus.convert(CardReaderStatus.CARD_EJECTED);
    private static final String CLOSED = com.velneria.timapi.protocol.constants.sixml.ManagementStatus.convert(ManagementStatus.CLOSED);
    private static final String OPEN = com.velneria.timapi.protocol.constants.sixml.ManagementStatus.convert(ManagementStatus.OPEN);
    private static final String LOGGED_IN = com.velneria.timapi.protocol.constants.sixml.ConnectionStatus.convert(ConnectionStatus.LOGGED_IN);
    private static final String LOGGED_OUT = com.velneria.timapi.protocol.constants.sixml.ConnectionStatus.convert(ConnectionStatus.LOGGED_OUT);
    private static final String UPDATE_COMPLETED = com.velneria.timapi.protocol.constants.sixml.UpdateStatus.convert(UpdateStatus.COMPLETED);
    private static final String BALANCE_COUNTERS = com.velneria.timapi.protocol.constants.sixml.CounterType.convert(CounterType.BALANCE);
    private static final String EP2 = com.velneria.timapi.protocol.constants.sixml.PaymentProtocol.convert(PaymentProtocol.EP2);
    private static final String MERCHANT = com.velneria.timapi.protocol.constants.sixml.Recipient.convert(Recipient.MERCHANT);
    private static final String CARDHOLDER = com.velneria.timapi.protocol.constants.sixml.Recipient.convert(Recipient.CARDHOLDER);
    private static final long POS_ENTRY_MODE = com.velneria.timapi.protocol.constants.sixml.PosEntryMode.convert(PosEntryMode.CTLESS_ICC);

    private static final String REASON_OK = com.velneria.timapi.protocol.constants.sixml.Reason.convert(Reason.OK);
    private static final String POSITIVE = com.velneria.timapi.protocol.constants.sixml.ResponseType.convert(ResponseType.POSITIVE);
    private static final String NEGATIVE = com.velneria.timapi.protocol.constants.sixml.ResponseType.convert(ResponseType.NEGATIVE);
    private static final String NORMAL_PRINT = com.velneria.timapi.protocol.constants.sixml.PrintFormat.convert(PrintFormat.NORMAL);
    private static final String FIELDS_ONLY = com.velneria.timapi.protocol.constants.sixml.PrintFormat.convert(PrintFormat.FIELDS_ONLY);
    /** The terminal's own currency: DccRates prints its rate to the card currency */
    private static final String LOCAL_CURRENCY = "CHF";
    /** Loyalty discount on every item of a checkout basket */
    private static final long LOYALTY_PERCENT = 10;
    /** How long a purchase in a checkout waits for the ECR's amount adjustment */
    private static final long ADJUSTMENT_WAIT = 2000;

    private static final Logger LOG = Logger.getLogger(StandInTerminal.class.getName());

    // --- Settings ---
    private final int m_RequestedPort;
    private String m_TerminalId = "12345678";
    private String m_BrandName = "VISA";
    private String m_MaskedPan = "411111XXXXXX1111";
    private String m_Expiry = "1230";
    private String m_CardCurrency = "CHF";
    private String m_Aid = "A0000000031010";
    private long m_AcqId = 5;
    private String m_Cvm = "NoCvm";
    private long m_DeclineAbove = Long.MAX_VALUE;
    private Long m_DeclineNext = null;
    private BigDecimal m_DccRate = null;
    private int m_DiscoveryPort = 0;
    private long m_CardDelay = 0;

    // --- State ---
    private ServerSocket m_Server;
    private DatagramSocket m_Discovery;
    private final List<Socket> m_Clients = new CopyOnWriteArrayList<>();
    private final XmlReader m_Reader = new XmlReader();
    private final XmlWriter m_Writer = new XmlWriter(true, true);
    private final TimeDate m_Started = new TimeDate();
    private boolean m_LoggedIn = false;
    private boolean m_Activated = false;
    private long m_ActSeqCounter = 0;
    private long m_AccountingPeriod = 1;
    private long m_TransSeq = 0;
    /** The approved transaction waiting for its commit or rollback */
    private Trx m_Open = null;
    /** Committed transactions of the accounting period by TransSeq */
    private final Map<Long, Trx> m_Committed = new LinkedHashMap<>();
    /** Open reservations, found by their AcqTransRef */
    private final List<Trx> m_Reservations = new ArrayList<>();
    /** Set by the ECR's cancel notification while a financial request waits for the card */
    private boolean m_Cancelled = false;
    /** Brand -> currency -> {count, net sum, exponent, dcc count, tip sum, cashback sum} of the accounting period */
    private final Map<String, Map<String, long[]>> m_Totals = new TreeMap<>();
    private PrintData m_LastReceipts = null;
    /** Terminal settings by SettingType wire value, changed by ChangeSettings */
    private final Map<String, String> m_Settings = new TreeMap<>();
    /** Print format by recipient, from the login */
    private Map<String, String> m_PrintFormats = new TreeMap<>();
    private long m_CardBalance = 100000;
    private long m_Firmware = 1, m_Reboots = 0, m_ServiceMenus = 0, m_CommitHolds = 0;
    private boolean m_MaintenanceWindow = false, m_DialogMode = false;
    /** Card reader status: closed, or open and empty, a card read (inserted) or ejected */
    private String m_ReaderStatus = READER_EMPTY;
    /** The basket of the open checkout, null without checkout */
    private List<LoyaltyItem> m_Basket = null;
    /** The ECR's amount adjustment for the purchase waiting in a checkout */
    private Amount m_Adjustment = null;

    {
        for (SettingType type : SettingType.values()) {
            m_Settings.put(com.velneria.timapi.protocol.constants.sixml.SettingType.convert(type), type == SettingType.LANGUAGE ? "en" : "50");
        }
    }

    /** One approved transaction. */
    private static final class Trx {
        String m_Function, m_Currency, m_Brand, m_AuthCode;
        long m_Seq, m_Value, m_Exponent, m_Tip, m_Other;
        TimeDate m_Time = new TimeDate();
        AmountDcc m_Dcc;
        boolean m_Reversed;

        long signedValue() {
            return Function.CREDIT.value.equals(m_Function) ? -m_Value : m_Value;
        }
    }

    /** A refused request: answered with an error response carrying this result code. */
    private static final class Refusal extends RuntimeException {
        final long m_Code;

        Refusal(long code, String reason) {
            super(reason, null, false, false);
            m_Code = code;
        }
    }

    private static long code(ResultCode resultCode) {
        return com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(resultCode);
    }

    private static void refuseIf(boolean condition, ResultCode resultCode, String reason) {
        if (condition) {
            throw new Refusal(code(resultCode), reason);
        }
    }

    /** @param port TCP port on 127.0.0.1, 0 for a free one (see {@link #getPort()}) */
    public StandInTerminal(int port) {
        m_RequestedPort = port;
    }

    // --- Settings ---

    public synchronized StandInTerminal setTerminalId(String terminalId) { m_TerminalId = terminalId; return this; }

    /** The card presented to every transaction; expiry as MMyy, currency as ISO code (DCC is offered when it differs). */
    public synchronized StandInTerminal setCard(String brandName, String maskedPan, String expiry, String currency) {
        m_BrandName = brandName;
        m_MaskedPan = maskedPan;
        m_Expiry = expiry;
        m_CardCurrency = currency;
        return this;
    }

    public synchronized StandInTerminal setAid(String aid) { m_Aid = aid; return this; }
    public synchronized StandInTerminal setAcqId(long acqId) { m_AcqId = acqId; return this; }
    /** The Cvm wire value sent in TransactionInformation. */
    public synchronized StandInTerminal setCvm(String cvm) { m_Cvm = cvm; return this; }
    /** Declines (DECLINED_GENERIC) every transaction whose amount in minor units is above the limit. */
    public synchronized StandInTerminal setDeclineAbove(long minorUnits) { m_DeclineAbove = minorUnits; return this; }
    /** Declines the next purchase or credit with the given SIXml result code, once. */
    public synchronized StandInTerminal declineNext(long resultCode) { m_DeclineNext = resultCode; return this; }
    /** DCC when the card's currency differs: 1 unit of the transaction currency is {@code rate} card currency; null = off. */
    public synchronized StandInTerminal setDccRate(BigDecimal rate) { m_DccRate = rate; return this; }
    /** Answers the discovery broadcast on this UDP port once started; 0 (default) binds no UDP. */
    public synchronized StandInTerminal setDiscoveryPort(int udpPort) { m_DiscoveryPort = udpPort; return this; }
    /** The card is presented this long after a financial request asks for it (0, default: at once); an ECR cancel before ends the request. */
    public synchronized StandInTerminal setCardDelay(long millis) { m_CardDelay = millis; return this; }

    /** Balance of the card in minor units of its currency, before this accounting period's transactions. */
    public synchronized StandInTerminal setCardBalance(long minorUnits) { m_CardBalance = minorUnits; return this; }

    // --- State, for tests ---

    public synchronized boolean isReaderOpen() { return !READER_CLOSED.equals(m_ReaderStatus); }
    public synchronized boolean isMaintenanceWindowOpen() { return m_MaintenanceWindow; }
    public synchronized boolean isDialogMode() { return m_DialogMode; }
    public synchronized long getCommitHolds() { return m_CommitHolds; }

    public synchronized boolean isLoggedIn() { return m_LoggedIn; }
    public synchronized boolean isActivated() { return m_Activated; }
    public synchronized long getAccountingPeriod() { return m_AccountingPeriod; }
    public synchronized long getActivationId() { return m_ActSeqCounter; }

    /** @return the net committed sum in minor units of the brand and currency in this accounting period */
    public synchronized long getTotal(String brandName, String currency) {
        long[] total = m_Totals.getOrDefault(brandName, new TreeMap<>()).get(currency);
        return total == null ? 0 : total[1];
    }

    // --- Life cycle ---

    public synchronized StandInTerminal start() throws IOException {
        m_Server = new ServerSocket(m_RequestedPort, 50, InetAddress.getLoopbackAddress());
        daemon("StandInTerminal-accept", this::acceptLoop);
        if (m_DiscoveryPort != 0) {
            m_Discovery = new DatagramSocket(m_DiscoveryPort);
            daemon("StandInTerminal-discovery", this::discoveryLoop);
        }
        LOG.info("Stand-in terminal " + m_TerminalId + " listening on 127.0.0.1:" + getPort()
                + (m_Discovery != null ? ", discovery on UDP " + m_DiscoveryPort : ""));
        return this;
    }

    /** @return the bound TCP port */
    public int getPort() {
        return m_Server.getLocalPort();
    }

    @Override
    public void close() {
        closeQuietly(m_Server);
        closeQuietly(m_Discovery);
        m_Clients.forEach(StandInTerminal::closeQuietly);
    }

    private static void closeQuietly(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket client = m_Server.accept();
                m_Clients.add(client);
                daemon("StandInTerminal-client", () -> serve(client));
            }
        } catch (IOException e) {
            // closed
        }
    }

    // --- Framing ---

    /** Reads the frames of one ECR connection; a terminal status greets it. */
    private void serve(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            synchronized (this) {
                send(out, status(false, "Welcome"));
            }
            byte[] header = new byte[8];
            while (true) {
                in.readFully(header);
                if (!Arrays.equals(Arrays.copyOf(header, 6), CHANNEL_HEADER)) {
                    throw new IOException("Frame with wrong channel header");
                }
                byte[] payload = new byte[(header[6] & 0xFF) << 8 | header[7] & 0xFF];
                in.readFully(payload);
                if (payload.length > 0 && payload[0] == FRAME_VERSION) {
                    handle(out, new String(payload, 1, payload.length - 1, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            LOG.fine("Connection ended: " + e);
        } finally {
            m_Clients.remove(client);
        }
    }

    private void send(OutputStream out, XmlNode message) throws IOException {
        byte[] xml = m_Writer.writeXml(message).getBytes(StandardCharsets.UTF_8);
        int size = xml.length + 1;
        if (size > 32767) {
            throw new IOException("Message too long: " + size);
        }
        byte[] frame = new byte[8 + size];
        System.arraycopy(CHANNEL_HEADER, 0, frame, 0, 6);
        frame[6] = (byte) (size >> 8);
        frame[7] = (byte) size;
        frame[8] = FRAME_VERSION;
        System.arraycopy(xml, 0, frame, 9, xml.length);
        out.write(frame);
        out.flush();
    }

    // --- Messages ---

    private synchronized void handle(OutputStream out, String xml) throws IOException {
        XmlNode message;
        try {
            message = m_Reader.readXml(xml);
        } catch (IllegalArgumentException e) {
            LOG.warning("Unreadable message: " + xml);
            return;
        }
        Map<String, String> attributes = message.getAttributes();
        String group = attributes.get("FunctionGroup");
        String function = attributes.get("Function");
        if (message.getName().equals("sixml:Notification")) {
            // Keep-alive is answered in kind; a cancel ends the wait for the card, if any
            if (Function.KEEP_ALIVE.value.equals(function)) {
                send(out, new Notification_KeepAlive().toXmlNode());
            } else if (Function.CANCEL.value.equals(function)) {
                m_Cancelled = true;
                notifyAll();
            } else if (Function.AMT_ADJUSTMENT.value.equals(function)) {
                m_Adjustment = new Notification_AmtAdjustment(message).getAmount();
                notifyAll();
            } else if (Function.HOLD_COMMIT.value.equals(function)) {
                m_CommitHolds++;
            }
            return;
        }
        if (!message.getName().equals("sixml:Request")) {
            return;
        }
        boolean financial = FunctionGroup.FIN_TRANSACTION.value.equals(group)
                && !Function.COMMIT.value.equals(function) && !Function.ROLLBACK.value.equals(function);
        if (financial) {
            send(out, status(true, "Present card"));
        }
        if (financial && m_Basket != null && Function.PURCHASE.value.equals(function)) {
            Notification_VasInfo vas = new Notification_VasInfo();
            vas.setVasCheckoutInformation(vasInformation());
            send(out, vas.toXmlNode());
            m_Cancelled = false;
            m_Adjustment = null;
            daemon("StandInTerminal-adjust", () -> awaitAdjustment(out, message));
            return;
        }
        if (financial && m_CardDelay > 0) {
            // Answered once the card comes; this connection reads on meanwhile, so a cancel can arrive
            m_Cancelled = false;
            daemon("StandInTerminal-card", () -> awaitCard(out, message));
            return;
        }
        respond(out, message, financial, false);
    }

    private synchronized void awaitCard(OutputStream out, XmlNode request) {
        try {
            long end = System.currentTimeMillis() + m_CardDelay;
            for (long left = m_CardDelay; left > 0 && !m_Cancelled; left = end - System.currentTimeMillis()) {
                wait(left);
            }
            respond(out, request, true, m_Cancelled);
        } catch (IOException | InterruptedException e) {
            LOG.fine("Connection ended: " + e);
        }
    }

    /** Answers a request, or refuses it as cancelled by the ECR. */
    private synchronized void respond(OutputStream out, XmlNode message, boolean financial, boolean cancelled) throws IOException {
        Map<String, String> attributes = message.getAttributes();
        String group = attributes.get("FunctionGroup");
        String function = attributes.get("Function");
        SixmlMessage response;
        long resultCode = 0;
        String reader = m_ReaderStatus;
        try {
            refuseIf(cancelled, ResultCode.API_CANCEL_ECR, "cancelled by the ECR");
            response = answer(function, message);
        } catch (Refusal r) {
            response = new Response_Error();
            resultCode = r.m_Code;
            LOG.fine(function + " refused: " + r.getMessage());
        } catch (RuntimeException e) {
            response = new Response_Error();
            resultCode = code(ResultCode.SIXML_INVALID_REQUEST);
            LOG.log(Level.WARNING, function + " could not be read", e);
        }
        // The one generic echo: group, function and sequence number of the request, and the result
        XmlNode node = response.toXmlNode();
        for (String echoed : new String[] {"FunctionGroup", "Function", "SequenceNumber"}) {
            if (attributes.containsKey(echoed)) {
                node.getAttributes().put(echoed, attributes.get(echoed));
            }
        }
        node.getAttributes().put("ResultCode", Long.toString(resultCode));
        send(out, node);
        LOG.fine(function + " #" + attributes.get("SequenceNumber") + " -> " + resultCode);
        if (financial || FunctionGroup.ADMIN.value.equals(group) || !reader.equals(m_ReaderStatus)) {
            send(out, status(false, m_Activated ? "Ready" : "Welcome"));
        }
    }

    private SixmlMessage answer(String function, XmlNode request) {
        Function f;
        try {
            f = Function.withValue(function);
        } catch (IllegalArgumentException e) {
            throw new Refusal(code(ResultCode.SIXML_UNSUPPORTED_REQUEST), "unknown function " + function);
        }
        // Only the feature request, login and status information are answered while logged out
        boolean answeredLoggedOut = f == Function.LOGIN || FunctionGroup.STATUS.value.equals(request.getAttributes().get("FunctionGroup"));
        refuseIf(!m_LoggedIn && !answeredLoggedOut, ResultCode.SIXML_WRONG_STATE, "not logged in");
        switch (f) {
            case FEATURE_REQUEST:
                return features();
            case APPLICATION_INFORMATION:
                return applicationInformation();
            case SYSTEM_INFORMATION:
                return systemInformation();
            case LOGIN:
                m_PrintFormats = printFormats(new Request_Login(request));
                m_LoggedIn = true;
                return new Response();
            case LOGOUT:
                m_LoggedIn = false;
                return new Response();
            case REBOOT:
                m_LoggedIn = false;
                m_Activated = false;
                m_Open = null;
                // Unlike a real reboot, nothing restarts: the TCP connection stays open, and
                // totals, reader status, reservations and the transaction sequence are kept; only
                // login, activation and the open transaction are cleared.
                m_Reboots++;
                return new Response();
            case ACTIVATE: {
                if (!m_Activated) {
                    m_Activated = true;
                    m_ActSeqCounter++;
                }
                Response_Activate r = new Response_Activate();
                r.setActSeqCounter(m_ActSeqCounter);
                return r;
            }
            case DEACTIVATE: {
                refuseIf(!m_Activated, ResultCode.SIXML_WRONG_STATE, "not activated");
                m_Activated = false;
                Response_Deactivate r = new Response_Deactivate();
                r.setCounters(counters(BALANCE_COUNTERS));
                return r;
            }
            case COUNTER_REQUEST: {
                String type = new Request_CounterRequest(request).getCounterType();
                Response_CounterRequest r = new Response_CounterRequest();
                r.setCounters(counters(type != null ? type : BALANCE_COUNTERS));
                return r;
            }
            case BALANCE: {
                // Closes the accounting period: reports its totals, then starts the next one
                Response_Balance r = new Response_Balance();
                r.setCounters(counters(BALANCE_COUNTERS));
                r.setPrintData(printData(totalsReceipt("Balance")));
                m_Totals.clear();
                m_Committed.clear();
                m_AccountingPeriod++;
                return r;
            }
            case RECONCILIATION: {
                Response_Reconciliation r = new Response_Reconciliation();
                r.setCounters(counters(BALANCE_COUNTERS));
                r.setPrintData(printData(totalsReceipt("Reconciliation")));
                return r;
            }
            case RECEIPT_REQUEST: {
                refuseIf(m_LastReceipts == null, ResultCode.SIXML_WRONG_STATE, "no receipt yet");
                Response_ReceiptRequest r = new Response_ReceiptRequest();
                r.setHasMoreReceipts(false);
                r.setPrintData(m_LastReceipts);
                return r;
            }
            case INIT_TRANSACTION: {
                refuseIf(!m_Activated, ResultCode.SIXML_WRONG_STATE, "not activated");
                Response_InitTransaction r = new Response_InitTransaction();
                r.setCardData(cardData());
                return r;
            }
            case PURCHASE: {
                Request_Purchase q = new Request_Purchase(request);
                Trx t = authorize(f, q.getAmount(), q.getTransactionData());
                Response_Purchase r = new Response_Purchase();
                if (q.getAmountTip() != null && q.getAmountTip().getValue() != null) {
                    // The tip comes on top of the amount
                    t.m_Tip = q.getAmountTip().getValue();
                    m_LastReceipts = transactionReceipts(t, "Purchase");
                    r.setAmountTip(q.getAmountTip());
                }
                r.setAmount(amount(t));
                r.setAmountDcc(t.m_Dcc);
                r.setDccDisclaimer(dccDisclaimer(t));
                r.setTransactionInformation(transactionInformation(t));
                r.setCardData(cardData());
                r.setPrintData(m_LastReceipts);
                return r;
            }
            case CREDIT: {
                Request_Credit q = new Request_Credit(request);
                Trx t = authorize(f, q.getAmount(), q.getTransactionData());
                Response_Credit r = new Response_Credit();
                r.setAmount(amount(t));
                r.setAmountDcc(t.m_Dcc);
                r.setDccDisclaimer(dccDisclaimer(t));
                r.setTransactionInformation(transactionInformation(t));
                r.setCardData(cardData());
                r.setPrintData(m_LastReceipts);
                return r;
            }
            case REVERSAL:
                return reversal(new Request_Reversal(request).getTransactionData());
            case PURCHASE_WITH_CASHBACK: {
                Request_PurchaseWithCashback q = new Request_PurchaseWithCashback(request);
                refuseIf(q.getAmountOther() == null || q.getAmountOther().getValue() == null, ResultCode.SIXML_INVALID_REQUEST, "no cashback");
                Trx t = authorize(f, q.getAmount(), q.getTransactionData());
                t.m_Other = q.getAmountOther().getValue();
                m_LastReceipts = transactionReceipts(t, "Purchase with cashback");
                Amount cashback = amount(t);
                cashback.setValue(t.m_Other);
                Response_PurchaseWithCashback r = new Response_PurchaseWithCashback();
                r.setAmount(amount(t));
                r.setAmountOther(cashback);
                r.setAmountDcc(t.m_Dcc);
                r.setDccDisclaimer(dccDisclaimer(t));
                r.setTransactionInformation(transactionInformation(t));
                r.setCardData(cardData());
                r.setPrintData(m_LastReceipts);
                return r;
            }
            case RESERVATION: {
                // Reserves the amount on the card; it needs no commit, so an open transaction stays open
                Request_Reservation q = new Request_Reservation(request);
                Trx open = m_Open;
                Trx t = authorize(f, q.getAmount(), q.getTransactionData());
                m_Open = open;
                m_Reservations.add(t);
                m_LastReceipts = transactionReceipts(t, "Reservation");
                Response_Reservation r = new Response_Reservation();
                r.setAmount(amount(t));
                r.setAmountDcc(t.m_Dcc);
                r.setDccDisclaimer(dccDisclaimer(t));
                r.setTransactionInformation(transactionInformation(t));
                r.setCardData(cardData());
                r.setPrintData(m_LastReceipts);
                return r;
            }
            case ADJUST_RESERVATION: {
                Request_AdjustReservation q = new Request_AdjustReservation(request);
                Trx t = reservation(q.getTransactionData());
                refuseIf(q.getAmount() == null || q.getAmount().getValue() == null, ResultCode.SIXML_INVALID_REQUEST, "no amount");
                t.m_Value = q.getAmount().getValue();
                t.m_Dcc = t.m_Dcc != null ? dcc(t) : null;
                m_LastReceipts = transactionReceipts(t, "Adjust reservation");
                Response_AdjustReservation r = new Response_AdjustReservation();
                r.setAmount(amount(t));
                r.setAmountDcc(t.m_Dcc);
                r.setDccDisclaimer(dccDisclaimer(t));
                r.setTransactionInformation(transactionInformation(t));
                r.setCardData(cardData());
                r.setPrintData(m_LastReceipts);
                return r;
            }
            case CANCEL_RESERVATION: {
                Trx t = reservation(new Request_CancelReservation(request).getTransactionData());
                m_Reservations.remove(t);
                m_LastReceipts = transactionReceipts(t, "Cancel reservation");
                Response_CancelReservation r = new Response_CancelReservation();
                r.setAmount(amount(t));
                r.setTransactionInformation(transactionInformation(t));
                r.setPrintData(m_LastReceipts);
                return r;
            }
            case PURCHASE_RESERVATION: {
                // Books the reservation as a purchase (committed like one) and releases it
                Request_PurchaseReservation q = new Request_PurchaseReservation(request);
                Trx reserved = reservation(q.getTransactionData());
                Trx t = authorize(f, q.getAmount(), q.getTransactionData());
                m_Reservations.remove(reserved);
                Response_PurchaseReservation r = new Response_PurchaseReservation();
                r.setAmount(amount(t));
                r.setAmountDcc(t.m_Dcc);
                r.setDccDisclaimer(dccDisclaimer(t));
                r.setTransactionInformation(transactionInformation(t));
                r.setCardData(cardData());
                r.setPrintData(m_LastReceipts);
                return r;
            }
            case COMMIT:
                refuseIf(m_Open == null, ResultCode.SIXML_WRONG_STATE, "no transaction to commit");
                book(m_Open, 1);
                m_Committed.put(m_Open.m_Seq, m_Open);
                m_Open = null;
                return new Response_Commit();
            case ROLLBACK:
                refuseIf(m_Open == null, ResultCode.SIXML_WRONG_STATE, "no transaction to roll back");
                m_Open = null;
                return new Response_Rollback();
            default:
                return answerMore(f, request);
        }
    }

    // --- Day-end extras, information, maintenance, reader, checkout and dialogs ---

    /** Answers the functions beyond login, activation and payment. */
    private SixmlMessage answerMore(Function f, XmlNode request) {
        switch (f) {
            case DCC_RATES: {
                refuseIf(m_DccRate == null, ResultCode.SIXML_UNSUPPORTED_REQUEST, "no DCC");
                Response_DccRates r = new Response_DccRates();
                r.setPrintData(printData("DCC rates\nTrm-Id: " + m_TerminalId + "\n" + exchangeRateLine(LOCAL_CURRENCY)
                        + "\nDate: " + new TimeDate().format("dd.MM.yyyy HH:mm:ss") + "\n"));
                return r;
            }
            case HARDWARE_INFORMATION:
                return hardwareInformation();
            case SOFTWARE_UPDATE:
                // Installs the next firmware build, which the hardware information then reports
                refuseIf(m_Activated, ResultCode.SIXML_WRONG_STATE, "activated");
                m_Firmware++;
                Response_SoftwareUpdate update = new Response_SoftwareUpdate();
                update.setUpdateStatus(UPDATE_COMPLETED);
                return update;
            case RECONFIG: {
                Response_Reconfig r = new Response_Reconfig();
                r.setPrintData(printData("Configuration\nTrm-Id: " + m_TerminalId + "\n" + m_BrandName + ": Acq-Id " + m_AcqId
                        + ", " + m_CardCurrency + (m_DccRate != null ? ", DCC" : "") + "\nFirmware: 1." + m_Firmware + "\n"));
                return r;
            }
            case CHANGE_SETTINGS:
                for (Setting s : new Request_ChangeSettings(request).getSettingsList().getSetting()) {
                    refuseIf(!m_Settings.containsKey(s.getSettingType()), ResultCode.SIXML_INVALID_REQUEST, "unknown setting");
                    m_Settings.put(s.getSettingType(), s.getValue());
                }
                return new Response();
            case OPEN_MAINTENANCE_WINDOW:
            case CLOSE_MAINTENANCE_WINDOW:
                m_MaintenanceWindow = f == Function.OPEN_MAINTENANCE_WINDOW;
                return new Response();
            case ACTIVATE_SERVICE_MENU:
                // The service menu is for the technician during maintenance
                refuseIf(!m_MaintenanceWindow, ResultCode.SIXML_WRONG_STATE, "no maintenance window");
                m_ServiceMenus++;
                return new Response();
            case OPEN_READER:
            case CLOSE_READER:
                m_ReaderStatus = f == Function.OPEN_READER ? READER_EMPTY : READER_CLOSED;
                return new Response();
            case EJECT_CARD:
                refuseIf(!isReaderOpen(), ResultCode.SIXML_WRONG_STATE, "reader closed");
                m_ReaderStatus = CARD_EJECTED;
                return new Response();
            case BALANCE_INQUIRY: {
                // The card's balance less what it spent in this accounting period
                Amount saldo = new Amount();
                saldo.setValue(m_CardBalance - getTotal(m_BrandName, m_CardCurrency));
                saldo.setCurrency(m_CardCurrency);
                saldo.setExponent(exponent(m_CardCurrency));
                Response_BalanceInquiry r = new Response_BalanceInquiry();
                r.setCardData(readCard());
                // Unlike a real balance inquiry, nothing is asked of the card or the issuer: the
                // saldo is the configured card balance less the net committed total of this brand
                // and currency.
                r.setAmountSaldo(saldo);
                r.setPrintData(printData("Balance inquiry\n" + m_BrandName + "\n" + m_MaskedPan + "\nSaldo: "
                        + money(m_CardCurrency, saldo.getValue(), saldo.getExponent()) + "\n"));
                return r;
            }
            case LOYALTY_DATA: {
                LoyaltyData q = new Request_LoyaltyData(request).getLoyaltyData();
                CardData card = readCard();
                card.setLoyaltyInformationList(loyaltyInformation(q != null ? q.getLoyaltyDataType() : null, q != null ? q.getValue() : null));
                Response_LoyaltyData r = new Response_LoyaltyData();
                r.setCardData(card);
                return r;
            }
            case START_CHECKOUT:
                refuseIf(!m_Activated, ResultCode.SIXML_WRONG_STATE, "not activated");
                m_Basket = new ArrayList<>();
                return new Response_StartCheckout();
            case PROVIDE_LOYALTY_BASKET: {
                refuseIf(m_Basket == null, ResultCode.SIXML_WRONG_STATE, "no checkout");
                LoyaltyBasket basket = new Request_ProvideLoyaltyBasket(request).getLoyaltyBasket();
                refuseIf(basket == null, ResultCode.SIXML_INVALID_REQUEST, "no basket");
                basket.getLoyaltyItem().forEach(StandInTerminal::discount);
                m_Basket = new ArrayList<>(basket.getLoyaltyItem());
                Response_ProvideLoyaltyBasket r = new Response_ProvideLoyaltyBasket();
                r.setTimeStamp(new TimeDate());
                r.setLoyaltyBasket(basket);
                return r;
            }
            case FINISH_CHECKOUT: {
                refuseIf(m_Basket == null, ResultCode.SIXML_WRONG_STATE, "no checkout");
                Response_FinishCheckout r = new Response_FinishCheckout();
                r.setVasCheckoutInformation(vasInformation());
                m_Basket = null;
                return r;
            }
            case OPEN_DIALOG_MODE:
            case CLOSE_DIALOG_MODE:
                m_DialogMode = f == Function.OPEN_DIALOG_MODE;
                return new Response();
            case SHOW_DIALOG: {
                refuseIf(!m_DialogMode, ResultCode.SIXML_WRONG_STATE, "no dialog mode");
                ResourceData data = new Request_ShowDialog(request).getResourceData();
                refuseIf(data == null || data.getResourceId() == null, ResultCode.SIXML_INVALID_REQUEST, "no resource");
                // The cardholder confirms, accepting the value the dialog offers in placeholder 1
                ResourceInformation info = new ResourceInformation();
                info.setReason(REASON_OK);
                if (data.getPlaceholderItemList() != null) {
                    data.getPlaceholderItemList().getPlaceholderItem().stream().filter(p -> Long.valueOf(1).equals(p.getPlaceholderNumber()))
                            .findFirst().ifPresent(p -> info.setInputValue(p.getValue()));
                }
                Response_ShowDialog r = new Response_ShowDialog();
                r.setResourceInformation(info);
                return r;
            }
            case SHOW_SIGNATURE_CAPTURE: {
                refuseIf(!m_DialogMode, ResultCode.SIXML_WRONG_STATE, "no dialog mode");
                SignatureData data = new Request_ShowSignatureCapture(request).getSignatureData();
                refuseIf(data == null || data.getImageWidth() == null || data.getImageHeight() == null
                        || data.getImageWidth() < 8 || data.getImageHeight() < 8, ResultCode.SIXML_INVALID_REQUEST, "no image size");
                SignatureInformation s = new SignatureInformation();
                s.setReason(REASON_OK);
                s.setImageFileFormat(data.getImageFileFormat());
                s.setImageWidth(data.getImageWidth());
                s.setImageHeight(data.getImageHeight());
                s.setValue(signature(data));
                Response_ShowSignatureCapture r = new Response_ShowSignatureCapture();
                r.setSignatureInformation(s);
                return r;
            }
            case SEND_CARD_COMMAND: {
                refuseIf(!m_DialogMode, ResultCode.SIXML_WRONG_STATE, "no dialog mode");
                CommandRequestList commands = new Request_SendCardCommand(request).getCommandRequestList();
                refuseIf(commands == null, ResultCode.SIXML_INVALID_REQUEST, "no commands");
                // Runs the commands in order and stops after the first answer that is not positive
                CommandResponseList answers = new CommandResponseList();
                for (CommandRequest c : commands.getCommandRequest()) {
                    byte[] answer = cardAnswer(c.getCardCommand());
                    byte[] sw = Arrays.copyOfRange(answer, answer.length - 2, answer.length);
                    List<byte[]> positive = c.getPositiveAnswerList() != null ? c.getPositiveAnswerList().getPositiveAnswer() : new ArrayList<>();
                    boolean ok = positive.isEmpty() ? sw[0] == (byte) 0x90 && sw[1] == 0
                            : positive.stream().anyMatch(p -> Arrays.equals(p, sw) || Arrays.equals(p, answer));
                    CommandResponse a = new CommandResponse();
                    a.setOrderNumber(c.getOrderNumber());
                    a.setCardResponse(answer);
                    a.setResponseType(ok ? POSITIVE : NEGATIVE);
                    answers.getCommandResponse().add(a);
                    if (!ok) {
                        break;
                    }
                }
                Response_SendCardCommand r = new Response_SendCardCommand();
                r.setCommandResponseList(answers);
                return r;
            }
            default:
                throw new Refusal(code(ResultCode.SIXML_UNSUPPORTED_REQUEST), f.value + " not offered");
        }
    }

    /** During a checkout the purchase waits a while for the ECR's amount adjustment, after telling it the loyalty. */
    private synchronized void awaitAdjustment(OutputStream out, XmlNode request) {
        try {
            long end = System.currentTimeMillis() + ADJUSTMENT_WAIT;
            for (long left = ADJUSTMENT_WAIT; left > 0 && m_Adjustment == null && !m_Cancelled; left = end - System.currentTimeMillis()) {
                wait(left);
            }
            XmlNode purchase = request;
            if (m_Adjustment != null) {
                Request_Purchase q = new Request_Purchase(request);
                q.setAmount(m_Adjustment);
                purchase = q.toXmlNode();
                m_Adjustment = null;
            }
            respond(out, purchase, true, m_Cancelled);
        } catch (IOException | InterruptedException e) {
            LOG.fine("Connection ended: " + e);
        }
    }

    /** The presented card, read through the open reader. */
    private CardData readCard() {
        refuseIf(!m_Activated, ResultCode.SIXML_WRONG_STATE, "not activated");
        refuseIf(!isReaderOpen(), ResultCode.SIXML_WRONG_STATE, "reader closed");
        m_ReaderStatus = CARD_INSERTED;
        return cardData();
    }

    /** The card's loyalty number (10 digits derived from its number), of the requested type, with the badge if given. */
    private LoyaltyInformationList loyaltyInformation(String type, byte[] badge) {
        LoyaltyInformation i = new LoyaltyInformation();
        i.setLoyaltyInfoType(type != null ? type : "LoyaltyNumber");
        i.setLoyaltyNumber(String.format("%010d", Math.floorMod(Arrays.hashCode(digest(m_MaskedPan)), 10000000000L)));
        i.setValue(badge);
        LoyaltyInformationList list = new LoyaltyInformationList();
        list.getLoyaltyInformation().add(i);
        return list;
    }

    /** Grants the loyalty discount on the gross of an item (amount times quantity) and sets its total. */
    private static void discount(LoyaltyItem item) {
        Amount a = item.getAmount();
        if (a == null || a.getValue() == null) {
            return;
        }
        long exp = a.getExponent() != null ? a.getExponent() : exponent(a.getCurrency());
        BigDecimal quantity = item.getItemQuantity() == null || item.getItemQuantity().getValue() == null ? BigDecimal.ONE
                : BigDecimal.valueOf(item.getItemQuantity().getValue(), item.getItemQuantity().getExponent() != null ? item.getItemQuantity().getExponent().intValue() : 0);
        long gross = BigDecimal.valueOf(a.getValue()).multiply(quantity).setScale(0, RoundingMode.HALF_UP).longValue();
        long off = BigDecimal.valueOf(gross * LOYALTY_PERCENT, 2).setScale(0, RoundingMode.HALF_UP).longValue();
        LoyaltyDiscount d = new LoyaltyDiscount();
        d.setValue(off);
        d.setCurrency(a.getCurrency());
        d.setExponent(exp);
        d.setDiscountDescription("Loyalty " + LOYALTY_PERCENT + "%");
        LoyaltyDiscountList discounts = new LoyaltyDiscountList();
        discounts.getLoyaltyDiscount().add(d);
        item.setLoyaltyDiscountList(discounts);
        AmountTotal total = new AmountTotal();
        total.setValue(gross - off);
        total.setCurrency(a.getCurrency());
        total.setExponent(exp);
        item.setAmountTotal(total);
    }

    /** The checkout's loyalty: the card's loyalty number, a coupon worth the basket's discounts, and whether a basket is wanted. */
    private VasCheckoutInformation vasInformation() {
        VasCheckoutInformation v = new VasCheckoutInformation();
        v.setProvideBasket(m_Basket.isEmpty());
        v.setLoyaltyInformationList(loyaltyInformation(null, null));
        Map<String, long[]> off = new TreeMap<>();
        for (LoyaltyItem item : m_Basket) {
            if (item.getLoyaltyDiscountList() != null) {
                for (LoyaltyDiscount d : item.getLoyaltyDiscountList().getLoyaltyDiscount()) {
                    off.computeIfAbsent(d.getCurrency(), c -> new long[] {0, d.getExponent()})[0] += d.getValue();
                }
            }
        }
        LoyaltyCouponList coupons = new LoyaltyCouponList();
        off.forEach((currency, v2) -> {
            LoyaltyCoupon c = new LoyaltyCoupon();
            c.setCouponId("LOYALTY-" + currency);
            c.setValue(v2[0]);
            c.setCurrency(currency);
            c.setExponent(v2[1]);
            coupons.getLoyaltyCoupon().add(c);
        });
        v.setLoyaltyCouponList(coupons);
        return v;
    }

    /** A signature stroke on the requested background, in the requested format and size. */
    private static byte[] signature(SignatureData d) {
        // No cardholder signs here, unlike a real capture: the image is always a fixed sine stroke
        // two pixels thick from a tenth to nine tenths of the width, over a watermark line at
        // three quarters of the height, in the requested colours or white, grey and black.
        int w = d.getImageWidth().intValue();
        int h = d.getImageHeight().intValue();
        int background = rgb(d.getBackgroundColor(), 0xFFFFFF);
        int mark = rgb(d.getWatermarkColor(), 0xC0C0C0);
        int ink = rgb(d.getSignatureColor(), 0x000000);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, y == h * 3 / 4 ? mark : background);
            }
        }
        for (int x = w / 10; x < w * 9 / 10; x++) {
            int y = (int) (h / 2 + h / 4.0 * Math.sin(x * 4 * Math.PI / w));
            image.setRGB(x, y, ink);
            image.setRGB(x, y + 1, ink);
        }
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            ImageIO.write(image, "Jpeg".equals(d.getImageFileFormat()) ? "jpeg" : "png", bytes);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int rgb(String hex, int otherwise) {
        return hex != null && hex.matches("[0-9A-Fa-f]{6}") ? Integer.parseInt(hex, 16) : otherwise;
    }

    /** The card's answer to an APDU: SELECT of its AID gives its FCI, READ gives data derived from the card, others are not supported. */
    private byte[] cardAnswer(byte[] apdu) {
        // Unlike a real card, nothing is stored: SELECT only matches the configured AID, READ
        // BINARY and READ RECORD return bytes hashed from the masked number and the APDU, and any
        // other instruction gets 6D00.
        if (apdu == null || apdu.length < 4) {
            return new byte[] {0x67, 0x00};
        }
        int ins = apdu[1] & 0xFF;
        if (ins == 0xA4) {
            byte[] name = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, Math.min(apdu.length, 5 + (apdu[4] & 0xFF))) : new byte[0];
            if (!hex(name).equals(m_Aid)) {
                return new byte[] {0x6A, (byte) 0x82};
            }
            byte[] fci = Arrays.copyOf(new byte[] {0x6F, (byte) (name.length + 2), (byte) 0x84, (byte) name.length}, name.length + 6);
            System.arraycopy(name, 0, fci, 4, name.length);
            fci[fci.length - 2] = (byte) 0x90;
            return fci;
        }
        if (ins == 0xB0 || ins == 0xB2) {
            int length = apdu.length == 5 && apdu[4] != 0 ? Math.min(apdu[4] & 0xFF, 32) : 16;
            byte[] data = Arrays.copyOf(digest(m_MaskedPan + "/" + hex(apdu)), length + 2);
            data[length] = (byte) 0x90;
            data[length + 1] = 0;
            return data;
        }
        return new byte[] {0x6D, 0x00};
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Response_HardwareInformation hardwareInformation() {
        // One part per hardware type, serial numbers from the terminal id, firmware from the updates
        HardwareList hardware = new HardwareList();
        for (HardwareType type : HardwareType.values()) {
            Hardware h = new Hardware();
            h.setHardwareType(com.velneria.timapi.protocol.constants.sixml.HardwareType.convert(type));
            // Serial numbers, production date (the time this object was created) and product
            // version are made up here rather than read from hardware.
            h.setSerialNumber(m_TerminalId + "-" + type.ordinal());
            h.setProductionDate(m_Started);
            h.setProductVersion("1.0");
            h.setFirmwareVersion("1." + m_Firmware);
            h.setSecurityStatus(com.velneria.timapi.protocol.constants.sixml.SecurityStatus.convert(SecurityStatus.ACTIVE));
            hardware.getHardware().add(h);
        }
        SettingsList settings = new SettingsList();
        m_Settings.forEach((type, value) -> {
            Setting s = new Setting();
            s.setSettingType(type);
            s.setValue(value);
            settings.getSetting().add(s);
        });
        StatisticsList statistics = new StatisticsList();
        String[][] counts = {{"Transactions", Long.toString(m_TransSeq)}, {"Reboots", Long.toString(m_Reboots)},
                {"ServiceMenus", Long.toString(m_ServiceMenus)}, {"CommitHolds", Long.toString(m_CommitHolds)}};
        for (String[] count : counts) {
            Statistic s = new Statistic();
            s.setStatisticType(count[0]);
            s.setValue(count[1]);
            statistics.getStatistic().add(s);
        }
        Response_HardwareInformation r = new Response_HardwareInformation();
        r.setHardwareList(hardware);
        // Reports no kernel versions at all, an empty list where a real terminal lists the EMV
        // kernels it has.
        r.setKernelVersionList(new KernelVersionList());
        r.setSettingsList(settings);
        r.setStatisticsList(statistics);
        return r;
    }

    /** Print format per recipient from the login's print options. */
    private static Map<String, String> printFormats(Request_Login login) {
        Map<String, String> formats = new TreeMap<>();
        if (login.getPrintOptionList() != null) {
            for (PrintOptions o : login.getPrintOptionList().getPrintOptions()) {
                formats.put(o.getRecipient(), o.getPrintFormat());
            }
        }
        return formats;
    }

    /** The transaction as receipt fields for the recipients that print them (print format FieldsOnly). */
    private ReceiptItems receiptFields(Trx t, List<String> recipients) {
        ReceiptItems items = new ReceiptItems();
        items.setReceiptType(t.m_Function);
        String[][] fields = {{"TrmId", m_TerminalId}, {"BrandName", t.m_Brand}, {"Amount", BigDecimal.valueOf(t.m_Value, (int) t.m_Exponent).toPlainString()},
                {"Currency", t.m_Currency}, {"TimeStampDate", t.m_Time.format("dd.MM.yyyy")}, {"TimeStampTime", t.m_Time.format("HH:mm:ss")},
                {"TrxSeqCnt", Long.toString(t.m_Seq)}, {"TrxRefNum", trmTransRef(t)}, {"AuthCode", t.m_AuthCode}, {"Aid", m_Aid},
                {"AccPer", Long.toString(m_AccountingPeriod)}, {"ActId", Long.toString(m_ActSeqCounter)}, {"AcqId", Long.toString(m_AcqId)}};
        for (String recipient : recipients) {
            for (String[] field : fields) {
                items.getReceiptItem().add(receiptItem(field[0], recipient, field[1]));
            }
            items.getReceiptItem().add(receiptItem(recipient.equals(MERCHANT) ? "CardNumberPrintableMerchant" : "CardNumberPrintableCardholder", recipient, m_MaskedPan));
        }
        return items;
    }

    private static ReceiptItem receiptItem(String type, String recipient, String value) {
        ReceiptItem i = new ReceiptItem();
        i.setReceiptItemType(type);
        i.setRecipient(recipient);
        i.setValue(value);
        return i;
    }

    // --- Transactions ---

    /** Approves a purchase or credit of the request's amount, or refuses it. */
    private Trx authorize(Function f, Amount requested, TransactionData data) {
        refuseIf(!m_Activated, ResultCode.SIXML_WRONG_STATE, "not activated");
        refuseIf(requested == null || requested.getValue() == null || requested.getCurrency() == null,
                ResultCode.SIXML_INVALID_REQUEST, "no amount");
        if (m_DeclineNext != null) {
            long declineCode = m_DeclineNext;
            m_DeclineNext = null;
            throw new Refusal(declineCode, "declined on request");
        }
        refuseIf(requested.getValue() > m_DeclineAbove, ResultCode.DECLINED_GENERIC, "above limit " + m_DeclineAbove);
        // An approved transaction still uncommitted is dropped, as a terminal rolls it back
        Trx t = new Trx();
        t.m_Function = f.value;
        t.m_Seq = ++m_TransSeq;
        t.m_Value = requested.getValue();
        t.m_Currency = requested.getCurrency();
        t.m_Exponent = requested.getExponent() != null ? requested.getExponent() : exponent(t.m_Currency);
        t.m_Brand = m_BrandName;
        // The authorization code is computed here from the sequence number, amount and activation
        // counter, so the same inputs always give the same six digits, whereas a real card payment
        // gets its code back from the issuer's authorization; for example TransSeq 1, value 1000
        // and activation 1 give 7919 + 31000 + 1 = 38920, sent as "038920".
        t.m_AuthCode = String.format("%06d", Math.floorMod(t.m_Seq * 7919 + t.m_Value * 31 + m_ActSeqCounter, 1000000L));
        if (m_DccRate != null && !m_CardCurrency.equals(t.m_Currency) && (data == null || !Boolean.FALSE.equals(data.getDccAllowed()))) {
            t.m_Dcc = dcc(t);
        }
        m_Open = t;
        m_LastReceipts = transactionReceipts(t, f == Function.CREDIT ? "Credit" : "Purchase");
        return t;
    }

    /** The open reservation named by the request's AcqTransRef, or a refusal. */
    private Trx reservation(TransactionData data) {
        refuseIf(!m_Activated, ResultCode.SIXML_WRONG_STATE, "not activated");
        for (Trx t : m_Reservations) {
            if (data != null && acqTransRef(t).equals(data.getAcqTransRef())) {
                return t;
            }
        }
        throw new Refusal(code(ResultCode.SIXML_UNKNOWN_REFERENCE_NUMBER), "unknown reservation");
    }

    /** Reverses the committed transaction named by TransSeq, TransRef, TrmTransRef or AcqTransRef. */
    private Response_Reversal reversal(TransactionData data) {
        refuseIf(!m_Activated, ResultCode.SIXML_WRONG_STATE, "not activated");
        Trx original = null;
        for (Trx t : m_Committed.values()) {
            if (data != null && (Long.valueOf(t.m_Seq).equals(data.getTransSeq()) || Long.valueOf(t.m_Seq).equals(data.getTransRef())
                    || trmTransRef(t).equals(data.getTrmTransRef()) || acqTransRef(t).equals(data.getAcqTransRef()))) {
                original = t;
            }
        }
        refuseIf(original == null || original.m_Reversed, ResultCode.SIXML_UNKNOWN_REFERENCE_NUMBER, "unknown transaction to reverse");
        original.m_Reversed = true;
        book(original, -1);
        Trx t = new Trx();
        t.m_Function = Function.REVERSAL.value;
        t.m_Seq = ++m_TransSeq;
        t.m_Value = original.m_Value;
        t.m_Currency = original.m_Currency;
        t.m_Exponent = original.m_Exponent;
        t.m_Brand = original.m_Brand;
        t.m_AuthCode = original.m_AuthCode;
        t.m_Dcc = original.m_Dcc;
        t.m_Tip = original.m_Tip;
        t.m_Other = original.m_Other;
        m_LastReceipts = transactionReceipts(t, "Reversal of Trx. " + original.m_Seq);
        Response_Reversal r = new Response_Reversal();
        r.setAmount(amount(t));
        r.setAmountDcc(t.m_Dcc);
        r.setTransactionInformation(transactionInformation(t));
        r.setPrintData(m_LastReceipts);
        return r;
    }

    /** Adds (sign 1) or removes (sign -1) a committed transaction to or from the period's totals. */
    private void book(Trx t, int sign) {
        long[] total = m_Totals.computeIfAbsent(t.m_Brand, b -> new TreeMap<>())
                .computeIfAbsent(t.m_Currency, c -> new long[] {0, 0, t.m_Exponent, 0, 0, 0});
        total[0] += sign;
        total[1] += sign * t.signedValue();
        total[3] += t.m_Dcc != null ? sign : 0;
        total[4] += sign * t.m_Tip;
        total[5] += sign * t.m_Other;
    }

    private AmountDcc dcc(Trx t) {
        // The rate is the fixed one given to setDccRate rather than one obtained from a DCC
        // provider; for example 100.00 EUR at rate 1.0856 into CHF (exponent 2) gives 108.56, sent
        // as value 10856, rate 10856 and rate exponent 4.
        long cardExponent = exponent(m_CardCurrency);
        BigDecimal converted = BigDecimal.valueOf(t.m_Value, (int) t.m_Exponent).multiply(m_DccRate)
                .setScale((int) cardExponent, RoundingMode.HALF_UP);
        AmountDcc dcc = new AmountDcc();
        dcc.setValue(converted.unscaledValue().longValue());
        dcc.setCurrency(m_CardCurrency);
        dcc.setExponent(cardExponent);
        dcc.setRate(m_DccRate.unscaledValue().longValue());
        dcc.setRateExponent((long) m_DccRate.scale());
        return dcc;
    }

    private static String dccDisclaimer(Trx t) {
        return t.m_Dcc == null ? null : "The cardholder chose to pay in " + t.m_Dcc.getCurrency() + " at the rate shown.";
    }

    private static long exponent(String currency) {
        try {
            return Math.max(0, java.util.Currency.getInstance(currency).getDefaultFractionDigits());
        } catch (IllegalArgumentException e) {
            return 2;
        }
    }

    private String trmTransRef(Trx t) {
        return "00" + m_TerminalId + String.format("%06d", t.m_Seq);   // "TID + TransSeq" kind
    }

    private String acqTransRef(Trx t) {
        return String.format("%d%04d%06d", m_AcqId, m_AccountingPeriod, t.m_Seq);
    }

    private static Amount amount(Trx t) {
        Amount a = new Amount();
        a.setValue(t.m_Value);
        a.setCurrency(t.m_Currency);
        a.setExponent(t.m_Exponent);
        return a;
    }

    private TransactionInformation transactionInformation(Trx t) {
        TransactionInformation i = new TransactionInformation();
        i.setPosEntryMode(POS_ENTRY_MODE);
        i.setCvm(m_Cvm);
        i.setAuthCode(t.m_AuthCode);
        i.setTimeStamp(t.m_Time);
        i.setTransRef(t.m_Seq);
        i.setTransSeq(t.m_Seq);
        i.setAcqId(m_AcqId);
        i.setTrmTransRef(trmTransRef(t));
        i.setAcqTransRef(acqTransRef(t));
        i.setSixTrxRefNum(m_TerminalId + "-" + m_AccountingPeriod + "-" + t.m_Seq);
        return i;
    }

    private CardData cardData() {
        CardData c = new CardData();
        c.setPosEntryMode(POS_ENTRY_MODE);
        c.setAid(m_Aid);
        c.setCardNumberPrintable(m_MaskedPan);
        c.setCardNumberPrintableCardholder(m_MaskedPan);
        c.setCardNumberEnc(cardNumberEnc());
        c.setCardNumberEncKeyIndex(m_ActSeqCounter);
        c.setCardExpiryDate(new TimeDate("MMyy", m_Expiry));
        c.setBrandName(m_BrandName);
        c.setTenderName(m_BrandName);
        return c;
    }

    /** The card number as the terminal encrypts it: 16 bytes, keyed by the activation. */
    private byte[] cardNumberEnc() {
        try {
            // Unlike the encryption a real terminal applies, this takes the first 16 bytes of a
            // SHA-256 hash of the masked number and the activation counter, so the value can't be
            // decrypted and changes with each activation.
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest((m_MaskedPan + "/" + m_ActSeqCounter).getBytes(StandardCharsets.US_ASCII)), 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // --- Receipts ---

    private PrintData transactionReceipts(Trx t, String title) {
        // Text for print format Normal (the default), fields for FieldsOnly, nothing for the others
        PrintData p = new PrintData();
        List<String> fields = new ArrayList<>();
        for (String recipient : new String[] {MERCHANT, CARDHOLDER}) {
            String format = m_PrintFormats.getOrDefault(recipient, NORMAL_PRINT);
            if (format.equals(NORMAL_PRINT)) {
                p.getReceipt().add(receipt(recipient, transactionText(t, title, recipient.equals(MERCHANT) ? "Merchant copy" : "Cardholder copy")));
            } else if (format.equals(FIELDS_ONLY)) {
                fields.add(recipient);
            }
        }
        if (!fields.isEmpty()) {
            p.getReceiptItems().add(receiptFields(t, fields));
        }
        return p;
    }

    /** Receipt lines as a terminal prints them, with those the app parses (see TransactionDataHandler). */
    private String transactionText(Trx t, String title, String copy) {
        StringBuilder s = new StringBuilder();
        s.append(title).append('\n').append(copy).append('\n');
        s.append(t.m_Brand).append('\n').append(m_MaskedPan).append('\n');
        s.append("Exp: ").append(m_Expiry, 0, 2).append('/').append(m_Expiry.substring(2)).append('\n');
        s.append("Amount: ").append(money(t.m_Currency, t.m_Value, t.m_Exponent)).append('\n');
        if (t.m_Tip != 0) {
            s.append("Tip: ").append(money(t.m_Currency, t.m_Tip, t.m_Exponent)).append('\n');
        }
        if (t.m_Other != 0) {
            s.append("Cashback: ").append(money(t.m_Currency, t.m_Other, t.m_Exponent)).append('\n');
        }
        if (t.m_Dcc != null) {
            s.append(exchangeRateLine(t.m_Currency)).append('\n');
            s.append("Amount DCC: ").append(money(t.m_Dcc.getCurrency(), t.m_Dcc.getValue(), t.m_Dcc.getExponent())).append('\n');
        }
        s.append("Date: ").append(t.m_Time.format("dd.MM.yyyy")).append("  Time: ").append(t.m_Time.format("HH:mm:ss")).append('\n');
        s.append("Trm-Id: ").append(m_TerminalId).append('\n');
        s.append("Trx. Seq-Cnt: ").append(t.m_Seq).append('\n');
        s.append("Trx. Ref-No: ").append(trmTransRef(t)).append('\n');
        s.append("Auth. Code: ").append(t.m_AuthCode).append('\n');
        s.append("Accounting period: ").append(m_AccountingPeriod).append('\n');
        s.append("Act-Id: ").append(m_ActSeqCounter).append('\n');
        s.append("AID: ").append(m_Aid).append('\n');
        // The two lines after Acq-Id: the encrypted card number and its key index
        s.append("Acq-Id: ").append(m_AcqId).append('\n');
        s.append(hex(cardNumberEnc())).append('\n');
        s.append(m_ActSeqCounter).append('\n');
        s.append("Transaction OK").append('\n');
        return s.toString();
    }

    /** e.g. "Exchange Rate: 1 EUR = 1,0856 CHF" (decimal comma, as the app parses it) */
    private String exchangeRateLine(String currency) {
        BigDecimal rate = m_DccRate.setScale(Math.max(1, m_DccRate.scale()));
        return "Exchange Rate: 1 " + currency + " = " + rate.toPlainString().replace('.', ',') + " " + m_CardCurrency;
    }

    private String totalsReceipt(String title) {
        StringBuilder s = new StringBuilder(title).append('\n');
        s.append("Trm-Id: ").append(m_TerminalId).append('\n');
        s.append("Accounting period: ").append(m_AccountingPeriod).append('\n');
        s.append("Act-Id: ").append(m_ActSeqCounter).append('\n');
        m_Totals.forEach((brand, totals) -> totals.forEach((currency, v) ->
                s.append(brand).append(": ").append(v[0]).append(" trx, ").append(money(currency, v[1], v[2])).append('\n')));
        s.append("Date: ").append(new TimeDate().format("dd.MM.yyyy HH:mm:ss")).append('\n');
        return s.toString();
    }

    private static String money(String currency, long value, long exponent) {
        return currency + " " + BigDecimal.valueOf(value, (int) exponent).toPlainString();
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02X", b));
        }
        return s.toString();
    }

    private static Receipt receipt(String recipient, String text) {
        Receipt r = new Receipt();
        r.setRecipient(recipient);
        r.setValue(text);
        return r;
    }

    /** Both copies of one text. */
    private static PrintData printData(String text) {
        PrintData p = new PrintData();
        p.getReceipt().add(receipt(MERCHANT, text));
        p.getReceipt().add(receipt(CARDHOLDER, text));
        return p;
    }

    // --- Status and information ---

    private Counters counters(String type) {
        Counters counters = new Counters();
        counters.setCounterType(type);
        counters.setSeqCounter(m_AccountingPeriod);
        m_Totals.forEach((brand, totals) -> {
            Counter counter = new Counter();
            counter.setBrandName(brand);
            counter.setPaymentProtocol(EP2);
            counter.setAcqId(m_AcqId);
            long count = 0;
            long countDcc = 0;
            for (Map.Entry<String, long[]> entry : totals.entrySet()) {
                long[] v = entry.getValue();
                Total total = new Total();
                total.setCurrency(entry.getKey());
                total.setExponent(v[2]);
                total.setCount(v[0]);
                total.setAmountSum(v[1]);
                total.setAmountSumTip(v[4]);
                total.setAmountSumOther(v[5]);
                counter.getTotal().add(total);
                count += v[0];
                countDcc += v[3];
            }
            counter.setCount(count);
            counter.setCountDcc(countDcc);
            counter.setCountForeign(0L);
            counters.getCounter().add(counter);
        });
        return counters;
    }

    private XmlNode status(boolean busy, String display) {
        Notification_TerminalStatus n = new Notification_TerminalStatus();
        n.setTerminalId(m_TerminalId);
        n.setConnectionStatus(m_LoggedIn ? LOGGED_IN : LOGGED_OUT);
        n.setManagementStatus(m_Activated ? OPEN : CLOSED);
        n.setCardReaderStatus(m_ReaderStatus);
        n.setTransactionStatus(busy ? BUSY : IDLE);
        DisplayLine line = new DisplayLine();
        line.setLineNum(1L);
        line.setValue(display);
        DisplayContent content = new DisplayContent();
        content.getDisplayLine().add(line);
        n.setDisplayContent(content);
        return n.toXmlNode();
    }

    private Response_FeatureRequest features() {
        Features features = new Features();
        // Every function below is answered; TransmitLog and StartReaderCleaning are not, DccRates only with a rate
        feature(features, FeatureType.SIXML_ADMIN_FUNCTIONS, com.velneria.timapi.protocol.constants.sixml.AdminFunctions.convert(
                EnumSet.complementOf(m_DccRate != null ? EnumSet.of(AdminFunctions.TRANSMIT_LOG, AdminFunctions.START_READER_CLEANING)
                        : EnumSet.of(AdminFunctions.TRANSMIT_LOG, AdminFunctions.START_READER_CLEANING, AdminFunctions.DCC_RATES))));
        feature(features, FeatureType.SIXML_FINANCIAL_TRANSACTIONS, com.velneria.timapi.protocol.constants.sixml.FinancialTransactions.convert(EnumSet.of(
                FinancialTransactions.PURCHASE, FinancialTransactions.CREDIT, FinancialTransactions.REVERSAL,
                FinancialTransactions.COMMIT, FinancialTransactions.ROLLBACK, FinancialTransactions.PURCHASE_WITH_CASHBACK,
                FinancialTransactions.PURCHASE_RESERVATION, FinancialTransactions.AMT_ADJUSTMENT)));
        feature(features, FeatureType.SIXML_NON_FINANCIAL_TRANSACTIONS, com.velneria.timapi.protocol.constants.sixml.NonFinancialTransactions.convert(
                EnumSet.of(NonFinancialTransactions.CANCEL, NonFinancialTransactions.INIT_TRANSACTION, NonFinancialTransactions.BALANCE_INQUIRY,
                        NonFinancialTransactions.RESERVATION, NonFinancialTransactions.ADJUST_RESERVATION, NonFinancialTransactions.CANCEL_RESERVATION,
                        NonFinancialTransactions.HOLD_COMMIT, NonFinancialTransactions.LOYALTY_DATA, NonFinancialTransactions.START_CHECKOUT,
                        NonFinancialTransactions.FINISH_CHECKOUT, NonFinancialTransactions.PROVIDE_LOYALTY_BASKET)));
        feature(features, FeatureType.SIXML_STATUS_FUNCTIONS, com.velneria.timapi.protocol.constants.sixml.StatusFunctions.convert(
                EnumSet.allOf(StatusFunctions.class)));
        feature(features, FeatureType.SIXML_DIALOG_FUNCTIONS, com.velneria.timapi.protocol.constants.sixml.DialogFunctions.convert(
                EnumSet.allOf(DialogFunctions.class)));
        feature(features, FeatureType.SIXML_GUIDES, com.velneria.timapi.protocol.constants.sixml.Guides.convert(EnumSet.of(Guides.RETAIL,
                Guides.UNATTENDED, Guides.ADVANCED_RETAIL, Guides.PETROL, Guides.DIALOG, Guides.VALUE_ADDED_SERVICES, Guides.HOSPITALITY, Guides.GASTRO)));
        Feature level = new Feature();
        level.setFeatureType(FeatureType.SIXML_PROTOCOL_LEVEL.value);
        level.setValue(Integer.toString(com.velneria.timapi.protocol.constants.sixml.ProtocolLevel.convert(ProtocolLevel.SIXML_2_2)));
        features.getFeature().add(level);
        // The ECR commits each transaction itself and repeats no request
        feature(features, FeatureType.SIXML_AUTO_COMMIT, 0);
        feature(features, FeatureType.SIXML_REQUEST_REPETITION, 0);
        feature(features, FeatureType.PAYMENT_DCC, m_DccRate != null ? 1 : 0);
        feature(features, FeatureType.HARDWARE_PRINTER_INSTALLED, 0);
        Response_FeatureRequest r = new Response_FeatureRequest();
        r.setTerminalId(m_TerminalId);
        r.setFeatures(features);
        return r;
    }

    /** A feature with a value written as hexadecimal (masks; flags 0 and 1 read the same). */
    private static void feature(Features features, FeatureType type, int value) {
        Feature f = new Feature();
        f.setFeatureType(type.value);
        f.setValue(Integer.toHexString(value).toUpperCase());
        features.getFeature().add(f);
    }

    private Response_ApplicationInformation applicationInformation() {
        Application application = new Application();
        application.setAid(m_Aid);
        application.setApplicationLabel(m_BrandName);
        CurrencyItem currency = new CurrencyItem();
        currency.setValue(m_CardCurrency);
        CurrencyList currencies = new CurrencyList();
        currencies.getCurrencyItem().add(currency);
        Brand brand = new Brand();
        brand.setBrandName(m_BrandName);
        brand.setDccAvailable(m_DccRate != null);
        brand.setPaymentProtocol(EP2);
        brand.setAcqId(m_AcqId);
        brand.setLastInitDate(m_Started);
        brand.getApplication().add(application);
        brand.setCurrencyList(currencies);
        BrandList brands = new BrandList();
        brands.getBrand().add(brand);
        Response_ApplicationInformation r = new Response_ApplicationInformation();
        r.setBrandList(brands);
        return r;
    }

    private Response_SystemInformation systemInformation() {
        ReceiptHeader header = new ReceiptHeader();
        header.setLineNum(1L);
        header.setValue("Stand-in terminal " + m_TerminalId);
        ConfigData config = new ConfigData();
        config.setLanguage(m_Settings.get(com.velneria.timapi.protocol.constants.sixml.SettingType.convert(SettingType.LANGUAGE)));
        config.getReceiptHeader().add(header);
        String ip = m_Server.getInetAddress().getHostAddress();
        NetworkInformation network = new NetworkInformation();
        network.setTerminalIp(ip);
        // The mask is fixed and the loopback address is repeated as gateway and DNS, rather than
        // taken from a network configuration.
        network.setTerminalIpMask("255.0.0.0");
        network.setTerminalIpGw(ip);
        network.setTerminalIpDns(ip);
        Response_SystemInformation r = new Response_SystemInformation();
        r.setConfigData(config);
        r.setNetworkInformation(network);
        return r;
    }

    // --- Discovery ---

    /** Answers "TerminalRequest" broadcasts for this TID (or no TID) with "TerminalInfo" to the sender. */
    private void discoveryLoop() {
        byte[] buffer = new byte[512];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                m_Discovery.receive(packet);
                String[] lines = new String(buffer, 0, packet.getLength(), StandardCharsets.ISO_8859_1).split("\r\n");
                if (lines.length < 2 || !lines[0].equals("SIXml") || !lines[1].equals("TerminalRequest")) {
                    continue;
                }
                String terminalId;
                synchronized (this) {
                    terminalId = m_TerminalId;
                }
                boolean otherTid = Arrays.stream(lines).anyMatch(l -> l.startsWith("TID: ") && l.length() > 5 && !l.substring(5).equals(terminalId));
                if (otherTid) {
                    continue;
                }
                byte[] reply = ("SIXml\r\nTerminalInfo\r\nTID: " + terminalId + "\r\nIP: " + m_Server.getInetAddress().getHostAddress()
                        + "\r\nPort: " + getPort() + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
                m_Discovery.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            }
        } catch (IOException e) {
            // closed
        }
    }

    // --- Command line ---

    /**
     * Runs until killed: {@code [PORT] [--tid=ID] [--brand=NAME] [--pan=MASKED] [--expiry=MMyy]
     * [--currency=ISO] [--aid=AID] [--acq-id=N] [--cvm=VALUE] [--decline-above=MINOR_UNITS]
     * [--decline-next=RESULT_CODE] [--dcc-rate=DECIMAL] [--card-balance=MINOR_UNITS] [--card-delay=MILLIS] [--discovery[=UDP_PORT]] [--quiet]}
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 && !args[0].startsWith("--") ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInTerminal t = new StandInTerminal(port);
        String brand = t.m_BrandName, pan = t.m_MaskedPan, expiry = t.m_Expiry, currency = t.m_CardCurrency;
        boolean verbose = true;
        for (String arg : args) {
            if (!arg.startsWith("--")) {
                continue;
            }
            String[] kv = arg.substring(2).split("=", 2);
            String v = kv.length > 1 ? kv[1] : null;
            switch (kv[0]) {
                case "tid": t.setTerminalId(v); break;
                case "brand": brand = v; break;
                case "pan": pan = v; break;
                case "expiry": expiry = v; break;
                case "currency": currency = v; break;
                case "aid": t.setAid(v); break;
                case "acq-id": t.setAcqId(Long.parseLong(v)); break;
                case "cvm": t.setCvm(v); break;
                case "decline-above": t.setDeclineAbove(Long.parseLong(v)); break;
                case "decline-next": t.declineNext(Long.parseLong(v)); break;
                case "dcc-rate": t.setDccRate(new BigDecimal(v)); break;
                case "card-balance": t.setCardBalance(Long.parseLong(v)); break;
                case "card-delay": t.setCardDelay(Long.parseLong(v)); break;
                case "discovery": t.setDiscoveryPort(v != null ? Integer.parseInt(v) : DISCOVERY_PORT); break;
                case "quiet": verbose = false; break;
                default: throw new IllegalArgumentException("Unknown option " + arg);
            }
        }
        t.setCard(brand, pan, expiry, currency);
        if (verbose) {
            ConsoleHandler handler = new ConsoleHandler();
            handler.setLevel(Level.FINE);
            LOG.addHandler(handler);
            LOG.setUseParentHandlers(false);
            LOG.setLevel(Level.FINE);
        }
        t.start();
        Thread.currentThread().join();
    }
}
