/*
 * Holds the reply to a system information request, with optional ConfigData and NetworkInformation
 * members, and converts it to and from a sixml:Response element. The no-argument constructor
 * presets the group and function, and the XML constructor parses the attributes and builds each
 * member from its child element when present. toXmlNode writes the non-null attributes first and
 * then the members as children, ConfigData before NetworkInformation.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * SIXML response of function group Status and function SystemInformation; every field is optional and
 * null means absent.
 */
public class Response_SystemInformation extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private Long m_ResultCode = null;

	// --- Members ---
	private ConfigData m_ConfigData = null;
	private NetworkInformation m_NetworkInformation = null;

	public Response_SystemInformation()
	{
		// Only the no-argument constructor presets the group and function.
		setFunctionGroup("Status");
		setFunction("SystemInformation");
	}

	public Response_SystemInformation( Response_SystemInformation orig )
	{
		super(orig);
		m_FunctionGroup = orig.m_FunctionGroup;
		m_Function = orig.m_Function;
		m_SequenceNumber = orig.m_SequenceNumber;
		m_ResultCode = orig.m_ResultCode;
		// Each member is rebuilt through its own copy constructor, so the copy and the original
		// share no nested objects; a null member stays null.
		m_ConfigData = orig.m_ConfigData == null ? null : new ConfigData(orig.m_ConfigData);
		m_NetworkInformation = orig.m_NetworkInformation == null ? null : new NetworkInformation(orig.m_NetworkInformation);
	}

	/**
	 * A missing child leaves its member null; the two members are looked up independently, so
	 * either may appear without the other.
	 */
	public Response_SystemInformation( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			m_Function = xmlGetAttribute(node, "Function");
		// An empty attribute yields 0, and a non-numeric one makes Long.parseLong throw
		// NumberFormatException, which aborts construction.
		if ( xmlHasAttribute(node, "SequenceNumber") )
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		if ( xmlHasAttribute(node, "ResultCode") )
			m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
		if ( xmlHasChild(node, "sixml:ConfigData") )
			m_ConfigData = new ConfigData(xmlGetChild(node, "sixml:ConfigData"));
		if ( xmlHasChild(node, "sixml:NetworkInformation") )
			m_NetworkInformation = new NetworkInformation(xmlGetChild(node, "sixml:NetworkInformation"));
	}

	@Override
	public String getFunctionGroup(){ return m_FunctionGroup; }

	public void setFunctionGroup( String value ){ m_FunctionGroup = value; }

	@Override
	public String getFunction(){ return m_Function; }

	public void setFunction( String value ){ m_Function = value; }

	@Override
	public Long getSequenceNumber(){ return m_SequenceNumber; }

	public void setSequenceNumber( Long value ){ m_SequenceNumber = value; }

	@Override
	public Long getResultCode(){ return m_ResultCode; }

	public void setResultCode( Long value ){ m_ResultCode = value; }

	public ConfigData getConfigData(){ return m_ConfigData; }

	public void setConfigData( ConfigData value ){ m_ConfigData = value; }

	public NetworkInformation getNetworkInformation(){ return m_NetworkInformation; }

	public void setNetworkInformation( NetworkInformation value ){ m_NetworkInformation = value; }

	@Override
	public XmlNode toXmlNode()
	{
		// Attributes are set before children are added; null fields and members are left out
		// entirely rather than written empty.
		XmlNode node = new XmlNode("sixml:Response");
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");
		if ( m_FunctionGroup != null ) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) xmlSetAttribute(node, "Function", m_Function);
		if ( m_SequenceNumber != null ) xmlSetAttribute(node, "SequenceNumber", "" + m_SequenceNumber);
		if ( m_ResultCode != null ) xmlSetAttribute(node, "ResultCode", "" + m_ResultCode);
		// Members go out in a fixed order, ConfigData then NetworkInformation, whatever their
		// order in a parsed element.
		if ( m_ConfigData != null ) xmlAddChild(node, "sixml:ConfigData", m_ConfigData);
		if ( m_NetworkInformation != null ) xmlAddChild(node, "sixml:NetworkInformation", m_NetworkInformation);
		return node;
	}
}
