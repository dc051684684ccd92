package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:StatisticsList element, the statistic values of the terminal.
 */
public class StatisticsList extends SixmlContainer
{
	/** the sixml:Statistic children in document order */
	private final List<Statistic> m_Statistic = new ArrayList<>();
	
	public StatisticsList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public StatisticsList(StatisticsList orig)
	{
		super(orig);
		// Each item is copied, so editing a statistic in the copy leaves the original list's
		// statistics alone.
		for (Statistic item : orig.m_Statistic)
		{
			m_Statistic.add(new Statistic(item));
		}
	}
	
	public StatisticsList(final XmlNode node)
	{
		// Only sixml:Statistic children are taken, in document order; any other child is ignored.
		for (XmlNode child : xmlGetChildren(node, "sixml:Statistic"))
		{
			m_Statistic.add(new Statistic(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<Statistic> getStatistic()
	{
		return m_Statistic;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:StatisticsList");
		// An empty list still yields an empty sixml:StatisticsList element.
		for (Statistic item : m_Statistic)
		{
			xmlAddChild(node, "sixml:Statistic", item);
		}
		return node;
	}
}
