/*
 * Converts one currency between XML and Java, keeping the CurrencyType attribute and the element
 * text as two nullable strings.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:CurrencyItem element, one currency a brand accepts.
 */
public class CurrencyItem extends SixmlContainer
{
	/** type of the currency */
	private String m_CurrencyType = null;
	/** ISO 4217 currency code, the element text */
	private String m_Value = null;
	
	public CurrencyItem()
	{
		super();
	}
	
	/** copy constructor */
	public CurrencyItem(CurrencyItem orig)
	{
		// Both fields are immutable strings, so copying the references is enough.
		super(orig);
		m_CurrencyType = orig.m_CurrencyType;
		m_Value = orig.m_Value;
	}
	
	public CurrencyItem(final XmlNode node)
	{
		if (xmlHasAttribute(node, "CurrencyType"))
		{
			m_CurrencyType = xmlGetAttribute(node, "CurrencyType");
		}
		// Unlike CurrencyType, the text is taken without a presence check, so m_Value holds
		// whatever getTextContent returns.
		m_Value = node.getTextContent();
	}
	
	public String getCurrencyType()
	{
		return m_CurrencyType;
	}
	public void setCurrencyType(String value)
	{
		m_CurrencyType = value;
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
		final XmlNode node = new XmlNode("sixml:CurrencyItem");
		if (m_CurrencyType != null)
		{
			xmlSetAttribute(node, "CurrencyType", m_CurrencyType);
		}
		// Only a null value is skipped; an empty string is still set as the element text.
		if (m_Value != null)
		{
			node.setTextContent(m_Value);
		}
		return node;
	}
}
