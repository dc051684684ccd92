/*
 * Holds one card application as two optional string attributes, Aid and ApplicationLabel, and
 * converts it between XmlNode and fields.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:Application element, one card application of a brand.
 */
public class Application extends SixmlContainer
{
	/** application id */
	private String m_Aid = null;
	/** label of the application */
	private String m_ApplicationLabel = null;
	
	public Application()
	{
		super();
	}
	
	/** copy constructor */
	public Application(Application orig)
	{
		super(orig);
		m_Aid = orig.m_Aid;
		m_ApplicationLabel = orig.m_ApplicationLabel;
	}
	
	public Application(final XmlNode node)
	{
		// Attributes are copied as text without checks. An absent attribute leaves its field null,
		// while a present empty one is stored as an empty string and written back as such.
		if (xmlHasAttribute(node, "Aid"))
		{
			m_Aid = xmlGetAttribute(node, "Aid");
		}
		if (xmlHasAttribute(node, "ApplicationLabel"))
		{
			m_ApplicationLabel = xmlGetAttribute(node, "ApplicationLabel");
		}
	}
	
	public String getAid()
	{
		return m_Aid;
	}
	public void setAid(String value)
	{
		m_Aid = value;
	}
	public String getApplicationLabel()
	{
		return m_ApplicationLabel;
	}
	public void setApplicationLabel(String value)
	{
		m_ApplicationLabel = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:Application");
		// Null fields are skipped, so only the attributes that were read or set are written.
		if (m_Aid != null)
		{
			xmlSetAttribute(node, "Aid", m_Aid);
		}
		if (m_ApplicationLabel != null)
		{
			xmlSetAttribute(node, "ApplicationLabel", m_ApplicationLabel);
		}
		return node;
	}
}
