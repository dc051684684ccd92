package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:EcrData element, the components of the cash register system.
 */
public class EcrData extends SixmlContainer
{
	/** the sixml:EcrInfo children in document order */
	private final List<EcrInfo> m_EcrInfo = new ArrayList<>();
	
	public EcrData()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public EcrData(EcrData orig)
	{
		super(orig);
		for (EcrInfo item : orig.m_EcrInfo)
		{
			m_EcrInfo.add(new EcrInfo(item));
		}
	}
	
	/**
	 * Only sixml:EcrInfo children are read, in document order. Other children are dropped and not
	 * written back.
	 */
	public EcrData(final XmlNode node)
	{
		for (XmlNode child : xmlGetChildren(node, "sixml:EcrInfo"))
		{
			m_EcrInfo.add(new EcrInfo(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<EcrInfo> getEcrInfo()
	{
		return m_EcrInfo;
	}
	
	/**
	 * Components are written in list order. An empty list gives a bare sixml:EcrData element.
	 */
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:EcrData");
		for (EcrInfo item : m_EcrInfo)
		{
			xmlAddChild(node, "sixml:EcrInfo", item);
		}
		return node;
	}
}
