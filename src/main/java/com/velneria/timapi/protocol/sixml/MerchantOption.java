/*
 * Holds one merchant option as an optional type attribute plus a text value, read from a
 * sixml:MerchantOption node and written back to one.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:MerchantOption element, one merchant option of a transaction request.
 */
public class MerchantOption extends SixmlContainer
{
	/** type of the option */
	private String m_MerchantOptionType = null;
	/** the value, the element text */
	private String m_Value = null;
	
	public MerchantOption()
	{
		super();
	}
	
	/** copy constructor */
	public MerchantOption(MerchantOption orig)
	{
		super(orig);
		m_MerchantOptionType = orig.m_MerchantOptionType;
		m_Value = orig.m_Value;
	}
	
	public MerchantOption(final XmlNode node)
	{
		if (xmlHasAttribute(node, "MerchantOptionType"))
		{
			m_MerchantOptionType = xmlGetAttribute(node, "MerchantOptionType");
		}
		// Unlike the attribute, the text is taken whether or not it is empty, so a parsed option
		// has a non-null value, possibly "", and toXmlNode then sets that empty text.
		m_Value = node.getTextContent();
	}
	
	public String getMerchantOptionType()
	{
		return m_MerchantOptionType;
	}
	public void setMerchantOptionType(String value)
	{
		m_MerchantOptionType = value;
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
		final XmlNode node = new XmlNode("sixml:MerchantOption");
		if (m_MerchantOptionType != null)
		{
			xmlSetAttribute(node, "MerchantOptionType", m_MerchantOptionType);
		}
		// Only a value left null, through setValue or the no-argument constructor, leaves the text
		// unset.
		if (m_Value != null)
		{
			node.setTextContent(m_Value);
		}
		return node;
	}
}
