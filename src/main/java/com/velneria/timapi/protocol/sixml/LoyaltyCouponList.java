package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:LoyaltyCouponList element, a list of loyalty coupons.
 */
public class LoyaltyCouponList extends SixmlContainer
{
	/** the sixml:LoyaltyCoupon children in document order */
	private final List<LoyaltyCoupon> m_LoyaltyCoupon = new ArrayList<>();
	
	public LoyaltyCouponList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public LoyaltyCouponList(LoyaltyCouponList orig)
	{
		super(orig);
		for (LoyaltyCoupon item : orig.m_LoyaltyCoupon)
		{
			m_LoyaltyCoupon.add(new LoyaltyCoupon(item));
		}
	}
	
	/**
	 * Each sixml:LoyaltyCoupon child becomes one item, in the order xmlGetChildren returns them. A
	 * node without such children gives an empty list, not null.
	 */
	public LoyaltyCouponList(final XmlNode node)
	{
		for (XmlNode child : xmlGetChildren(node, "sixml:LoyaltyCoupon"))
		{
			m_LoyaltyCoupon.add(new LoyaltyCoupon(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<LoyaltyCoupon> getLoyaltyCoupon()
	{
		return m_LoyaltyCoupon;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		// An empty list still writes the sixml:LoyaltyCouponList element, just with no children.
		final XmlNode node = new XmlNode("sixml:LoyaltyCouponList");
		for (LoyaltyCoupon item : m_LoyaltyCoupon)
		{
			xmlAddChild(node, "sixml:LoyaltyCoupon", item);
		}
		return node;
	}
}
