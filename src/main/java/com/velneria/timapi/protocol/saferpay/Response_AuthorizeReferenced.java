/*
 * Represents the reply to a referenced authorization, convertible between a JsonNode tree and
 * typed fields and copyable in depth. ResponseHeader, Transaction and PaymentMeans are read from
 * JSON unconditionally and always added on output. Payer and Dcc are optional on both sides: null
 * when absent on input and skipped when null on output. Each nested part parses, copies and
 * serializes itself through its own constructors.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Response_AuthorizeReferenced extends SaferpayMessage {

    // Properties declarations
    private ResponseHeader m_ResponseHeader = null;
    public ResponseHeader getResponseHeader() {
        return m_ResponseHeader;
    }

    public void setResponseHeader(ResponseHeader value) {
        m_ResponseHeader = value;
    }

    private Transaction m_Transaction = null;
    public Transaction getTransaction() {
        return m_Transaction;
    }

    public void setTransaction(Transaction value) {
        m_Transaction = value;
    }

    private PaymentMeans m_PaymentMeans = null;
    public PaymentMeans getPaymentMeans() {
        return m_PaymentMeans;
    }

    public void setPaymentMeans(PaymentMeans value) {
        m_PaymentMeans = value;
    }

    private Payer m_Payer = null;
    public Payer getPayer() {
        return m_Payer;
    }

    public void setPayer(Payer value) {
        m_Payer = value;
    }

    /**
     * Optional part, null unless the parsed JSON carries a Dcc child. toJsonNode writes it only
     * when it is non-null.
     */
    private Dcc m_Dcc = null;
    public Dcc getDcc() {
        return m_Dcc;
    }

    public void setDcc(Dcc value) {
        m_Dcc = value;
    }


    // Default constructor
    public Response_AuthorizeReferenced() {}

    // Copy constructor
    public Response_AuthorizeReferenced(Response_AuthorizeReferenced src) {
        super(src);

        // Deep copy: nested parts go through their copy constructors, with null guarded so that an
        // unset part in src stays unset here.
        m_ResponseHeader = src.m_ResponseHeader != null ? new ResponseHeader(src.m_ResponseHeader) : null;
        m_Transaction = src.m_Transaction != null ? new Transaction(src.m_Transaction) : null;
        m_PaymentMeans = src.m_PaymentMeans != null ? new PaymentMeans(src.m_PaymentMeans) : null;
        m_Payer = src.m_Payer != null ? new Payer(src.m_Payer) : null;
        m_Dcc = src.m_Dcc != null ? new Dcc(src.m_Dcc) : null;
    }

    // JSON constructor
    public Response_AuthorizeReferenced(JsonNode src) {
        // Required children are read with no presence check, in contrast to Payer and Dcc below,
        // which are left null when missing.
        m_ResponseHeader = new ResponseHeader(jsonGetChild(src, "ResponseHeader"));
        m_Transaction = new Transaction(jsonGetChild(src, "Transaction"));
        m_PaymentMeans = new PaymentMeans(jsonGetChild(src, "PaymentMeans"));
        if (jsonHasChild(src, "Payer")) {
            m_Payer = new Payer(jsonGetChild(src, "Payer"));
        }
        if (jsonHasChild(src, "Dcc")) {
            m_Dcc = new Dcc(jsonGetChild(src, "Dcc"));
        }
    }

    // Convert instance to JSON node
    public JsonNode toJsonNode() {
        // Output root is named Response, and the child order follows the order the JSON
        // constructor reads them in.
        JsonNode result = new JsonNode("Response");

        jsonAddChild(result, "ResponseHeader", m_ResponseHeader);
        jsonAddChild(result, "Transaction", m_Transaction);
        jsonAddChild(result, "PaymentMeans", m_PaymentMeans);
        if (m_Payer != null) {
            jsonAddChild(result, "Payer", m_Payer);
        }
        if (m_Dcc != null) {
            jsonAddChild(result, "Dcc", m_Dcc);
        }
        return(result);
    }
}
