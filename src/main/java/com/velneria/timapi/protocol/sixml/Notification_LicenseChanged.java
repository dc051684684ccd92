/*
 * Maps the license-changed notification to and from a sixml:Notification node, with FunctionGroup
 * and Function as attributes and the license as a numeric sixml:License child. The no-argument
 * constructor presets Status and LicenseChanged for sending; the XmlNode constructor takes only
 * what the node holds.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * SIXML notification of function group Status and function LicenseChanged; every field is optional
 * and null means absent.
 */
public class Notification_LicenseChanged extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;

	// --- Members ---
	private Long m_License = null;

	public Notification_LicenseChanged()
	{
		// Only the no-argument constructor presets the group and function.
		setFunctionGroup("Status");
		setFunction("LicenseChanged");
	}

	public Notification_LicenseChanged( Notification_LicenseChanged orig )
	{
		super(orig);
		m_FunctionGroup = orig.m_FunctionGroup;
		m_Function = orig.m_Function;
		m_License = orig.m_License;
	}

	public Notification_LicenseChanged( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			m_Function = xmlGetAttribute(node, "Function");
		// An empty License element becomes 0, not null, so it is later written as "0"; text that
		// is not a decimal long, such as "12a", makes Long.parseLong throw NumberFormatException
		// and the whole constructor fails.
		if ( xmlHasChild(node, "sixml:License") )
			m_License = xmlGetChild(node, "sixml:License").getTextContent().isEmpty() ? 0 : Long.parseLong(xmlGetChild(node, "sixml:License").getTextContent());
	}

	@Override
	public String getFunctionGroup(){ return m_FunctionGroup; }

	public void setFunctionGroup( String value ){ m_FunctionGroup = value; }

	@Override
	public String getFunction(){ return m_Function; }

	public void setFunction( String value ){ m_Function = value; }

	public Long getLicense(){ return m_License; }

	public void setLicense( Long value ){ m_License = value; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Notification");
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");
		if ( m_FunctionGroup != null ) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) xmlSetAttribute(node, "Function", m_Function);
		// Written as decimal text through string concatenation, so a license of 42 becomes the
		// child text "42".
		if ( m_License != null ) xmlAddChild(node, "sixml:License", "" + m_License);
		return node;
	}
}
