/*
 * Holds a Status/VasInfo notification and converts it to and from an XmlNode tree. The XmlNode
 * constructor reads the FunctionGroup and Function attributes and an optional
 * sixml:VasCheckoutInformation child, and leaves each absent part null. toXmlNode writes a
 * sixml:Notification element back with the namespace declaration and only the parts that are
 * non-null. The copy constructor builds a new checkout information object through that type's copy
 * constructor, so the source and the copy can be changed independently.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * SIXML notification of function group Status and function VasInfo; every field is optional
 * and null means absent.
 */
public class Notification_VasInfo extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;

	// --- Members ---
	private VasCheckoutInformation m_VasCheckoutInformation = null;

	public Notification_VasInfo()
	{
		// Only the no-argument constructor presets the group and function.
		setFunctionGroup("Status");
		setFunction("VasInfo");
	}

	public Notification_VasInfo( Notification_VasInfo orig )
	{
		super(orig);
		m_FunctionGroup = orig.m_FunctionGroup;
		m_Function = orig.m_Function;
		// A null member stays null. Otherwise a new VasCheckoutInformation is built, so the copy
		// does not share that object with orig.
		m_VasCheckoutInformation = orig.m_VasCheckoutInformation == null ? null : new VasCheckoutInformation(orig.m_VasCheckoutInformation);
	}

	/**
	 * Unlike the no-argument constructor, parsing presets nothing. A node without FunctionGroup or
	 * Function leaves them null, and toXmlNode then omits them.
	 */
	public Notification_VasInfo( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			m_Function = xmlGetAttribute(node, "Function");
		if ( xmlHasChild(node, "sixml:VasCheckoutInformation") )
			m_VasCheckoutInformation = new VasCheckoutInformation(xmlGetChild(node, "sixml:VasCheckoutInformation"));
	}

	@Override
	public String getFunctionGroup(){ return m_FunctionGroup; }

	public void setFunctionGroup( String value ){ m_FunctionGroup = value; }

	@Override
	public String getFunction(){ return m_Function; }

	public void setFunction( String value ){ m_Function = value; }

	public VasCheckoutInformation getVasCheckoutInformation(){ return m_VasCheckoutInformation; }

	public void setVasCheckoutInformation( VasCheckoutInformation value ){ m_VasCheckoutInformation = value; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Notification");
		// The namespace declaration is written on every call, before the optional attributes, so
		// the sixml: prefix of the element and child names is always bound.
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");
		if ( m_FunctionGroup != null ) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) xmlSetAttribute(node, "Function", m_Function);
		if ( m_VasCheckoutInformation != null ) xmlAddChild(node, "sixml:VasCheckoutInformation", m_VasCheckoutInformation);
		return node;
	}
}
