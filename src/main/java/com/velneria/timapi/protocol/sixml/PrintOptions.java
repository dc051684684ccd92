/*
 * Holds one print options element with four optional attributes, two strings and two numbers, and
 * converts it to and from an XmlNode. The XmlNode constructor reads each attribute that exists and
 * parses PrintWidth and PrintFlags as decimal longs. toXmlNode writes back each non-null value as
 * an attribute, in the same order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:PrintOptions element, how receipts for one recipient are printed.
 */
public class PrintOptions extends SixmlContainer
{
	/** recipient of the receipts */
	private String m_Recipient = null;
	/** format of the receipts */
	private String m_PrintFormat = null;
	/** print width in characters */
	private Long m_PrintWidth = null;
	/** print flags as a bit mask */
	private Long m_PrintFlags = null;
	
	public PrintOptions()
	{
		super();
	}
	
	/** copy constructor */
	public PrintOptions(PrintOptions orig)
	{
		super(orig);
		m_Recipient = orig.m_Recipient;
		m_PrintFormat = orig.m_PrintFormat;
		m_PrintWidth = orig.m_PrintWidth;
		m_PrintFlags = orig.m_PrintFlags;
	}
	
	public PrintOptions(final XmlNode node)
	{
		if (xmlHasAttribute(node, "Recipient"))
		{
			m_Recipient = xmlGetAttribute(node, "Recipient");
		}
		if (xmlHasAttribute(node, "PrintFormat"))
		{
			m_PrintFormat = xmlGetAttribute(node, "PrintFormat");
		}
		if (xmlHasAttribute(node, "PrintWidth"))
		{
			// An empty PrintWidth becomes 0 rather than null. Otherwise Long.parseLong is used, so
			// "40" gives 40 and a non-numeric value throws NumberFormatException.
			m_PrintWidth = !xmlGetAttribute(node, "PrintWidth").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "PrintWidth")) : 0L;
		}
		if (xmlHasAttribute(node, "PrintFlags"))
		{
			// The flags follow the same rule and are read in decimal. A mask with bits 0 and 2 set
			// must therefore arrive as "5", and an empty value gives 0.
			m_PrintFlags = !xmlGetAttribute(node, "PrintFlags").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "PrintFlags")) : 0L;
		}
	}
	
	public String getRecipient()
	{
		return m_Recipient;
	}
	public void setRecipient(String value)
	{
		m_Recipient = value;
	}
	public String getPrintFormat()
	{
		return m_PrintFormat;
	}
	public void setPrintFormat(String value)
	{
		m_PrintFormat = value;
	}
	public Long getPrintWidth()
	{
		return m_PrintWidth;
	}
	public void setPrintWidth(Long value)
	{
		m_PrintWidth = value;
	}
	public Long getPrintFlags()
	{
		return m_PrintFlags;
	}
	public void setPrintFlags(Long value)
	{
		m_PrintFlags = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:PrintOptions");
		if (m_Recipient != null)
		{
			xmlSetAttribute(node, "Recipient", m_Recipient);
		}
		if (m_PrintFormat != null)
		{
			xmlSetAttribute(node, "PrintFormat", m_PrintFormat);
		}
		if (m_PrintWidth != null)
		{
			xmlSetAttribute(node, "PrintWidth", m_PrintWidth.toString());
		}
		if (m_PrintFlags != null)
		{
			// Long.toString writes the flags back in decimal, matching how the constructor parses
			// them.
			xmlSetAttribute(node, "PrintFlags", m_PrintFlags.toString());
		}
		return node;
	}
}
