package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:CurrencyList element, the currencies of a brand.
 */
public class CurrencyList extends SixmlContainer
{
	/** the sixml:CurrencyItem children in document order */
	private final List<CurrencyItem> m_CurrencyItem = new ArrayList<>();
	
	public CurrencyList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public CurrencyList(CurrencyList orig)
	{
		super(orig);
		for (CurrencyItem item : orig.m_CurrencyItem)
		{
			// Each item is copied, so the two lists never share an item.
			m_CurrencyItem.add(new CurrencyItem(item));
		}
	}
	
	public CurrencyList(final XmlNode node)
	{
		// Only sixml:CurrencyItem children are taken, in document order.
		for (XmlNode child : xmlGetChildren(node, "sixml:CurrencyItem"))
		{
			m_CurrencyItem.add(new CurrencyItem(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<CurrencyItem> getCurrencyItem()
	{
		return m_CurrencyItem;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:CurrencyList");
		// Items are written in list order. An empty list gives an empty element.
		for (CurrencyItem item : m_CurrencyItem)
		{
			xmlAddChild(node, "sixml:CurrencyItem", item);
		}
		return node;
	}
}
