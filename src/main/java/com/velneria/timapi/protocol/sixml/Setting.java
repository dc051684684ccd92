/*
 * Holds one setting as a type attribute plus element text, and converts it to and from a
 * sixml:Setting element.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:Setting element, one terminal setting.
 */
public class Setting extends SixmlContainer
{
	/** type of the setting, e.g. "Language" */
	private String m_SettingType = null;
	/** the value, the element text */
	private String m_Value = null;
	
	public Setting()
	{
		super();
	}
	
	/** copy constructor */
	public Setting(Setting orig)
	{
		super(orig);
		m_SettingType = orig.m_SettingType;
		m_Value = orig.m_Value;
	}
	
	/**
	 * The type is read only when its attribute exists, but the text is taken unconditionally, so
	 * the value is whatever getTextContent returns for an element without text.
	 */
	public Setting(final XmlNode node)
	{
		if (xmlHasAttribute(node, "SettingType"))
		{
			m_SettingType = xmlGetAttribute(node, "SettingType");
		}
		m_Value = node.getTextContent();
	}
	
	public String getSettingType()
	{
		return m_SettingType;
	}
	public void setSettingType(String value)
	{
		m_SettingType = value;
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
		final XmlNode node = new XmlNode("sixml:Setting");
		if (m_SettingType != null)
		{
			xmlSetAttribute(node, "SettingType", m_SettingType);
		}
		// A null value leaves the element without text; a null type likewise drops the attribute.
		if (m_Value != null)
		{
			node.setTextContent(m_Value);
		}
		return node;
	}
}
