/*
 * Carries the four optional resource numbers of one card command between XML attributes and
 * nullable Long fields. The XmlNode constructor parses each attribute that is present, toXmlNode
 * writes back only the non-null fields, and the copy constructor copies all four.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:CommandResources element, the dialog resources shown around one card
 * command. Every field is nullable and null means absent.
 */
public class CommandResources extends SixmlContainer
{
	/** resource shown on a positive answer */
	private Long m_PositiveResource = null;
	/** resource shown on a negative answer */
	private Long m_NegativeResource = null;
	/** resource shown while the command runs */
	private Long m_ExecutionResource = null;
	/** resource shown before the command runs */
	private Long m_PreResource = null;
	
	/**
	 * Leaves all four fields null, so toXmlNode writes an element with no attributes.
	 */
	public CommandResources()
	{
		super();
	}
	
	/** copy constructor */
	public CommandResources(CommandResources orig)
	{
		// Long values are immutable, so copying the references gives an independent copy.
		super(orig);
		m_PositiveResource = orig.m_PositiveResource;
		m_NegativeResource = orig.m_NegativeResource;
		m_ExecutionResource = orig.m_ExecutionResource;
		m_PreResource = orig.m_PreResource;
	}
	
	/**
	 * An absent attribute leaves its field null, while a present but empty one becomes 0L, so
	 * reading and then writing turns an empty attribute into "0".
	 */
	public CommandResources(final XmlNode node)
	{
		if (xmlHasAttribute(node, "PositiveResource"))
		{
			// Long.parseLong throws NumberFormatException on a non-numeric value, so one bad
			// attribute makes the whole element fail to load.
			m_PositiveResource = !xmlGetAttribute(node, "PositiveResource").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "PositiveResource")) : 0L;
		}
		if (xmlHasAttribute(node, "NegativeResource"))
		{
			m_NegativeResource = !xmlGetAttribute(node, "NegativeResource").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "NegativeResource")) : 0L;
		}
		if (xmlHasAttribute(node, "ExecutionResource"))
		{
			m_ExecutionResource = !xmlGetAttribute(node, "ExecutionResource").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ExecutionResource")) : 0L;
		}
		if (xmlHasAttribute(node, "PreResource"))
		{
			m_PreResource = !xmlGetAttribute(node, "PreResource").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "PreResource")) : 0L;
		}
	}
	
	public Long getPositiveResource()
	{
		return m_PositiveResource;
	}
	public void setPositiveResource(Long value)
	{
		m_PositiveResource = value;
	}
	public Long getNegativeResource()
	{
		return m_NegativeResource;
	}
	public void setNegativeResource(Long value)
	{
		m_NegativeResource = value;
	}
	public Long getExecutionResource()
	{
		return m_ExecutionResource;
	}
	public void setExecutionResource(Long value)
	{
		m_ExecutionResource = value;
	}
	public Long getPreResource()
	{
		return m_PreResource;
	}
	public void setPreResource(Long value)
	{
		m_PreResource = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:CommandResources");
		// Null fields are skipped, which keeps an unset resource distinct from one set to 0; for
		// example, PositiveResource 5 becomes the attribute PositiveResource="5".
		if (m_PositiveResource != null)
		{
			xmlSetAttribute(node, "PositiveResource", m_PositiveResource.toString());
		}
		if (m_NegativeResource != null)
		{
			xmlSetAttribute(node, "NegativeResource", m_NegativeResource.toString());
		}
		if (m_ExecutionResource != null)
		{
			xmlSetAttribute(node, "ExecutionResource", m_ExecutionResource.toString());
		}
		if (m_PreResource != null)
		{
			xmlSetAttribute(node, "PreResource", m_PreResource.toString());
		}
		return node;
	}
}
