/*
 * Converts one brand's counts between XML and Java. The XmlNode constructor reads BrandName,
 * PaymentProtocol, AcqId and three counts from attributes, plus one Total per sixml:Total child.
 * toXmlNode writes the non-null fields back as attributes, followed by the totals in list order.
 * The copy constructor copies the scalar fields and each Total, so the two counters share no list
 * or item.
 */
package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:Counter element: the counts of one brand and its totals per currency.
 */
public class Counter extends SixmlContainer
{
	private String m_BrandName = null;
	private String m_PaymentProtocol = null;
	private Long m_AcqId = null;
	private Long m_Count = null;
	private Long m_CountDcc = null;
	private Long m_CountForeign = null;
	/**
	 * Never null as built here; getTotal returns this same list, so callers add or remove totals
	 * through it.
	 */
	private List<Total> m_Total = new ArrayList<Total>();

	public Counter()
	{
	}

	public Counter( Counter orig )
	{
		super(orig);
		m_BrandName = orig.m_BrandName;
		m_PaymentProtocol = orig.m_PaymentProtocol;
		m_AcqId = orig.m_AcqId;
		m_Count = orig.m_Count;
		m_CountDcc = orig.m_CountDcc;
		m_CountForeign = orig.m_CountForeign;
		// Each Total goes through its copy constructor, so the new list holds separate objects.
		for ( Total item : orig.m_Total )
			m_Total.add(new Total(item));
	}

	public Counter( XmlNode node )
	{
		if ( xmlHasAttribute(node, "BrandName") )
			m_BrandName = xmlGetAttribute(node, "BrandName");
		if ( xmlHasAttribute(node, "PaymentProtocol") )
			m_PaymentProtocol = xmlGetAttribute(node, "PaymentProtocol");
		// Each numeric attribute maps present-but-empty to 0 and absent to null; for example,
		// Count="" gives 0, while a missing Count attribute leaves getCount() null. Non-numeric
		// text makes Long.parseLong throw.
		if ( xmlHasAttribute(node, "AcqId") )
			m_AcqId = xmlGetAttribute(node, "AcqId").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "AcqId"));
		if ( xmlHasAttribute(node, "Count") )
			m_Count = xmlGetAttribute(node, "Count").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "Count"));
		if ( xmlHasAttribute(node, "CountDcc") )
			m_CountDcc = xmlGetAttribute(node, "CountDcc").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "CountDcc"));
		if ( xmlHasAttribute(node, "CountForeign") )
			m_CountForeign = xmlGetAttribute(node, "CountForeign").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "CountForeign"));
		// Children keep their document order, and an element with no sixml:Total children leaves
		// the list empty.
		for ( XmlNode child : xmlGetChildren(node, "sixml:Total") )
			m_Total.add(new Total(child));
	}

	public String getBrandName(){ return m_BrandName; }

	public void setBrandName( String value ){ m_BrandName = value; }

	public String getPaymentProtocol(){ return m_PaymentProtocol; }

	public void setPaymentProtocol( String value ){ m_PaymentProtocol = value; }

	public Long getAcqId(){ return m_AcqId; }

	public void setAcqId( Long value ){ m_AcqId = value; }

	public Long getCount(){ return m_Count; }

	public void setCount( Long value ){ m_Count = value; }

	public Long getCountDcc(){ return m_CountDcc; }

	public void setCountDcc( Long value ){ m_CountDcc = value; }

	public Long getCountForeign(){ return m_CountForeign; }

	public void setCountForeign( Long value ){ m_CountForeign = value; }

	public List<Total> getTotal(){ return m_Total; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Counter");
		if ( m_BrandName != null ) xmlSetAttribute(node, "BrandName", m_BrandName);
		if ( m_PaymentProtocol != null ) xmlSetAttribute(node, "PaymentProtocol", m_PaymentProtocol);
		// "" + m_AcqId renders the boxed value in decimal, so 42 becomes "42".
		if ( m_AcqId != null ) xmlSetAttribute(node, "AcqId", "" + m_AcqId);
		if ( m_Count != null ) xmlSetAttribute(node, "Count", "" + m_Count);
		if ( m_CountDcc != null ) xmlSetAttribute(node, "CountDcc", "" + m_CountDcc);
		if ( m_CountForeign != null ) xmlSetAttribute(node, "CountForeign", "" + m_CountForeign);
		for ( Total item : m_Total )
			xmlAddChild(node, "sixml:Total", item);
		return node;
	}
}
