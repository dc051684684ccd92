package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:LoyaltyCoupon element, one loyalty coupon.
 * The value is the element text, unscaled: 12.50 CHF is Value 1250 with Exponent 2.
 * Every field is nullable and null means absent.
 */
public class LoyaltyCoupon extends SixmlContainer
{
	/** amount in minor units, the element text */
	private Long m_Value = null;
	/** ISO 4217 currency code, e.g. "CHF" */
	private String m_Currency = null;
	/** number of decimal places of the value */
	private Long m_Exponent = null;
	/** id of the coupon */
	private String m_CouponId = null;
	/** why the coupon was rejected, absent if it was not */
	private String m_CouponRejectionReason = null;
	
	public LoyaltyCoupon()
	{
		super();
	}
	
	/** copy constructor */
	public LoyaltyCoupon(LoyaltyCoupon orig)
	{
		super(orig);
		m_Value = orig.m_Value;
		m_Currency = orig.m_Currency;
		m_Exponent = orig.m_Exponent;
		m_CouponId = orig.m_CouponId;
		m_CouponRejectionReason = orig.m_CouponRejectionReason;
	}
	
	public LoyaltyCoupon(final XmlNode node)
	{
		// Empty text leaves Value null, so no text is written back. Non-numeric text throws
		// NumberFormatException. Value and Exponent are kept apart and never combined here, so
		// 1250 stays 1250.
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
			// An empty Exponent becomes 0, not null, which would make Value 1250 mean 1250 CHF
			// rather than 12.50.
			m_Exponent = !xmlGetAttribute(node, "Exponent").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "Exponent")) : 0L;
		}
		if (xmlHasAttribute(node, "CouponId"))
		{
			m_CouponId = xmlGetAttribute(node, "CouponId");
		}
		if (xmlHasAttribute(node, "CouponRejectionReason"))
		{
			m_CouponRejectionReason = xmlGetAttribute(node, "CouponRejectionReason");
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
	public String getCouponId()
	{
		return m_CouponId;
	}
	public void setCouponId(String value)
	{
		m_CouponId = value;
	}
	public String getCouponRejectionReason()
	{
		return m_CouponRejectionReason;
	}
	public void setCouponRejectionReason(String value)
	{
		m_CouponRejectionReason = value;
	}
	
	/**
	 * Null fields are omitted, so CouponRejectionReason is written only when set.
	 */
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:LoyaltyCoupon");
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
		if (m_CouponId != null)
		{
			xmlSetAttribute(node, "CouponId", m_CouponId);
		}
		if (m_CouponRejectionReason != null)
		{
			xmlSetAttribute(node, "CouponRejectionReason", m_CouponRejectionReason);
		}
		return node;
	}
}
