/*
 * Builds and parses the cancel notification. The no-argument constructor fills FunctionGroup and
 * Function, callers may set the two flags, and toXmlNode emits a sixml:Notification root with the
 * namespace declaration, the two attributes and one child per set flag. The XmlNode constructor
 * reverses this, taking attributes and flags only where present.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Notification sent to abort the running terminal function. The flags are written only when
 * set: SilentFlag cancels without showing a message, RetainCardFlag keeps an inserted card.
 */
public class Notification_Cancel extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;

	// --- Members ---
	private Boolean m_SilentFlag = null;
	private Boolean m_RetainCardFlag = null;

	/**
	 * A notification built this way writes FunctionGroup="NonFinTransaction" and
	 * Function="Cancel"; one built from an XmlNode keeps whatever the node had, possibly null.
	 */
	public Notification_Cancel()
	{
		// Only the no-argument constructor presets the group and function.
		setFunctionGroup("NonFinTransaction");
		setFunction("Cancel");
	}

	public Notification_Cancel( Notification_Cancel orig )
	{
		super(orig);
		m_FunctionGroup = orig.m_FunctionGroup;
		m_Function = orig.m_Function;
		m_SilentFlag = orig.m_SilentFlag;
		m_RetainCardFlag = orig.m_RetainCardFlag;
	}

	public Notification_Cancel( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			m_Function = xmlGetAttribute(node, "Function");
		// Only the exact text "1" gives true; "0", "true" or an empty element all give false,
		// while an absent element leaves the flag null.
		if ( xmlHasChild(node, "sixml:SilentFlag") )
			m_SilentFlag = xmlGetChild(node, "sixml:SilentFlag").getTextContent().equals("1");
		if ( xmlHasChild(node, "sixml:RetainCardFlag") )
			m_RetainCardFlag = xmlGetChild(node, "sixml:RetainCardFlag").getTextContent().equals("1");
	}

	@Override
	public String getFunctionGroup(){ return m_FunctionGroup; }

	public void setFunctionGroup( String value ){ m_FunctionGroup = value; }

	@Override
	public String getFunction(){ return m_Function; }

	public void setFunction( String value ){ m_Function = value; }

	public Boolean getSilentFlag(){ return m_SilentFlag; }

	public void setSilentFlag( Boolean value ){ m_SilentFlag = value; }

	public Boolean getRetainCardFlag(){ return m_RetainCardFlag; }

	public void setRetainCardFlag( Boolean value ){ m_RetainCardFlag = value; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Notification");
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");
		if ( m_FunctionGroup != null ) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) xmlSetAttribute(node, "Function", m_Function);
		// false is written as "0" rather than omitted, so a flag set to false still appears as a
		// child; only null leaves it out.
		if ( m_SilentFlag != null ) xmlAddChild(node, "sixml:SilentFlag", m_SilentFlag ? "1" : "0");
		if ( m_RetainCardFlag != null ) xmlAddChild(node, "sixml:RetainCardFlag", m_RetainCardFlag ? "1" : "0");
		return node;
	}
}
