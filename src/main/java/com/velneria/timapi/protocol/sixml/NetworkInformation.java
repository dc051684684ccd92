/*
 * Keeps the terminal's address, mask, gateway and DNS server as four optional string attributes of
 * a sixml:NetworkInformation node, parsed by the XmlNode constructor and rebuilt by toXmlNode; the
 * element has no text or children. Values are kept as text and are not checked or parsed as
 * addresses.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:NetworkInformation element: the terminal's IP settings as text.
 */
public class NetworkInformation extends SixmlContainer
{
	private String m_TerminalIp = null;
	private String m_TerminalIpMask = null;
	private String m_TerminalIpGw = null;
	private String m_TerminalIpDns = null;

	public NetworkInformation()
	{
	}

	/**
	 * All four fields are immutable strings, so copying the references gives a fully independent
	 * copy.
	 */
	public NetworkInformation( NetworkInformation orig )
	{
		super(orig);
		m_TerminalIp = orig.m_TerminalIp;
		m_TerminalIpMask = orig.m_TerminalIpMask;
		m_TerminalIpGw = orig.m_TerminalIpGw;
		m_TerminalIpDns = orig.m_TerminalIpDns;
	}

	public NetworkInformation( XmlNode node )
	{
		// Each attribute is read only if present; a missing one stays null, while one present but
		// empty becomes "" and toXmlNode writes it back as an empty attribute.
		if ( xmlHasAttribute(node, "TerminalIp") )
			m_TerminalIp = xmlGetAttribute(node, "TerminalIp");
		if ( xmlHasAttribute(node, "TerminalIpMask") )
			m_TerminalIpMask = xmlGetAttribute(node, "TerminalIpMask");
		if ( xmlHasAttribute(node, "TerminalIpGw") )
			m_TerminalIpGw = xmlGetAttribute(node, "TerminalIpGw");
		if ( xmlHasAttribute(node, "TerminalIpDns") )
			m_TerminalIpDns = xmlGetAttribute(node, "TerminalIpDns");
	}

	public String getTerminalIp(){ return m_TerminalIp; }

	public void setTerminalIp( String value ){ m_TerminalIp = value; }

	public String getTerminalIpMask(){ return m_TerminalIpMask; }

	public void setTerminalIpMask( String value ){ m_TerminalIpMask = value; }

	public String getTerminalIpGw(){ return m_TerminalIpGw; }

	public void setTerminalIpGw( String value ){ m_TerminalIpGw = value; }

	public String getTerminalIpDns(){ return m_TerminalIpDns; }

	public void setTerminalIpDns( String value ){ m_TerminalIpDns = value; }

	/**
	 * Attributes go out in the order they are read, and only the non-null ones are written.
	 */
	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:NetworkInformation");
		if ( m_TerminalIp != null ) xmlSetAttribute(node, "TerminalIp", m_TerminalIp);
		if ( m_TerminalIpMask != null ) xmlSetAttribute(node, "TerminalIpMask", m_TerminalIpMask);
		if ( m_TerminalIpGw != null ) xmlSetAttribute(node, "TerminalIpGw", m_TerminalIpGw);
		if ( m_TerminalIpDns != null ) xmlSetAttribute(node, "TerminalIpDns", m_TerminalIpDns);
		return node;
	}
}
