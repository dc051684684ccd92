/*
 * Holds one additional text: an optional numeric text code attribute and the element text. The
 * node constructor reads both, and toXmlNode writes back only the fields that are non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:AdditionalInfoItem element, one additional text of a transaction.
 */
public class AdditionalInfoItem extends SixmlContainer
{
	/** text code identifying the text */
	private Long m_ItemTextcode = null;
	/** the value, the element text */
	private String m_Value = null;
	
	public AdditionalInfoItem()
	{
		super();
	}
	
	/** copy constructor */
	public AdditionalInfoItem(AdditionalInfoItem orig)
	{
		super(orig);
		m_ItemTextcode = orig.m_ItemTextcode;
		m_Value = orig.m_Value;
	}
	
	public AdditionalInfoItem(final XmlNode node)
	{
		if (xmlHasAttribute(node, "ItemTextcode"))
		{
			// A present but empty ItemTextcode reads as 0, so it is written back as "0".
			// Non-numeric text makes Long.parseLong throw NumberFormatException.
			m_ItemTextcode = !xmlGetAttribute(node, "ItemTextcode").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ItemTextcode")) : 0L;
		}
		// Value is taken from the text content without a check, so it is not left null the way the
		// ItemTextcode field is when its attribute is absent.
		m_Value = node.getTextContent();
	}
	
	public Long getItemTextcode()
	{
		return m_ItemTextcode;
	}
	public void setItemTextcode(Long value)
	{
		m_ItemTextcode = value;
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
		final XmlNode node = new XmlNode("sixml:AdditionalInfoItem");
		if (m_ItemTextcode != null)
		{
			xmlSetAttribute(node, "ItemTextcode", m_ItemTextcode.toString());
		}
		if (m_Value != null)
		{
			node.setTextContent(m_Value);
		}
		return node;
	}
}
