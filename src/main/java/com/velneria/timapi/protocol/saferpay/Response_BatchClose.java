/*
 * Wraps a reply that carries only a ResponseHeader. It maps that header to and from a JsonNode
 * whose root is named Response, and deep-copies it through ResponseHeader's copy constructor.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Response_BatchClose extends SaferpayMessage {

    // Properties declarations
    private ResponseHeader m_ResponseHeader = null;
    public ResponseHeader getResponseHeader() {
        return m_ResponseHeader;
    }

    public void setResponseHeader(ResponseHeader value) {
        m_ResponseHeader = value;
    }


    // Default constructor
    public Response_BatchClose() {}

    // Copy constructor
    public Response_BatchClose(Response_BatchClose src) {
        super(src);

        m_ResponseHeader = src.m_ResponseHeader != null ? new ResponseHeader(src.m_ResponseHeader) : null;
    }

    // JSON constructor
    public Response_BatchClose(JsonNode src) {
        // The header is read unconditionally. It is the only field this reply maps, so toJsonNode
        // writes back just this one child.
        m_ResponseHeader = new ResponseHeader(jsonGetChild(src, "ResponseHeader"));
    }

    // Convert instance to JSON node
    public JsonNode toJsonNode() {
        JsonNode result = new JsonNode("Response");

        jsonAddChild(result, "ResponseHeader", m_ResponseHeader);
        return(result);
    }
}
