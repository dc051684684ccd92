package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:Basket element: the basket items in order and the loyalty
 * authorisation result of the whole basket.
 */
public class Basket extends SixmlContainer
{
	/** loyalty authorisation result of the whole basket */
	private Long m_LoyaltyAuthResult = null;
	/** the basket items in document order */
	private final List<Item> m_Item = new ArrayList<>();
	
	public Basket()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public Basket(Basket orig)
	{
		super(orig);
		m_LoyaltyAuthResult = orig.m_LoyaltyAuthResult;
		// Items are rebuilt through their copy constructor, so the copy's list and items are
		// independent of orig.
		for (Item item : orig.m_Item)
		{
			m_Item.add(new Item(item));
		}
	}
	
	/**
	 * An absent LoyaltyAuthResult stays null and an empty one becomes 0. Non-numeric text throws
	 * NumberFormatException. Items are read in document order.
	 */
	public Basket(final XmlNode node)
	{
		if (xmlHasAttribute(node, "LoyaltyAuthResult"))
		{
			m_LoyaltyAuthResult = !xmlGetAttribute(node, "LoyaltyAuthResult").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "LoyaltyAuthResult")) : 0L;
		}
		for (XmlNode child : xmlGetChildren(node, "sixml:Item"))
		{
			m_Item.add(new Item(child));
		}
	}
	
	public Long getLoyaltyAuthResult()
	{
		return m_LoyaltyAuthResult;
	}
	public void setLoyaltyAuthResult(Long value)
	{
		m_LoyaltyAuthResult = value;
	}
	/** the live list; callers add to it directly */
	public List<Item> getItem()
	{
		return m_Item;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:Basket");
		if (m_LoyaltyAuthResult != null)
		{
			xmlSetAttribute(node, "LoyaltyAuthResult", m_LoyaltyAuthResult.toString());
		}
		// Items are written after the attribute, in list order.
		for (Item item : m_Item)
		{
			xmlAddChild(node, "sixml:Item", item);
		}
		return node;
	}
}
