/*
 * Reads from an XmlNode the envelope attributes that every SIXML response carries (group,
 * function, sequence number, result code and repeat marker), and writes them back with no child
 * elements. Each field is null when its attribute is absent. The three numeric attributes are
 * parsed as long, and an empty value becomes 0. Unlike the function-specific classes, the
 * no-argument constructor presets nothing, and only this class handles the Repeat attribute.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Any SIXML response, read before the concrete class is known: the attributes that match it
 * to the pending request, its result code and the repeat marker of repeated responses.
 */
public class Response extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private Long m_ResultCode = null;
	private Long m_Repeat = null;

	public Response()
	{
	}

	public Response( Response orig )
	{
		super(orig);
		m_FunctionGroup = orig.m_FunctionGroup;
		m_Function = orig.m_Function;
		m_SequenceNumber = orig.m_SequenceNumber;
		m_ResultCode = orig.m_ResultCode;
		m_Repeat = orig.m_Repeat;
	}

	public Response( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			m_Function = xmlGetAttribute(node, "Function");
		// Empty text becomes 0 rather than null, so SequenceNumber="" yields 0 and "42" yields 42.
		// Text that is not a whole number, such as "4a", makes Long.parseLong throw
		// NumberFormatException out of the constructor.
		if ( xmlHasAttribute(node, "SequenceNumber") )
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		if ( xmlHasAttribute(node, "ResultCode") )
			m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
		if ( xmlHasAttribute(node, "Repeat") )
			m_Repeat = xmlGetAttribute(node, "Repeat").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "Repeat"));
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

	public Long getRepeat(){ return m_Repeat; }

	public void setRepeat( Long value ){ m_Repeat = value; }

	@Override
	public XmlNode toXmlNode()
	{
		// Attributes go out in a fixed order and null fields are skipped, so an absent attribute
		// stays absent across a read-write round trip, while an empty numeric attribute comes back
		// as "0".
		XmlNode node = new XmlNode("sixml:Response");
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");
		if ( m_FunctionGroup != null ) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) xmlSetAttribute(node, "Function", m_Function);
		if ( m_SequenceNumber != null ) xmlSetAttribute(node, "SequenceNumber", "" + m_SequenceNumber);
		if ( m_ResultCode != null ) xmlSetAttribute(node, "ResultCode", "" + m_ResultCode);
		if ( m_Repeat != null ) xmlSetAttribute(node, "Repeat", "" + m_Repeat);
		return node;
	}
}
