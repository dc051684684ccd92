/*
 * Maps one sixml:CustomerDataItem element to a mutable object and back. The XmlNode constructor
 * reads the optional CustomerDataType attribute and the element text, the setters change either
 * one, and toXmlNode rebuilds an element that carries only the values that are non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:CustomerDataItem element, one customer data entry.
 */
public class CustomerDataItem extends SixmlContainer
{
	/** type of the customer data */
	private String m_CustomerDataType = null;
	/** the value, the element text */
	private String m_Value = null;
	
	public CustomerDataItem()
	{
		super();
	}
	
	/** copy constructor */
	public CustomerDataItem(CustomerDataItem orig)
	{
		super(orig);
		m_CustomerDataType = orig.m_CustomerDataType;
		m_Value = orig.m_Value;
	}
	
	public CustomerDataItem(final XmlNode node)
	{
		if (xmlHasAttribute(node, "CustomerDataType"))
		{
			m_CustomerDataType = xmlGetAttribute(node, "CustomerDataType");
		}
		// Unlike the attribute, the text is read with no presence check, so whatever
		// getTextContent returns is stored as the value.
		m_Value = node.getTextContent();
	}
	
	public String getCustomerDataType()
	{
		return m_CustomerDataType;
	}
	public void setCustomerDataType(String value)
	{
		m_CustomerDataType = value;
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
		final XmlNode node = new XmlNode("sixml:CustomerDataItem");
		// A null type leaves the attribute out, so reading the result back leaves the type null
		// again.
		if (m_CustomerDataType != null)
		{
			xmlSetAttribute(node, "CustomerDataType", m_CustomerDataType);
		}
		if (m_Value != null)
		{
			node.setTextContent(m_Value);
		}
		return node;
	}
}
