/*
 * Mirrors the sixml:ResourceData element through four optional attributes (ResourceId, Theme,
 * Language, Timeout) and an optional PlaceholderItemList child. Each field maps one to one onto an
 * attribute or child of that element. The node constructor reads whatever is present, the copy
 * constructor copies the list through its own copy constructor, and toXmlNode writes back only the
 * non-null fields.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:ResourceData element, the dialog resource a show dialog request displays.
 * Every field is nullable and null means absent.
 */
public class ResourceData extends SixmlContainer
{
	/** id of the dialog resource */
	private Integer m_ResourceId = null;
	/** theme of the dialog */
	private String m_Theme = null;
	/** language of the dialog */
	private String m_Language = null;
	/** timeout in seconds */
	private Long m_Timeout = null;
	/** placeholder texts */
	private PlaceholderItemList m_PlaceholderItemList = null;
	
	public ResourceData()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public ResourceData(ResourceData orig)
	{
		super(orig);
		m_ResourceId = orig.m_ResourceId;
		m_Theme = orig.m_Theme;
		m_Language = orig.m_Language;
		m_Timeout = orig.m_Timeout;
		// The scalar fields are immutable Integer, Long and String values, so sharing them needs
		// no copy; only the list gets a new instance.
		m_PlaceholderItemList = orig.m_PlaceholderItemList == null ? null : new PlaceholderItemList(orig.m_PlaceholderItemList);
	}
	
	/**
	 * A field is set only when its attribute or child exists on the node, so anything missing
	 * stays null and is omitted again by toXmlNode.
	 */
	public ResourceData(final XmlNode node)
	{
		if (xmlHasAttribute(node, "ResourceId"))
		{
			// An empty ResourceId reads as 0. A value outside the int range, such as "3000000000",
			// makes Integer.parseInt throw NumberFormatException.
			m_ResourceId = !xmlGetAttribute(node, "ResourceId").isEmpty() ? Integer.parseInt(xmlGetAttribute(node, "ResourceId")) : 0;
		}
		if (xmlHasAttribute(node, "Theme"))
		{
			m_Theme = xmlGetAttribute(node, "Theme");
		}
		if (xmlHasAttribute(node, "Language"))
		{
			m_Language = xmlGetAttribute(node, "Language");
		}
		if (xmlHasAttribute(node, "Timeout"))
		{
			// Timeout is parsed as a long, so "90" becomes 90L and an empty attribute becomes 0L.
			m_Timeout = !xmlGetAttribute(node, "Timeout").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "Timeout")) : 0L;
		}
		if (xmlHasChild(node, "sixml:PlaceholderItemList"))
		{
			m_PlaceholderItemList = new PlaceholderItemList(xmlGetChild(node, "sixml:PlaceholderItemList"));
		}
	}
	
	public Integer getResourceId()
	{
		return m_ResourceId;
	}
	public void setResourceId(Integer value)
	{
		m_ResourceId = value;
	}
	public String getTheme()
	{
		return m_Theme;
	}
	public void setTheme(String value)
	{
		m_Theme = value;
	}
	public String getLanguage()
	{
		return m_Language;
	}
	public void setLanguage(String value)
	{
		m_Language = value;
	}
	public Long getTimeout()
	{
		return m_Timeout;
	}
	public void setTimeout(Long value)
	{
		m_Timeout = value;
	}
	public PlaceholderItemList getPlaceholderItemList()
	{
		return m_PlaceholderItemList;
	}
	public void setPlaceholderItemList(PlaceholderItemList value)
	{
		m_PlaceholderItemList = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:ResourceData");
		// Numbers are written with toString, so a ResourceId of 7 becomes "7". Attributes appear
		// in the order ResourceId, Theme, Language, Timeout, followed by the list child.
		if (m_ResourceId != null)
		{
			xmlSetAttribute(node, "ResourceId", m_ResourceId.toString());
		}
		if (m_Theme != null)
		{
			xmlSetAttribute(node, "Theme", m_Theme);
		}
		if (m_Language != null)
		{
			xmlSetAttribute(node, "Language", m_Language);
		}
		if (m_Timeout != null)
		{
			xmlSetAttribute(node, "Timeout", m_Timeout.toString());
		}
		if (m_PlaceholderItemList != null)
		{
			xmlAddChild(node, "sixml:PlaceholderItemList", m_PlaceholderItemList);
		}
		return node;
	}
}
