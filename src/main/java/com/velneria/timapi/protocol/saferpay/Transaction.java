/*
 * Models one transaction inside a response. Type, status, id, date and amount are always read and
 * written, while the order id, acquirer name and reference, approval code, direct debit and
 * invoice are optional. The JsonNode constructor parses the required children unchecked and reads
 * each optional one only when jsonHasChild finds it. toJsonNode writes a node named "Transaction"
 * with the required entries first and each optional entry only when its field is non-null, so a
 * parsed transaction keeps the same children on output. The copy constructor builds new Amount,
 * DirectDebit and Invoice objects but assigns the strings and the TimeDate by reference.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;
import com.velneria.timapi.protocol.TimeDate;

/**
 * Transaction.\n
 * 
 */

public class Transaction extends SaferpayContainer
{

    private String m_Type = null;
    private String m_Status = null;
    private String m_Id = null;
    private TimeDate m_Date = null;
    private Amount m_Amount = null;
    private String m_OrderId = null;
    private String m_AcquirerName = null;
    private String m_AcquirerReference = null;
    private String m_ApprovalCode = null;
    private DirectDebit m_DirectDebit = null;
    private Invoice m_Invoice = null;

    /**
     * Leaves every field null. The date must be set before toJsonNode is called, because it is
     * formatted there without a null check.
     */
    public Transaction()
        {
        }


    public Transaction(Transaction src)
        {
        super(src);
        this.m_Type = src.m_Type;
        this.m_Status = src.m_Status;
        this.m_Id = src.m_Id;
        // Like the strings, the date is assigned by reference, so both transactions point at the
        // same TimeDate instance.
        this.m_Date = src.m_Date;
        this.m_Amount = (src.m_Amount == null) ? null : new Amount(src.m_Amount);
        this.m_OrderId = src.m_OrderId;
        this.m_AcquirerName = src.m_AcquirerName;
        this.m_AcquirerReference = src.m_AcquirerReference;
        this.m_ApprovalCode = src.m_ApprovalCode;
        this.m_DirectDebit = (src.m_DirectDebit == null) ? null : new DirectDebit(src.m_DirectDebit);
        this.m_Invoice = (src.m_Invoice == null) ? null : new Invoice(src.m_Invoice);
        }


    public Transaction(JsonNode node)
        {
        super();
        // The casts assume the type, status and id values are strings; a value of another type
        // makes the cast throw a ClassCastException.
        m_Type = (String) jsonGetChild(node, "Type").getValue();
        m_Status = (String) jsonGetChild(node, "Status").getValue();
        m_Id = (String) jsonGetChild(node, "Id").getValue();
        // The same pattern string is used in toJsonNode, so a parsed date is written back in the
        // form in which it was read.
        m_Date = new TimeDate("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", (String) jsonGetChild(node, "Date").getValue());
        m_Amount = new Amount(jsonGetChild(node, "Amount"));
        // Each optional child is read only when present. An absent child leaves its field null,
        // which toJsonNode later takes as a signal to omit the entry.
        if (jsonHasChild(node, "OrderId"))
            m_OrderId = (String) jsonGetChild(node, "OrderId").getValue();
        if (jsonHasChild(node, "AcquirerName"))
            m_AcquirerName = (String) jsonGetChild(node, "AcquirerName").getValue();
        if (jsonHasChild(node, "AcquirerReference"))
            m_AcquirerReference = (String) jsonGetChild(node, "AcquirerReference").getValue();
        if (jsonHasChild(node, "ApprovalCode"))
            m_ApprovalCode = (String) jsonGetChild(node, "ApprovalCode").getValue();
        if (jsonHasChild(node, "DirectDebit"))
            m_DirectDebit = new DirectDebit(jsonGetChild(node, "DirectDebit"));
        if (jsonHasChild(node, "Invoice"))
            m_Invoice = new Invoice(jsonGetChild(node, "Invoice"));
        }


    public String getType()
        {
        return m_Type;
        }


    public void setType(String value)
        {
        m_Type = value;
        }


    public String getStatus()
        {
        return m_Status;
        }


    public void setStatus(String value)
        {
        m_Status = value;
        }


    public String getId()
        {
        return m_Id;
        }


    public void setId(String value)
        {
        m_Id = value;
        }


    public TimeDate getDate()
        {
        return m_Date;
        }


    public void setDate(TimeDate value)
        {
        m_Date = value;
        }


    public Amount getAmount()
        {
        return m_Amount;
        }


    public void setAmount(Amount value)
        {
        m_Amount = value;
        }


    public String getOrderId()
        {
        return m_OrderId;
        }


    public void setOrderId(String value)
        {
        m_OrderId = value;
        }


    public String getAcquirerName()
        {
        return m_AcquirerName;
        }


    public void setAcquirerName(String value)
        {
        m_AcquirerName = value;
        }


    public String getAcquirerReference()
        {
        return m_AcquirerReference;
        }


    public void setAcquirerReference(String value)
        {
        m_AcquirerReference = value;
        }


    public String getApprovalCode()
        {
        return m_ApprovalCode;
        }


    public void setApprovalCode(String value)
        {
        m_ApprovalCode = value;
        }


    public DirectDebit getDirectDebit()
        {
        return m_DirectDebit;
        }


    public void setDirectDebit(DirectDebit value)
        {
        m_DirectDebit = value;
        }


    public Invoice getInvoice()
        {
        return m_Invoice;
        }


    public void setInvoice(Invoice value)
        {
        m_Invoice = value;
        }


    @Override
    public JsonNode toJsonNode()
        {
        JsonNode node = new JsonNode("Transaction");
        
        jsonAddChild(node, "Type", m_Type);
        jsonAddChild(node, "Status", m_Status);
        jsonAddChild(node, "Id", m_Id);
        // The date and amount are written without null checks. The date in particular must be
        // non-null, or calling format throws a NullPointerException.
        jsonAddChild(node, "Date", m_Date.format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
        jsonAddChild(node, "Amount", m_Amount);
        // Each optional field is emitted only when non-null, mirroring the jsonHasChild checks in
        // the JsonNode constructor.
        if (m_OrderId != null)
            jsonAddChild(node, "OrderId", m_OrderId);
        if (m_AcquirerName != null)
            jsonAddChild(node, "AcquirerName", m_AcquirerName);
        if (m_AcquirerReference != null)
            jsonAddChild(node, "AcquirerReference", m_AcquirerReference);
        if (m_ApprovalCode != null)
            jsonAddChild(node, "ApprovalCode", m_ApprovalCode);
        if (m_DirectDebit != null)
            jsonAddChild(node, "DirectDebit", m_DirectDebit);
        if (m_Invoice != null)
            jsonAddChild(node, "Invoice", m_Invoice);
        
        return node;
        }
    }
