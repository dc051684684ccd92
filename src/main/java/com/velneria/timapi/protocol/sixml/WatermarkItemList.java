package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:WatermarkItemList element, the watermark texts of a signature capture,
 * each a sixml:WatermarkItem text element.
 */
public class WatermarkItemList extends SixmlContainer
{
	/** the watermark texts in document order */
	private final List<String> m_WatermarkItem = new ArrayList<>();
	
	public WatermarkItemList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public WatermarkItemList(WatermarkItemList orig)
	{
		super(orig);
		// Strings are immutable, so copying the references is enough for a list independent of
		// orig.
		m_WatermarkItem.addAll(orig.m_WatermarkItem);
	}
	
	public WatermarkItemList(final XmlNode node)
	{
		for (XmlNode child : xmlGetChildren(node, "sixml:WatermarkItem"))
		{
			// An item with empty text is kept as an empty string, so the number of items matches
			// the number of child elements.
			m_WatermarkItem.add(child.getTextContent());
		}
	}
	
	/** the live list; callers add to it directly */
	public List<String> getWatermarkItem()
	{
		return m_WatermarkItem;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:WatermarkItemList");
		for (String item : m_WatermarkItem)
		{
			xmlAddChild(node, "sixml:WatermarkItem", item);
		}
		return node;
	}
}
