package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:MerchantOptionList element, the merchant options of a request.
 */
public class MerchantOptionList extends SixmlContainer
{
	/** the sixml:MerchantOption children in document order */
	private final List<MerchantOption> m_MerchantOption = new ArrayList<>();
	
	public MerchantOptionList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public MerchantOptionList(MerchantOptionList orig)
	{
		super(orig);
		for (MerchantOption item : orig.m_MerchantOption)
		{
			m_MerchantOption.add(new MerchantOption(item));
		}
	}
	
	/**
	 * One item per sixml:MerchantOption child, in the order xmlGetChildren returns them. A node
	 * without such children gives an empty list.
	 */
	public MerchantOptionList(final XmlNode node)
	{
		for (XmlNode child : xmlGetChildren(node, "sixml:MerchantOption"))
		{
			m_MerchantOption.add(new MerchantOption(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<MerchantOption> getMerchantOption()
	{
		return m_MerchantOption;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		// The list element is always written, even with no options.
		final XmlNode node = new XmlNode("sixml:MerchantOptionList");
		for (MerchantOption item : m_MerchantOption)
		{
			xmlAddChild(node, "sixml:MerchantOption", item);
		}
		return node;
	}
}
