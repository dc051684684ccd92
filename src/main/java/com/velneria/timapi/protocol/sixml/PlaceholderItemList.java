package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:PlaceholderItemList element, the placeholder texts of a dialog.
 */
public class PlaceholderItemList extends SixmlContainer
{
	/** the sixml:PlaceholderItem children in document order */
	private final List<PlaceholderItem> m_PlaceholderItem = new ArrayList<>();
	
	public PlaceholderItemList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public PlaceholderItemList(PlaceholderItemList orig)
	{
		super(orig);
		for (PlaceholderItem item : orig.m_PlaceholderItem)
		{
			m_PlaceholderItem.add(new PlaceholderItem(item));
		}
	}
	
	/**
	 * Reads the sixml:PlaceholderItem children in the order xmlGetChildren returns them. With
	 * none, the list stays empty.
	 */
	public PlaceholderItemList(final XmlNode node)
	{
		for (XmlNode child : xmlGetChildren(node, "sixml:PlaceholderItem"))
		{
			m_PlaceholderItem.add(new PlaceholderItem(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<PlaceholderItem> getPlaceholderItem()
	{
		return m_PlaceholderItem;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:PlaceholderItemList");
		// Items are written in list order, so the order callers build in the live list is the
		// order sent.
		for (PlaceholderItem item : m_PlaceholderItem)
		{
			xmlAddChild(node, "sixml:PlaceholderItem", item);
		}
		return node;
	}
}
