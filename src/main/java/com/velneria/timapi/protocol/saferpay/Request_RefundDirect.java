package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * This class implements the Saferpay data object 'Request.RefundDirect'
 */
public class Request_RefundDirect extends SaferpayMessage {

    // Initializing fields
    private RequestHeader m_RequestHeader = null;
    private Long m_TerminalId = null;
    private Refund m_Refund = null;
    /**
     * Unlike in Request_Refund, PaymentMeans and TerminalId take the place of a transaction
     * reference, and all four fields are required.
     */
    private PaymentMeans m_PaymentMeans = null;

    /**
     * Creates an empty instance of the class 'Request_RefundDirect'
     */
    public Request_RefundDirect() {}

    /**
     * Creates an instance of the class 'Request_RefundDirect' from another instance of this class
     */
    public Request_RefundDirect (Request_RefundDirect data) {
        // The superclass copies its state first; nested objects are then duplicated so the copy
        // shares no mutable child with the source.
        super(data);

        if (data.m_RequestHeader != null) {
            m_RequestHeader = new com.velneria.timapi.protocol.saferpay.RequestHeader(data.m_RequestHeader);
        }
        else {
            m_RequestHeader = null;
        }

        if (data.m_TerminalId != null) {
            // Long is immutable, so sharing the boxed value is the same as copying it.
            m_TerminalId = data.m_TerminalId;
        }
        else {
            m_TerminalId = null;
        }

        if (data.m_Refund != null) {
            m_Refund = new com.velneria.timapi.protocol.saferpay.Refund(data.m_Refund);
        }
        else {
            m_Refund = null;
        }

        if (data.m_PaymentMeans != null) {
            m_PaymentMeans = new com.velneria.timapi.protocol.saferpay.PaymentMeans(data.m_PaymentMeans);
        }
        else {
            m_PaymentMeans = null;
        }
    }

    /**
     * Creates an instance of the class 'Request_RefundDirect' from a JsonNode
     */
    public Request_RefundDirect (JsonNode node) {
        m_RequestHeader = new RequestHeader(jsonGetChild(node, "RequestHeader"));
        // The cast requires the JSON value to be a Long; an Integer or a missing key throws.
        m_TerminalId = ((Long) jsonGetChild(node, "TerminalId").getValue()).longValue();
        m_Refund = new Refund(jsonGetChild(node, "Refund"));
        // PaymentMeans is required here and has no presence check, unlike in Request_Initialize.
        m_PaymentMeans = new PaymentMeans(jsonGetChild(node, "PaymentMeans"));
    }

    /**
     * Gets the RequestHeader.
     * @return the RequestHeader.
     */
    public RequestHeader getRequestHeader() {
        return m_RequestHeader;
    }

    /**
     * Sets the RequestHeader.
     * @param value Value of the RequestHeader.
     */
    public void setRequestHeader(RequestHeader value) {
        m_RequestHeader = value;
    }


    /**
     * Gets the TerminalId.
     * @return the TerminalId.
     */
    public Long getTerminalId() {
        return m_TerminalId;
    }

    /**
     * Sets the TerminalId.
     * @param value Value of the TerminalId.
     */
    public void setTerminalId(Long value) {
        m_TerminalId = value;
    }


    /**
     * Gets the Refund.
     * @return the Refund.
     */
    public Refund getRefund() {
        return m_Refund;
    }

    /**
     * Sets the Refund.
     * @param value Value of the Refund.
     */
    public void setRefund(Refund value) {
        m_Refund = value;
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
     * Transforms this instance of 'Request_RefundDirect' to the corresponding JSON representation
     */
    @Override
    public JsonNode toJsonNode() {
        // The root is named "Request"; every field is written with no null guard.
        JsonNode node = new JsonNode("Request");

        jsonAddChild(node, "RequestHeader", m_RequestHeader);

        jsonAddChild(node, "TerminalId", m_TerminalId);

        jsonAddChild(node, "Refund", m_Refund);

        jsonAddChild(node, "PaymentMeans", m_PaymentMeans);

        return node;
    }

}
