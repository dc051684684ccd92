package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:LoyaltyDiscountList element, the loyalty discounts of a loyalty item.
 */
public class LoyaltyDiscountList extends SixmlContainer
{
	/** the sixml:LoyaltyDiscount children in document order */
	private final List<LoyaltyDiscount> m_LoyaltyDiscount = new ArrayList<>();
	
	public LoyaltyDiscountList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public LoyaltyDiscountList(LoyaltyDiscountList orig)
	{
		super(orig);
		for (LoyaltyDiscount item : orig.m_LoyaltyDiscount)
		{
			m_LoyaltyDiscount.add(new LoyaltyDiscount(item));
		}
	}
	
	/**
	 * Each sixml:LoyaltyDiscount child becomes one item, and other children are not read. A node
	 * without discounts gives an empty list.
	 */
	public LoyaltyDiscountList(final XmlNode node)
	{
		for (XmlNode child : xmlGetChildren(node, "sixml:LoyaltyDiscount"))
		{
			m_LoyaltyDiscount.add(new LoyaltyDiscount(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<LoyaltyDiscount> getLoyaltyDiscount()
	{
		return m_LoyaltyDiscount;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		// The list element is written even when empty, with one child per item in list order.
		final XmlNode node = new XmlNode("sixml:LoyaltyDiscountList");
		for (LoyaltyDiscount item : m_LoyaltyDiscount)
		{
			xmlAddChild(node, "sixml:LoyaltyDiscount", item);
		}
		return node;
	}
}
