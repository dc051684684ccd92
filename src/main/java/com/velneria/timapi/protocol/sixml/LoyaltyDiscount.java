package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:LoyaltyDiscount element, a loyalty discount with its description.
 * The value is the element text, unscaled: 12.50 CHF is Value 1250 with Exponent 2.
 * Every field is nullable and null means absent.
 */
public class LoyaltyDiscount extends SixmlContainer
{
	/** amount in minor units, the element text */
	private Long m_Value = null;
	/** ISO 4217 currency code, e.g. "CHF" */
	private String m_Currency = null;
	/** number of decimal places of the value */
	private Long m_Exponent = null;
	/** description of the discount */
	private String m_DiscountDescription = null;
	
	public LoyaltyDiscount()
	{
		super();
	}
	
	/** copy constructor */
	public LoyaltyDiscount(LoyaltyDiscount orig)
	{
		// Long and String are immutable, so copying the references gives an independent copy.
		super(orig);
		m_Value = orig.m_Value;
		m_Currency = orig.m_Currency;
		m_Exponent = orig.m_Exponent;
		m_DiscountDescription = orig.m_DiscountDescription;
	}
	
	public LoyaltyDiscount(final XmlNode node)
	{
		// Empty element text leaves the value null. Other text must be a decimal integer, or
		// Long.parseLong throws NumberFormatException.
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
			// An empty Exponent attribute counts as 0, unlike empty element text, which leaves the
			// value null. So Value 1250 with an empty Exponent reads as 1250 with no decimal
			// places.
			m_Exponent = !xmlGetAttribute(node, "Exponent").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "Exponent")) : 0L;
		}
		if (xmlHasAttribute(node, "DiscountDescription"))
		{
			m_DiscountDescription = xmlGetAttribute(node, "DiscountDescription");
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
	public String getDiscountDescription()
	{
		return m_DiscountDescription;
	}
	public void setDiscountDescription(String value)
	{
		m_DiscountDescription = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:LoyaltyDiscount");
		if (m_Value != null)
		{
			node.setTextContent(m_Value.toString());
		}
		if (m_Currency != null)
		{
			xmlSetAttribute(node, "Currency", m_Currency);
		}
		// Written in decimal, so an Exponent read as 0 from an empty attribute comes back as "0".
		if (m_Exponent != null)
		{
			xmlSetAttribute(node, "Exponent", m_Exponent.toString());
		}
		if (m_DiscountDescription != null)
		{
			xmlSetAttribute(node, "DiscountDescription", m_DiscountDescription);
		}
		return node;
	}
}
