package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:SettingsList element, a list of terminal settings.
 */
public class SettingsList extends SixmlContainer
{
	/** the sixml:Setting children in document order */
	private final List<Setting> m_Setting = new ArrayList<>();
	
	public SettingsList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public SettingsList(SettingsList orig)
	{
		super(orig);
		// Each item is copied, so editing a setting in the copy leaves the original list's
		// settings alone.
		for (Setting item : orig.m_Setting)
		{
			m_Setting.add(new Setting(item));
		}
	}
	
	public SettingsList(final XmlNode node)
	{
		// Only sixml:Setting children are taken, in document order; any other child is ignored.
		for (XmlNode child : xmlGetChildren(node, "sixml:Setting"))
		{
			m_Setting.add(new Setting(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<Setting> getSetting()
	{
		return m_Setting;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:SettingsList");
		// An empty list still yields an empty sixml:SettingsList element.
		for (Setting item : m_Setting)
		{
			xmlAddChild(node, "sixml:Setting", item);
		}
		return node;
	}
}
