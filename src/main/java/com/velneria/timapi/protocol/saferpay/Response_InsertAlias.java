/*
 * Holds the result of an InsertAlias call as three nested parts: a response header, an alias and
 * payment means. The JsonNode constructor parses each part from its child node, and toJsonNode
 * writes all three under a node named "Response". No part is treated as optional. The copy
 * constructor replaces each non-null part with a new instance built by that type's copy
 * constructor.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * Alias response.\n
 *           It contains the results of an InsertAlias request performed with SAFERPAY.\n
 * 
 */

public class Response_InsertAlias extends SaferpayMessage
{

    private ResponseHeader m_ResponseHeader = null;
    private Alias m_Alias = null;
    private PaymentMeans m_PaymentMeans = null;

    public Response_InsertAlias()
        {
        super();
        }


    public Response_InsertAlias(Response_InsertAlias original)
        {
        super(original);
        this.m_ResponseHeader = (original.m_ResponseHeader == null) ? null : new ResponseHeader(original.m_ResponseHeader);
        this.m_Alias = (original.m_Alias == null) ? null : new Alias(original.m_Alias);
        this.m_PaymentMeans = (original.m_PaymentMeans == null) ? null : new PaymentMeans(original.m_PaymentMeans);
        }


    /**
     * All three children are read without a jsonHasChild check, unlike the optional fields in the
     * other responses, so the incoming message has to carry each of them.
     */
    public Response_InsertAlias(JsonNode node)
        {
        super();
        // Parse the response header
        m_ResponseHeader = new ResponseHeader(jsonGetChild(node, "ResponseHeader"));
        
        m_Alias = new Alias(jsonGetChild(node, "Alias"));
        m_PaymentMeans = new PaymentMeans(jsonGetChild(node, "PaymentMeans"));
        }


    public ResponseHeader getResponseHeader()
        {
        return m_ResponseHeader;
        }


    public void setResponseHeader(ResponseHeader value)
        {
        m_ResponseHeader = value;
        }


    public Alias getAlias()
        {
        return m_Alias;
        }


    public void setAlias(Alias value)
        {
        m_Alias = value;
        }


    public PaymentMeans getPaymentMeans()
        {
        return m_PaymentMeans;
        }


    public void setPaymentMeans(PaymentMeans value)
        {
        m_PaymentMeans = value;
        }


    @Override
    public JsonNode toJsonNode()
        {
        JsonNode node = new JsonNode("Response");
        // No null guard precedes these calls, so an unset field reaches jsonAddChild as null,
        // unlike the guarded optional entries elsewhere.
        jsonAddChild(node, "ResponseHeader", m_ResponseHeader);
        jsonAddChild(node, "Alias", m_Alias);
        jsonAddChild(node, "PaymentMeans", m_PaymentMeans);
        return node;
        }
    }
