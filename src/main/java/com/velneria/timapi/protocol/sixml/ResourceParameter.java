/*
 * Holds one dialog-resource parameter as an optional type attribute plus the element text, and
 * converts between that form and an XmlNode. Reading always takes the text, while writing emits
 * the attribute and the text only when they are non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:ResourceParameter element, one parameter of a dialog resource.
 */
public class ResourceParameter extends SixmlContainer
{
	/** type of the parameter */
	private String m_ResourceParameterType = null;
	/** the value, the element text */
	private String m_Value = null;
	
	public ResourceParameter()
	{
		super();
	}
	
	/** copy constructor */
	public ResourceParameter(ResourceParameter orig)
	{
		super(orig);
		// Both fields are immutable strings, so sharing them does not tie the copy to the
		// original.
		m_ResourceParameterType = orig.m_ResourceParameterType;
		m_Value = orig.m_Value;
	}
	
	public ResourceParameter(final XmlNode node)
	{
		// A missing attribute leaves the type null, so toXmlNode later omits it rather than
		// writing an empty attribute.
		if (xmlHasAttribute(node, "ResourceParameterType"))
		{
			m_ResourceParameterType = xmlGetAttribute(node, "ResourceParameterType");
		}
		m_Value = node.getTextContent();
	}
	
	public String getResourceParameterType()
	{
		return m_ResourceParameterType;
	}
	public void setResourceParameterType(String value)
	{
		m_ResourceParameterType = value;
	}
	public String getValue()
	{
		return m_Value;
	}
	public void setValue(String value)
	{
		m_Value = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:ResourceParameter");
		if (m_ResourceParameterType != null)
		{
			xmlSetAttribute(node, "ResourceParameterType", m_ResourceParameterType);
		}
		if (m_Value != null)
		{
			node.setTextContent(m_Value);
		}
		return node;
	}
}
