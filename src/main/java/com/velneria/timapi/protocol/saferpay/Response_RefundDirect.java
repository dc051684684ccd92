/*
 * Carries the outcome of a RefundDirect call and has the same shape as the Refund response: a
 * header, a transaction, payment means and an optional Dcc part. Parsing takes each part from the
 * matching child of the given JsonNode. toJsonNode emits the parts under a node named "Response"
 * and includes Dcc only when it is set. The copy constructor rebuilds every non-null nested part
 * with that part's copy constructor and leaves null parts null.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * Refund response.\n
 *           It contains the results of a RefundDirect request.\n
 * 
 */

public class Response_RefundDirect extends SaferpayMessage
{

    private ResponseHeader m_ResponseHeader = null;
    private Transaction m_Transaction = null;
    private PaymentMeans m_PaymentMeans = null;
    private Dcc m_Dcc = null;

    public Response_RefundDirect()
        {
        super();
        }


    public Response_RefundDirect(Response_RefundDirect original)
        {
        super(original);
        this.m_ResponseHeader = (original.m_ResponseHeader == null) ? null : new ResponseHeader(original.m_ResponseHeader);
        this.m_Transaction = (original.m_Transaction == null) ? null : new Transaction(original.m_Transaction);
        this.m_PaymentMeans = (original.m_PaymentMeans == null) ? null : new PaymentMeans(original.m_PaymentMeans);
        this.m_Dcc = (original.m_Dcc == null) ? null : new Dcc(original.m_Dcc);
        }


    /**
     * Only Dcc is checked with jsonHasChild before it is read. The other three children are read
     * directly, so the incoming node has to contain them.
     */
    public Response_RefundDirect(JsonNode node)
        {
        super();
        // Parse the response header
        m_ResponseHeader = new ResponseHeader(jsonGetChild(node, "ResponseHeader"));
        
        m_Transaction = new Transaction(jsonGetChild(node, "Transaction"));
        m_PaymentMeans = new PaymentMeans(jsonGetChild(node, "PaymentMeans"));
        if (jsonHasChild(node, "Dcc"))
            {
            m_Dcc = new Dcc(jsonGetChild(node, "Dcc"));
            }
        }


    public ResponseHeader getResponseHeader()
        {
        return m_ResponseHeader;
        }


    public void setResponseHeader(ResponseHeader value)
        {
        m_ResponseHeader = value;
        }


    public Transaction getTransaction()
        {
        return m_Transaction;
        }


    public void setTransaction(Transaction value)
        {
        m_Transaction = value;
        }


    public PaymentMeans getPaymentMeans()
        {
        return m_PaymentMeans;
        }


    public void setPaymentMeans(PaymentMeans value)
        {
        m_PaymentMeans = value;
        }


    public Dcc getDcc()
        {
        return m_Dcc;
        }


    public void setDcc(Dcc value)
        {
        m_Dcc = value;
        }


    @Override
    public JsonNode toJsonNode()
        {
        JsonNode node = new JsonNode("Response");
        jsonAddChild(node, "ResponseHeader", m_ResponseHeader);
        jsonAddChild(node, "Transaction", m_Transaction);
        jsonAddChild(node, "PaymentMeans", m_PaymentMeans);
        // Skipping a null Dcc means a response parsed without that part keeps the same set of
        // children when it is serialized again.
        if (m_Dcc != null)
            jsonAddChild(node, "Dcc", m_Dcc);
        return node;
        }
    }
