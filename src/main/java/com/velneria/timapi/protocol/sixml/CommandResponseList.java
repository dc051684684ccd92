/*
 * Holds the sixml:CommandResponse children of one list element in document order. The XmlNode
 * constructor builds one CommandResponse per child, toXmlNode writes them back in list order, and
 * the copy constructor copies each item.
 */
package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:CommandResponseList element; the list is live.
 */
public class CommandResponseList extends SixmlContainer
{
	private List<CommandResponse> m_CommandResponse = new ArrayList<CommandResponse>();

	public CommandResponseList()
	{
	}

	public CommandResponseList( CommandResponseList orig )
	{
		super(orig);
		// Each item goes through CommandResponse's copy constructor, so edits to the copy's items
		// leave the original's items alone.
		for ( CommandResponse item : orig.m_CommandResponse )
			m_CommandResponse.add(new CommandResponse(item));
	}

	public CommandResponseList( XmlNode node )
	{
		for ( XmlNode child : xmlGetChildren(node, "sixml:CommandResponse") )
			m_CommandResponse.add(new CommandResponse(child));
	}

	public List<CommandResponse> getCommandResponse(){ return m_CommandResponse; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:CommandResponseList");
		for ( CommandResponse item : m_CommandResponse )
			xmlAddChild(node, "sixml:CommandResponse", item);
		return node;
	}
}
