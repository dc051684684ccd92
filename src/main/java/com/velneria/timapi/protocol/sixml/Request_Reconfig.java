package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * SIXml request with function group "Admin" and function "Reconfig", carrying only the three
 * request attributes and no child elements.
 */
public class Request_Reconfig extends SixmlMessage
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


    //
    // Constructors

    public Request_Reconfig()
    {
        this.setFunctionGroup("Admin");
        this.setFunction("Reconfig");
    }

    /**
     * Copy constructor.
     *
     * @param other
     *   The `Request_Reconfig` object to be copied.
     */
    public Request_Reconfig(final Request_Reconfig other)
    {
        // Every field is an immutable String or Long, so plain assignment is enough for an
        // independent copy.
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
    }

    /**
     * Creates a new Request_Reconfig object from the XML representation.
     *
     * @param node The `XmlNode` object.
     */
    public Request_Reconfig(XmlNode node)
    {
        // Only attributes found in the node are set, so missing ones stay null and this
        // constructor does not apply the "Admin"/"Reconfig" defaults.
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
            // An attribute that is present but empty parses as 0 rather than staying null, so a
            // round trip writes "0" back; non-numeric text throws NumberFormatException.
            m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber")
                .isEmpty()?0:Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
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
     * Returns an XmlNode representing the current `Request_Reconfig` object.
     *
     * @return The `XmlNode` object.
     */
    @Override
    public XmlNode toXmlNode()
    {
        XmlNode node = new XmlNode("sixml:Request");

        // Namespace
        xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");

        // Attribute
        if ( null!=m_FunctionGroup ) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);

        // Attribute
        if ( null!=m_Function ) xmlSetAttribute(node, "Function", m_Function);

        // Attribute
        if ( null!=m_SequenceNumber ) xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());


        return node;
    }

}
