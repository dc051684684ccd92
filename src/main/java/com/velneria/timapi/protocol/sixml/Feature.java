package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:Feature element, one feature reported by the terminal. Flags are "1"
 * or "0", function sets hexadecimal bit masks.
 */
public class Feature extends SixmlContainer
{
	/** type of the feature */
	private String m_FeatureType = null;
	/** the value, the element text */
	private String m_Value = null;
	
	public Feature()
	{
		super();
	}
	
	/** copy constructor */
	public Feature(Feature orig)
	{
		super(orig);
		m_FeatureType = orig.m_FeatureType;
		m_Value = orig.m_Value;
	}
	
	/**
	 * Values are kept as text, not decoded: a flag stays "1" or "0", and a bit mask such as "1F"
	 * is stored as written. Only a present FeatureType is read, but the text is always taken.
	 */
	public Feature(final XmlNode node)
	{
		if (xmlHasAttribute(node, "FeatureType"))
		{
			m_FeatureType = xmlGetAttribute(node, "FeatureType");
		}
		m_Value = node.getTextContent();
	}
	
	public String getFeatureType()
	{
		return m_FeatureType;
	}
	public void setFeatureType(String value)
	{
		m_FeatureType = value;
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
		final XmlNode node = new XmlNode("sixml:Feature");
		if (m_FeatureType != null)
		{
			xmlSetAttribute(node, "FeatureType", m_FeatureType);
		}
		if (m_Value != null)
		{
			node.setTextContent(m_Value);
		}
		return node;
	}
}
