package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:LoyaltyInformationList element, a list of loyalty information.
 */
public class LoyaltyInformationList extends SixmlContainer
{
	/** the sixml:LoyaltyInformation children in document order */
	private final List<LoyaltyInformation> m_LoyaltyInformation = new ArrayList<>();
	
	public LoyaltyInformationList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public LoyaltyInformationList(LoyaltyInformationList orig)
	{
		super(orig);
		for (LoyaltyInformation item : orig.m_LoyaltyInformation)
		{
			m_LoyaltyInformation.add(new LoyaltyInformation(item));
		}
	}
	
	/**
	 * One item per sixml:LoyaltyInformation child. A node without such children gives an empty
	 * list, not null.
	 */
	public LoyaltyInformationList(final XmlNode node)
	{
		for (XmlNode child : xmlGetChildren(node, "sixml:LoyaltyInformation"))
		{
			m_LoyaltyInformation.add(new LoyaltyInformation(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<LoyaltyInformation> getLoyaltyInformation()
	{
		// Items added through the returned list are written by toXmlNode.
		return m_LoyaltyInformation;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		// Written even when the list is empty; items are added as children in list order.
		final XmlNode node = new XmlNode("sixml:LoyaltyInformationList");
		for (LoyaltyInformation item : m_LoyaltyInformation)
		{
			xmlAddChild(node, "sixml:LoyaltyInformation", item);
		}
		return node;
	}
}
