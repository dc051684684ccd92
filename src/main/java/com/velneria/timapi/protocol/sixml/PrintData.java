/*
 * Holds the two repeatable child lists of a sixml:PrintData element, receipts and receipt item
 * groups, and converts them to and from an XmlNode. Parsing fills each list from the children with
 * the matching name. toXmlNode writes all Receipt children first and then all ReceiptItems, so
 * interleaved children come back grouped by type.
 */
package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:PrintData element: the ready-made receipts and the receipt items to format
 * locally. Both lists are live and empty when absent.
 */
public class PrintData extends SixmlContainer
{
	private List<Receipt> m_Receipt = new ArrayList<Receipt>();
	private List<ReceiptItems> m_ReceiptItems = new ArrayList<ReceiptItems>();

	public PrintData()
	{
	}

	public PrintData( PrintData orig )
	{
		super(orig);
		// Each element goes through its own copy constructor, so the copy's lists hold new
		// objects.
		for ( Receipt item : orig.m_Receipt )
			m_Receipt.add(new Receipt(item));
		for ( ReceiptItems item : orig.m_ReceiptItems )
			m_ReceiptItems.add(new ReceiptItems(item));
	}

	public PrintData( XmlNode node )
	{
		for ( XmlNode child : xmlGetChildren(node, "sixml:Receipt") )
			m_Receipt.add(new Receipt(child));
		for ( XmlNode child : xmlGetChildren(node, "sixml:ReceiptItems") )
			m_ReceiptItems.add(new ReceiptItems(child));
	}

	/**
	 * Returns the live list, so changes made through it appear in the next toXmlNode.
	 */
	public List<Receipt> getReceipt(){ return m_Receipt; }

	public List<ReceiptItems> getReceiptItems(){ return m_ReceiptItems; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:PrintData");
		for ( Receipt item : m_Receipt )
			xmlAddChild(node, "sixml:Receipt", item);
		for ( ReceiptItems item : m_ReceiptItems )
			xmlAddChild(node, "sixml:ReceiptItems", item);
		return node;
	}
}
