/*
 * Maps one sixml:KernelVersion element to an object and back: the numeric KernelType attribute
 * plus the element text, each written out by toXmlNode only when it is non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:KernelVersion element, the version of one card kernel.
 */
public class KernelVersion extends SixmlContainer
{
	/** type of the kernel */
	private Long m_KernelType = null;
	/** the version, the element text */
	private String m_Value = null;
	
	public KernelVersion()
	{
		super();
	}
	
	/** copy constructor */
	public KernelVersion(KernelVersion orig)
	{
		super(orig);
		m_KernelType = orig.m_KernelType;
		m_Value = orig.m_Value;
	}
	
	public KernelVersion(final XmlNode node)
	{
		if (xmlHasAttribute(node, "KernelType"))
		{
			// A present but empty KernelType becomes 0 rather than null, and non-numeric text
			// makes Long.parseLong throw NumberFormatException. For example, KernelType="3" gives
			// 3L.
			m_KernelType = !xmlGetAttribute(node, "KernelType").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "KernelType")) : 0L;
		}
		m_Value = node.getTextContent();
	}
	
	public Long getKernelType()
	{
		return m_KernelType;
	}
	public void setKernelType(Long value)
	{
		m_KernelType = value;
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
		final XmlNode node = new XmlNode("sixml:KernelVersion");
		if (m_KernelType != null)
		{
			// Long.toString writes the plain decimal form, so 3L becomes "3" and parsing it again
			// yields the same value.
			xmlSetAttribute(node, "KernelType", m_KernelType.toString());
		}
		if (m_Value != null)
		{
			node.setTextContent(m_Value);
		}
		return node;
	}
}
