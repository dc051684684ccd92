/*
 * Converts one card track between an XmlNode and a track number plus raw bytes. The XmlNode
 * constructor reads them, toXmlNode writes them back, and the copy constructor gives an
 * independent value.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:CardTrackData element: the data of one card track, hex text on the wire.
 */
public class CardTrackData extends SixmlContainer
{
	private Long m_TrackNum = null;
	private byte[] m_Value = null;

	public CardTrackData()
	{
	}

	public CardTrackData( CardTrackData orig )
	{
		super(orig);
		m_TrackNum = orig.m_TrackNum;
		// The array is cloned, so changing the copy's bytes leaves the original untouched.
		m_Value = orig.m_Value == null ? null : orig.m_Value.clone();
	}

	public CardTrackData( XmlNode node )
	{
		// A present but empty TrackNum becomes 0, and a non-numeric one makes Long.parseLong throw
		// NumberFormatException.
		if ( xmlHasAttribute(node, "TrackNum") )
			m_TrackNum = xmlGetAttribute(node, "TrackNum").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "TrackNum"));
		// Empty text leaves m_Value null, so toXmlNode then writes no text content.
		if ( !node.getTextContent().isEmpty() )
			m_Value = ConversionHelper.hexStringToByte(node.getTextContent());
	}

	public Long getTrackNum(){ return m_TrackNum; }

	public void setTrackNum( Long value ){ m_TrackNum = value; }

	public byte[] getValue(){ return m_Value; }

	public void setValue( byte[] value ){ m_Value = value; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:CardTrackData");
		if ( m_TrackNum != null ) xmlSetAttribute(node, "TrackNum", "" + m_TrackNum);
		if ( m_Value != null ) node.setTextContent(ConversionHelper.byteToHexString(m_Value));
		return node;
	}
}
