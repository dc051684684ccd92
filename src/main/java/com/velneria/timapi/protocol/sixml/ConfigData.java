package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:ConfigData element: the receipt header lines and the language of the terminal.
 */
public class ConfigData extends SixmlContainer
{
	/** language of the terminal */
	private String m_Language = null;
	/** the sixml:ReceiptHeader children in document order */
	private final List<ReceiptHeader> m_ReceiptHeader = new ArrayList<>();
	
	public ConfigData()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public ConfigData(ConfigData orig)
	{
		super(orig);
		// Strings are immutable, so sharing the language value is enough.
		m_Language = orig.m_Language;
		for (ReceiptHeader item : orig.m_ReceiptHeader)
		{
			// Each header is copied, so changes to one copy do not reach the other.
			m_ReceiptHeader.add(new ReceiptHeader(item));
		}
	}
	
	public ConfigData(final XmlNode node)
	{
		if (xmlHasAttribute(node, "Language"))
		{
			m_Language = xmlGetAttribute(node, "Language");
		}
		// Only sixml:ReceiptHeader children are taken, in document order. Other children are
		// dropped.
		for (XmlNode child : xmlGetChildren(node, "sixml:ReceiptHeader"))
		{
			m_ReceiptHeader.add(new ReceiptHeader(child));
		}
	}
	
	public String getLanguage()
	{
		return m_Language;
	}
	public void setLanguage(String value)
	{
		m_Language = value;
	}
	/** the live list; callers add to it directly */
	public List<ReceiptHeader> getReceiptHeader()
	{
		return m_ReceiptHeader;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:ConfigData");
		if (m_Language != null)
		{
			xmlSetAttribute(node, "Language", m_Language);
		}
		// Headers are written in list order. With none, the element carries only the Language
		// attribute, if it is set.
		for (ReceiptHeader item : m_ReceiptHeader)
		{
			xmlAddChild(node, "sixml:ReceiptHeader", item);
		}
		return node;
	}
}
