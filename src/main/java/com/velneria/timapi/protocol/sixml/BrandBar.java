package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:BrandBar element: the brand mode and, for selected brands, the brands as
 * a comma separated list in the element text.
 */
public class BrandBar extends SixmlContainer
{
	/** brand mode */
	private String m_BrandMode = null;
	/** comma separated brands, the element text */
	private String m_Value = null;
	
	public BrandBar()
	{
		super();
	}
	
	/** copy constructor */
	public BrandBar(BrandBar orig)
	{
		super(orig);
		m_BrandMode = orig.m_BrandMode;
		m_Value = orig.m_Value;
	}
	
	/**
	 * An absent BrandMode stays null and an empty one stays an empty string.
	 */
	public BrandBar(final XmlNode node)
	{
		if (xmlHasAttribute(node, "BrandMode"))
		{
			m_BrandMode = xmlGetAttribute(node, "BrandMode");
		}
		// The text is stored without an emptiness check and is not split into brands here.
		m_Value = node.getTextContent();
	}
	
	public String getBrandMode()
	{
		return m_BrandMode;
	}
	public void setBrandMode(String value)
	{
		m_BrandMode = value;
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
		// BrandMode and text are each left out when null.
		final XmlNode node = new XmlNode("sixml:BrandBar");
		if (m_BrandMode != null)
		{
			xmlSetAttribute(node, "BrandMode", m_BrandMode);
		}
		if (m_Value != null)
		{
			node.setTextContent(m_Value);
		}
		return node;
	}
}
