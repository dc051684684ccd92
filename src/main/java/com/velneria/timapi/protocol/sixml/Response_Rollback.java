/*
 * Maps a rollback response between an XmlNode and nullable fields, with an optional PrintData as
 * the only child element. The XmlNode constructor reads what the node has, toXmlNode writes back
 * the non-null fields, and the copy constructor gives the copy its own PrintData. FunctionGroup
 * and Function default to FinTransaction and Rollback only with the no-argument constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * SIXML response of function group FinTransaction and function Rollback; every field is optional and
 * null means absent.
 */
public class Response_Rollback extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private Long m_ResultCode = null;

	// --- Members ---
	private PrintData m_PrintData = null;

	public Response_Rollback()
	{
		// Only the no-argument constructor presets the group and function.
		setFunctionGroup("FinTransaction");
		setFunction("Rollback");
	}

	/**
	 * Immutable strings and Longs are shared, while PrintData is rebuilt so the copy does not hold
	 * the source's instance.
	 */
	public Response_Rollback( Response_Rollback orig )
	{
		super(orig);
		m_FunctionGroup = orig.m_FunctionGroup;
		m_Function = orig.m_Function;
		m_SequenceNumber = orig.m_SequenceNumber;
		m_ResultCode = orig.m_ResultCode;
		m_PrintData = orig.m_PrintData == null ? null : new PrintData(orig.m_PrintData);
	}

	/**
	 * Absent attributes or children leave their fields null, and no group or function default is
	 * applied.
	 */
	public Response_Rollback( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			m_Function = xmlGetAttribute(node, "Function");
		// Example: SequenceNumber="9" gives 9 and an empty value gives 0; Long.parseLong throws
		// NumberFormatException on any other text.
		if ( xmlHasAttribute(node, "SequenceNumber") )
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		if ( xmlHasAttribute(node, "ResultCode") )
			m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
		if ( xmlHasChild(node, "sixml:PrintData") )
			m_PrintData = new PrintData(xmlGetChild(node, "sixml:PrintData"));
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

	public PrintData getPrintData(){ return m_PrintData; }

	public void setPrintData( PrintData value ){ m_PrintData = value; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Response");
		// Always set, and before the conditional attributes, so the prefix resolves even for an
		// otherwise empty response.
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");
		if ( m_FunctionGroup != null ) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) xmlSetAttribute(node, "Function", m_Function);
		// Concatenation turns the Long into decimal text, so 9 becomes "9".
		if ( m_SequenceNumber != null ) xmlSetAttribute(node, "SequenceNumber", "" + m_SequenceNumber);
		if ( m_ResultCode != null ) xmlSetAttribute(node, "ResultCode", "" + m_ResultCode);
		if ( m_PrintData != null ) xmlAddChild(node, "sixml:PrintData", m_PrintData);
		return node;
	}
}
