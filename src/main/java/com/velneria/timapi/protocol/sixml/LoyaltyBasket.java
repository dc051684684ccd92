package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:LoyaltyBasket element, the loyalty items of a basket.
 */
public class LoyaltyBasket extends SixmlContainer
{
	/** the sixml:LoyaltyItem children in document order */
	private final List<LoyaltyItem> m_LoyaltyItem = new ArrayList<>();
	
	public LoyaltyBasket()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public LoyaltyBasket(LoyaltyBasket orig)
	{
		super(orig);
		for (LoyaltyItem item : orig.m_LoyaltyItem)
		{
			m_LoyaltyItem.add(new LoyaltyItem(item));
		}
	}
	
	/**
	 * Only sixml:LoyaltyItem children are read, in document order. Other children are dropped and
	 * not written back.
	 */
	public LoyaltyBasket(final XmlNode node)
	{
		for (XmlNode child : xmlGetChildren(node, "sixml:LoyaltyItem"))
		{
			m_LoyaltyItem.add(new LoyaltyItem(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<LoyaltyItem> getLoyaltyItem()
	{
		return m_LoyaltyItem;
	}
	
	/**
	 * Items are written in list order. An empty list gives a bare sixml:LoyaltyBasket element.
	 */
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:LoyaltyBasket");
		for (LoyaltyItem item : m_LoyaltyItem)
		{
			xmlAddChild(node, "sixml:LoyaltyItem", item);
		}
		return node;
	}
}
