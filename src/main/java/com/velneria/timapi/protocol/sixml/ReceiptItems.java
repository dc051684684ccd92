/*
 * Holds a group of receipt items under an optional ReceiptType attribute and converts it to and
 * from an XmlNode. Parsing reads the attribute and every sixml:ReceiptItem child in document
 * order. toXmlNode writes the attribute, if set, and then the items in list order.
 */
package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:ReceiptItems element: the items of one receipt of the given type.
 */
public class ReceiptItems extends SixmlContainer
{
	private String m_ReceiptType = null;
	private List<ReceiptItem> m_ReceiptItem = new ArrayList<ReceiptItem>();

	public ReceiptItems()
	{
	}

	public ReceiptItems( ReceiptItems orig )
	{
		super(orig);
		m_ReceiptType = orig.m_ReceiptType;
		// Each item goes through ReceiptItem's copy constructor, so the two lists share no items.
		for ( ReceiptItem item : orig.m_ReceiptItem )
			m_ReceiptItem.add(new ReceiptItem(item));
	}

	public ReceiptItems( XmlNode node )
	{
		if ( xmlHasAttribute(node, "ReceiptType") )
			m_ReceiptType = xmlGetAttribute(node, "ReceiptType");
		for ( XmlNode child : xmlGetChildren(node, "sixml:ReceiptItem") )
			m_ReceiptItem.add(new ReceiptItem(child));
	}

	public String getReceiptType(){ return m_ReceiptType; }

	public void setReceiptType( String value ){ m_ReceiptType = value; }

	/**
	 * Returns the live list, so callers add items to it directly.
	 */
	public List<ReceiptItem> getReceiptItem(){ return m_ReceiptItem; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:ReceiptItems");
		if ( m_ReceiptType != null ) xmlSetAttribute(node, "ReceiptType", m_ReceiptType);
		for ( ReceiptItem item : m_ReceiptItem )
			xmlAddChild(node, "sixml:ReceiptItem", item);
		return node;
	}
}
