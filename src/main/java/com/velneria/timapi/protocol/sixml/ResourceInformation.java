/*
 * Mirrors the sixml:ResourceInformation element with two text attributes, Reason and InputValue,
 * and an optional CardData child. The node constructor reads whatever is present, the copy
 * constructor copies CardData through its copy constructor, and toXmlNode writes back each
 * non-null field.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:ResourceInformation element of a show dialog response.
 */
public class ResourceInformation extends SixmlContainer
{
	/** why the dialog ended */
	private String m_Reason = null;
	/** what the user entered */
	private String m_InputValue = null;
	/** card read during the dialog */
	private CardData m_CardData = null;
	
	public ResourceInformation()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public ResourceInformation(ResourceInformation orig)
	{
		super(orig);
		m_Reason = orig.m_Reason;
		m_InputValue = orig.m_InputValue;
		m_CardData = orig.m_CardData == null ? null : new CardData(orig.m_CardData);
	}
	
	/**
	 * Reason and InputValue are kept as raw strings with no parsing, so an empty attribute is
	 * stored as it is rather than turned to null. A missing CardData child leaves that field null.
	 */
	public ResourceInformation(final XmlNode node)
	{
		if (xmlHasAttribute(node, "Reason"))
		{
			m_Reason = xmlGetAttribute(node, "Reason");
		}
		if (xmlHasAttribute(node, "InputValue"))
		{
			m_InputValue = xmlGetAttribute(node, "InputValue");
		}
		if (xmlHasChild(node, "sixml:CardData"))
		{
			m_CardData = new CardData(xmlGetChild(node, "sixml:CardData"));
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
	public String getInputValue()
	{
		return m_InputValue;
	}
	public void setInputValue(String value)
	{
		m_InputValue = value;
	}
	public CardData getCardData()
	{
		return m_CardData;
	}
	public void setCardData(CardData value)
	{
		m_CardData = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:ResourceInformation");
		if (m_Reason != null)
		{
			xmlSetAttribute(node, "Reason", m_Reason);
		}
		if (m_InputValue != null)
		{
			xmlSetAttribute(node, "InputValue", m_InputValue);
		}
		// CardData is written as a child element after the attributes, and only when it is set.
		if (m_CardData != null)
		{
			xmlAddChild(node, "sixml:CardData", m_CardData);
		}
		return node;
	}
}
