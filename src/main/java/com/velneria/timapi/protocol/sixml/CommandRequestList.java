package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:CommandRequestList element, the card commands of a send card command request.
 */
public class CommandRequestList extends SixmlContainer
{
	/** the sixml:CommandRequest children in document order */
	private final List<CommandRequest> m_CommandRequest = new ArrayList<>();
	
	public CommandRequestList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public CommandRequestList(CommandRequestList orig)
	{
		super(orig);
		for (CommandRequest item : orig.m_CommandRequest)
		{
			// Each item goes through the CommandRequest copy constructor, so its command bytes and
			// nested lists are copied too.
			m_CommandRequest.add(new CommandRequest(item));
		}
	}
	
	public CommandRequestList(final XmlNode node)
	{
		// Only sixml:CommandRequest children are taken, in document order. Other children are
		// dropped.
		for (XmlNode child : xmlGetChildren(node, "sixml:CommandRequest"))
		{
			m_CommandRequest.add(new CommandRequest(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<CommandRequest> getCommandRequest()
	{
		return m_CommandRequest;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:CommandRequestList");
		// Children are written in list order. An empty list gives an element with no children.
		for (CommandRequest item : m_CommandRequest)
		{
			xmlAddChild(node, "sixml:CommandRequest", item);
		}
		return node;
	}
}
