/*
 * Carries the reply to a cancel request: a nested ResponseHeader plus a transaction id, an
 * optional order id and a timestamp. The JSON constructor reads these children and parses Date
 * with a fixed pattern. toJsonNode writes them back under a Response root, formats Date with the
 * same pattern, and adds OrderId only when it is set. The copy constructor clones the header and
 * shares the strings and the TimeDate.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;
import com.velneria.timapi.protocol.TimeDate;

public class Response_Cancel extends SaferpayMessage {

    // Properties declarations
    private ResponseHeader m_ResponseHeader = null;
    public ResponseHeader getResponseHeader() {
        return m_ResponseHeader;
    }

    public void setResponseHeader(ResponseHeader value) {
        m_ResponseHeader = value;
    }

    private String m_TransactionId = null;
    public String getTransactionId() {
        return m_TransactionId;
    }

    public void setTransactionId(String value) {
        m_TransactionId = value;
    }

    private String m_OrderId = null;
    public String getOrderId() {
        return m_OrderId;
    }

    public void setOrderId(String value) {
        m_OrderId = value;
    }

    private TimeDate m_Date = null;
    public TimeDate getDate() {
        return m_Date;
    }

    public void setDate(TimeDate value) {
        m_Date = value;
    }


    // Default constructor
    public Response_Cancel() {}

    // Copy constructor
    public Response_Cancel(Response_Cancel src) {
        super(src);

        m_ResponseHeader = src.m_ResponseHeader != null ? new ResponseHeader(src.m_ResponseHeader) : null;
        m_TransactionId = src.m_TransactionId;
        m_OrderId = src.m_OrderId;
        // The same TimeDate instance is shared with src rather than cloned, unlike the
        // ResponseHeader above.
        m_Date = src.m_Date;
    }

    // JSON constructor
    public Response_Cancel(JsonNode src) {
        m_ResponseHeader = new ResponseHeader(jsonGetChild(src, "ResponseHeader"));
        m_TransactionId = (String) jsonGetChild(src, "TransactionId").getValue();
        if (jsonHasChild(src, "OrderId")) {
            m_OrderId = (String) jsonGetChild(src, "OrderId").getValue();
        }
        // Date is required here and is parsed from its string value with the pattern toJsonNode
        // also uses, so input and output share one layout.
        m_Date = new TimeDate("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", (String) jsonGetChild(src, "Date").getValue());
    }

    // Convert instance to JSON node
    public JsonNode toJsonNode() {
        JsonNode result = new JsonNode("Response");

        jsonAddChild(result, "ResponseHeader", m_ResponseHeader);
        jsonAddChild(result, "TransactionId", m_TransactionId);
        if (m_OrderId != null) {
            jsonAddChild(result, "OrderId", m_OrderId);
        }
        // m_Date must be set before this call, because format is invoked on it directly and a null
        // date would throw a NullPointerException.
        jsonAddChild(result, "Date", m_Date.format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
        return(result);
    }
}
