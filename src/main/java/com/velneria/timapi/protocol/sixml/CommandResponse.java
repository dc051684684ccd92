/*
 * Converts the answer to one card command between XML attributes and three nullable fields. The
 * XmlNode constructor reads the order number, the response type and the hex-coded card response,
 * toXmlNode writes back those that are non-null, and the copy constructor clones the byte array.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:CommandResponse element: the answer to the card command with the same order
 * number; the card response is hex text on the wire.
 */
public class CommandResponse extends SixmlContainer
{
	private Long m_OrderNumber = null;
	private String m_ResponseType = null;
	private byte[] m_CardResponse = null;

	public CommandResponse()
	{
	}

	public CommandResponse( CommandResponse orig )
	{
		super(orig);
		m_OrderNumber = orig.m_OrderNumber;
		m_ResponseType = orig.m_ResponseType;
		// Cloned so that the copy and the original never share the byte array.
		m_CardResponse = orig.m_CardResponse == null ? null : orig.m_CardResponse.clone();
	}

	public CommandResponse( XmlNode node )
	{
		// A present but empty OrderNumber becomes 0, and non-numeric text makes Long.parseLong
		// throw.
		if ( xmlHasAttribute(node, "OrderNumber") )
			m_OrderNumber = xmlGetAttribute(node, "OrderNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "OrderNumber"));
		if ( xmlHasAttribute(node, "ResponseType") )
			m_ResponseType = xmlGetAttribute(node, "ResponseType");
		// The attribute is decoded whenever it is present, even if it is empty.
		if ( xmlHasAttribute(node, "CardResponse") )
			m_CardResponse = ConversionHelper.hexStringToByte(xmlGetAttribute(node, "CardResponse"));
	}

	public Long getOrderNumber(){ return m_OrderNumber; }

	public void setOrderNumber( Long value ){ m_OrderNumber = value; }

	public String getResponseType(){ return m_ResponseType; }

	public void setResponseType( String value ){ m_ResponseType = value; }

	public byte[] getCardResponse(){ return m_CardResponse; }

	/**
	 * Stores the caller's array itself, so later changes to that array show up in toXmlNode.
	 */
	public void setCardResponse( byte[] value ){ m_CardResponse = value; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:CommandResponse");
		if ( m_OrderNumber != null ) xmlSetAttribute(node, "OrderNumber", "" + m_OrderNumber);
		if ( m_ResponseType != null ) xmlSetAttribute(node, "ResponseType", m_ResponseType);
		if ( m_CardResponse != null ) xmlSetAttribute(node, "CardResponse", ConversionHelper.byteToHexString(m_CardResponse));
		return node;
	}
}
