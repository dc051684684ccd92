/*
 * Models the Dialog group's ShowDialog request: the request attributes plus three optional child
 * elements, BrandBar, ResourceData and ResourceParameterList, each its own container type. Parsing
 * hands each present child node to that type's node constructor, and copying goes through each
 * type's copy constructor. toXmlNode adds each non-null member as a child after the attributes.
 * The setters and getters store and return the member objects themselves, so changes made to a
 * returned member show up in the next toXmlNode output.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * One SIXML request of function group Dialog and function ShowDialog; every field is optional and
 * is written only when non-null.
 */
public class Request_ShowDialog extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;

	// --- Members ---
	private BrandBar m_BrandBar = null;
	private ResourceData m_ResourceData = null;
	private ResourceParameterList m_ResourceParameterList = null;

	public Request_ShowDialog()
	{
		// Only the no-argument constructor presets the group and function.
		setFunctionGroup("Dialog");
		setFunction("ShowDialog");
	}

	public Request_ShowDialog( Request_ShowDialog msg )
	{
		super(msg);

		m_FunctionGroup = msg.m_FunctionGroup;
		m_Function = msg.m_Function;
		m_SequenceNumber = msg.m_SequenceNumber;

		// Element members are copied through their copy constructors; the others are immutable.
		m_BrandBar = msg.m_BrandBar == null ? null : new BrandBar(msg.m_BrandBar);
		m_ResourceData = msg.m_ResourceData == null ? null : new ResourceData(msg.m_ResourceData);
		m_ResourceParameterList = msg.m_ResourceParameterList == null ? null : new ResourceParameterList(msg.m_ResourceParameterList);
	}

	/**
	 * Attributes are read first and children second. Absent attributes or children keep their
	 * fields null, and the presets of the no-argument constructor are not applied on this path.
	 */
	public Request_ShowDialog( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			this.m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			this.m_Function = xmlGetAttribute(node, "Function");
		if ( xmlHasAttribute(node, "SequenceNumber") )
			this.m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));

		// Each child node is parsed by its own type's constructor. For ResourceData, an empty
		// ResourceId or Timeout therefore turns into 0 there.
		if ( xmlHasChild(node, "sixml:BrandBar") )
			this.m_BrandBar = new BrandBar(xmlGetChild(node, "sixml:BrandBar"));
		if ( xmlHasChild(node, "sixml:ResourceData") )
			this.m_ResourceData = new ResourceData(xmlGetChild(node, "sixml:ResourceData"));
		if ( xmlHasChild(node, "sixml:ResourceParameterList") )
			this.m_ResourceParameterList = new ResourceParameterList(xmlGetChild(node, "sixml:ResourceParameterList"));
	}

	public String getFunctionGroup(){ return m_FunctionGroup; }

	public void setFunctionGroup( String value ){ m_FunctionGroup = value; }

	public String getFunction(){ return m_Function; }

	public void setFunction( String value ){ m_Function = value; }

	public Long getSequenceNumber(){ return m_SequenceNumber; }

	public void setSequenceNumber( Long value ){ m_SequenceNumber = value; }

	public BrandBar getBrandBar(){ return m_BrandBar; }

	public void setBrandBar( BrandBar value ){ m_BrandBar = value; }

	public ResourceData getResourceData(){ return m_ResourceData; }

	public void setResourceData( ResourceData value ){ m_ResourceData = value; }

	public ResourceParameterList getResourceParameterList(){ return m_ResourceParameterList; }

	public void setResourceParameterList( ResourceParameterList value ){ m_ResourceParameterList = value; }

	@Override
	public XmlNode toXmlNode()
	{
		// A fresh node is built on every call, so the result reflects the fields as they stand at
		// the moment of the call.
		XmlNode node = new XmlNode("sixml:Request");

		// Namespace
		this.xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");

		// --- Attributes
		if ( m_FunctionGroup != null ) this.xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) this.xmlSetAttribute(node, "Function", m_Function);
		if ( m_SequenceNumber != null ) this.xmlSetAttribute(node, "SequenceNumber", "" + m_SequenceNumber );

		// --- Members
		if ( m_BrandBar != null ) this.xmlAddChild(node, "sixml:BrandBar", m_BrandBar);
		if ( m_ResourceData != null ) this.xmlAddChild(node, "sixml:ResourceData", m_ResourceData);
		if ( m_ResourceParameterList != null ) this.xmlAddChild(node, "sixml:ResourceParameterList", m_ResourceParameterList);

		return node;
	}
}
