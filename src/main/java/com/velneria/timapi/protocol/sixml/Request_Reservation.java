package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * SIXml request with function group "NonFinTransaction" and function "Reservation", which may
 * carry an amount, transaction data, merchant options and customer data.
 */
public class Request_Reservation extends SixmlMessage
{

    //
    // Attributes

    /**
     * Function group of the request.
     **/
    private String m_FunctionGroup = null;

    /**
     * Function of the request.
     **/
    private String m_Function = null;

    /**
     * Sequence number of the request.
     **/
    private Long m_SequenceNumber = null;

    /**
     * Amount requested.
     **/
    private Amount m_Amount = null;

    /**
     * TransactionData.
     **/
    private TransactionData m_TransactionData = null;

    /**
     * List of merchant options.
     **/
    private MerchantOptionList m_MerchantOptionList = null;

    /**
     * Customer data.
     **/
    private CustomerData m_CustomerData = null;


    //
    // Constructors

    public Request_Reservation()
    {
        this.setFunctionGroup("NonFinTransaction");
        this.setFunction("Reservation");
    }

    /**
     * Copy constructor.
     *
     * @param other
     *   The `Request_Reservation` object to be copied.
     */
    public Request_Reservation(final Request_Reservation other)
    {
        super(other);
        // Strings and Longs are immutable and can be shared between the copy and the source
        // without risk.
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        // Nested objects are copied through their own copy constructors, so changing the copy's
        // Amount or lists does not change the source request.
        m_Amount = other.m_Amount==null?null:new Amount(other.m_Amount);
        m_TransactionData = other.m_TransactionData==null?null:new TransactionData(other.m_TransactionData);
        m_MerchantOptionList = other.m_MerchantOptionList==null?null:new MerchantOptionList(other.m_MerchantOptionList);
        m_CustomerData = other.m_CustomerData==null?null:new CustomerData(other.m_CustomerData);
    }

    /**
     * Creates a new Request_Reservation object from the XML representation.
     *
     * @param node The `XmlNode` object.
     */
    public Request_Reservation(XmlNode node)
    {
        // The default function group and function are not set here, so a node without these
        // attributes gives null for them and toXmlNode then leaves them out.
        if ( xmlHasAttribute(node, "FunctionGroup") )
        {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }
        if ( xmlHasAttribute(node, "Function") )
        {
            m_Function = xmlGetAttribute(node, "Function");
        }
        if ( xmlHasAttribute(node, "SequenceNumber") )
        {
            // An empty SequenceNumber attribute becomes 0 rather than null; any text that is not a
            // number throws NumberFormatException.
            m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber")
                .isEmpty()?0:Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
        }
        // Amount
        if ( xmlHasChild(node, "sixml:Amount") )
        {
            m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
        }
        // TransactionData
        if ( xmlHasChild(node, "sixml:TransactionData") )
        {
            m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
        }
        // MerchantOptionList
        if ( xmlHasChild(node, "sixml:MerchantOptionList") )
        {
            m_MerchantOptionList =
                new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
        }
        // CustomerData
        if ( xmlHasChild(node, "sixml:CustomerData") )
        {
            m_CustomerData =
                new CustomerData(xmlGetChild(node, "sixml:CustomerData"));
        }
    }

    //
    // Getters/setters

    /**
     * Function group of the request.
     *
     * @return
     *   The value.
     */
    @Override
    public String getFunctionGroup()
    {
        return m_FunctionGroup;
    }

    /**
     * Function group of the request.
     *
     * @param value
     *   The value.
     */
    public void setFunctionGroup(String value)
    {
        m_FunctionGroup = value;
    }

    /**
     * Function of the request.
     *
     * @return
     *   The value.
     */
    @Override
    public String getFunction()
    {
        return m_Function;
    }

    /**
     * Function of the request.
     *
     * @param value
     *   The value.
     */
    public void setFunction(String value)
    {
        m_Function = value;
    }

    /**
     * Sequence number of the request.
     *
     * @return
     *   The value.
     */
    @Override
    public Long getSequenceNumber()
    {
        return m_SequenceNumber;
    }

    /**
     * Sequence number of the request.
     *
     * @param value
     *   The value.
     */
    public void setSequenceNumber(Long value)
    {
        m_SequenceNumber = value;
    }

    /**
     * Amount requested.
     *
     * @return
     *   The value.
     */
    public Amount getAmount()
    {
        return m_Amount;
    }

    /**
     * Amount requested.
     *
     * @param value
     *   The value.
     */
    public void setAmount(Amount value)
    {
        m_Amount = value;
    }

    /**
     * TransactionData.
     *
     * @return
     *   The value.
     */
    public TransactionData getTransactionData()
    {
        return m_TransactionData;
    }

    /**
     * TransactionData.
     *
     * @param value
     *   The value.
     */
    public void setTransactionData(TransactionData value)
    {
        m_TransactionData = value;
    }

    /**
     * List of merchant options.
     *
     * @return
     *   The value.
     */
    public MerchantOptionList getMerchantOptionList()
    {
        return m_MerchantOptionList;
    }

    /**
     * List of merchant options.
     *
     * @param value
     *   The value.
     */
    public void setMerchantOptionList(MerchantOptionList value)
    {
        m_MerchantOptionList = value;
    }

    /**
     * Customer data.
     *
     * @return
     *   The value.
     */
    public CustomerData getCustomerData()
    {
        return m_CustomerData;
    }

    /**
     * Customer data.
     *
     * @param value
     *   The value.
     */
    public void setCustomerData(CustomerData value)
    {
        m_CustomerData = value;
    }

    /**
     * Returns an XmlNode representing the current `Request_Reservation` object.
     *
     * @return The `XmlNode` object.
     */
    @Override
    public XmlNode toXmlNode()
    {
        // The root element is always "sixml:Request" and declares the sixml namespace itself, so
        // the node is valid on its own.
        XmlNode node = new XmlNode("sixml:Request");

        // Namespace
        xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");

        // Attribute
        if ( null!=m_FunctionGroup ) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);

        // Attribute
        if ( null!=m_Function ) xmlSetAttribute(node, "Function", m_Function);

        // Attribute
        if ( null!=m_SequenceNumber ) xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());

        // Amount
        if ( null!=m_Amount ) xmlAddChild(node, "sixml:Amount", m_Amount);
        // TransactionData
        if ( null!=m_TransactionData ) xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
        // MerchantOptionList
        if ( null!=m_MerchantOptionList ) xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
        // CustomerData
        if ( null!=m_CustomerData ) xmlAddChild(node, "sixml:CustomerData", m_CustomerData);

        return node;
    }

}
