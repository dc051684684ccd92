/*
 * Holds a hardware-information response as nullable fields and converts it to and from an XmlNode
 * tree. The XML constructor fills a field only when the matching attribute or child element is
 * present. The copy constructor duplicates another instance. toXmlNode writes back only the
 * non-null fields, so an instance read from XML and serialised again keeps the same set of
 * attributes and child elements. The four list members are read from and written under their own
 * sixml element names, while the parsing of their content is left to the nested list types.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * SIXML response of function group Status and function HardwareInformation; every field is optional and
 * null means absent.
 */
public class Response_HardwareInformation extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;
	/**
	 * Boxed Long rather than long so that an absent SequenceNumber attribute can stay null and be
	 * left out of the output; an attribute that is present but empty is read as 0 instead.
	 */
	private Long m_SequenceNumber = null;
	private Long m_ResultCode = null;

	// --- Members ---
	private HardwareList m_HardwareList = null;
	/**
	 * Like the other three lists, this is set only from a sixml:KernelVersionList child or a
	 * setter; a null value drops that element from toXmlNode.
	 */
	private KernelVersionList m_KernelVersionList = null;
	private SettingsList m_SettingsList = null;
	private StatisticsList m_StatisticsList = null;

	/**
	 * Everything apart from the group and function stays null, so toXmlNode on a fresh instance
	 * emits just the prefix declaration and those two attributes.
	 */
	public Response_HardwareInformation()
	{
		// Only the no-argument constructor presets the group and function.
		setFunctionGroup("Status");
		setFunction("HardwareInformation");
	}

	/**
	 * Strings and Longs are immutable and shared with the original as they are. Each non-null list
	 * gets a new instance from its own copy constructor, so later assigning a different list to
	 * the copy leaves the original untouched. Null lists stay null.
	 */
	public Response_HardwareInformation( Response_HardwareInformation orig )
	{
		super(orig);
		m_FunctionGroup = orig.m_FunctionGroup;
		m_Function = orig.m_Function;
		m_SequenceNumber = orig.m_SequenceNumber;
		m_ResultCode = orig.m_ResultCode;
		m_HardwareList = orig.m_HardwareList == null ? null : new HardwareList(orig.m_HardwareList);
		m_KernelVersionList = orig.m_KernelVersionList == null ? null : new KernelVersionList(orig.m_KernelVersionList);
		m_SettingsList = orig.m_SettingsList == null ? null : new SettingsList(orig.m_SettingsList);
		m_StatisticsList = orig.m_StatisticsList == null ? null : new StatisticsList(orig.m_StatisticsList);
	}

	/**
	 * This constructor calls no setters, so FunctionGroup and Function are null when the element
	 * lacks them. Numeric attributes go through Long.parseLong: "17" gives 17 and an empty value
	 * gives 0. Text such as "abc", or a number beyond the long range, throws NumberFormatException
	 * and no object is produced.
	 */
	public Response_HardwareInformation( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			m_Function = xmlGetAttribute(node, "Function");
		if ( xmlHasAttribute(node, "SequenceNumber") )
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		if ( xmlHasAttribute(node, "ResultCode") )
			m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
		// Only the child's presence is checked here; interpreting its content is up to the
		// HardwareList constructor.
		if ( xmlHasChild(node, "sixml:HardwareList") )
			m_HardwareList = new HardwareList(xmlGetChild(node, "sixml:HardwareList"));
		if ( xmlHasChild(node, "sixml:KernelVersionList") )
			m_KernelVersionList = new KernelVersionList(xmlGetChild(node, "sixml:KernelVersionList"));
		if ( xmlHasChild(node, "sixml:SettingsList") )
			m_SettingsList = new SettingsList(xmlGetChild(node, "sixml:SettingsList"));
		if ( xmlHasChild(node, "sixml:StatisticsList") )
			m_StatisticsList = new StatisticsList(xmlGetChild(node, "sixml:StatisticsList"));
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

	public HardwareList getHardwareList(){ return m_HardwareList; }

	public void setHardwareList( HardwareList value ){ m_HardwareList = value; }

	public KernelVersionList getKernelVersionList(){ return m_KernelVersionList; }

	public void setKernelVersionList( KernelVersionList value ){ m_KernelVersionList = value; }

	public SettingsList getSettingsList(){ return m_SettingsList; }

	public void setSettingsList( SettingsList value ){ m_SettingsList = value; }

	public StatisticsList getStatisticsList(){ return m_StatisticsList; }

	public void setStatisticsList( StatisticsList value ){ m_StatisticsList = value; }

	@Override
	public XmlNode toXmlNode()
	{
		// The root element is named sixml:Response whatever the function. The prefix declaration
		// is set before anything else so that the sixml child names below resolve.
		XmlNode node = new XmlNode("sixml:Response");
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");
		if ( m_FunctionGroup != null ) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) xmlSetAttribute(node, "Function", m_Function);
		// String concatenation writes the decimal form, so a sequence number that was read from an
		// empty attribute as 0 is written back as "0", not as an empty value.
		if ( m_SequenceNumber != null ) xmlSetAttribute(node, "SequenceNumber", "" + m_SequenceNumber);
		if ( m_ResultCode != null ) xmlSetAttribute(node, "ResultCode", "" + m_ResultCode);
		// Children are appended in this fixed order, which matches the field order. Any null list
		// is simply skipped without leaving a placeholder.
		if ( m_HardwareList != null ) xmlAddChild(node, "sixml:HardwareList", m_HardwareList);
		if ( m_KernelVersionList != null ) xmlAddChild(node, "sixml:KernelVersionList", m_KernelVersionList);
		if ( m_SettingsList != null ) xmlAddChild(node, "sixml:SettingsList", m_SettingsList);
		if ( m_StatisticsList != null ) xmlAddChild(node, "sixml:StatisticsList", m_StatisticsList);
		return node;
	}
}
