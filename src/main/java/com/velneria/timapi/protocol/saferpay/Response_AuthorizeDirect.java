/*
 * Holds the reply to a direct authorization as a message object that can be built from a parsed
 * JSON tree, deep-copied, or turned back into a JSON tree. The JSON constructor and toJsonNode
 * mirror each other. ResponseHeader, Transaction and PaymentMeans are read without a check and
 * always added on output. Payer and RegistrationResult are read only when the child exists and
 * written only when non-null. Each nested part is parsed, copied and serialized by its own
 * constructors.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Response_AuthorizeDirect extends SaferpayMessage {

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

    /**
     * Optional part: stays null when the parsed JSON has no Payer child, and a null value keeps
     * toJsonNode from emitting one.
     */
    private Payer m_Payer = null;
    public Payer getPayer() {
        return m_Payer;
    }

    public void setPayer(Payer value) {
        m_Payer = value;
    }

    private RegistrationResult m_RegistrationResult = null;
    public RegistrationResult getRegistrationResult() {
        return m_RegistrationResult;
    }

    public void setRegistrationResult(RegistrationResult value) {
        m_RegistrationResult = value;
    }


    // Default constructor
    public Response_AuthorizeDirect() {}

    // Copy constructor
    public Response_AuthorizeDirect(Response_AuthorizeDirect src) {
        super(src);

        // Each nested part is cloned through its own copy constructor, so edits to the copy's
        // parts do not reach src. A null part stays null instead of being passed to a constructor.
        m_ResponseHeader = src.m_ResponseHeader != null ? new ResponseHeader(src.m_ResponseHeader) : null;
        m_Transaction = src.m_Transaction != null ? new Transaction(src.m_Transaction) : null;
        m_PaymentMeans = src.m_PaymentMeans != null ? new PaymentMeans(src.m_PaymentMeans) : null;
        m_Payer = src.m_Payer != null ? new Payer(src.m_Payer) : null;
        m_RegistrationResult = src.m_RegistrationResult != null ? new RegistrationResult(src.m_RegistrationResult) : null;
    }

    // JSON constructor
    public Response_AuthorizeDirect(JsonNode src) {
        // The three required children are read without a jsonHasChild check. The optional ones
        // below are guarded, so an absent key leaves the field null.
        m_ResponseHeader = new ResponseHeader(jsonGetChild(src, "ResponseHeader"));
        m_Transaction = new Transaction(jsonGetChild(src, "Transaction"));
        m_PaymentMeans = new PaymentMeans(jsonGetChild(src, "PaymentMeans"));
        if (jsonHasChild(src, "Payer")) {
            m_Payer = new Payer(jsonGetChild(src, "Payer"));
        }
        if (jsonHasChild(src, "RegistrationResult")) {
            m_RegistrationResult = new RegistrationResult(jsonGetChild(src, "RegistrationResult"));
        }
    }

    // Convert instance to JSON node
    public JsonNode toJsonNode() {
        // The root node is named Response, and children are appended in the same order the JSON
        // constructor reads them.
        JsonNode result = new JsonNode("Response");

        jsonAddChild(result, "ResponseHeader", m_ResponseHeader);
        jsonAddChild(result, "Transaction", m_Transaction);
        jsonAddChild(result, "PaymentMeans", m_PaymentMeans);
        if (m_Payer != null) {
            jsonAddChild(result, "Payer", m_Payer);
        }
        if (m_RegistrationResult != null) {
            jsonAddChild(result, "RegistrationResult", m_RegistrationResult);
        }
        return(result);
    }
}
