/*
 * Holds an amount in the cardholder currency together with a rate and a markup, each carried as a
 * number with its own exponent attribute, and converts it between XmlNode and fields. The node
 * constructor fills only what is present, the copy constructor copies every field, and toXmlNode
 * emits only non-null fields, with attributes first and the amount as element text. Nothing here
 * combines a number with its exponent; callers do that.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:AmountDcc element: the amount in the cardholder currency with the conversion
 * rate and markup used. The value is the element text, unscaled like sixml:Amount.
 */
public class AmountDcc extends SixmlContainer
{
	private String m_Currency = null;
	private Long m_Exponent = null;
	/**
	 * Rate and Markup each pair with their own exponent field, read and written independently of
	 * Exponent, which belongs to Value.
	 */
	private Long m_Rate = null;
	private Long m_RateExponent = null;
	private Long m_Markup = null;
	private Long m_MarkupExponent = null;
	private Long m_Value = null;

	/**
	 * Leaves every field null, so toXmlNode on a fresh instance yields an empty sixml:AmountDcc
	 * element.
	 */
	public AmountDcc()
	{
	}

	public AmountDcc( AmountDcc orig )
	{
		super(orig);
		m_Currency = orig.m_Currency;
		m_Exponent = orig.m_Exponent;
		m_Rate = orig.m_Rate;
		m_RateExponent = orig.m_RateExponent;
		m_Markup = orig.m_Markup;
		m_MarkupExponent = orig.m_MarkupExponent;
		m_Value = orig.m_Value;
	}

	public AmountDcc( XmlNode node )
	{
		if ( xmlHasAttribute(node, "Currency") )
			m_Currency = xmlGetAttribute(node, "Currency");
		if ( xmlHasAttribute(node, "Exponent") )
			m_Exponent = xmlGetAttribute(node, "Exponent").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "Exponent"));
		if ( xmlHasAttribute(node, "Rate") )
			m_Rate = xmlGetAttribute(node, "Rate").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "Rate"));
		if ( xmlHasAttribute(node, "RateExponent") )
			m_RateExponent = xmlGetAttribute(node, "RateExponent").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "RateExponent"));
		if ( xmlHasAttribute(node, "Markup") )
			m_Markup = xmlGetAttribute(node, "Markup").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "Markup"));
		if ( xmlHasAttribute(node, "MarkupExponent") )
			m_MarkupExponent = xmlGetAttribute(node, "MarkupExponent").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "MarkupExponent"));
		// Value is set only for non-empty text, so an element without text keeps Value null and
		// toXmlNode writes no text back.
		if ( !node.getTextContent().isEmpty() )
			m_Value = Long.parseLong(node.getTextContent());
	}

	public String getCurrency(){ return m_Currency; }

	public void setCurrency( String value ){ m_Currency = value; }

	public Long getExponent(){ return m_Exponent; }

	public void setExponent( Long value ){ m_Exponent = value; }

	public Long getRate(){ return m_Rate; }

	public void setRate( Long value ){ m_Rate = value; }

	public Long getRateExponent(){ return m_RateExponent; }

	public void setRateExponent( Long value ){ m_RateExponent = value; }

	public Long getMarkup(){ return m_Markup; }

	public void setMarkup( Long value ){ m_Markup = value; }

	public Long getMarkupExponent(){ return m_MarkupExponent; }

	public void setMarkupExponent( Long value ){ m_MarkupExponent = value; }

	public Long getValue(){ return m_Value; }

	public void setValue( Long value ){ m_Value = value; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:AmountDcc");
		if ( m_Currency != null ) xmlSetAttribute(node, "Currency", m_Currency);
		// Numbers are written as decimal text through string concatenation, e.g. an Exponent of 2
		// becomes "2".
		if ( m_Exponent != null ) xmlSetAttribute(node, "Exponent", "" + m_Exponent);
		if ( m_Rate != null ) xmlSetAttribute(node, "Rate", "" + m_Rate);
		if ( m_RateExponent != null ) xmlSetAttribute(node, "RateExponent", "" + m_RateExponent);
		if ( m_Markup != null ) xmlSetAttribute(node, "Markup", "" + m_Markup);
		if ( m_MarkupExponent != null ) xmlSetAttribute(node, "MarkupExponent", "" + m_MarkupExponent);
		if ( m_Value != null ) node.setTextContent("" + m_Value);
		return node;
	}
}
