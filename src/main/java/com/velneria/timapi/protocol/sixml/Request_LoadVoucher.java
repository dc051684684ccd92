/*
 * Holds a LoadVoucher request, made of three attributes plus optional Amount, TransactionData and
 * MerchantOptionList elements, and converts it to and from an XmlNode tree. A message is created
 * empty with group and function preset, copied from another message, or read from a parsed node.
 * toXmlNode writes a sixml:Request element with a namespace declaration, each non-null attribute,
 * and then each non-null element in field order. The same attribute and child names are used in
 * both directions, so parsing and re-serializing keeps the set of present fields.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * One SIXML request of function group FinTransaction and function LoadVoucher; every field is
 * optional and is written only when non-null.
 */
public class Request_LoadVoucher extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;

	// --- Members ---
	private Amount m_Amount = null;
	private TransactionData m_TransactionData = null;
	private MerchantOptionList m_MerchantOptionList = null;

	/**
	 * SequenceNumber and the three element members remain null, so a new request writes only
	 * FunctionGroup and Function.
	 */
	public Request_LoadVoucher()
	{
		// Only the no-argument constructor presets the group and function.
		setFunctionGroup("FinTransaction");
		setFunction("LoadVoucher");
	}

	/**
	 * msg must be non-null, since its fields are read directly; its element members are rebuilt,
	 * so edits to the copy's Amount do not reach msg.
	 */
	public Request_LoadVoucher( Request_LoadVoucher msg )
	{
		super(msg);

		m_FunctionGroup = msg.m_FunctionGroup;
		m_Function = msg.m_Function;
		m_SequenceNumber = msg.m_SequenceNumber;

		// Element members are copied through their copy constructors; the others are immutable.
		m_Amount = msg.m_Amount == null ? null : new Amount(msg.m_Amount);
		m_TransactionData = msg.m_TransactionData == null ? null : new TransactionData(msg.m_TransactionData);
		m_MerchantOptionList = msg.m_MerchantOptionList == null ? null : new MerchantOptionList(msg.m_MerchantOptionList);
	}

	/**
	 * Presets nothing: each attribute and child is read only when present, and absent ones stay
	 * null. An empty SequenceNumber becomes 0, while text such as "1e3" makes Long.parseLong throw
	 * NumberFormatException. Children are passed to the member types' node constructors.
	 */
	public Request_LoadVoucher( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			this.m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			this.m_Function = xmlGetAttribute(node, "Function");
		if ( xmlHasAttribute(node, "SequenceNumber") )
			this.m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));

		if ( xmlHasChild(node, "sixml:Amount") )
			this.m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		if ( xmlHasChild(node, "sixml:TransactionData") )
			this.m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
		if ( xmlHasChild(node, "sixml:MerchantOptionList") )
			this.m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
	}

	public String getFunctionGroup(){ return m_FunctionGroup; }

	public void setFunctionGroup( String value ){ m_FunctionGroup = value; }

	public String getFunction(){ return m_Function; }

	public void setFunction( String value ){ m_Function = value; }

	public Long getSequenceNumber(){ return m_SequenceNumber; }

	public void setSequenceNumber( Long value ){ m_SequenceNumber = value; }

	/**
	 * Member getters hand out the stored object and setters keep the given reference, so changing
	 * that object later changes what toXmlNode writes.
	 */
	public Amount getAmount(){ return m_Amount; }

	public void setAmount( Amount value ){ m_Amount = value; }

	public TransactionData getTransactionData(){ return m_TransactionData; }

	public void setTransactionData( TransactionData value ){ m_TransactionData = value; }

	public MerchantOptionList getMerchantOptionList(){ return m_MerchantOptionList; }

	public void setMerchantOptionList( MerchantOptionList value ){ m_MerchantOptionList = value; }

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
		if ( m_Amount != null ) this.xmlAddChild(node, "sixml:Amount", m_Amount);
		// Children are appended in the order of these checks: Amount, then TransactionData, then
		// MerchantOptionList.
		if ( m_TransactionData != null ) this.xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
		if ( m_MerchantOptionList != null ) this.xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);

		return node;
	}
}
