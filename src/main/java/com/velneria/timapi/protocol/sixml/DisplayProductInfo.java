package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:DisplayProductInfo element of a loyalty item. No caller reads its content,
 * so it carries none: it is written back as an empty element.
 */
public class DisplayProductInfo extends SixmlContainer
{
	public DisplayProductInfo()
	{
		super();
	}
	
	/** copy constructor */
	public DisplayProductInfo(DisplayProductInfo orig)
	{
		super(orig);
	}
	
	/**
	 * The node is ignored, so any attributes or children it has are lost and toXmlNode writes an
	 * empty element.
	 */
	public DisplayProductInfo(final XmlNode node)
	{
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:DisplayProductInfo");
		return node;
	}
}
