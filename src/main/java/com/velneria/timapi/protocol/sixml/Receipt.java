/*
 * Holds one receipt, an optional Recipient attribute plus the receipt text as element content, and
 * converts it to and from an XmlNode. toXmlNode writes each part only when it is non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:Receipt element: one formatted receipt for one recipient; the text is the
 * element content.
 */
public class Receipt extends SixmlContainer
{
	private String m_Recipient = null;
	private String m_Value = null;

	public Receipt()
	{
	}

	public Receipt( Receipt orig )
	{
		super(orig);
		m_Recipient = orig.m_Recipient;
		m_Value = orig.m_Value;
	}

	public Receipt( XmlNode node )
	{
		if ( xmlHasAttribute(node, "Recipient") )
			m_Recipient = xmlGetAttribute(node, "Recipient");
		// The text content is read in every case, independent of the attribute.
		m_Value = node.getTextContent();
	}

	public String getRecipient(){ return m_Recipient; }

	public void setRecipient( String value ){ m_Recipient = value; }

	public String getValue(){ return m_Value; }

	public void setValue( String value ){ m_Value = value; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Receipt");
		if ( m_Recipient != null ) xmlSetAttribute(node, "Recipient", m_Recipient);
		if ( m_Value != null ) node.setTextContent(m_Value);
		return node;
	}
}
