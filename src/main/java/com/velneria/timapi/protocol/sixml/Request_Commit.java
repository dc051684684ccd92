/*
 * Holds the fields of a commit request and converts them to and from a sixml:Request node. The
 * no-argument constructor presets FunctionGroup and Function. The copy constructor and the node
 * constructor rebuild every field. toXmlNode writes back only the fields that are non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Commit extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private Long m_Repeat = null;

	// --- Members ---
	private Amount m_Amount = null;

	public Request_Commit()
	{
		setFunctionGroup("FinTransaction");
		setFunction("Commit");
	}

	/**
	 * Strings and Longs are immutable and shared by reference. The Amount goes through its own
	 * copy constructor, so later edits to either message's amount stay separate.
	 */
	public Request_Commit( Request_Commit msg )
	{
		super(msg);

		m_FunctionGroup = msg.m_FunctionGroup;
		m_Function = msg.m_Function;
		m_SequenceNumber = msg.m_SequenceNumber;
		m_Repeat = msg.m_Repeat;

		m_Amount = msg.m_Amount == null ? null : new Amount(msg.m_Amount);
	}

	/**
	 * The presetting constructor is not run, so a node without FunctionGroup or Function leaves
	 * them null. An empty numeric attribute reads as 0 and Repeat="7" reads as 7. Non-numeric text
	 * makes Long.parseLong throw NumberFormatException.
	 */
	public Request_Commit( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			this.m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			this.m_Function = xmlGetAttribute(node, "Function");
		if ( xmlHasAttribute(node, "SequenceNumber") )
			this.m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		if ( xmlHasAttribute(node, "Repeat") )
			this.m_Repeat = xmlGetAttribute(node, "Repeat").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "Repeat"));
		if ( xmlHasChild(node, "sixml:Amount") )
			this.m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
	}

	public String getFunctionGroup(){ return m_FunctionGroup; }

	public void setFunctionGroup( String value ){ m_FunctionGroup = value; }

	public String getFunction(){ return m_Function; }

	public void setFunction( String value ){ m_Function = value; }

	public Long getSequenceNumber(){ return m_SequenceNumber; }

	public void setSequenceNumber( Long value ){ m_SequenceNumber = value; }

	public Long getRepeat() { return m_Repeat; }

	public void setRepeat( Long value ){ m_Repeat = value; }

	public Amount getAmount(){ return m_Amount; }

	public void setAmount( Amount value ){ m_Amount = value; }

	/**
	 * The namespace declaration is always written. A null field adds nothing, so a message read
	 * from a node without Repeat writes no Repeat either.
	 */
	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Request");

		// Namespace
		this.xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");

		// --- Attributes
		if ( m_FunctionGroup != null ) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) xmlSetAttribute(node, "Function", m_Function);
		if ( m_SequenceNumber != null ) xmlSetAttribute(node, "SequenceNumber", "" + m_SequenceNumber );
		if ( m_Repeat != null ) xmlSetAttribute(node, "Repeat", "" + m_Repeat );

		// --- Members
		if ( m_Amount != null ) xmlAddChild(node, "sixml:Amount", m_Amount);

		return node;
	}
}
