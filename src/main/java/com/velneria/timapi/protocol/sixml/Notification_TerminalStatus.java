/*
 * Holds a terminal status notification: the terminal id and five status strings as text children,
 * two 1/0 flags, and three nested elements parsed and written by their own classes. The XmlNode
 * constructor reads each child only if present, and toXmlNode writes each non-null field as a
 * child in a fixed order. The copy constructor duplicates the nested elements so that copies can
 * be changed independently. The no-argument constructor presets Status and TerminalStatus for
 * building one locally.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Terminal status notification, sent by the terminal whenever its state or display changes;
 * every field is optional and null means absent.
 */
public class Notification_TerminalStatus extends SixmlMessage
{
	// --- Attributes ---
	private String m_FunctionGroup = null;
	private String m_Function = null;

	// --- Members ---
	private String m_TerminalId = null;
	/**
	 * The status strings are kept as received; no value is checked against a list of allowed
	 * states.
	 */
	private String m_ConnectionStatus = null;
	private String m_ManagementStatus = null;
	private String m_CardReaderStatus = null;
	private String m_TransactionStatus = null;
	private String m_SleepModeStatus = null;
	/**
	 * Three-state: null means the child was absent, while true and false come from its text.
	 */
	private Boolean m_ReceiptInformation = null;
	private Boolean m_SwUpdateAvailable = null;
	/**
	 * Each is parsed from and written back to a child of its own name; FinalAmount uses the Amount
	 * type under the child name sixml:FinalAmount.
	 */
	private DisplayContent m_DisplayContent = null;
	private CardData m_CardData = null;
	private Amount m_FinalAmount = null;

	public Notification_TerminalStatus()
	{
		// Only the no-argument constructor presets the group and function.
		setFunctionGroup("Status");
		setFunction("TerminalStatus");
	}

	/**
	 * Strings and Booleans are immutable and shared, while the three nested objects are rebuilt
	 * through their copy constructors, so editing the copy's getCardData() leaves the original
	 * untouched; a null nested field stays null.
	 */
	public Notification_TerminalStatus( Notification_TerminalStatus orig )
	{
		super(orig);
		m_FunctionGroup = orig.m_FunctionGroup;
		m_Function = orig.m_Function;
		m_TerminalId = orig.m_TerminalId;
		m_ConnectionStatus = orig.m_ConnectionStatus;
		m_ManagementStatus = orig.m_ManagementStatus;
		m_CardReaderStatus = orig.m_CardReaderStatus;
		m_TransactionStatus = orig.m_TransactionStatus;
		m_SleepModeStatus = orig.m_SleepModeStatus;
		m_ReceiptInformation = orig.m_ReceiptInformation;
		m_SwUpdateAvailable = orig.m_SwUpdateAvailable;
		m_DisplayContent = orig.m_DisplayContent == null ? null : new DisplayContent(orig.m_DisplayContent);
		m_CardData = orig.m_CardData == null ? null : new CardData(orig.m_CardData);
		m_FinalAmount = orig.m_FinalAmount == null ? null : new Amount(orig.m_FinalAmount);
	}

	public Notification_TerminalStatus( XmlNode node )
	{
		if ( xmlHasAttribute(node, "FunctionGroup") )
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if ( xmlHasAttribute(node, "Function") )
			m_Function = xmlGetAttribute(node, "Function");
		// Text children are taken as-is, so an element present but empty gives "" rather than
		// null, and toXmlNode writes it back as an empty child.
		if ( xmlHasChild(node, "sixml:TerminalId") )
			m_TerminalId = xmlGetChild(node, "sixml:TerminalId").getTextContent();
		if ( xmlHasChild(node, "sixml:ConnectionStatus") )
			m_ConnectionStatus = xmlGetChild(node, "sixml:ConnectionStatus").getTextContent();
		if ( xmlHasChild(node, "sixml:ManagementStatus") )
			m_ManagementStatus = xmlGetChild(node, "sixml:ManagementStatus").getTextContent();
		if ( xmlHasChild(node, "sixml:CardReaderStatus") )
			m_CardReaderStatus = xmlGetChild(node, "sixml:CardReaderStatus").getTextContent();
		if ( xmlHasChild(node, "sixml:TransactionStatus") )
			m_TransactionStatus = xmlGetChild(node, "sixml:TransactionStatus").getTextContent();
		if ( xmlHasChild(node, "sixml:SleepModeStatus") )
			m_SleepModeStatus = xmlGetChild(node, "sixml:SleepModeStatus").getTextContent();
		// "1" is the only text read as true; any other text, including "true" or "", reads as
		// false.
		if ( xmlHasChild(node, "sixml:ReceiptInformation") )
			m_ReceiptInformation = xmlGetChild(node, "sixml:ReceiptInformation").getTextContent().equals("1");
		if ( xmlHasChild(node, "sixml:SwUpdateAvailable") )
			m_SwUpdateAvailable = xmlGetChild(node, "sixml:SwUpdateAvailable").getTextContent().equals("1");
		// Each nested object is built from its own child node; any exception from those
		// constructors propagates, and no notification is returned.
		if ( xmlHasChild(node, "sixml:DisplayContent") )
			m_DisplayContent = new DisplayContent(xmlGetChild(node, "sixml:DisplayContent"));
		if ( xmlHasChild(node, "sixml:CardData") )
			m_CardData = new CardData(xmlGetChild(node, "sixml:CardData"));
		if ( xmlHasChild(node, "sixml:FinalAmount") )
			m_FinalAmount = new Amount(xmlGetChild(node, "sixml:FinalAmount"));
	}

