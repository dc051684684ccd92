/*
 * Holds one receipt item, two optional attributes ReceiptItemType and Recipient plus the value as
 * element text, and converts it to and from an XmlNode. Parsing reads each attribute that exists
 * and always reads the text. toXmlNode writes back only the non-null parts, with the attributes
 * before the text.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:ReceiptItem element: one receipt value of the given type for one recipient;
 * the text is the element content.
 */
public class ReceiptItem extends SixmlContainer
{
	private String m_ReceiptItemType = null;
	private String m_Recipient = null;
	private String m_Value = null;

	public ReceiptItem()
	{
	}

	/**
	 * All three fields are Strings, which cannot be changed, so copying the references gives an
	 * independent copy.
	 */
	public ReceiptItem( ReceiptItem orig )
	{
		super(orig);
		m_ReceiptItemType = orig.m_ReceiptItemType;
		m_Recipient = orig.m_Recipient;
		m_Value = orig.m_Value;
	}

	public ReceiptItem( XmlNode node )
	{
		if ( xmlHasAttribute(node, "ReceiptItemType") )
			m_ReceiptItemType = xmlGetAttribute(node, "ReceiptItemType");
		if ( xmlHasAttribute(node, "Recipient") )
			m_Recipient = xmlGetAttribute(node, "Recipient");
		m_Value = node.getTextContent();
	}

	public String getReceiptItemType(){ return m_ReceiptItemType; }

	public void setReceiptItemType( String value ){ m_ReceiptItemType = value; }

	public String getRecipient(){ return m_Recipient; }

	public void setRecipient( String value ){ m_Recipient = value; }

	public String getValue(){ return m_Value; }

	public void setValue( String value ){ m_Value = value; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:ReceiptItem");
		if ( m_ReceiptItemType != null ) xmlSetAttribute(node, "ReceiptItemType", m_ReceiptItemType);
		if ( m_Recipient != null ) xmlSetAttribute(node, "Recipient", m_Recipient);
		if ( m_Value != null ) node.setTextContent(m_Value);
		return node;
	}
}
