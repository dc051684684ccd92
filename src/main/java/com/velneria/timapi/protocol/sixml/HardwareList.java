package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:HardwareList element, the hardware components of the terminal.
 */
public class HardwareList extends SixmlContainer
{
	/** the sixml:Hardware children in document order */
	private final List<Hardware> m_Hardware = new ArrayList<>();
	
	public HardwareList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public HardwareList(HardwareList orig)
	{
		super(orig);
		for (Hardware item : orig.m_Hardware)
		{
			m_Hardware.add(new Hardware(item));
		}
	}
	
	/**
	 * Only sixml:Hardware children are read, in document order. Any other child is dropped and not
	 * written back.
	 */
	public HardwareList(final XmlNode node)
	{
		for (XmlNode child : xmlGetChildren(node, "sixml:Hardware"))
		{
			m_Hardware.add(new Hardware(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<Hardware> getHardware()
	{
		return m_Hardware;
	}
	
	/**
	 * Components are written in list order. An empty list gives an element with no children.
	 */
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:HardwareList");
		for (Hardware item : m_Hardware)
		{
			xmlAddChild(node, "sixml:Hardware", item);
		}
		return node;
	}
}
