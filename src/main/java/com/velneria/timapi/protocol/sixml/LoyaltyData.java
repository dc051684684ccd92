/*
 * Converts between the sixml:LoyaltyData element and an object with two optional string attributes
 * and a byte value. The XmlNode constructor reads a received node, the setters fill in fields
 * between, and toXmlNode writes the node back. Each field is null when absent and is written only
 * when set, so a parsed node goes back out with the same attributes.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:LoyaltyData element of a loyalty data request. The value is the element text
 * in hexadecimal.
 */
public class LoyaltyData extends SixmlContainer
{
	/** loyalty function */
	private String m_LoyaltyFunctionType = null;
	/** type of the data */
	private String m_LoyaltyDataType = null;
	/** the data */
	private byte[] m_Value = null;
	
	public LoyaltyData()
	{
		super();
	}
	
	/** copy constructor; byte arrays are copied, not shared */
	public LoyaltyData(LoyaltyData orig)
	{
		super(orig);
		m_LoyaltyFunctionType = orig.m_LoyaltyFunctionType;
		m_LoyaltyDataType = orig.m_LoyaltyDataType;
		m_Value = orig.m_Value == null ? null : orig.m_Value.clone();
	}
	
	public LoyaltyData(final XmlNode node)
	{
		if (xmlHasAttribute(node, "LoyaltyFunctionType"))
		{
			m_LoyaltyFunctionType = xmlGetAttribute(node, "LoyaltyFunctionType");
		}
		if (xmlHasAttribute(node, "LoyaltyDataType"))
		{
			m_LoyaltyDataType = xmlGetAttribute(node, "LoyaltyDataType");
		}
		// An empty text leaves m_Value null rather than a zero-length array, so toXmlNode then
		// writes no text at all. A non-empty text such as "0A1B" goes through
		// ConversionHelper.hexStringToByte.
		if (!node.getTextContent().isEmpty())
		{
			m_Value = ConversionHelper.hexStringToByte(node.getTextContent());
		}
	}
	
	public String getLoyaltyFunctionType()
	{
		return m_LoyaltyFunctionType;
	}
	public void setLoyaltyFunctionType(String value)
	{
		m_LoyaltyFunctionType = value;
	}
	public String getLoyaltyDataType()
	{
		return m_LoyaltyDataType;
	}
	public void setLoyaltyDataType(String value)
	{
		m_LoyaltyDataType = value;
	}
	public byte[] getValue()
	{
		return m_Value;
	}
	/**
	 * Stores the given array itself, so later changes the caller makes to it show up in this
	 * object and in toXmlNode; only the copy constructor makes a separate array.
	 */
	public void setValue(byte[] value)
	{
		m_Value = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:LoyaltyData");
		if (m_LoyaltyFunctionType != null)
		{
			xmlSetAttribute(node, "LoyaltyFunctionType", m_LoyaltyFunctionType);
		}
		if (m_LoyaltyDataType != null)
		{
			xmlSetAttribute(node, "LoyaltyDataType", m_LoyaltyDataType);
		}
		if (m_Value != null)
		{
			node.setTextContent(ConversionHelper.byteToHexString(m_Value));
		}
		return node;
	}
}
