package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:Features element, the features reported by the terminal.
 */
public class Features extends SixmlContainer
{
	/** the sixml:Feature children in document order */
	private final List<Feature> m_Feature = new ArrayList<>();
	
	public Features()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public Features(Features orig)
	{
		super(orig);
		for (Feature item : orig.m_Feature)
		{
			m_Feature.add(new Feature(item));
		}
	}
	
	/**
	 * Only sixml:Feature children are read, in document order. Features with the same type are all
	 * kept, and other children are dropped.
	 */
	public Features(final XmlNode node)
	{
		for (XmlNode child : xmlGetChildren(node, "sixml:Feature"))
		{
			m_Feature.add(new Feature(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<Feature> getFeature()
	{
		return m_Feature;
	}
	
	/**
	 * Features are written in list order. An empty list gives a bare element.
	 */
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:Features");
		for (Feature item : m_Feature)
		{
			xmlAddChild(node, "sixml:Feature", item);
		}
		return node;
	}
}
