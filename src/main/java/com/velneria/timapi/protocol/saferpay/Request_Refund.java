package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * This class implements the Saferpay data object 'Request.Refund'
 */
public class Request_Refund extends SaferpayMessage {

    // Initializing fields
    private RequestHeader m_RequestHeader = null;
    private Refund m_Refund = null;
    private TransactionReference m_TransactionReference = null;
    /**
     * Only PendingNotification is optional; the other three are read and written unconditionally.
     */
    private PendingNotification m_PendingNotification = null;

    /**
     * Creates an empty instance of the class 'Request_Refund'
     */
    public Request_Refund() {}

    /**
     * Creates an instance of the class 'Request_Refund' from another instance of this class
     */
    public Request_Refund (Request_Refund data) {
        // The superclass copies its state first, then each non-null nested object is rebuilt via
        // its copy constructor so the two instances stay independent.
        super(data);

        if (data.m_RequestHeader != null) {
            m_RequestHeader = new com.velneria.timapi.protocol.saferpay.RequestHeader(data.m_RequestHeader);
        }
        else {
            m_RequestHeader = null;
        }

        if (data.m_Refund != null) {
            m_Refund = new com.velneria.timapi.protocol.saferpay.Refund(data.m_Refund);
        }
        else {
            m_Refund = null;
        }

        if (data.m_TransactionReference != null) {
            m_TransactionReference = new com.velneria.timapi.protocol.saferpay.TransactionReference(data.m_TransactionReference);
        }
        else {
            m_TransactionReference = null;
        }

        if (data.m_PendingNotification != null) {
            m_PendingNotification = new com.velneria.timapi.protocol.saferpay.PendingNotification(data.m_PendingNotification);
        }
        else {
            m_PendingNotification = null;
        }
    }

    /**
     * Creates an instance of the class 'Request_Refund' from a JsonNode
     */
    public Request_Refund (JsonNode node) {
        // RequestHeader, Refund and TransactionReference have no presence check, so their absence
        // from the JSON fails here.
        m_RequestHeader = new RequestHeader(jsonGetChild(node, "RequestHeader"));
        m_Refund = new Refund(jsonGetChild(node, "Refund"));
        m_TransactionReference = new TransactionReference(jsonGetChild(node, "TransactionReference"));
        // PendingNotification stays null when the key is absent, matching the guard in toJsonNode
        // so absence round-trips.
        if (jsonHasChild(node, "PendingNotification")) {
            m_PendingNotification = new PendingNotification(jsonGetChild(node, "PendingNotification"));
        }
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
     * Gets the TransactionReference.
     * @return the TransactionReference.
     */
    public TransactionReference getTransactionReference() {
        return m_TransactionReference;
    }

    /**
     * Sets the TransactionReference.
     * @param value Value of the TransactionReference.
     */
    public void setTransactionReference(TransactionReference value) {
        m_TransactionReference = value;
    }


    /**
     * Gets the PendingNotification.
     * @return the PendingNotification.
     */
    public PendingNotification getPendingNotification() {
        return m_PendingNotification;
    }

    /**
     * Sets the PendingNotification.
     * @param value Value of the PendingNotification.
     */
    public void setPendingNotification(PendingNotification value) {
        m_PendingNotification = value;
    }



    /**
     * Transforms this instance of 'Request_Refund' to the corresponding JSON representation
     */
    @Override
    public JsonNode toJsonNode() {
        // The root is named "Request", not after this class.
        JsonNode node = new JsonNode("Request");

        jsonAddChild(node, "RequestHeader", m_RequestHeader);

        jsonAddChild(node, "Refund", m_Refund);

        jsonAddChild(node, "TransactionReference", m_TransactionReference);

        // Only this member is left out when null; the three required ones are written even if
        // unset.
        if (m_PendingNotification != null) {
            jsonAddChild(node, "PendingNotification", m_PendingNotification);
        }

        return node;
    }

}
