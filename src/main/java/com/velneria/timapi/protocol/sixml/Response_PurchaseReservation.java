/*
 * Models a FinTransaction PurchaseReservation response that carries a tip amount in place of a
 * balance amount. Three constructors fill its fields: the default one presets group and function,
 * the copy constructor duplicates another instance, and the XmlNode one reads whatever attributes
 * and children the node has. Setters replace fields without checks. toXmlNode rebuilds a
 * sixml:Response node from the non-null fields in one fixed order, which is the shape the XmlNode
 * constructor reads back.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * SIXML response of function group FinTransaction and function PurchaseReservation; every field is optional and
 * null means absent.
 */
public class Response_PurchaseReservation extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;
	/**
	 * Null means the attribute was absent; a present but empty attribute becomes 0, not null. The
	 * same applies to m_ResultCode.
	 */
	private Long m_SequenceNumber = null;
	private Long m_ResultCode = null;

	// --- Members ---
	private Amount m_Amount = null;
	/**
	 * Uses its own AmountTip type, unlike the surrounding amount fields which share Amount.
	 */
	private AmountTip m_AmountTip = null;
	private Amount m_AmountDue = null;
	private AmountDcc m_AmountDcc = null;
	private TransactionInformation m_TransactionInformation = null;
	private String m_DccDisclaimer = null;
	private CardData m_CardData = null;
	private PrintData m_PrintData = null;

	public Response_PurchaseReservation()
	{
		// Only the no-argument constructor presets the group and function.
		setFunctionGroup("FinTransaction");
		setFunction("PurchaseReservation");
	}

	/**
	 * Produces a separate message: each non-null nested member, AmountTip included, is rebuilt
	 * through its copy constructor, while Long and String values are reused as they are.
	 */
	public Response_PurchaseReservation( Response_PurchaseReservation orig )
	{
		super(orig);
		m_FunctionGroup = orig.m_FunctionGroup;
		m_Function = orig.m_Function;
		m_SequenceNumber = orig.m_SequenceNumber;
		m_ResultCode = orig.m_ResultCode;
		m_Amount = orig.m_Amount == null ? null : new Amount(orig.m_Amount);
		m_AmountTip = orig.m_AmountTip == null ? null : new AmountTip(orig.m_AmountTip);
		m_AmountDue = orig.m_AmountDue == null ? null : new Amount(orig.m_AmountDue);
		m_AmountDcc = orig.m_AmountDcc == null ? null : new AmountDcc(orig.m_AmountDcc);
		m_TransactionInformation = orig.m_TransactionInformation == null ? null : new TransactionInformation(orig.m_TransactionInformation);
		m_DccDisclaimer = orig.m_DccDisclaimer;
		m_CardData = orig.m_CardData == null ? null : new CardData(orig.m_CardData);
		m_PrintData = orig.m_PrintData == null ? null : new PrintData(orig.m_PrintData);
	}

	/**
	 * Does not run the default constructor, so FunctionGroup and Function are set only if the node
	 * has those attributes.
	 */
	public Response_PurchaseReservation( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			m_Function = xmlGetAttribute(node, "Function");
		// Empty text maps to 0, while other text is parsed as a long: "" gives 0 and "255" gives
		// 255. Non-numeric text makes Long.parseLong throw, and no message is built.
		if ( xmlHasAttribute(node, "SequenceNumber") )
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		if ( xmlHasAttribute(node, "ResultCode") )
			m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
		// Present children are parsed by their own types; missing ones leave the field null.
		if ( xmlHasChild(node, "sixml:Amount") )
			m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		if ( xmlHasChild(node, "sixml:AmountTip") )
			m_AmountTip = new AmountTip(xmlGetChild(node, "sixml:AmountTip"));
		if ( xmlHasChild(node, "sixml:AmountDue") )
			m_AmountDue = new Amount(xmlGetChild(node, "sixml:AmountDue"));
		if ( xmlHasChild(node, "sixml:AmountDcc") )
			m_AmountDcc = new AmountDcc(xmlGetChild(node, "sixml:AmountDcc"));
		if ( xmlHasChild(node, "sixml:TransactionInformation") )
			m_TransactionInformation = new TransactionInformation(xmlGetChild(node, "sixml:TransactionInformation"));
		// The disclaimer is kept as raw text content.
		if ( xmlHasChild(node, "sixml:DccDisclaimer") )
			m_DccDisclaimer = xmlGetChild(node, "sixml:DccDisclaimer").getTextContent();
		if ( xmlHasChild(node, "sixml:CardData") )
			m_CardData = new CardData(xmlGetChild(node, "sixml:CardData"));
		if ( xmlHasChild(node, "sixml:PrintData") )
			m_PrintData = new PrintData(xmlGetChild(node, "sixml:PrintData"));
	}

	@Override
	public String getFunctionGroup(){ return m_FunctionGroup; }

	/**
	 * Setters store the value unchecked; null drops the field from later XML output.
	 */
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

	public Amount getAmount(){ return m_Amount; }

	public void setAmount( Amount value ){ m_Amount = value; }

	/**
	 * Returns the held AmountTip itself, so changes to it show up in the next toXmlNode call.
	 */
	public AmountTip getAmountTip(){ return m_AmountTip; }

	public void setAmountTip( AmountTip value ){ m_AmountTip = value; }

	public Amount getAmountDue(){ return m_AmountDue; }

	public void setAmountDue( Amount value ){ m_AmountDue = value; }

	public AmountDcc getAmountDcc(){ return m_AmountDcc; }

	public void setAmountDcc( AmountDcc value ){ m_AmountDcc = value; }

	public TransactionInformation getTransactionInformation(){ return m_TransactionInformation; }

	public void setTransactionInformation( TransactionInformation value ){ m_TransactionInformation = value; }

	public String getDccDisclaimer(){ return m_DccDisclaimer; }

	public void setDccDisclaimer( String value ){ m_DccDisclaimer = value; }

	public CardData getCardData(){ return m_CardData; }

	public void setCardData( CardData value ){ m_CardData = value; }

	public PrintData getPrintData(){ return m_PrintData; }

	public void setPrintData( PrintData value ){ m_PrintData = value; }

	@Override
	public XmlNode toXmlNode()
	{
		// Every call creates a fresh node, named sixml:Response and always declaring the sixml
		// namespace.
		XmlNode node = new XmlNode("sixml:Response");
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");
		if ( m_FunctionGroup != null ) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) xmlSetAttribute(node, "Function", m_Function);
		// Decimal text via concatenation: a sequence number of 3 is written as "3", and one parsed
		// from an empty attribute as "0".
		if ( m_SequenceNumber != null ) xmlSetAttribute(node, "SequenceNumber", "" + m_SequenceNumber);
		if ( m_ResultCode != null ) xmlSetAttribute(node, "ResultCode", "" + m_ResultCode);
		// The line order here sets the child element order, with AmountTip written right after
		// Amount.
		if ( m_Amount != null ) xmlAddChild(node, "sixml:Amount", m_Amount);
		if ( m_AmountTip != null ) xmlAddChild(node, "sixml:AmountTip", m_AmountTip);
		if ( m_AmountDue != null ) xmlAddChild(node, "sixml:AmountDue", m_AmountDue);
		if ( m_AmountDcc != null ) xmlAddChild(node, "sixml:AmountDcc", m_AmountDcc);
		if ( m_TransactionInformation != null ) xmlAddChild(node, "sixml:TransactionInformation", m_TransactionInformation);
		// Added as a text child, unlike the object-valued members around it.
		if ( m_DccDisclaimer != null ) xmlAddChild(node, "sixml:DccDisclaimer", m_DccDisclaimer);
		if ( m_CardData != null ) xmlAddChild(node, "sixml:CardData", m_CardData);
		if ( m_PrintData != null ) xmlAddChild(node, "sixml:PrintData", m_PrintData);
		return node;
	}
}
