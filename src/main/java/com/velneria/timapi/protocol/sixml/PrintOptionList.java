package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:PrintOptionList element, the print options of the login request.
 */
public class PrintOptionList extends SixmlContainer
{
	/** the sixml:PrintOptions children in document order */
	private final List<PrintOptions> m_PrintOptions = new ArrayList<>();
	
	public PrintOptionList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public PrintOptionList(PrintOptionList orig)
	{
		super(orig);
		for (PrintOptions item : orig.m_PrintOptions)
		{
			m_PrintOptions.add(new PrintOptions(item));
		}
	}
	
	public PrintOptionList(final XmlNode node)
	{
		// Reads the sixml:PrintOptions children in the order xmlGetChildren returns them. With
		// none, the list stays empty.
		for (XmlNode child : xmlGetChildren(node, "sixml:PrintOptions"))
		{
			m_PrintOptions.add(new PrintOptions(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<PrintOptions> getPrintOptions()
	{
		return m_PrintOptions;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:PrintOptionList");
		// Options are written in list order, so the live list decides the order sent.
		for (PrintOptions item : m_PrintOptions)
		{
			xmlAddChild(node, "sixml:PrintOptions", item);
		}
		return node;
	}
}
