/*
 * Describes a signature capture dialog and the image it should return, and converts it to and from
 * a sixml:SignatureData element. Scalar settings travel as attributes, while the optional
 * watermark list is a nested child. The XML constructor reads each attribute only if present and
 * the copy constructor duplicates everything, including the watermark list. toXmlNode writes back
 * only non-null fields, attributes first and the child last.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:SignatureData element, what a signature capture dialog shows and how the
 * image is returned. Colours are six hex digits RRGGBB. Every field is nullable and null means absent.
 */
public class SignatureData extends SixmlContainer
{
	/** id of the dialog resource */
	private Integer m_ResourceId = null;
	/** theme of the dialog */
	private String m_Theme = null;
	/** language of the dialog */
	private String m_Language = null;
	/** timeout in seconds */
	private Long m_Timeout = null;
	/** format of the returned image */
	private String m_ImageFileFormat = null;
	/** width of the returned image in pixels */
	private Long m_ImageWidth = null;
	/** height of the returned image in pixels */
	private Long m_ImageHeight = null;
	/** background colour */
	private String m_BackgroundColor = null;
	/** signature colour */
	private String m_SignatureColor = null;
	/** watermark colour */
	private String m_WatermarkColor = null;
	/** watermark texts */
	private WatermarkItemList m_WatermarkItemList = null;
	
	/**
	 * Starts with every field null, so toXmlNode on a fresh instance yields a bare
	 * sixml:SignatureData element with no attributes or children.
	 */
	public SignatureData()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public SignatureData(SignatureData orig)
	{
		super(orig);
		m_ResourceId = orig.m_ResourceId;
		m_Theme = orig.m_Theme;
		m_Language = orig.m_Language;
		m_Timeout = orig.m_Timeout;
		m_ImageFileFormat = orig.m_ImageFileFormat;
		m_ImageWidth = orig.m_ImageWidth;
		m_ImageHeight = orig.m_ImageHeight;
		m_BackgroundColor = orig.m_BackgroundColor;
		m_SignatureColor = orig.m_SignatureColor;
		m_WatermarkColor = orig.m_WatermarkColor;
		// The watermark list is rebuilt through its copy constructor, so editing the copy's list
		// leaves the original untouched.
		m_WatermarkItemList = orig.m_WatermarkItemList == null ? null : new WatermarkItemList(orig.m_WatermarkItemList);
	}
	
	/**
	 * Each absent attribute leaves its field null, so a node carrying only Theme yields an object
	 * whose other getters all return null.
	 */
	public SignatureData(final XmlNode node)
	{
		if (xmlHasAttribute(node, "ResourceId"))
		{
			// ResourceId is parsed as an Integer, unlike the Long fields below: an empty value
			// becomes 0, and text beyond the int range, such as "3000000000", makes
			// Integer.parseInt throw NumberFormatException.
			m_ResourceId = !xmlGetAttribute(node, "ResourceId").isEmpty() ? Integer.parseInt(xmlGetAttribute(node, "ResourceId")) : 0;
		}
		if (xmlHasAttribute(node, "Theme"))
		{
			m_Theme = xmlGetAttribute(node, "Theme");
		}
		if (xmlHasAttribute(node, "Language"))
		{
			m_Language = xmlGetAttribute(node, "Language");
		}
		if (xmlHasAttribute(node, "Timeout"))
		{
			// Timeout, ImageWidth and ImageHeight follow one rule: empty text becomes 0L, digits
			// parse as a Long, and anything else throws NumberFormatException.
			m_Timeout = !xmlGetAttribute(node, "Timeout").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "Timeout")) : 0L;
		}
		if (xmlHasAttribute(node, "ImageFileFormat"))
		{
			m_ImageFileFormat = xmlGetAttribute(node, "ImageFileFormat");
		}
		if (xmlHasAttribute(node, "ImageWidth"))
		{
			m_ImageWidth = !xmlGetAttribute(node, "ImageWidth").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ImageWidth")) : 0L;
		}
		if (xmlHasAttribute(node, "ImageHeight"))
		{
			m_ImageHeight = !xmlGetAttribute(node, "ImageHeight").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ImageHeight")) : 0L;
		}
		// Colours are copied as raw strings; the RRGGBB form is not checked here, so any text
		// passes through.
		if (xmlHasAttribute(node, "BackgroundColor"))
		{
			m_BackgroundColor = xmlGetAttribute(node, "BackgroundColor");
		}
		if (xmlHasAttribute(node, "SignatureColor"))
		{
			m_SignatureColor = xmlGetAttribute(node, "SignatureColor");
		}
		if (xmlHasAttribute(node, "WatermarkColor"))
		{
			m_WatermarkColor = xmlGetAttribute(node, "WatermarkColor");
		}
		// The watermark list is built by its own XML constructor from the child element, and stays
		// null when the child is absent.
		if (xmlHasChild(node, "sixml:WatermarkItemList"))
		{
			m_WatermarkItemList = new WatermarkItemList(xmlGetChild(node, "sixml:WatermarkItemList"));
		}
	}
	
	public Integer getResourceId()
	{
		return m_ResourceId;
	}
	public void setResourceId(Integer value)
	{
		m_ResourceId = value;
	}
	public String getTheme()
	{
		return m_Theme;
	}
	public void setTheme(String value)
	{
		m_Theme = value;
	}
	public String getLanguage()
	{
		return m_Language;
	}
	public void setLanguage(String value)
	{
		m_Language = value;
	}
	public Long getTimeout()
	{
		return m_Timeout;
	}
	public void setTimeout(Long value)
	{
		m_Timeout = value;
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
	public String getBackgroundColor()
	{
		return m_BackgroundColor;
	}
	public void setBackgroundColor(String value)
	{
		m_BackgroundColor = value;
	}
	public String getSignatureColor()
	{
		return m_SignatureColor;
	}
	public void setSignatureColor(String value)
	{
		m_SignatureColor = value;
	}
	public String getWatermarkColor()
	{
		return m_WatermarkColor;
	}
	public void setWatermarkColor(String value)
	{
		m_WatermarkColor = value;
	}
	public WatermarkItemList getWatermarkItemList()
	{
		return m_WatermarkItemList;
	}
	public void setWatermarkItemList(WatermarkItemList value)
	{
		m_WatermarkItemList = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:SignatureData");
		if (m_ResourceId != null)
		{
			// Numbers are written with toString, so a ResourceId of 0 that was parsed from an
			// empty attribute comes back as "0", not as an empty attribute.
			xmlSetAttribute(node, "ResourceId", m_ResourceId.toString());
		}
		if (m_Theme != null)
		{
			xmlSetAttribute(node, "Theme", m_Theme);
		}
		if (m_Language != null)
		{
			xmlSetAttribute(node, "Language", m_Language);
		}
		if (m_Timeout != null)
		{
			// Timeout goes out as a plain decimal count of seconds, so 30 becomes "30".
			xmlSetAttribute(node, "Timeout", m_Timeout.toString());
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
		if (m_BackgroundColor != null)
		{
			xmlSetAttribute(node, "BackgroundColor", m_BackgroundColor);
		}
		if (m_SignatureColor != null)
		{
			xmlSetAttribute(node, "SignatureColor", m_SignatureColor);
		}
		if (m_WatermarkColor != null)
		{
			xmlSetAttribute(node, "WatermarkColor", m_WatermarkColor);
		}
		// The watermark list is added after every attribute, and only when it has been set.
		if (m_WatermarkItemList != null)
		{
			xmlAddChild(node, "sixml:WatermarkItemList", m_WatermarkItemList);
		}
		return node;
	}
}
