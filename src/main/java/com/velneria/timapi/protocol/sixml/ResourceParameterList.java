package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:ResourceParameterList element, the parameters of a dialog resource.
 */
public class ResourceParameterList extends SixmlContainer
{
	/** the sixml:ResourceParameter children in document order */
	private final List<ResourceParameter> m_ResourceParameter = new ArrayList<>();
	
	public ResourceParameterList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public ResourceParameterList(ResourceParameterList orig)
	{
		super(orig);
		// Each item is copied, so editing an item of the copy leaves the original list untouched.
		for (ResourceParameter item : orig.m_ResourceParameter)
		{
			m_ResourceParameter.add(new ResourceParameter(item));
		}
	}
	
	public ResourceParameterList(final XmlNode node)
	{
		// Only children named sixml:ResourceParameter are kept, in document order; children with
		// other names are not read.
		for (XmlNode child : xmlGetChildren(node, "sixml:ResourceParameter"))
		{
			m_ResourceParameter.add(new ResourceParameter(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<ResourceParameter> getResourceParameter()
	{
		return m_ResourceParameter;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:ResourceParameterList");
		// An empty list still produces an empty sixml:ResourceParameterList element.
		for (ResourceParameter item : m_ResourceParameter)
		{
			xmlAddChild(node, "sixml:ResourceParameter", item);
		}
		return node;
	}
}
