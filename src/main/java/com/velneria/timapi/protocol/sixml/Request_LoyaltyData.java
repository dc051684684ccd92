/*
 * Holds a loyalty-data request: the three header attributes plus a card-retention flag and a
 * nested LoyaltyData element. It can be built fresh with its group and function preset, copied
 * from another instance, or read from a parsed node. toXmlNode then writes the non-null fields
 * into a new sixml:Request element. The flag is stored as a boxed Boolean and written as "1" or
 * "0", and the node constructor reads that form back.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * One SIXML request of function group NonFinTransaction and function LoyaltyData; every field is
 * optional and is written only when non-null.
 */
public class Request_LoyaltyData extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;

	// --- Members ---
	private Boolean m_RetainCardFlag = null;
	private LoyaltyData m_LoyaltyData = null;

	public Request_LoyaltyData()
	{
		// Only the no-argument constructor presets the group and function.
		setFunctionGroup("NonFinTransaction");
		setFunction("LoyaltyData");
	}

	public Request_LoyaltyData( Request_LoyaltyData msg )
	{
		// Passes msg to the base class copy constructor before the fields of this class are
		// copied.
		super(msg);

		m_FunctionGroup = msg.m_FunctionGroup;
		m_Function = msg.m_Function;
		m_SequenceNumber = msg.m_SequenceNumber;

		// Element members are copied through their copy constructors; the others are immutable.
		m_RetainCardFlag = msg.m_RetainCardFlag;
		// Null stays null; otherwise the copy gets its own LoyaltyData, so later changes to one
		// request's data do not show in the other.
		m_LoyaltyData = msg.m_LoyaltyData == null ? null : new LoyaltyData(msg.m_LoyaltyData);
	}

	/**
	 * Each field is set only if the node has the matching attribute or child, so anything absent
	 * stays null.
	 */
	public Request_LoyaltyData( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			this.m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			this.m_Function = xmlGetAttribute(node, "Function");
		// "" gives 0, and digits such as "7" give 7; other text makes Long.parseLong throw
		// NumberFormatException.
		if ( xmlHasAttribute(node, "SequenceNumber") )
			this.m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));

		// Only the exact text "1" reads as true; "0", "", and "true" all give false, which matches
		// the "1"/"0" form toXmlNode writes.
		if ( xmlHasChild(node, "sixml:RetainCardFlag") )
			this.m_RetainCardFlag = xmlGetChild(node, "sixml:RetainCardFlag").getTextContent().equals("1");
		if ( xmlHasChild(node, "sixml:LoyaltyData") )
			this.m_LoyaltyData = new LoyaltyData(xmlGetChild(node, "sixml:LoyaltyData"));
	}

	public String getFunctionGroup(){ return m_FunctionGroup; }

	public void setFunctionGroup( String value ){ m_FunctionGroup = value; }

	public String getFunction(){ return m_Function; }

	public void setFunction( String value ){ m_Function = value; }

	public Long getSequenceNumber(){ return m_SequenceNumber; }

	public void setSequenceNumber( Long value ){ m_SequenceNumber = value; }

	public Boolean getRetainCardFlag(){ return m_RetainCardFlag; }

	public void setRetainCardFlag( Boolean value ){ m_RetainCardFlag = value; }

	public LoyaltyData getLoyaltyData(){ return m_LoyaltyData; }

	public void setLoyaltyData( LoyaltyData value ){ m_LoyaltyData = value; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Request");

		// Namespace
		this.xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");

		// --- Attributes
		if ( m_FunctionGroup != null ) this.xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) this.xmlSetAttribute(node, "Function", m_Function);
		if ( m_SequenceNumber != null ) this.xmlSetAttribute(node, "SequenceNumber", "" + m_SequenceNumber );

		// --- Members
		if ( m_RetainCardFlag != null ) this.xmlAddChild(node, "sixml:RetainCardFlag", m_RetainCardFlag ? "1" : "0");
		// The nested element is added as an object, not as text.
		if ( m_LoyaltyData != null ) this.xmlAddChild(node, "sixml:LoyaltyData", m_LoyaltyData);

		return node;
	}
}
