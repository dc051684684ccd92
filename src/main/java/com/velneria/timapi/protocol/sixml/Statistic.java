/*
 * Holds one terminal statistic as a type attribute plus element text, and converts it to and from
 * a sixml:Statistic element.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:Statistic element, one statistic value of the terminal.
 */
public class Statistic extends SixmlContainer
{
	/** type of the statistic */
	private String m_StatisticType = null;
	/** the value, the element text */
	private String m_Value = null;
	
	public Statistic()
	{
		super();
	}
	
	/** copy constructor */
	public Statistic(Statistic orig)
	{
		super(orig);
		m_StatisticType = orig.m_StatisticType;
		m_Value = orig.m_Value;
	}
	
	public Statistic(final XmlNode node)
	{
		if (xmlHasAttribute(node, "StatisticType"))
		{
			m_StatisticType = xmlGetAttribute(node, "StatisticType");
		}
		// The text is read unconditionally, unlike the type, which is set only when its attribute
		// exists.
		m_Value = node.getTextContent();
	}
	
	public String getStatisticType()
	{
		return m_StatisticType;
	}
	public void setStatisticType(String value)
	{
		m_StatisticType = value;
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
		final XmlNode node = new XmlNode("sixml:Statistic");
		if (m_StatisticType != null)
		{
			xmlSetAttribute(node, "StatisticType", m_StatisticType);
		}
		// The text is written only for a non-null value, and the type attribute only for a
		// non-null type.
		if (m_Value != null)
		{
			node.setTextContent(m_Value);
		}
		return node;
	}
}
