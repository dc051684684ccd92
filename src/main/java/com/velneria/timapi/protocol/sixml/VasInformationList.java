package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:VasInformationList element, a list of value added service entries.
 */
public class VasInformationList extends SixmlContainer
{
	/** the sixml:VasInformation children in document order */
	private final List<VasInformation> m_VasInformation = new ArrayList<>();
	
	public VasInformationList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public VasInformationList(VasInformationList orig)
	{
		super(orig);
		for (VasInformation item : orig.m_VasInformation)
		{
			m_VasInformation.add(new VasInformation(item));
		}
	}
	
	/**
	 * Every sixml:VasInformation child becomes one entry, in document order. An element with no
	 * such children gives an empty list, never null.
	 */
	public VasInformationList(final XmlNode node)
	{
		for (XmlNode child : xmlGetChildren(node, "sixml:VasInformation"))
		{
			m_VasInformation.add(new VasInformation(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<VasInformation> getVasInformation()
	{
		return m_VasInformation;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:VasInformationList");
		// Items are written in list order, so entries added through the live list appear after
		// those read from XML.
		for (VasInformation item : m_VasInformation)
		{
			xmlAddChild(node, "sixml:VasInformation", item);
		}
		return node;
	}
}
