package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * This class implements the Saferpay data object 'Request.InsertAlias'
 */
public class Request_InsertAlias extends SaferpayMessage {

    // Initializing fields
    private RequestHeader m_RequestHeader = null;
    private RegisterAlias m_RegisterAlias = null;
    /**
     * All three fields are required by the JSON constructor and written unconditionally by
     * toJsonNode.
     */
    private String m_SixTransactionReference = null;

    /**
     * Creates an empty instance of the class 'Request_InsertAlias'
     */
    public Request_InsertAlias() {}

    /**
     * Creates an instance of the class 'Request_InsertAlias' from another instance of this class
     */
    public Request_InsertAlias (Request_InsertAlias data) {
        // The superclass copies its state first; the nested objects below are then duplicated so
        // the copy does not share them with the source.
        super(data);

        if (data.m_RequestHeader != null) {
            m_RequestHeader = new com.velneria.timapi.protocol.saferpay.RequestHeader(data.m_RequestHeader);
        }
        else {
            m_RequestHeader = null;
        }

        if (data.m_RegisterAlias != null) {
            m_RegisterAlias = new com.velneria.timapi.protocol.saferpay.RegisterAlias(data.m_RegisterAlias);
        }
        else {
            m_RegisterAlias = null;
        }

        if (data.m_SixTransactionReference != null) {
            // Strings are immutable, so the reference is shared.
            m_SixTransactionReference = data.m_SixTransactionReference;
        }
        else {
            m_SixTransactionReference = null;
        }
    }

    /**
     * Creates an instance of the class 'Request_InsertAlias' from a JsonNode
     */
    public Request_InsertAlias (JsonNode node) {
        // No member is optional: a JSON node missing any of these three keys makes construction
        // fail rather than yielding null fields.
        m_RequestHeader = new RequestHeader(jsonGetChild(node, "RequestHeader"));
        m_RegisterAlias = new RegisterAlias(jsonGetChild(node, "RegisterAlias"));
        // The cast requires a String value; any other JSON type throws ClassCastException.
        m_SixTransactionReference = (String) jsonGetChild(node, "SixTransactionReference").getValue();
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
     * Gets the RegisterAlias.
     * @return the RegisterAlias.
     */
    public RegisterAlias getRegisterAlias() {
        return m_RegisterAlias;
    }

    /**
     * Sets the RegisterAlias.
     * @param value Value of the RegisterAlias.
     */
    public void setRegisterAlias(RegisterAlias value) {
        m_RegisterAlias = value;
    }


    /**
     * Gets the SixTransactionReference.
     * @return the SixTransactionReference.
     */
    public String getSixTransactionReference() {
        return m_SixTransactionReference;
    }

    /**
     * Sets the SixTransactionReference.
     * @param value Value of the SixTransactionReference.
     */
    public void setSixTransactionReference(String value) {
        m_SixTransactionReference = value;
    }



    /**
     * Transforms this instance of 'Request_InsertAlias' to the corresponding JSON representation
     */
    @Override
    public JsonNode toJsonNode() {
        // The root is named "Request"; fields are written in the same order as they are read.
        JsonNode node = new JsonNode("Request");

        jsonAddChild(node, "RequestHeader", m_RequestHeader);

        jsonAddChild(node, "RegisterAlias", m_RegisterAlias);

        // Written even when null, since this class treats the reference as always present.
        jsonAddChild(node, "SixTransactionReference", m_SixTransactionReference);

        return node;
    }

}
