/*
 * Represents the keep-alive notification, which carries only the FunctionGroup and Function
 * attributes. The no-argument constructor presets them to Status and KeepAlive, the XmlNode
 * constructor copies them from a received node, and toXmlNode writes them onto a
 * sixml:Notification root with the namespace declaration.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Notification exchanged while idle to show that the connection is still alive.
 */
public class Notification_KeepAlive extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;

	public Notification_KeepAlive()
	{
		// Only the no-argument constructor presets the group and function.
		setFunctionGroup("Status");
		setFunction("KeepAlive");
	}

	public Notification_KeepAlive( Notification_KeepAlive orig )
	{
		super(orig);
		m_FunctionGroup = orig.m_FunctionGroup;
		m_Function = orig.m_Function;
	}

	/**
	 * Missing attributes stay null and are then left out by toXmlNode, so a node without them goes
	 * back out as a bare sixml:Notification carrying only the namespace declaration.
	 */
	public Notification_KeepAlive( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			m_Function = xmlGetAttribute(node, "Function");
	}

	@Override
	public String getFunctionGroup(){ return m_FunctionGroup; }

	public void setFunctionGroup( String value ){ m_FunctionGroup = value; }

	@Override
	public String getFunction(){ return m_Function; }

	public void setFunction( String value ){ m_Function = value; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Notification");
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");
		if ( m_FunctionGroup != null ) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) xmlSetAttribute(node, "Function", m_Function);
		return node;
	}
}
