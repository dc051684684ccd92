/*
 * Holds the attributes of a sixml:TrxDetail element as typed fields and converts between them and
 * an XmlNode. The XmlNode constructor reads each attribute only when present, turning numeric ones
 * into Long and DccFlag into a Boolean. toXmlNode writes back only the fields that are not null.
 * The element has no child elements, so all its state lives in these nine attributes.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:TrxDetail element: count and sums of one transaction type within a total.
 */
public class TrxDetail extends SixmlContainer
{
	private String m_TransactionType = null;
	private Boolean m_DccFlag = null;
	private Long m_Count = null;
	private Long m_AmountSum = null;
	private Long m_AmountSumTip = null;
	private Long m_AmountSumOther = null;
	private String m_Aid = null;
	private Long m_Markup = null;
	private Long m_MarkupExponent = null;

	public TrxDetail()
	{
	}

	/**
	 * Every field is a Long, String or Boolean, all immutable, so copying the references gives an
	 * object that later changes to the original cannot reach.
	 */
	public TrxDetail( TrxDetail orig )
	{
		super(orig);
		m_TransactionType = orig.m_TransactionType;
		m_DccFlag = orig.m_DccFlag;
		m_Count = orig.m_Count;
		m_AmountSum = orig.m_AmountSum;
		m_AmountSumTip = orig.m_AmountSumTip;
		m_AmountSumOther = orig.m_AmountSumOther;
		m_Aid = orig.m_Aid;
		m_Markup = orig.m_Markup;
		m_MarkupExponent = orig.m_MarkupExponent;
	}

	/**
	 * A numeric attribute that is present but empty becomes 0 rather than null: Count="" reads as
	 * 0 and is written back as Count="0". Non-numeric text makes Long.parseLong throw
	 * NumberFormatException out of the constructor.
	 */
	public TrxDetail( XmlNode node )
	{
		if ( xmlHasAttribute(node, "TransactionType") )
			m_TransactionType = xmlGetAttribute(node, "TransactionType");
		// Only "1" sets DccFlag true; any other text, including "", sets it false, and a missing
		// attribute leaves it null.
		if ( xmlHasAttribute(node, "DccFlag") )
			m_DccFlag = xmlGetAttribute(node, "DccFlag").equals("1");
		if ( xmlHasAttribute(node, "Count") )
			m_Count = xmlGetAttribute(node, "Count").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "Count"));
		if ( xmlHasAttribute(node, "AmountSum") )
			m_AmountSum = xmlGetAttribute(node, "AmountSum").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "AmountSum"));
		if ( xmlHasAttribute(node, "AmountSumTip") )
			m_AmountSumTip = xmlGetAttribute(node, "AmountSumTip").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "AmountSumTip"));
		if ( xmlHasAttribute(node, "AmountSumOther") )
			m_AmountSumOther = xmlGetAttribute(node, "AmountSumOther").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "AmountSumOther"));
		if ( xmlHasAttribute(node, "Aid") )
			m_Aid = xmlGetAttribute(node, "Aid");
		if ( xmlHasAttribute(node, "Markup") )
			m_Markup = xmlGetAttribute(node, "Markup").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "Markup"));
		if ( xmlHasAttribute(node, "MarkupExponent") )
			m_MarkupExponent = xmlGetAttribute(node, "MarkupExponent").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "MarkupExponent"));
	}

	public String getTransactionType(){ return m_TransactionType; }

	public void setTransactionType( String value ){ m_TransactionType = value; }

	public Boolean getDccFlag(){ return m_DccFlag; }

	public void setDccFlag( Boolean value ){ m_DccFlag = value; }

	public Long getCount(){ return m_Count; }

	public void setCount( Long value ){ m_Count = value; }

	public Long getAmountSum(){ return m_AmountSum; }

	public void setAmountSum( Long value ){ m_AmountSum = value; }

	public Long getAmountSumTip(){ return m_AmountSumTip; }

	public void setAmountSumTip( Long value ){ m_AmountSumTip = value; }

	public Long getAmountSumOther(){ return m_AmountSumOther; }

	public void setAmountSumOther( Long value ){ m_AmountSumOther = value; }

	public String getAid(){ return m_Aid; }

	public void setAid( String value ){ m_Aid = value; }

	public Long getMarkup(){ return m_Markup; }

	public void setMarkup( Long value ){ m_Markup = value; }

	public Long getMarkupExponent(){ return m_MarkupExponent; }

	public void setMarkupExponent( Long value ){ m_MarkupExponent = value; }

	@Override
	public XmlNode toXmlNode()
	{
		// Longs are written as decimal text through string concatenation and DccFlag as "1" or
		// "0", matching what the XmlNode constructor reads. A null field leaves its attribute out
		// entirely.
		XmlNode node = new XmlNode("sixml:TrxDetail");
		if ( m_TransactionType != null ) xmlSetAttribute(node, "TransactionType", m_TransactionType);
		if ( m_DccFlag != null ) xmlSetAttribute(node, "DccFlag", m_DccFlag ? "1" : "0");
		if ( m_Count != null ) xmlSetAttribute(node, "Count", "" + m_Count);
		if ( m_AmountSum != null ) xmlSetAttribute(node, "AmountSum", "" + m_AmountSum);
		if ( m_AmountSumTip != null ) xmlSetAttribute(node, "AmountSumTip", "" + m_AmountSumTip);
		if ( m_AmountSumOther != null ) xmlSetAttribute(node, "AmountSumOther", "" + m_AmountSumOther);
		if ( m_Aid != null ) xmlSetAttribute(node, "Aid", m_Aid);
		if ( m_Markup != null ) xmlSetAttribute(node, "Markup", "" + m_Markup);
		if ( m_MarkupExponent != null ) xmlSetAttribute(node, "MarkupExponent", "" + m_MarkupExponent);
		return node;
	}
}
