/*
 * Carries an error code, its source and its message between a sixml:NativeError node and Java,
 * with code and source as attributes and the message as text.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:NativeError element: the error as reported by the system that raised it.
 * The text is the error message.
 */
public class NativeError extends SixmlContainer
{
	private Long m_Code = null;
	private String m_Source = null;
	private String m_Value = null;

	public NativeError()
	{
	}

	public NativeError( NativeError orig )
	{
		super(orig);
		m_Code = orig.m_Code;
		m_Source = orig.m_Source;
		m_Value = orig.m_Value;
	}

	public NativeError( XmlNode node )
	{
		// A Code attribute that is present but empty becomes 0 rather than null, so it is written
		// back as Code="0"; non-numeric text makes Long.parseLong throw NumberFormatException.
		if ( xmlHasAttribute(node, "Code") )
			m_Code = xmlGetAttribute(node, "Code").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "Code"));
		if ( xmlHasAttribute(node, "Source") )
			m_Source = xmlGetAttribute(node, "Source");
		// Read even when empty, so m_Value is never null after parsing.
		m_Value = node.getTextContent();
	}

	public Long getCode(){ return m_Code; }

	public void setCode( Long value ){ m_Code = value; }

	public String getSource(){ return m_Source; }

	public void setSource( String value ){ m_Source = value; }

	public String getValue(){ return m_Value; }

	public void setValue( String value ){ m_Value = value; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:NativeError");
		if ( m_Code != null ) xmlSetAttribute(node, "Code", "" + m_Code);
		if ( m_Source != null ) xmlSetAttribute(node, "Source", m_Source);
		if ( m_Value != null ) node.setTextContent(m_Value);
		return node;
	}
}
