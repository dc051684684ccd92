package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:KernelVersionList element, the kernel versions of the terminal.
 */
public class KernelVersionList extends SixmlContainer
{
	/** the sixml:KernelVersion children in document order */
	private final List<KernelVersion> m_KernelVersion = new ArrayList<>();
	
	public KernelVersionList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public KernelVersionList(KernelVersionList orig)
	{
		super(orig);
		for (KernelVersion item : orig.m_KernelVersion)
		{
			m_KernelVersion.add(new KernelVersion(item));
		}
	}
	
	/**
	 * Only sixml:KernelVersion children are read, in document order. Entries with the same
	 * KernelType are all kept, and other children are dropped.
	 */
	public KernelVersionList(final XmlNode node)
	{
		for (XmlNode child : xmlGetChildren(node, "sixml:KernelVersion"))
		{
			m_KernelVersion.add(new KernelVersion(child));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<KernelVersion> getKernelVersion()
	{
		return m_KernelVersion;
	}
	
	/**
	 * Entries are written in list order. An empty list gives a bare element.
	 */
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:KernelVersionList");
		for (KernelVersion item : m_KernelVersion)
		{
			xmlAddChild(node, "sixml:KernelVersion", item);
		}
		return node;
	}
}
