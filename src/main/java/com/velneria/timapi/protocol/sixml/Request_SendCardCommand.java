package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * SIXml request with function group "Dialog" and function "SendCardCommand", which carries a list
 * of card commands and an optional language.
 */
public class Request_SendCardCommand extends SixmlMessage
{

    //
    // Members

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
     * List of card command requests.
     **/
    private CommandRequestList m_CommandRequestList = null;

    /**
     * Language.
     **/
    private String m_Language = null;


    //
    // Constructors

    public Request_SendCardCommand()
    {
        this.setFunctionGroup("Dialog");
        this.setFunction("SendCardCommand");
    }

    /**
     * Copy constructor.
     *
     * @param other
     *   The `Request_SendCardCommand` object to be copied.
     */
    public Request_SendCardCommand(final Request_SendCardCommand other)
    {
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        // The command list is copied deeply so the copy's list can change without affecting the
        // source; Language is an immutable String and is shared.
        m_CommandRequestList =
            other.m_CommandRequestList==null?
            null:new CommandRequestList(other.m_CommandRequestList);
        m_Language = other.m_Language;
    }

    /**
     * Creates a new Request_SendCardCommand object from the XML representation.
     *
     * @param node The `XmlNode` object.
     */
    public Request_SendCardCommand(XmlNode node)
    {
        // Missing attributes stay null here, since the "Dialog"/"SendCardCommand" defaults are set
        // only by the no-argument constructor.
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
            // An empty SequenceNumber attribute gives 0; text that is not a number throws
            // NumberFormatException.
            m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber")
                .isEmpty()?0:Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
        }
        // CommandRequestList
        if ( xmlHasChild(node, "sixml:CommandRequestList") )
        {
            m_CommandRequestList =
                new CommandRequestList(xmlGetChild(node, "sixml:CommandRequestList"));
        }
        // Language
        if ( xmlHasChild(node, "sixml:Language") )
        {
            // Language is kept as raw text, so an empty element gives an empty string and not
            // null.
            m_Language =
                xmlGetChild(node, "sixml:Language").getTextContent();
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
     * List of card command requests.
     *
     * @return
     *   The value.
     */
    public CommandRequestList getCommandRequestList()
    {
        return m_CommandRequestList;
    }

    /**
     * List of card command requests.
     *
     * @param value
     *   The value.
     */
    public void setCommandRequestList(CommandRequestList value)
    {
        m_CommandRequestList = value;
    }

    /**
     * Language.
     *
     * @return
     *   The value.
     */
    public String getLanguage()
    {
        return m_Language;
    }

    /**
     * Language.
     *
     * @param value
     *   The value.
     */
    public void setLanguage(String value)
    {
        m_Language = value;
    }

    /**
     * Returns an XmlNode representing the current `Request_SendCardCommand` object.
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

        // CommandRequestList
        if ( null!=m_CommandRequestList ) xmlAddChild(node, "sixml:CommandRequestList", m_CommandRequestList);
        // Language
        if ( null!=m_Language ) xmlAddChild(node, "sixml:Language", m_Language);

        return node;
    }

}
