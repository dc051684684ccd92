/*
 * Carries the FinTransaction AuthorizeCredit response: the envelope attributes plus an optional
 * amount, saldo amount, transaction information, card data and print data. The XmlNode constructor
 * maps each present attribute or child onto a field and leaves the rest null. toXmlNode reverses
 * this under a sixml:Response element, writing attributes first and children in a fixed order. The
 * copy constructor gives the copy its own instance of each nested object.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * SIXML response of function group FinTransaction and function AuthorizeCredit; every field is optional and
 * null means absent.
 */
public class Response_AuthorizeCredit extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private Long m_ResultCode = null;

	// --- Members ---
	private Amount m_Amount = null;
	/**
	 * Read from and written as sixml:AmountSaldo, though it uses the same Amount type as m_Amount.
	 */
	private Amount m_AmountSaldo = null;
	private TransactionInformation m_TransactionInformation = null;
	private CardData m_CardData = null;
	private PrintData m_PrintData = null;

	public Response_AuthorizeCredit()
	{
		// Only the no-argument constructor presets the group and function.
		setFunctionGroup("FinTransaction");
		setFunction("AuthorizeCredit");
	}

	public Response_AuthorizeCredit( Response_AuthorizeCredit orig )
	{
		super(orig);
		m_FunctionGroup = orig.m_FunctionGroup;
		m_Function = orig.m_Function;
		m_SequenceNumber = orig.m_SequenceNumber;
		m_ResultCode = orig.m_ResultCode;
		// Each nested member is copied only when non-null, so a null in the original stays null in
		// the copy.
		m_Amount = orig.m_Amount == null ? null : new Amount(orig.m_Amount);
		m_AmountSaldo = orig.m_AmountSaldo == null ? null : new Amount(orig.m_AmountSaldo);
		m_TransactionInformation = orig.m_TransactionInformation == null ? null : new TransactionInformation(orig.m_TransactionInformation);
		m_CardData = orig.m_CardData == null ? null : new CardData(orig.m_CardData);
		m_PrintData = orig.m_PrintData == null ? null : new PrintData(orig.m_PrintData);
	}

	public Response_AuthorizeCredit( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			m_Function = xmlGetAttribute(node, "Function");
		// SequenceNumber="12" gives 12, SequenceNumber="" gives 0, and no attribute leaves null.
		// Text such as "1.5" throws NumberFormatException, because Long.parseLong accepts only
		// whole numbers.
		if ( xmlHasAttribute(node, "SequenceNumber") )
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		if ( xmlHasAttribute(node, "ResultCode") )
			m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
		// Each child is looked up by its element name; when a child is absent, the field keeps its
		// null default.
		if ( xmlHasChild(node, "sixml:Amount") )
			m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		if ( xmlHasChild(node, "sixml:AmountSaldo") )
			m_AmountSaldo = new Amount(xmlGetChild(node, "sixml:AmountSaldo"));
		if ( xmlHasChild(node, "sixml:TransactionInformation") )
			m_TransactionInformation = new TransactionInformation(xmlGetChild(node, "sixml:TransactionInformation"));
		if ( xmlHasChild(node, "sixml:CardData") )
			m_CardData = new CardData(xmlGetChild(node, "sixml:CardData"));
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

	/**
	 * Getters hand out the stored object itself and setters keep the caller's reference, so the
	 * caller and this response share it.
	 */
	public Amount getAmount(){ return m_Amount; }

	public void setAmount( Amount value ){ m_Amount = value; }

	public Amount getAmountSaldo(){ return m_AmountSaldo; }

	public void setAmountSaldo( Amount value ){ m_AmountSaldo = value; }

	public TransactionInformation getTransactionInformation(){ return m_TransactionInformation; }

	public void setTransactionInformation( TransactionInformation value ){ m_TransactionInformation = value; }

	public CardData getCardData(){ return m_CardData; }

	public void setCardData( CardData value ){ m_CardData = value; }

	public PrintData getPrintData(){ return m_PrintData; }

	public void setPrintData( PrintData value ){ m_PrintData = value; }

	@Override
	public XmlNode toXmlNode()
	{
		// Every function-specific response writes the same sixml:Response element name; only the
		// attributes say which function it belongs to.
		XmlNode node = new XmlNode("sixml:Response");
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");
		if ( m_FunctionGroup != null ) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) xmlSetAttribute(node, "Function", m_Function);
		if ( m_SequenceNumber != null ) xmlSetAttribute(node, "SequenceNumber", "" + m_SequenceNumber);
		if ( m_ResultCode != null ) xmlSetAttribute(node, "ResultCode", "" + m_ResultCode);
		// Null members are skipped, so a response with only an Amount writes one child. The order
		// Amount, AmountSaldo, TransactionInformation, CardData, PrintData is fixed by these
		// lines.
		if ( m_Amount != null ) xmlAddChild(node, "sixml:Amount", m_Amount);
		if ( m_AmountSaldo != null ) xmlAddChild(node, "sixml:AmountSaldo", m_AmountSaldo);
		if ( m_TransactionInformation != null ) xmlAddChild(node, "sixml:TransactionInformation", m_TransactionInformation);
		if ( m_CardData != null ) xmlAddChild(node, "sixml:CardData", m_CardData);
		if ( m_PrintData != null ) xmlAddChild(node, "sixml:PrintData", m_PrintData);
		return node;
	}
}
