package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:VasInformation element, one value added service entry. The value is the
 * element text in hexadecimal.
 */
public class VasInformation extends SixmlContainer
{
	/** type of the entry */
	private String m_VasInfoType = null;
	/** the entry data */
	private byte[] m_Value = null;
	
	public VasInformation()
	{
		super();
	}
	
	/** copy constructor; byte arrays are copied, not shared */
	public VasInformation(VasInformation orig)
	{
		super(orig);
		m_VasInfoType = orig.m_VasInfoType;
		m_Value = orig.m_Value == null ? null : orig.m_Value.clone();
	}
	
	/**
	 * The text is hex and is converted to bytes by ConversionHelper. Empty text leaves the value
	 * null instead of an empty array.
	 */
	public VasInformation(final XmlNode node)
	{
		if (xmlHasAttribute(node, "VasInfoType"))
		{
			m_VasInfoType = xmlGetAttribute(node, "VasInfoType");
		}
		if (!node.getTextContent().isEmpty())
		{
			m_Value = ConversionHelper.hexStringToByte(node.getTextContent());
		}
	}
	
	public String getVasInfoType()
	{
		return m_VasInfoType;
	}
	public void setVasInfoType(String value)
	{
		m_VasInfoType = value;
	}
	/**
	 * Returns the stored array itself, so changes to it change this entry.
	 */
	public byte[] getValue()
	{
		return m_Value;
	}
	public void setValue(byte[] value)
	{
		m_Value = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:VasInformation");
		if (m_VasInfoType != null)
		{
			xmlSetAttribute(node, "VasInfoType", m_VasInfoType);
		}
		if (m_Value != null)
		{
			// Written back as hex, so a value parsed from the text round-trips to the same bytes.
			node.setTextContent(ConversionHelper.byteToHexString(m_Value));
		}
		return node;
	}
}
