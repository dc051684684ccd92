package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:ProtocolOptionList element, the protocol options of the login request.
 */
public class ProtocolOptionList extends SixmlContainer
{
	/** the sixml:ProtocolOption children in document order */
	private final List<ProtocolOption> m_ProtocolOption = new ArrayList<>();
	
	public ProtocolOptionList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public ProtocolOptionList(ProtocolOptionList orig)
	{
		super(orig);
		for (ProtocolOption item : orig.m_ProtocolOption)
		{
			m_ProtocolOption.add(new ProtocolOption(item));
		}
	}
	
	public ProtocolOptionList(final XmlNode node)
	{
		// Reads the sixml:ProtocolOption children in the order xmlGetChildren returns them. With
		// none, the list stays empty.
		for (XmlNode child : xmlGetChildren(node, "sixml:ProtocolOption"))
		{
			m_ProtocolOption.add(new ProtocolOption(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<ProtocolOption> getProtocolOption()
	{
		return m_ProtocolOption;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:ProtocolOptionList");
		// Options are written in list order, so the live list decides the order sent.
		for (ProtocolOption item : m_ProtocolOption)
		{
			xmlAddChild(node, "sixml:ProtocolOption", item);
		}
		return node;
	}
}
