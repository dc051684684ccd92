package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:BrandList element, the card brands the terminal accepts.
 */
public class BrandList extends SixmlContainer
{
	/** the sixml:Brand children in document order */
	private final List<Brand> m_Brand = new ArrayList<>();
	
	public BrandList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public BrandList(BrandList orig)
	{
		super(orig);
		// Brands are copied through Brand's copy constructor, which still shares each
		// LastInitDate.
		for (Brand item : orig.m_Brand)
		{
			m_Brand.add(new Brand(item));
		}
	}
	
	public BrandList(final XmlNode node)
	{
		// Every sixml:Brand child is read in document order. Without any, the list is empty, not
		// null.
		for (XmlNode child : xmlGetChildren(node, "sixml:Brand"))
		{
			m_Brand.add(new Brand(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<Brand> getBrand()
	{
		return m_Brand;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:BrandList");
		for (Brand item : m_Brand)
		{
			xmlAddChild(node, "sixml:Brand", item);
		}
		return node;
	}
}
