package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * This class implements the Saferpay data object 'Response.AcquireTransaction'
 */
public class Response_AcquireTransaction extends SaferpayMessage {

    // Initializing fields
    private ResponseHeader m_ResponseHeader = null;
    private Transaction m_Transaction = null;
    /**
     * All three fields are required, both when reading JSON and when writing it.
     */
    private PaymentMeans m_PaymentMeans = null;

    /**
     * Creates an empty instance of the class 'Response_AcquireTransaction'
     */
    public Response_AcquireTransaction() {}

    /**
     * Creates an instance of the class 'Response_AcquireTransaction' from another instance of this class
     */
    public Response_AcquireTransaction (Response_AcquireTransaction data) {
        // The superclass copies its state first, then each nested object is duplicated so the two
        // instances can be changed independently.
        super(data);

        if (data.m_ResponseHeader != null) {
            m_ResponseHeader = new com.velneria.timapi.protocol.saferpay.ResponseHeader(data.m_ResponseHeader);
        }
        else {
            m_ResponseHeader = null;
        }

        if (data.m_Transaction != null) {
            m_Transaction = new com.velneria.timapi.protocol.saferpay.Transaction(data.m_Transaction);
        }
        else {
            m_Transaction = null;
        }

        if (data.m_PaymentMeans != null) {
            m_PaymentMeans = new com.velneria.timapi.protocol.saferpay.PaymentMeans(data.m_PaymentMeans);
        }
        else {
            m_PaymentMeans = null;
        }
    }

    /**
     * Creates an instance of the class 'Response_AcquireTransaction' from a JsonNode
     */
    public Response_AcquireTransaction (JsonNode node) {
        // There is no presence check, so a response missing any of the three members fails during
        // parsing instead of producing null fields.
        m_ResponseHeader = new ResponseHeader(jsonGetChild(node, "ResponseHeader"));
        m_Transaction = new Transaction(jsonGetChild(node, "Transaction"));
        m_PaymentMeans = new PaymentMeans(jsonGetChild(node, "PaymentMeans"));
    }

    /**
     * Gets the ResponseHeader.
     * @return the ResponseHeader.
     */
    public ResponseHeader getResponseHeader() {
        return m_ResponseHeader;
    }

    /**
     * Sets the ResponseHeader.
     * @param value Value of the ResponseHeader.
     */
    public void setResponseHeader(ResponseHeader value) {
        m_ResponseHeader = value;
    }


    /**
     * Gets the Transaction.
     * @return the Transaction.
     */
    public Transaction getTransaction() {
        return m_Transaction;
    }

    /**
     * Sets the Transaction.
     * @param value Value of the Transaction.
     */
    public void setTransaction(Transaction value) {
        m_Transaction = value;
    }


    /**
     * Gets the PaymentMeans.
     * @return the PaymentMeans.
     */
    public PaymentMeans getPaymentMeans() {
        return m_PaymentMeans;
    }

    /**
     * Sets the PaymentMeans.
     * @param value Value of the PaymentMeans.
     */
    public void setPaymentMeans(PaymentMeans value) {
        m_PaymentMeans = value;
    }



    /**
     * Transforms this instance of 'Response_AcquireTransaction' to the corresponding JSON representation
     */
    @Override
    public JsonNode toJsonNode() {
        // The root is named "Response"; members are written in the same order as they are read.
        JsonNode node = new JsonNode("Response");

        jsonAddChild(node, "ResponseHeader", m_ResponseHeader);

        jsonAddChild(node, "Transaction", m_Transaction);

        // Written even when null, since this class treats PaymentMeans as always present.
        jsonAddChild(node, "PaymentMeans", m_PaymentMeans);

        return node;
    }

}
