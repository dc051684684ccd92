package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:ItemQuantity element, the quantity of a basket or loyalty item.
 * Like amounts the value is unscaled: 1.5 units is Value 15 with Exponent 1.
 */
public class ItemQuantity extends SixmlContainer
{
	/** unscaled quantity, the element text */
	private Long m_Value = null;
	/** number of decimal places of the value */
	private Long m_Exponent = null;
	/** unit of the quantity */
	private String m_ItemQuantityType = null;
	
	public ItemQuantity()
	{
		super();
	}
	
	/** copy constructor */
	public ItemQuantity(ItemQuantity orig)
	{
		super(orig);
		m_Value = orig.m_Value;
		m_Exponent = orig.m_Exponent;
		m_ItemQuantityType = orig.m_ItemQuantityType;
	}
	
	public ItemQuantity(final XmlNode node)
	{
		// Empty text leaves Value null, so toXmlNode writes no text. Any other non-numeric text,
		// including digits with surrounding whitespace, makes Long.parseLong throw
		// NumberFormatException.
		if (!node.getTextContent().isEmpty())
		{
			m_Value = Long.parseLong(node.getTextContent());
		}
		if (xmlHasAttribute(node, "Exponent"))
		{
			// An empty Exponent becomes 0, not null. Three whole units are Value 3 with Exponent
			// 0.
			m_Exponent = !xmlGetAttribute(node, "Exponent").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "Exponent")) : 0L;
		}
		if (xmlHasAttribute(node, "ItemQuantityType"))
		{
			m_ItemQuantityType = xmlGetAttribute(node, "ItemQuantityType");
		}
	}
	
	public Long getValue()
	{
		return m_Value;
	}
	public void setValue(Long value)
	{
		m_Value = value;
	}
	public Long getExponent()
	{
		return m_Exponent;
	}
	public void setExponent(Long value)
	{
		m_Exponent = value;
	}
	public String getItemQuantityType()
	{
		return m_ItemQuantityType;
	}
	public void setItemQuantityType(String value)
	{
		m_ItemQuantityType = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:ItemQuantity");
		if (m_Value != null)
		{
			node.setTextContent(m_Value.toString());
		}
		if (m_Exponent != null)
		{
			xmlSetAttribute(node, "Exponent", m_Exponent.toString());
		}
		if (m_ItemQuantityType != null)
		{
			xmlSetAttribute(node, "ItemQuantityType", m_ItemQuantityType);
		}
		return node;
	}
}
