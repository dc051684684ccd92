package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * SIXml request with function group "FinTransaction" and function "Reversal", which may carry a
 * user ID, transaction data, merchant options and customer data.
 */
public class Request_Reversal extends SixmlMessage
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
     * User ID.
     **/
    private Long m_UsrId = null;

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

    public Request_Reversal()
    {
        this.setFunctionGroup("FinTransaction");
        this.setFunction("Reversal");
    }

    /**
     * Copy constructor.
     *
     * @param other
     *   The `Request_Reversal` object to be copied.
     */
    public Request_Reversal(final Request_Reversal other)
    {
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        // UsrId is an immutable Long, so it is shared, while the nested objects below get deep
        // copies.
        m_UsrId = other.m_UsrId;
        m_TransactionData = other.m_TransactionData==null?null:new TransactionData(other.m_TransactionData);
        m_MerchantOptionList = other.m_MerchantOptionList==null?null:new MerchantOptionList(other.m_MerchantOptionList);
        m_CustomerData = other.m_CustomerData==null?null:new CustomerData(other.m_CustomerData);
    }

    /**
     * Creates a new Request_Reversal object from the XML representation.
     *
     * @param node The `XmlNode` object.
     */
    public Request_Reversal(XmlNode node)
    {
        // Nothing found in the node leaves its field null; the "FinTransaction"/"Reversal"
        // defaults are set only by the no-argument constructor.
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
            m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber")
                .isEmpty()?0:Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
        }
        // UsrId
        if ( xmlHasChild(node, "sixml:UsrId") )
        {
            // UsrId is child element text rather than an attribute; an empty element gives 0 and
            // text that is not a number throws NumberFormatException.
            m_UsrId = xmlGetChild(node, "sixml:UsrId")
                .getTextContent()
                .isEmpty()?0:Long.parseLong(xmlGetChild(node, "sixml:UsrId").getTextContent());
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
     * User ID.
     *
     * @return
     *   The value.
     */
    public Long getUsrId()
    {
        return m_UsrId;
    }

    /**
     * User ID.
     *
     * @param value
     *   The value.
     */
    public void setUsrId(Long value)
    {
        m_UsrId = value;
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
     * Returns an XmlNode representing the current `Request_Reversal` object.
     *
     * @return The `XmlNode` object.
     */
    @Override
    public XmlNode toXmlNode()
    {
        // Null members produce no element or attribute, so a value read back from this XML is null
        // rather than a default.
        XmlNode node = new XmlNode("sixml:Request");

        // Namespace
        xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");

        // Attribute
        if ( null!=m_FunctionGroup ) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);

        // Attribute
        if ( null!=m_Function ) xmlSetAttribute(node, "Function", m_Function);

        // Attribute
        if ( null!=m_SequenceNumber ) xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());

        // UsrId
        if ( null!=m_UsrId ) xmlAddChild(node, "sixml:UsrId", m_UsrId.toString());
        // TransactionData
        if ( null!=m_TransactionData ) xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
        // MerchantOptionList
        if ( null!=m_MerchantOptionList ) xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
        // CustomerData
        if ( null!=m_CustomerData ) xmlAddChild(node, "sixml:CustomerData", m_CustomerData);

        return node;
    }

}
