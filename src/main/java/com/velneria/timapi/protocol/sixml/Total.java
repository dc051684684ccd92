/*
 * Holds the sums for one currency, meaning a count and three amount totals plus any number of
 * transaction details, and converts it to and from a sixml:Total element. The XML constructor
 * reads each attribute when present and collects every sixml:TrxDetail child, and the copy
 * constructor duplicates each detail. toXmlNode writes the non-null attributes followed by the
 * details in list order.
 */
package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:Total element: the sums of one currency. The amount sums are in minor units
 * of Currency with Exponent, which also apply to the transaction details.
 */
public class Total extends SixmlContainer
{
	private String m_Currency = null;
	private Long m_Exponent = null;
	private Long m_Count = null;
	private Long m_AmountSum = null;
	private Long m_AmountSumTip = null;
	private Long m_AmountSumOther = null;
	/**
	 * Starts empty rather than null and is never reassigned, so getTrxDetail never returns null
	 * and toXmlNode can loop without a null check.
	 */
	private List<TrxDetail> m_TrxDetail = new ArrayList<TrxDetail>();

	/**
	 * Leaves every scalar null and the detail list empty.
	 */
	public Total()
	{
	}

	public Total( Total orig )
	{
		super(orig);
		m_Currency = orig.m_Currency;
		m_Exponent = orig.m_Exponent;
		m_Count = orig.m_Count;
		m_AmountSum = orig.m_AmountSum;
		m_AmountSumTip = orig.m_AmountSumTip;
		m_AmountSumOther = orig.m_AmountSumOther;
		// Each detail is rebuilt through its copy constructor, so the two totals share no
		// TrxDetail objects.
		for ( TrxDetail item : orig.m_TrxDetail )
			m_TrxDetail.add(new TrxDetail(item));
	}

	public Total( XmlNode node )
	{
		if ( xmlHasAttribute(node, "Currency") )
			m_Currency = xmlGetAttribute(node, "Currency");
		if ( xmlHasAttribute(node, "Exponent") )
			m_Exponent = xmlGetAttribute(node, "Exponent").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "Exponent"));
		if ( xmlHasAttribute(node, "Count") )
			m_Count = xmlGetAttribute(node, "Count").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "Count"));
		// Amounts are minor units of Currency scaled by Exponent, so with Exponent 2 an AmountSum
		// of 1250 stands for 12.50. An empty attribute reads as 0, and non-numeric text throws
		// NumberFormatException.
		if ( xmlHasAttribute(node, "AmountSum") )
			m_AmountSum = xmlGetAttribute(node, "AmountSum").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "AmountSum"));
		if ( xmlHasAttribute(node, "AmountSumTip") )
			m_AmountSumTip = xmlGetAttribute(node, "AmountSumTip").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "AmountSumTip"));
		if ( xmlHasAttribute(node, "AmountSumOther") )
			m_AmountSumOther = xmlGetAttribute(node, "AmountSumOther").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "AmountSumOther"));
		// With no matching children the list stays empty; each child found becomes one TrxDetail,
		// in the order xmlGetChildren returns them.
		for ( XmlNode child : xmlGetChildren(node, "sixml:TrxDetail") )
			m_TrxDetail.add(new TrxDetail(child));
	}

	public String getCurrency(){ return m_Currency; }

	public void setCurrency( String value ){ m_Currency = value; }

	public Long getExponent(){ return m_Exponent; }

	public void setExponent( Long value ){ m_Exponent = value; }

	public Long getCount(){ return m_Count; }

	public void setCount( Long value ){ m_Count = value; }

	public Long getAmountSum(){ return m_AmountSum; }

	public void setAmountSum( Long value ){ m_AmountSum = value; }

	public Long getAmountSumTip(){ return m_AmountSumTip; }

	public void setAmountSumTip( Long value ){ m_AmountSumTip = value; }

	public Long getAmountSumOther(){ return m_AmountSumOther; }

	public void setAmountSumOther( Long value ){ m_AmountSumOther = value; }

	/**
	 * Returns the live list, so callers add or remove details on it directly and toXmlNode picks
	 * up those changes.
	 */
	public List<TrxDetail> getTrxDetail(){ return m_TrxDetail; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Total");
		if ( m_Currency != null ) xmlSetAttribute(node, "Currency", m_Currency);
		if ( m_Exponent != null ) xmlSetAttribute(node, "Exponent", "" + m_Exponent);
		if ( m_Count != null ) xmlSetAttribute(node, "Count", "" + m_Count);
		if ( m_AmountSum != null ) xmlSetAttribute(node, "AmountSum", "" + m_AmountSum);
		if ( m_AmountSumTip != null ) xmlSetAttribute(node, "AmountSumTip", "" + m_AmountSumTip);
		if ( m_AmountSumOther != null ) xmlSetAttribute(node, "AmountSumOther", "" + m_AmountSumOther);
		for ( TrxDetail item : m_TrxDetail )
			xmlAddChild(node, "sixml:TrxDetail", item);
		return node;
	}
}
