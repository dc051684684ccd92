package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:ReceiptHeader element, one receipt header line. Lines are numbered from 1.
 */
public class ReceiptHeader extends SixmlContainer
{
	/** line number, from 1 */
	private Long m_LineNum = null;
	/** the text of the line, the element text */
	private String m_Value = null;
	
	public ReceiptHeader()
	{
		super();
	}
	
	/** copy constructor */
	public ReceiptHeader(ReceiptHeader orig)
	{
		super(orig);
		m_LineNum = orig.m_LineNum;
		m_Value = orig.m_Value;
	}
	
	/**
	 * An absent LineNum stays null and an empty one becomes 0, outside the numbering from 1.
	 * Non-decimal text makes Long.parseLong throw NumberFormatException.
	 */
	public ReceiptHeader(final XmlNode node)
	{
		if (xmlHasAttribute(node, "LineNum"))
		{
			m_LineNum = !xmlGetAttribute(node, "LineNum").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "LineNum")) : 0L;
		}
		m_Value = node.getTextContent();
	}
	
	public Long getLineNum()
	{
		return m_LineNum;
	}
	public void setLineNum(Long value)
	{
		m_LineNum = value;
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
		final XmlNode node = new XmlNode("sixml:ReceiptHeader");
		if (m_LineNum != null)
		{
			// The line number is written in decimal, e.g. 3 as "3".
			xmlSetAttribute(node, "LineNum", m_LineNum.toString());
		}
		if (m_Value != null)
		{
			node.setTextContent(m_Value);
		}
		return node;
	}
}