	@Override
	public String getFunctionGroup(){ return m_FunctionGroup; }

	public void setFunctionGroup( String value ){ m_FunctionGroup = value; }

	@Override
	public String getFunction(){ return m_Function; }

	public void setFunction( String value ){ m_Function = value; }

	public String getTerminalId(){ return m_TerminalId; }

	public void setTerminalId( String value ){ m_TerminalId = value; }

	public String getConnectionStatus(){ return m_ConnectionStatus; }

	public void setConnectionStatus( String value ){ m_ConnectionStatus = value; }

	public String getManagementStatus(){ return m_ManagementStatus; }

	public void setManagementStatus( String value ){ m_ManagementStatus = value; }

	public String getCardReaderStatus(){ return m_CardReaderStatus; }

	public void setCardReaderStatus( String value ){ m_CardReaderStatus = value; }

	public String getTransactionStatus(){ return m_TransactionStatus; }

	public void setTransactionStatus( String value ){ m_TransactionStatus = value; }

	public String getSleepModeStatus(){ return m_SleepModeStatus; }

	public void setSleepModeStatus( String value ){ m_SleepModeStatus = value; }

	public Boolean getReceiptInformation(){ return m_ReceiptInformation; }

	public void setReceiptInformation( Boolean value ){ m_ReceiptInformation = value; }

	public Boolean getSwUpdateAvailable(){ return m_SwUpdateAvailable; }

	public void setSwUpdateAvailable( Boolean value ){ m_SwUpdateAvailable = value; }

	public DisplayContent getDisplayContent(){ return m_DisplayContent; }

	/**
	 * Stores the given object itself, so later changes through the caller's reference show up
	 * here; only the copy constructor makes a separate copy.
	 */
	public void setDisplayContent( DisplayContent value ){ m_DisplayContent = value; }

	public CardData getCardData(){ return m_CardData; }

	public void setCardData( CardData value ){ m_CardData = value; }

	public Amount getFinalAmount(){ return m_FinalAmount; }

	public void setFinalAmount( Amount value ){ m_FinalAmount = value; }

	@Override
	public XmlNode toXmlNode()
	{
		// Children follow in field order whatever order they had in a parsed node, because parsing
		// looks each one up by name; a round trip can therefore reorder them.
		XmlNode node = new XmlNode("sixml:Notification");
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");
		if ( m_FunctionGroup != null ) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if ( m_Function != null ) xmlSetAttribute(node, "Function", m_Function);
		if ( m_TerminalId != null ) xmlAddChild(node, "sixml:TerminalId", m_TerminalId);
		if ( m_ConnectionStatus != null ) xmlAddChild(node, "sixml:ConnectionStatus", m_ConnectionStatus);
		if ( m_ManagementStatus != null ) xmlAddChild(node, "sixml:ManagementStatus", m_ManagementStatus);
		if ( m_CardReaderStatus != null ) xmlAddChild(node, "sixml:CardReaderStatus", m_CardReaderStatus);
		if ( m_TransactionStatus != null ) xmlAddChild(node, "sixml:TransactionStatus", m_TransactionStatus);
		if ( m_SleepModeStatus != null ) xmlAddChild(node, "sixml:SleepModeStatus", m_SleepModeStatus);
		// Flags go out as "1" or "0"; only a null flag omits its child.
		if ( m_ReceiptInformation != null ) xmlAddChild(node, "sixml:ReceiptInformation", m_ReceiptInformation ? "1" : "0");
		if ( m_SwUpdateAvailable != null ) xmlAddChild(node, "sixml:SwUpdateAvailable", m_SwUpdateAvailable ? "1" : "0");
		// The nested objects go out under the same child names they were read from, so a parsed
		// notification keeps DisplayContent, CardData and FinalAmount under those names.
		if ( m_DisplayContent != null ) xmlAddChild(node, "sixml:DisplayContent", m_DisplayContent);
		if ( m_CardData != null ) xmlAddChild(node, "sixml:CardData", m_CardData);
		if ( m_FinalAmount != null ) xmlAddChild(node, "sixml:FinalAmount", m_FinalAmount);
		return node;
	}
}
