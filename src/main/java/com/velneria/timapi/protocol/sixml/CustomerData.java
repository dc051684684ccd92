package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:CustomerData element, a list of customer data entries.
 */
public class CustomerData extends SixmlContainer
{
	/** the sixml:CustomerDataItem children in document order */
	private final List<CustomerDataItem> m_CustomerDataItem = new ArrayList<>();
	
	public CustomerData()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public CustomerData(CustomerData orig)
	{
		super(orig);
		for (CustomerDataItem item : orig.m_CustomerDataItem)
		{
			// Each item is copied, so the two lists never share an item.
			m_CustomerDataItem.add(new CustomerDataItem(item));
		}
	}
	
	public CustomerData(final XmlNode node)
	{
		// Only sixml:CustomerDataItem children are taken, in document order.
		for (XmlNode child : xmlGetChildren(node, "sixml:CustomerDataItem"))
		{
			m_CustomerDataItem.add(new CustomerDataItem(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<CustomerDataItem> getCustomerDataItem()
	{
		return m_CustomerDataItem;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:CustomerData");
		// Items are written in list order. An empty list gives an empty element.
		for (CustomerDataItem item : m_CustomerDataItem)
		{
			xmlAddChild(node, "sixml:CustomerDataItem", item);
		}
		return node;
	}
}
