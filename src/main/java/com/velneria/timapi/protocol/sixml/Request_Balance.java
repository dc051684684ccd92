/*
 * Builds an Admin/Balance request from three optional header attributes, converting to and from
 * XML. The XML-node constructor copies whichever attributes the node holds, and toXmlNode writes
 * only the non-null ones onto a sixml:Request element with the namespace declaration. The
 * no-argument constructor presets the group and function, and the sequence number stays null until
 * the caller sets it.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * One SIXML request of function group Admin and function Balance; it carries only the request
 * attributes.
 */
public class Request_Balance extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;
	/**
	 * Null keeps the SequenceNumber attribute out of the generated node.
	 */
	private Long m_SequenceNumber = null;

	public Request_Balance()
	{
		// Only the no-argument constructor presets the group and function.
		setFunctionGroup("Admin");
		setFunction("Balance");
	}

	public Request_Balance( Request_Balance msg )
	{
		super(msg);

		m_FunctionGroup = msg.m_FunctionGroup;
		m_Function = msg.m_Function;
		m_SequenceNumber = msg.m_SequenceNumber;
	}

	/**
	 * Nothing is preset here, so a node missing FunctionGroup or Function leaves that field null.
	 */
	public Request_Balance( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			this.m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			this.m_Function = xmlGetAttribute(node, "Function");
		// An empty attribute maps to 0, which is then written out as "0". Non-numeric text makes
		// Long.parseLong throw NumberFormatException.
		if ( xmlHasAttribute(node, "SequenceNumber") )
			this.m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
	}

	public String getFunctionGroup(){ return m_FunctionGroup; }

	public void setFunctionGroup( String value ){ m_FunctionGroup = value; }

	public String getFunction(){ return m_Function; }

	public void setFunction( String value ){ m_Function = value; }

	public Long getSequenceNumber(){ return m_SequenceNumber; }

	public void setSequenceNumber( Long value ){ m_SequenceNumber = value; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Request");

		// Namespace
		this.xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");

		// --- Attributes
		if ( m_FunctionGroup != null ) this.xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) this.xmlSetAttribute(node, "Function", m_Function);
		// The Long is written as decimal text, for example 3 becomes "3".
		if ( m_SequenceNumber != null ) this.xmlSetAttribute(node, "SequenceNumber", "" + m_SequenceNumber );

		return node;
	}
}
