/*
 * Holds the outcome of a signature capture, meaning the reason, the image format and size, and the
 * image bytes, and converts it to and from a sixml:SignatureInformation element. Attributes map to
 * the text and number fields, while the bytes travel as hexadecimal element text, decoded and
 * encoded through ConversionHelper.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:SignatureInformation element of a signature capture response. The image
 * is the element text in hexadecimal.
 */
public class SignatureInformation extends SixmlContainer
{
	/** why the dialog ended */
	private String m_Reason = null;
	/** format of the image */
	private String m_ImageFileFormat = null;
	/** width of the image in pixels */
	private Long m_ImageWidth = null;
	/** height of the image in pixels */
	private Long m_ImageHeight = null;
	/** the image data */
	private byte[] m_Value = null;
	
	public SignatureInformation()
	{
		super();
	}
	
	/** copy constructor; byte arrays are copied, not shared */
	public SignatureInformation(SignatureInformation orig)
	{
		super(orig);
		m_Reason = orig.m_Reason;
		m_ImageFileFormat = orig.m_ImageFileFormat;
		m_ImageWidth = orig.m_ImageWidth;
		m_ImageHeight = orig.m_ImageHeight;
		// The byte array is cloned so the copy's image can be changed without altering the
		// original's.
		m_Value = orig.m_Value == null ? null : orig.m_Value.clone();
	}
	
	public SignatureInformation(final XmlNode node)
	{
		if (xmlHasAttribute(node, "Reason"))
		{
			m_Reason = xmlGetAttribute(node, "Reason");
		}
		if (xmlHasAttribute(node, "ImageFileFormat"))
		{
			m_ImageFileFormat = xmlGetAttribute(node, "ImageFileFormat");
		}
		if (xmlHasAttribute(node, "ImageWidth"))
		{
			// An empty ImageWidth or ImageHeight reads as 0; non-numeric text makes Long.parseLong
			// throw NumberFormatException.
			m_ImageWidth = !xmlGetAttribute(node, "ImageWidth").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ImageWidth")) : 0L;
		}
		if (xmlHasAttribute(node, "ImageHeight"))
		{
			m_ImageHeight = !xmlGetAttribute(node, "ImageHeight").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ImageHeight")) : 0L;
		}
		// Empty text is skipped, so the image stays null and the decoder is never called with an
		// empty string.
		if (!node.getTextContent().isEmpty())
		{
			m_Value = ConversionHelper.hexStringToByte(node.getTextContent());
		}
	}
	
	public String getReason()
	{
		return m_Reason;
	}
	public void setReason(String value)
	{
		m_Reason = value;
	}
	public String getImageFileFormat()
	{
		return m_ImageFileFormat;
	}
	public void setImageFileFormat(String value)
	{
		m_ImageFileFormat = value;
	}
	public Long getImageWidth()
	{
		return m_ImageWidth;
	}
	public void setImageWidth(Long value)
	{
		m_ImageWidth = value;
	}
	public Long getImageHeight()
	{
		return m_ImageHeight;
	}
	public void setImageHeight(Long value)
	{
		m_ImageHeight = value;
	}
	/**
	 * Returns the stored array itself, not a copy, so changes made through it show up in the
	 * object and in later toXmlNode output.
	 */
	public byte[] getValue()
	{
		return m_Value;
	}
	public void setValue(byte[] value)
	{
		// Stores the given array by reference, whereas the copy constructor clones.
		m_Value = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:SignatureInformation");
		if (m_Reason != null)
		{
			xmlSetAttribute(node, "Reason", m_Reason);
		}
		if (m_ImageFileFormat != null)
		{
			xmlSetAttribute(node, "ImageFileFormat", m_ImageFileFormat);
		}
		if (m_ImageWidth != null)
		{
			xmlSetAttribute(node, "ImageWidth", m_ImageWidth.toString());
		}
		if (m_ImageHeight != null)
		{
			xmlSetAttribute(node, "ImageHeight", m_ImageHeight.toString());
		}
		// A null image leaves the element without text, so it comes back as null through the XML
		// constructor.
		if (m_Value != null)
		{
			node.setTextContent(ConversionHelper.byteToHexString(m_Value));
		}
		return node;
	}
}
