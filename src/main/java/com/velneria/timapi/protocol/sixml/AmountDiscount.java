package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:AmountDiscount element, a discount amount with its discount id.
 * The value is the element text, unscaled: 12.50 CHF is Value 1250 with Exponent 2.
 * Every field is nullable and null means absent.
 */
public class AmountDiscount extends SixmlContainer
{
	/** amount in minor units, the element text */
	private Long m_Value = null;
	/** ISO 4217 currency code, e.g. "CHF" */
	private String m_Currency = null;
	/** number of decimal places of the value */
	private Long m_Exponent = null;
	/** id of the discount */
	private String m_DiscountId = null;
	
	public AmountDiscount()
	{
		super();
	}
	
	/** copy constructor */
	public AmountDiscount(AmountDiscount orig)
	{
		// All four fields are immutable Long or String, so copying references is enough.
		super(orig);
		m_Value = orig.m_Value;
		m_Currency = orig.m_Currency;
		m_Exponent = orig.m_Exponent;
		m_DiscountId = orig.m_DiscountId;
	}
	
	/**
	 * An absent text or attribute leaves its field null, and a present but empty Exponent becomes
	 * 0. DiscountId is kept as raw text, so an empty one stays an empty string rather than null. A
	 * non-numeric value or Exponent throws NumberFormatException.
	 */
	public AmountDiscount(final XmlNode node)
	{
		if (!node.getTextContent().isEmpty())
		{
			m_Value = Long.parseLong(node.getTextContent());
		}
		if (xmlHasAttribute(node, "Currency"))
		{
			m_Currency = xmlGetAttribute(node, "Currency");
		}
		if (xmlHasAttribute(node, "Exponent"))
		{
			m_Exponent = !xmlGetAttribute(node, "Exponent").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "Exponent")) : 0L;
		}
		if (xmlHasAttribute(node, "DiscountId"))
		{
			m_DiscountId = xmlGetAttribute(node, "DiscountId");
		}
	}
	
	public Long getValue()
	{
		return m_Value;
	}
	public void setValue(Long value)
	{
		m_Value = value;
	}
	public String getCurrency()
	{
		return m_Currency;
	}
	public void setCurrency(String value)
	{
		m_Currency = value;
	}
	public Long getExponent()
	{
		return m_Exponent;
	}
	public void setExponent(Long value)
	{
		m_Exponent = value;
	}
	public String getDiscountId()
	{
		return m_DiscountId;
	}
	public void setDiscountId(String value)
	{
		m_DiscountId = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		// Null fields are omitted, but Value 0 is still written as "0".
		final XmlNode node = new XmlNode("sixml:AmountDiscount");
		if (m_Value != null)
		{
			node.setTextContent(m_Value.toString());
		}
		if (m_Currency != null)
		{
			xmlSetAttribute(node, "Currency", m_Currency);
		}
		if (m_Exponent != null)
		{
			xmlSetAttribute(node, "Exponent", m_Exponent.toString());
		}
		if (m_DiscountId != null)
		{
			xmlSetAttribute(node, "DiscountId", m_DiscountId);
		}
		return node;
	}
}
