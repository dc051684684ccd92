/*
 * Holds one error detail as an optional type attribute plus the element text. The XmlNode
 * constructor fills both fields, the copy constructor duplicates them, and toXmlNode rebuilds the
 * element, leaving out any part that is null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:AdditionalErrorInfo element, one detail of an error response.
 */
public class AdditionalErrorInfo extends SixmlContainer
{
	/** type of the detail */
	private String m_AdditionalErrorInfoType = null;
	/** the value, the element text */
	private String m_Value = null;
	
	public AdditionalErrorInfo()
	{
		super();
	}
	
	/** copy constructor */
	public AdditionalErrorInfo(AdditionalErrorInfo orig)
	{
		super(orig);
		// Strings are immutable, so sharing these references leaves the copy independent of the
		// original.
		m_AdditionalErrorInfoType = orig.m_AdditionalErrorInfoType;
		m_Value = orig.m_Value;
	}
	
	public AdditionalErrorInfo(final XmlNode node)
	{
		// When the attribute is absent the field stays null, so toXmlNode omits it again.
		if (xmlHasAttribute(node, "AdditionalErrorInfoType"))
		{
			m_AdditionalErrorInfoType = xmlGetAttribute(node, "AdditionalErrorInfoType");
		}
		m_Value = node.getTextContent();
	}
	
	public String getAdditionalErrorInfoType()
	{
		return m_AdditionalErrorInfoType;
	}
	public void setAdditionalErrorInfoType(String value)
	{
		m_AdditionalErrorInfoType = value;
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
		final XmlNode node = new XmlNode("sixml:AdditionalErrorInfo");
		if (m_AdditionalErrorInfoType != null)
		{
			xmlSetAttribute(node, "AdditionalErrorInfoType", m_AdditionalErrorInfoType);
		}
		// A null value leaves the element without text content.
		if (m_Value != null)
		{
			node.setTextContent(m_Value);
		}
		return node;
	}
}
