/*
 * Represents an error reply: a ResponseHeader, required Behavior, ErrorName and ErrorMessage
 * strings, an optional TransactionId, a list of ErrorDetail strings and three processor strings.
 * The JSON constructor reads required children directly and optional ones behind jsonHasChild.
 * toJsonNode writes them back under a root named Message and adds optional values only when they
 * are non-null. ErrorDetail is the one list-valued field: it is read from a node's children on
 * input and written as an array node on output. Copying clones the header and the list, and shares
 * the strings.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

import java.util.ArrayList;
import java.util.List;

public class Response_Error extends SaferpayMessage {

    // Properties declarations
    private ResponseHeader m_ResponseHeader = null;
    public ResponseHeader getResponseHeader() {
        return m_ResponseHeader;
    }

    public void setResponseHeader(ResponseHeader value) {
        m_ResponseHeader = value;
    }

    private String m_Behavior = null;
    public String getBehavior() {
        return m_Behavior;
    }

    public void setBehavior(String value) {
        m_Behavior = value;
    }

    private String m_ErrorName = null;
    public String getErrorName() {
        return m_ErrorName;
    }

    public void setErrorName(String value) {
        m_ErrorName = value;
    }

    private String m_ErrorMessage = null;
    public String getErrorMessage() {
        return m_ErrorMessage;
    }

    public void setErrorMessage(String value) {
        m_ErrorMessage = value;
    }

    private String m_TransactionId = null;
    public String getTransactionId() {
        return m_TransactionId;
    }

    public void setTransactionId(String value) {
        m_TransactionId = value;
    }

    /**
     * Null means the field was absent and is left out of the JSON. An empty list is different and
     * produces an empty ErrorDetail array.
     */
    private List<String> m_ErrorDetail = null;
    /**
     * Returns the stored list itself, so changes made through it show up in this message and in
     * its toJsonNode output.
     */
    public List<String> getErrorDetail() {
        return m_ErrorDetail;
    }

    public void setErrorDetail(List<String> value) {
        m_ErrorDetail = value;
    }

    private String m_ProcessorName = null;
    public String getProcessorName() {
        return m_ProcessorName;
    }

    public void setProcessorName(String value) {
        m_ProcessorName = value;
    }

    private String m_ProcessorResult = null;
    public String getProcessorResult() {
        return m_ProcessorResult;
    }

    public void setProcessorResult(String value) {
        m_ProcessorResult = value;
    }

    private String m_ProcessorMessage = null;
    public String getProcessorMessage() {
        return m_ProcessorMessage;
    }

    public void setProcessorMessage(String value) {
        m_ProcessorMessage = value;
    }


    // Default constructor
    public Response_Error() {}

    // Copy constructor
    public Response_Error(Response_Error src) {
        super(src);

        m_ResponseHeader = src.m_ResponseHeader != null ? new ResponseHeader(src.m_ResponseHeader) : null;
        m_Behavior = src.m_Behavior;
        m_ErrorName = src.m_ErrorName;
        m_ErrorMessage = src.m_ErrorMessage;
        m_TransactionId = src.m_TransactionId;
        // A new ArrayList is filled element by element, so the copy and src can grow or shrink
        // independently while the String elements are shared.
        if (src.m_ErrorDetail != null) {
            m_ErrorDetail = new ArrayList<String>();
            for (String val : src.m_ErrorDetail) {
                m_ErrorDetail.add(val);
            }
        }
        m_ProcessorName = src.m_ProcessorName;
        m_ProcessorResult = src.m_ProcessorResult;
        m_ProcessorMessage = src.m_ProcessorMessage;
    }

    // JSON constructor
    public Response_Error(JsonNode src) {
        m_ResponseHeader = new ResponseHeader(jsonGetChild(src, "ResponseHeader"));
        m_Behavior = (String) jsonGetChild(src, "Behavior").getValue();
        m_ErrorName = (String) jsonGetChild(src, "ErrorName").getValue();
        m_ErrorMessage = (String) jsonGetChild(src, "ErrorMessage").getValue();
        if (jsonHasChild(src, "TransactionId")) {
            m_TransactionId = (String) jsonGetChild(src, "TransactionId").getValue();
        }
        if (jsonHasChild(src, "ErrorDetail")) {
            m_ErrorDetail = new ArrayList<String>();
            // Each child of the ErrorDetail node contributes its value cast to String, in child
            // order. An ErrorDetail node with no children yields an empty list, not null.
            for (JsonNode c : jsonGetChild(src, "ErrorDetail").getChildren()) {
                m_ErrorDetail.add((String) c.getValue());
            }
        }
        if (jsonHasChild(src, "ProcessorName")) {
            m_ProcessorName = (String) jsonGetChild(src, "ProcessorName").getValue();
        }
        if (jsonHasChild(src, "ProcessorResult")) {
            m_ProcessorResult = (String) jsonGetChild(src, "ProcessorResult").getValue();
        }
        if (jsonHasChild(src, "ProcessorMessage")) {
            m_ProcessorMessage = (String) jsonGetChild(src, "ProcessorMessage").getValue();
        }
    }

    // Convert instance to JSON node
    public JsonNode toJsonNode() {
        // This message's root is named Message, while the other reply classes here use Response.
        JsonNode result = new JsonNode("Message");

        jsonAddChild(result, "ResponseHeader", m_ResponseHeader);
        jsonAddChild(result, "Behavior", m_Behavior);
        jsonAddChild(result, "ErrorName", m_ErrorName);
        jsonAddChild(result, "ErrorMessage", m_ErrorMessage);
        if (m_TransactionId != null) {
            jsonAddChild(result, "TransactionId", m_TransactionId);
        }
        if (m_ErrorDetail != null) {
            // The list is emitted through a separate node marked non-dictionary and attached with
            // getChildren().add rather than jsonAddChild. Each element goes in through
            // jsonAddListChild. For example, a list of two strings yields an ErrorDetail node with
            // two children, and an empty list still yields the node with none.
            JsonNode arr = new JsonNode("ErrorDetail");
            arr.setIsDictionary(false);
            for (String val : m_ErrorDetail) {
                jsonAddListChild(arr, val);
            }
            result.getChildren().add(arr);
        }
        if (m_ProcessorName != null) {
            jsonAddChild(result, "ProcessorName", m_ProcessorName);
        }
        if (m_ProcessorResult != null) {
            jsonAddChild(result, "ProcessorResult", m_ProcessorResult);
        }
        if (m_ProcessorMessage != null) {
            jsonAddChild(result, "ProcessorMessage", m_ProcessorMessage);
        }
        return(result);
    }
}
