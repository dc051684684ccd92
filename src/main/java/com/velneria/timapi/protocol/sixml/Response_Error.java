/*
 * Holds an error reply that may belong to any function group and function, and converts it to and
 * from an XmlNode. Its no-argument constructor presets nothing, so the group, function and result
 * code come either from the caller through setters or from a parsed node. Fields are read from and
 * written to the same attribute and child names, and toXmlNode emits only the fields that are not
 * null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * SIXML response with a result code other than 0, for any function group and function.
 * Carries what the terminal adds about the failure; every field is optional.
 */
public class Response_Error extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	/**
	 * Nothing in this class checks this value: any Long, or null, is stored and written as given.
	 */
	private Long m_ResultCode = null;

	// --- Members ---
	private AdditionalErrorInfoList m_AdditionalErrorInfoList = null;
	private NativeError m_NativeError = null;
	private PpInfo m_PpInfo = null;
	private PrintData m_PrintData = null;
	private Basket m_Basket = null;

	/**
	 * Leaves every field null, so toXmlNode on a fresh instance yields a sixml:Response element
	 * that carries only the namespace declaration.
	 */
	public Response_Error()
	{
	}

	/**
	 * orig must not be null. Each of the five nested objects that is set is rebuilt with its copy
	 * constructor, so the error list, native error, info, print data and basket are never shared
	 * with orig.
	 */
	public Response_Error( Response_Error orig )
	{
		super(orig);
		m_FunctionGroup = orig.m_FunctionGroup;
		m_Function = orig.m_Function;
		m_SequenceNumber = orig.m_SequenceNumber;
		m_ResultCode = orig.m_ResultCode;
		m_AdditionalErrorInfoList = orig.m_AdditionalErrorInfoList == null ? null : new AdditionalErrorInfoList(orig.m_AdditionalErrorInfoList);
		m_NativeError = orig.m_NativeError == null ? null : new NativeError(orig.m_NativeError);
		m_PpInfo = orig.m_PpInfo == null ? null : new PpInfo(orig.m_PpInfo);
		m_PrintData = orig.m_PrintData == null ? null : new PrintData(orig.m_PrintData);
		m_Basket = orig.m_Basket == null ? null : new Basket(orig.m_Basket);
	}

	/**
	 * Sets only what node contains and leaves everything else null.
	 */
	public Response_Error( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			m_Function = xmlGetAttribute(node, "Function");
		// An empty value is stored as 0 and other text goes through Long.parseLong. For example,
		// "3" gives 3, and non-numeric text throws NumberFormatException.
		if ( xmlHasAttribute(node, "SequenceNumber") )
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		if ( xmlHasAttribute(node, "ResultCode") )
			m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
		// The five children are optional and independent of each other, so any subset may be
		// present.
		if ( xmlHasChild(node, "sixml:AdditionalErrorInfoList") )
			m_AdditionalErrorInfoList = new AdditionalErrorInfoList(xmlGetChild(node, "sixml:AdditionalErrorInfoList"));
		if ( xmlHasChild(node, "sixml:NativeError") )
			m_NativeError = new NativeError(xmlGetChild(node, "sixml:NativeError"));
		if ( xmlHasChild(node, "sixml:PpInfo") )
			m_PpInfo = new PpInfo(xmlGetChild(node, "sixml:PpInfo"));
		if ( xmlHasChild(node, "sixml:PrintData") )
			m_PrintData = new PrintData(xmlGetChild(node, "sixml:PrintData"));
		if ( xmlHasChild(node, "sixml:Basket") )
			m_Basket = new Basket(xmlGetChild(node, "sixml:Basket"));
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

	/**
	 * Each getter returns the stored object, not a copy, and each setter keeps the given
	 * reference.
	 */
	public AdditionalErrorInfoList getAdditionalErrorInfoList(){ return m_AdditionalErrorInfoList; }

	public void setAdditionalErrorInfoList( AdditionalErrorInfoList value ){ m_AdditionalErrorInfoList = value; }

	public NativeError getNativeError(){ return m_NativeError; }

	public void setNativeError( NativeError value ){ m_NativeError = value; }

	public PpInfo getPpInfo(){ return m_PpInfo; }

	public void setPpInfo( PpInfo value ){ m_PpInfo = value; }

	public PrintData getPrintData(){ return m_PrintData; }

	public void setPrintData( PrintData value ){ m_PrintData = value; }

	public Basket getBasket(){ return m_Basket; }

	public void setBasket( Basket value ){ m_Basket = value; }

	@Override
	public XmlNode toXmlNode()
	{
		// Rebuilt from the current fields on every call.
		XmlNode node = new XmlNode("sixml:Response");
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");
		if ( m_FunctionGroup != null ) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) xmlSetAttribute(node, "Function", m_Function);
		if ( m_SequenceNumber != null ) xmlSetAttribute(node, "SequenceNumber", "" + m_SequenceNumber);
		if ( m_ResultCode != null ) xmlSetAttribute(node, "ResultCode", "" + m_ResultCode);
		// Children always appear in this fixed order whatever order they were parsed or set in,
		// and null fields are skipped.
		if ( m_AdditionalErrorInfoList != null ) xmlAddChild(node, "sixml:AdditionalErrorInfoList", m_AdditionalErrorInfoList);
		if ( m_NativeError != null ) xmlAddChild(node, "sixml:NativeError", m_NativeError);
		if ( m_PpInfo != null ) xmlAddChild(node, "sixml:PpInfo", m_PpInfo);
		if ( m_PrintData != null ) xmlAddChild(node, "sixml:PrintData", m_PrintData);
		if ( m_Basket != null ) xmlAddChild(node, "sixml:Basket", m_Basket);
		return node;
	}
}
