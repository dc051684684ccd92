package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:AdditionalErrorInfoList element, the details of an error response.
 */
public class AdditionalErrorInfoList extends SixmlContainer
{
	/** the sixml:AdditionalErrorInfo children in document order */
	private final List<AdditionalErrorInfo> m_AdditionalErrorInfo = new ArrayList<>();
	
	public AdditionalErrorInfoList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public AdditionalErrorInfoList(AdditionalErrorInfoList orig)
	{
		super(orig);
		for (AdditionalErrorInfo item : orig.m_AdditionalErrorInfo)
		{
			// Each item is copied, so changing one list's entries never alters the other's.
			m_AdditionalErrorInfo.add(new AdditionalErrorInfo(item));
		}
	}
	
	public AdditionalErrorInfoList(final XmlNode node)
	{
		// Only children named sixml:AdditionalErrorInfo are read, kept in document order.
		for (XmlNode child : xmlGetChildren(node, "sixml:AdditionalErrorInfo"))
		{
			m_AdditionalErrorInfo.add(new AdditionalErrorInfo(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<AdditionalErrorInfo> getAdditionalErrorInfo()
	{
		return m_AdditionalErrorInfo;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:AdditionalErrorInfoList");
		// Items are written in list order; an empty list yields the element with no children.
		for (AdditionalErrorInfo item : m_AdditionalErrorInfo)
		{
			xmlAddChild(node, "sixml:AdditionalErrorInfo", item);
		}
		return node;
	}
}
