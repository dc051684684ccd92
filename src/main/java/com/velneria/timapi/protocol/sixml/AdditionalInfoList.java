package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:AdditionalInfoList element, a list of additional texts.
 */
public class AdditionalInfoList extends SixmlContainer
{
	/** the sixml:AdditionalInfoItem children in document order */
	private final List<AdditionalInfoItem> m_AdditionalInfoItem = new ArrayList<>();
	
	public AdditionalInfoList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public AdditionalInfoList(AdditionalInfoList orig)
	{
		super(orig);
		// Each item is rebuilt through its copy constructor, so edits to the copy's items leave
		// orig untouched.
		for (AdditionalInfoItem item : orig.m_AdditionalInfoItem)
		{
			m_AdditionalInfoItem.add(new AdditionalInfoItem(item));
		}
	}
	
	/**
	 * Every sixml:AdditionalInfoItem child is read in document order. Without such children the
	 * list is empty, not null.
	 */
	public AdditionalInfoList(final XmlNode node)
	{
		for (XmlNode child : xmlGetChildren(node, "sixml:AdditionalInfoItem"))
		{
			m_AdditionalInfoItem.add(new AdditionalInfoItem(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<AdditionalInfoItem> getAdditionalInfoItem()
	{
		return m_AdditionalInfoItem;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:AdditionalInfoList");
		// Items are written in list order, and an empty list gives a bare element.
		for (AdditionalInfoItem item : m_AdditionalInfoItem)
		{
			xmlAddChild(node, "sixml:AdditionalInfoItem", item);
		}
		return node;
	}
}
