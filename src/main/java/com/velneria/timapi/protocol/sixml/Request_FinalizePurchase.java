/*
 * Holds the fields of a finalize-purchase request, a sixml:Request preset to FunctionGroup
 * FinTransaction and Function FinalizePurchase. It also carries an optional sequence number,
 * transaction data, amount, basket and additional info list. Messages are built empty, copied, or
 * read from a node, and toXmlNode converts the non-null fields back into a node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_FinalizePurchase extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;

	// --- Members ---
	private TransactionData m_TransactionData = null;
	private Amount m_Amount = null;
	private Basket m_Basket = null;
	private AdditionalInfoList m_AdditionalInfoList = null;

	public Request_FinalizePurchase()
	{
		setFunctionGroup("FinTransaction");
		setFunction("FinalizePurchase");
	}

	/**
	 * The identifying Strings and the sequence number are immutable, so they are shared by
	 * reference. Each nested object gets a new instance from its copy constructor, and a null
	 * source field stays null.
	 */
	public Request_FinalizePurchase( Request_FinalizePurchase msg )
	{
		super(msg);

		this.m_FunctionGroup = msg.m_FunctionGroup;
		this.m_Function = msg.m_Function;
		m_SequenceNumber = msg.m_SequenceNumber;

		m_TransactionData = msg.m_TransactionData == null ? null : new TransactionData(msg.m_TransactionData);
		m_Amount = msg.m_Amount == null ? null : new Amount(msg.m_Amount);
		m_Basket = msg.m_Basket == null ? null : new Basket(msg.m_Basket);
		m_AdditionalInfoList = msg.m_AdditionalInfoList == null ? null : new AdditionalInfoList(msg.m_AdditionalInfoList);
	}

	/**
	 * Fills only what the node contains. Missing attributes or children leave fields null,
	 * including FunctionGroup and Function, because the presetting constructor is not run. An
	 * empty SequenceNumber becomes 0, and a non-numeric one makes Long.parseLong throw
	 * NumberFormatException.
	 */
	public Request_FinalizePurchase( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			this.m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			this.m_Function = xmlGetAttribute(node, "Function");
		if ( xmlHasAttribute(node, "SequenceNumber") )
			this.m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));

		// Each nested element found is passed to the matching type's node constructor.
		if ( xmlHasChild(node, "sixml:TransactionData") )
			this.m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
		if ( xmlHasChild(node, "sixml:Amount") )
			this.m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		if ( xmlHasChild(node, "sixml:Basket") )
			this.m_Basket = new Basket(xmlGetChild(node, "sixml:Basket"));
		if ( xmlHasChild(node, "sixml:AdditionalInfoList") )
			this.m_AdditionalInfoList = new AdditionalInfoList(xmlGetChild(node, "sixml:AdditionalInfoList"));
	}

	public String getFunctionGroup(){ return m_FunctionGroup; }

	public void setFunctionGroup( String value ){ m_FunctionGroup = value; }

	public String getFunction(){ return m_Function; }

	public void setFunction( String value ){ m_Function = value; }

	public Long getSequenceNumber(){ return m_SequenceNumber; }

	public void setSequenceNumber( Long value ){ m_SequenceNumber = value; }

	public TransactionData getTransactionData(){ return m_TransactionData; }

	public void setTransactionData( TransactionData value ){ m_TransactionData = value; }

	public Amount getAmount(){ return m_Amount; }

	public void setAmount( Amount value ){ m_Amount = value; }

	public Basket getBasket(){ return m_Basket; }

	public void setBasket( Basket value ){ m_Basket = value; }

	public AdditionalInfoList getAdditionalInfoList(){ return m_AdditionalInfoList; }

	public void setAdditionalInfoList( AdditionalInfoList value ){ m_AdditionalInfoList = value; }

	@Override
	public XmlNode toXmlNode()
	{
		// Attributes are set before children. Children follow the order TransactionData, Amount,
		// Basket, AdditionalInfoList. The namespace declaration is written even when every other
		// field is null, so such a message still produces a sixml:Request element carrying that
		// one attribute.
		XmlNode node = new XmlNode("sixml:Request");

		// Namespace
		this.xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");

		// --- Attributes
		if ( m_FunctionGroup != null ) this.xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) this.xmlSetAttribute(node, "Function", m_Function);
		if ( m_SequenceNumber != null ) this.xmlSetAttribute(node, "SequenceNumber", "" + m_SequenceNumber );

		// --- Members
		if ( m_TransactionData != null ) this.xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
		if ( m_Amount != null ) this.xmlAddChild(node, "sixml:Amount", m_Amount);
		if ( m_Basket != null ) this.xmlAddChild(node, "sixml:Basket", m_Basket);
		if ( m_AdditionalInfoList != null ) this.xmlAddChild(node, "sixml:AdditionalInfoList", m_AdditionalInfoList);

		return node;
	}
}
