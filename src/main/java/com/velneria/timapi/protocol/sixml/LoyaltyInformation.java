/*
 * Converts between the sixml:LoyaltyInformation element and an object with three optional string
 * attributes and a byte value. The XmlNode constructor reads a received node, the setters fill in
 * fields between, and toXmlNode writes the node back. Each field stays null when its attribute or
 * text is absent and is left out on writing, so a parsed node keeps its set of attributes.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:LoyaltyInformation element, one piece of loyalty information. The value is
 * the element text in hexadecimal.
 */
public class LoyaltyInformation extends SixmlContainer
{
	/** loyalty function */
	private String m_LoyaltyFunctionType = null;
	/** type of the information */
	private String m_LoyaltyInfoType = null;
	/** loyalty number */
	private String m_LoyaltyNumber = null;
	/** the information */
	private byte[] m_Value = null;
	
	public LoyaltyInformation()
	{
		super();
	}
	
	/** copy constructor; byte arrays are copied, not shared */
	public LoyaltyInformation(LoyaltyInformation orig)
	{
		super(orig);
		m_LoyaltyFunctionType = orig.m_LoyaltyFunctionType;
		m_LoyaltyInfoType = orig.m_LoyaltyInfoType;
		m_LoyaltyNumber = orig.m_LoyaltyNumber;
		// The clone gives the copy its own array, so changing bytes through getValue on one object
		// leaves the other untouched; the strings are immutable and can be shared.
		m_Value = orig.m_Value == null ? null : orig.m_Value.clone();
	}
	
	public LoyaltyInformation(final XmlNode node)
	{
		if (xmlHasAttribute(node, "LoyaltyFunctionType"))
		{
			m_LoyaltyFunctionType = xmlGetAttribute(node, "LoyaltyFunctionType");
		}
		if (xmlHasAttribute(node, "LoyaltyInfoType"))
		{
			m_LoyaltyInfoType = xmlGetAttribute(node, "LoyaltyInfoType");
		}
		if (xmlHasAttribute(node, "LoyaltyNumber"))
		{
			m_LoyaltyNumber = xmlGetAttribute(node, "LoyaltyNumber");
		}
		// An empty text leaves m_Value null rather than a zero-length array; a non-empty one is
		// decoded from hexadecimal by ConversionHelper.hexStringToByte.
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
	public String getLoyaltyInfoType()
	{
		return m_LoyaltyInfoType;
	}
	public void setLoyaltyInfoType(String value)
	{
		m_LoyaltyInfoType = value;
	}
	public String getLoyaltyNumber()
	{
		return m_LoyaltyNumber;
	}
	public void setLoyaltyNumber(String value)
	{
		m_LoyaltyNumber = value;
	}
	public byte[] getValue()
	{
		return m_Value;
	}
	/**
	 * Stores the caller's array itself, not a copy, so later changes to that array change what
	 * toXmlNode writes.
	 */
	public void setValue(byte[] value)
	{
		m_Value = value;
	}
	
	/**
	 * An unset field leaves its attribute out entirely rather than writing an empty one; the value
	 * goes back out as hexadecimal text.
	 */
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:LoyaltyInformation");
		if (m_LoyaltyFunctionType != null)
		{
			xmlSetAttribute(node, "LoyaltyFunctionType", m_LoyaltyFunctionType);
		}
		if (m_LoyaltyInfoType != null)
		{
			xmlSetAttribute(node, "LoyaltyInfoType", m_LoyaltyInfoType);
		}
		if (m_LoyaltyNumber != null)
		{
			xmlSetAttribute(node, "LoyaltyNumber", m_LoyaltyNumber);
		}
		if (m_Value != null)
		{
			node.setTextContent(ConversionHelper.byteToHexString(m_Value));
		}
		return node;
	}
}
