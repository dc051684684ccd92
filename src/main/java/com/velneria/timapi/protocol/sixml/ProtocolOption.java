/*
 * Holds one protocol option, an optional OptionType attribute plus the option value as the element
 * text, and converts it to and from an XmlNode.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:ProtocolOption element, one option of the login request.
 */
public class ProtocolOption extends SixmlContainer
{
	/** type of the option, e.g. "sixml:AutoCommit" */
	private String m_OptionType = null;
	/** the value, the element text */
	private String m_Value = null;
	
	public ProtocolOption()
	{
		super();
	}
	
	/** copy constructor */
	public ProtocolOption(ProtocolOption orig)
	{
		super(orig);
		m_OptionType = orig.m_OptionType;
		m_Value = orig.m_Value;
	}
	
	public ProtocolOption(final XmlNode node)
	{
		if (xmlHasAttribute(node, "OptionType"))
		{
			m_OptionType = xmlGetAttribute(node, "OptionType");
		}
		// The text is read whether or not the OptionType attribute exists.
		m_Value = node.getTextContent();
	}
	
	public String getOptionType()
	{
		return m_OptionType;
	}
	public void setOptionType(String value)
	{
		m_OptionType = value;
	}
	public String getValue()
	{
		return m_Value;
	}
	public void setValue(String value)
	{
		m_Value = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:ProtocolOption");
		if (m_OptionType != null)
		{
			xmlSetAttribute(node, "OptionType", m_OptionType);
		}
		// A null value leaves the element without text. A set value becomes the element's whole
		// content.
		if (m_Value != null)
		{
			node.setTextContent(m_Value);
		}
		return node;
	}
}
