/*
 * Models the reply to a capture: a nested ResponseHeader, required TransactionId and Status
 * strings, and optional OrderId, Date and Invoice. The JSON constructor reads required children
 * directly and reads optional ones only after jsonHasChild confirms them. toJsonNode writes fields
 * in the same order and skips any optional field that is null. Date is converted between a string
 * and TimeDate with one fixed pattern in both directions. Copying clones the header and Invoice
 * but shares the strings and the TimeDate.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;
import com.velneria.timapi.protocol.TimeDate;

public class Response_Capture extends SaferpayMessage {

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

    /**
     * Required on input: read with no presence check, and always passed to jsonAddChild on output.
     */
    private String m_Status = null;
    public String getStatus() {
        return m_Status;
    }

    public void setStatus(String value) {
        m_Status = value;
    }

    private TimeDate m_Date = null;
    public TimeDate getDate() {
        return m_Date;
    }

    public void setDate(TimeDate value) {
        m_Date = value;
    }

    private Invoice m_Invoice = null;
    public Invoice getInvoice() {
        return m_Invoice;
    }

    public void setInvoice(Invoice value) {
        m_Invoice = value;
    }


    // Default constructor
    public Response_Capture() {}

    // Copy constructor
    public Response_Capture(Response_Capture src) {
        super(src);

        m_ResponseHeader = src.m_ResponseHeader != null ? new ResponseHeader(src.m_ResponseHeader) : null;
        m_TransactionId = src.m_TransactionId;
        m_OrderId = src.m_OrderId;
        m_Status = src.m_Status;
        // Date is shared with src rather than cloned, while Invoice below goes through its copy
        // constructor.
        m_Date = src.m_Date;
        m_Invoice = src.m_Invoice != null ? new Invoice(src.m_Invoice) : null;
    }

    // JSON constructor
    public Response_Capture(JsonNode src) {
        m_ResponseHeader = new ResponseHeader(jsonGetChild(src, "ResponseHeader"));
        m_TransactionId = (String) jsonGetChild(src, "TransactionId").getValue();
        if (jsonHasChild(src, "OrderId")) {
            m_OrderId = (String) jsonGetChild(src, "OrderId").getValue();
        }
        m_Status = (String) jsonGetChild(src, "Status").getValue();
        // Unlike the cancel reply, Date is optional here. A missing child leaves m_Date null, and
        // toJsonNode then omits it instead of calling format on null.
        if (jsonHasChild(src, "Date")) {
            m_Date = new TimeDate("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", (String) jsonGetChild(src, "Date").getValue());
        }
        if (jsonHasChild(src, "Invoice")) {
            m_Invoice = new Invoice(jsonGetChild(src, "Invoice"));
        }
    }

    // Convert instance to JSON node
    public JsonNode toJsonNode() {
        // Root named Response. The null checks below mirror the jsonHasChild checks in the JSON
        // constructor, so absent optional children stay absent.
        JsonNode result = new JsonNode("Response");

        jsonAddChild(result, "ResponseHeader", m_ResponseHeader);
        jsonAddChild(result, "TransactionId", m_TransactionId);
        if (m_OrderId != null) {
            jsonAddChild(result, "OrderId", m_OrderId);
        }
        jsonAddChild(result, "Status", m_Status);
        if (m_Date != null) {
            jsonAddChild(result, "Date", m_Date.format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
        }
        if (m_Invoice != null) {
            jsonAddChild(result, "Invoice", m_Invoice);
        }
        return(result);
    }
}
