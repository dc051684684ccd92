/*
 * Converts a group of brand counters between XML and Java. The CounterType and SeqCounter
 * attributes map to nullable fields, and each sixml:Counter child becomes one Counter in document
 * order, which toXmlNode writes back in list order.
 */
package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:Counters element: the transaction counters of one counter type.
 */
public class Counters extends SixmlContainer
{
	private String m_CounterType = null;
	private Long m_SeqCounter = null;
	/**
	 * getCounter returns this list itself, so callers change the element's counters through it.
	 */
	private List<Counter> m_Counter = new ArrayList<Counter>();

	public Counters()
	{
	}

	public Counters( Counters orig )
	{
		super(orig);
		m_CounterType = orig.m_CounterType;
		m_SeqCounter = orig.m_SeqCounter;
		// Counters are deep-copied, down to their totals.
		for ( Counter item : orig.m_Counter )
			m_Counter.add(new Counter(item));
	}

	public Counters( XmlNode node )
	{
		if ( xmlHasAttribute(node, "CounterType") )
			m_CounterType = xmlGetAttribute(node, "CounterType");
		// An empty SeqCounter becomes 0 and an absent one stays null, while non-numeric text makes
		// Long.parseLong throw.
		if ( xmlHasAttribute(node, "SeqCounter") )
			m_SeqCounter = xmlGetAttribute(node, "SeqCounter").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SeqCounter"));
		for ( XmlNode child : xmlGetChildren(node, "sixml:Counter") )
			m_Counter.add(new Counter(child));
	}

	public String getCounterType(){ return m_CounterType; }

	public void setCounterType( String value ){ m_CounterType = value; }

	public Long getSeqCounter(){ return m_SeqCounter; }

	public void setSeqCounter( Long value ){ m_SeqCounter = value; }

	public List<Counter> getCounter(){ return m_Counter; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Counters");
		if ( m_CounterType != null ) xmlSetAttribute(node, "CounterType", m_CounterType);
		if ( m_SeqCounter != null ) xmlSetAttribute(node, "SeqCounter", "" + m_SeqCounter);
		for ( Counter item : m_Counter )
			xmlAddChild(node, "sixml:Counter", item);
		return node;
	}
}
