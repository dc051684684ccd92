package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:AmountTip element, the tip amount.
 * The value is the element text, unscaled: 12.50 CHF is Value 1250 with Exponent 2.
 * Every field is nullable and null means absent.
 */
public class AmountTip extends SixmlContainer
{
	/** amount in minor units, the element text */
	private Long m_Value = null;
	/** ISO 4217 currency code, e.g. "CHF" */
	private String m_Currency = null;
	/** number of decimal places of the value */
	private Long m_Exponent = null;
	
	public AmountTip()
	{
		super();
	}
	
	/** copy constructor */
	public AmountTip(AmountTip orig)
	{
		// The fields are immutable Long or String, so sharing the references is safe for a copy.
		super(orig);
		m_Value = orig.m_Value;
		m_Currency = orig.m_Currency;
		m_Exponent = orig.m_Exponent;
	}
	
	/**
	 * Missing text or attributes leave their fields null, and a present but empty Exponent becomes
	 * 0. Non-integer text like "12.50", or a value outside the long range, throws
	 * NumberFormatException. A tip of 12.50 is Value 1250 with Exponent 2.
	 */
	public AmountTip(final XmlNode node)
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
	
	@Override
	public XmlNode toXmlNode()
	{
		// Null fields are skipped, and Value 0 is written as "0".
		final XmlNode node = new XmlNode("sixml:AmountTip");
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
		return node;
	}
}
