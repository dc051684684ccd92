/*
 * Holds the fields of a login request and moves them between three sources and one output: the
 * no-argument constructor starts a fresh request, the copy constructor duplicates one, and the
 * XmlNode constructor rebuilds one from a parsed element. toXmlNode turns the current field values
 * into a new sixml:Request element, with the three header values as attributes and the remaining
 * fields as child elements. A node read by the XmlNode constructor and written again by toXmlNode
 * keeps the same attributes and children. The setters store any value given, and null drops that
 * field from the output.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * One SIXML request of function group Admin and function Login; every field is optional and is
 * written only when non-null.
 */
public class Request_Login extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;
	/**
	 * Boxed so that null can mean absent; an empty attribute is read as 0, which toXmlNode then
	 * writes back as "0" instead of leaving it out.
	 */
	private Long m_SequenceNumber = null;

	// --- Members ---
	private String m_IntegratorId = null;
	private Long m_ManufacturerFlags = null;
	private String m_PosId = null;
	/**
	 * A list handed to the setter is stored as that same reference, so the caller and this request
	 * share it; only the copy constructor gives the copy its own instance.
	 */
	private PrintOptionList m_PrintOptionList = null;
	private ProtocolOptionList m_ProtocolOptionList = null;

	public Request_Login()
	{
		// Only the no-argument constructor presets the group and function.
		setFunctionGroup("Admin");
		setFunction("Login");
	}

	public Request_Login( Request_Login msg )
	{
		// Passes msg to the base class copy constructor before the fields declared in this class
		// are copied.
		super(msg);

		m_FunctionGroup = msg.m_FunctionGroup;
		m_Function = msg.m_Function;
		m_SequenceNumber = msg.m_SequenceNumber;

		// Element members are copied through their copy constructors; the others are immutable.
		m_IntegratorId = msg.m_IntegratorId;
		m_ManufacturerFlags = msg.m_ManufacturerFlags;
		m_PosId = msg.m_PosId;
		// The null test keeps an absent list absent and avoids calling the copy constructor with
		// null.
		m_PrintOptionList = msg.m_PrintOptionList == null ? null : new PrintOptionList(msg.m_PrintOptionList);
		m_ProtocolOptionList = msg.m_ProtocolOptionList == null ? null : new ProtocolOptionList(msg.m_ProtocolOptionList);
	}

	/**
	 * Fills only what the node contains; group and function come solely from its attributes, so a
	 * node without them leaves both null and toXmlNode then omits them.
	 */
	public Request_Login( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			this.m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			this.m_Function = xmlGetAttribute(node, "Function");
		// Empty text becomes 0; any other text goes to Long.parseLong, which throws
		// NumberFormatException on input such as "12a", so the request is not built.
		if ( xmlHasAttribute(node, "SequenceNumber") )
			this.m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));

		// The text is kept as it is, so an empty IntegratorId child yields "" rather than null and
		// is written back as an empty child.
		if ( xmlHasChild(node, "sixml:IntegratorId") )
			this.m_IntegratorId = xmlGetChild(node, "sixml:IntegratorId").getTextContent();
		// Uses the same rule as SequenceNumber: "" gives 0 and "5" gives 5, while non-numeric text
		// throws.
		if ( xmlHasChild(node, "sixml:ManufacturerFlags") )
			this.m_ManufacturerFlags = xmlGetChild(node, "sixml:ManufacturerFlags").getTextContent().isEmpty() ? 0 : Long.parseLong(xmlGetChild(node, "sixml:ManufacturerFlags").getTextContent());
		if ( xmlHasChild(node, "sixml:PosId") )
			this.m_PosId = xmlGetChild(node, "sixml:PosId").getTextContent();
		// Nested lists are parsed by their own node constructors, which read the child element's
		// content.
		if ( xmlHasChild(node, "sixml:PrintOptionList") )
			this.m_PrintOptionList = new PrintOptionList(xmlGetChild(node, "sixml:PrintOptionList"));
		if ( xmlHasChild(node, "sixml:ProtocolOptionList") )
			this.m_ProtocolOptionList = new ProtocolOptionList(xmlGetChild(node, "sixml:ProtocolOptionList"));
	}

	public String getFunctionGroup(){ return m_FunctionGroup; }

	public void setFunctionGroup( String value ){ m_FunctionGroup = value; }

	public String getFunction(){ return m_Function; }

	public void setFunction( String value ){ m_Function = value; }

	public Long getSequenceNumber(){ return m_SequenceNumber; }

	public void setSequenceNumber( Long value ){ m_SequenceNumber = value; }

	public String getIntegratorId(){ return m_IntegratorId; }

	public void setIntegratorId( String value ){ m_IntegratorId = value; }

	public Long getManufacturerFlags(){ return m_ManufacturerFlags; }

	public void setManufacturerFlags( Long value ){ m_ManufacturerFlags = value; }

	public String getPosId(){ return m_PosId; }

	public void setPosId( String value ){ m_PosId = value; }

	public PrintOptionList getPrintOptionList(){ return m_PrintOptionList; }

	public void setPrintOptionList( PrintOptionList value ){ m_PrintOptionList = value; }

	public ProtocolOptionList getProtocolOptionList(){ return m_ProtocolOptionList; }

	public void setProtocolOptionList( ProtocolOptionList value ){ m_ProtocolOptionList = value; }

	@Override
	public XmlNode toXmlNode()
	{
		// A new node is built on each call, so setter changes made afterwards do not reach a node
		// that was already returned.
		XmlNode node = new XmlNode("sixml:Request");

		// Namespace
		this.xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");

		// --- Attributes
		if ( m_FunctionGroup != null ) this.xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) this.xmlSetAttribute(node, "Function", m_Function);
		// String concatenation writes the value in decimal, for example 42 becomes "42", the same
		// form the node constructor parses.
		if ( m_SequenceNumber != null ) this.xmlSetAttribute(node, "SequenceNumber", "" + m_SequenceNumber );

		// --- Members
		if ( m_IntegratorId != null ) this.xmlAddChild(node, "sixml:IntegratorId", m_IntegratorId);
		// toString gives the decimal form that Long.parseLong reads back in the node constructor.
		if ( m_ManufacturerFlags != null ) this.xmlAddChild(node, "sixml:ManufacturerFlags", m_ManufacturerFlags.toString());
		if ( m_PosId != null ) this.xmlAddChild(node, "sixml:PosId", m_PosId);
		// The list is passed as an object rather than as text, unlike the string and number
		// members above.
		if ( m_PrintOptionList != null ) this.xmlAddChild(node, "sixml:PrintOptionList", m_PrintOptionList);
		if ( m_ProtocolOptionList != null ) this.xmlAddChild(node, "sixml:ProtocolOptionList", m_ProtocolOptionList);

		return node;
	}
}
