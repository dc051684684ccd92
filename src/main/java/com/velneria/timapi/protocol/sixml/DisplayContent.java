package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:DisplayContent element, the lines shown on the terminal display.
 */
public class DisplayContent extends SixmlContainer
{
	/** the sixml:DisplayLine children in document order */
	private final List<DisplayLine> m_DisplayLine = new ArrayList<>();
	
	public DisplayContent()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public DisplayContent(DisplayContent orig)
	{
		super(orig);
		for (DisplayLine item : orig.m_DisplayLine)
		{
			m_DisplayLine.add(new DisplayLine(item));
		}
	}
	
	/**
	 * Only sixml:DisplayLine children are read, in document order. Any other child element is
	 * dropped and is not written back by toXmlNode.
	 */
	public DisplayContent(final XmlNode node)
	{
		for (XmlNode child : xmlGetChildren(node, "sixml:DisplayLine"))
		{
			m_DisplayLine.add(new DisplayLine(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<DisplayLine> getDisplayLine()
	{
		return m_DisplayLine;
	}
	
	/**
	 * Lines are written in list order, not sorted by LineNum. An empty list gives an element with
	 * no children.
	 */
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:DisplayContent");
		for (DisplayLine item : m_DisplayLine)
		{
			xmlAddChild(node, "sixml:DisplayLine", item);
		}
		return node;
	}
}
