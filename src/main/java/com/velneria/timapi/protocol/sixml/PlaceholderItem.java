/*
 * Holds one placeholder item: an optional numeric PlaceholderNumber attribute and the element's
 * text. The XmlNode constructor parses the attribute when present and reads the text in every
 * case. toXmlNode writes back only the parts that are non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:PlaceholderItem element, the text for one placeholder of a dialog resource.
 */
public class PlaceholderItem extends SixmlContainer
{
	/** number of the placeholder */
	private Long m_PlaceholderNumber = null;
	/** the value, the element text */
	private String m_Value = null;
	
	public PlaceholderItem()
	{
		super();
	}
	
	/** copy constructor */
	public PlaceholderItem(PlaceholderItem orig)
	{
		super(orig);
		m_PlaceholderNumber = orig.m_PlaceholderNumber;
		m_Value = orig.m_Value;
	}
	
	public PlaceholderItem(final XmlNode node)
	{
		if (xmlHasAttribute(node, "PlaceholderNumber"))
		{
			// An empty attribute becomes 0 rather than null, and any other text goes through
			// Long.parseLong. For example, "7" gives 7 and "" gives 0, while non-numeric text
			// throws NumberFormatException.
			m_PlaceholderNumber = !xmlGetAttribute(node, "PlaceholderNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "PlaceholderNumber")) : 0L;
		}
		// The text is read whether or not the attribute exists.
		m_Value = node.getTextContent();
	}
	
	public Long getPlaceholderNumber()
	{
		return m_PlaceholderNumber;
	}
	public void setPlaceholderNumber(Long value)
	{
		m_PlaceholderNumber = value;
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
		final XmlNode node = new XmlNode("sixml:PlaceholderItem");
		if (m_PlaceholderNumber != null)
		{
			xmlSetAttribute(node, "PlaceholderNumber", m_PlaceholderNumber.toString());
		}
		if (m_Value != null)
		{
			node.setTextContent(m_Value);
		}
		return node;
	}
}
