/*
 * Holds the attributes of a sixml:TransactionInformation element, plus an optional nested
 * sixml:SignatureInformation, as typed fields, and converts between them and an XmlNode. The
 * XmlNode constructor reads each attribute only when it is present, so fields stay null for
 * missing ones. toXmlNode writes back only the fields that are not null. Numeric attributes become
 * Long, NgvUsedFlag becomes a Boolean from the text "1", and TimeStamp goes through TimeDate with
 * one fixed pattern for both reading and writing. The copy constructor and setters let callers
 * build or adjust an instance before serializing it.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:TransactionInformation element describing a completed transaction.
 * Every field is nullable and null means absent.
 */
public class TransactionInformation extends SixmlContainer
{
	private Long m_PosEntryMode = null;
	private String m_Cvm = null;
	private String m_MerchantAction = null;
	private String m_AuthCode = null;
	private TimeDate m_TimeStamp = null;
	private Long m_TransRef = null;
	private Long m_TransSeq = null;
	private Long m_AcqId = null;
	private String m_TrmTransRef = null;
	private String m_AcqTransRef = null;
	private String m_SixTrxRefNum = null;
	private String m_CardholderName = null;
	private String m_ClientIdentifier = null;
	private String m_AccountNumber = null;
	private Long m_PersonOid = null;
	private String m_CardId = null;
	private Boolean m_NgvUsedFlag = null;
	private SignatureInformation m_SignatureInformation = null;

	public TransactionInformation()
	{
	}

	/**
	 * Long, String and Boolean fields are immutable, so sharing them is enough. m_TimeStamp is
	 * assigned by reference, while the signature child is rebuilt through its own copy
	 * constructor.
	 */
	public TransactionInformation( TransactionInformation orig )
	{
		super(orig);
		m_PosEntryMode = orig.m_PosEntryMode;
		m_Cvm = orig.m_Cvm;
		m_MerchantAction = orig.m_MerchantAction;
		m_AuthCode = orig.m_AuthCode;
		m_TimeStamp = orig.m_TimeStamp;
		m_TransRef = orig.m_TransRef;
		m_TransSeq = orig.m_TransSeq;
		m_AcqId = orig.m_AcqId;
		m_TrmTransRef = orig.m_TrmTransRef;
		m_AcqTransRef = orig.m_AcqTransRef;
		m_SixTrxRefNum = orig.m_SixTrxRefNum;
		m_CardholderName = orig.m_CardholderName;
		m_ClientIdentifier = orig.m_ClientIdentifier;
		m_AccountNumber = orig.m_AccountNumber;
		m_PersonOid = orig.m_PersonOid;
		m_CardId = orig.m_CardId;
		m_NgvUsedFlag = orig.m_NgvUsedFlag;
		m_SignatureInformation = orig.m_SignatureInformation == null ? null : new SignatureInformation(orig.m_SignatureInformation);
	}

	public TransactionInformation( XmlNode node )
	{
		// A numeric attribute that is present but empty yields 0, not null: PosEntryMode="" reads
		// as 0 and is written back as "0". Non-numeric text such as "05a" makes Long.parseLong
		// throw NumberFormatException, which escapes the constructor.
		if ( xmlHasAttribute(node, "PosEntryMode") )
			m_PosEntryMode = xmlGetAttribute(node, "PosEntryMode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "PosEntryMode"));
		if ( xmlHasAttribute(node, "Cvm") )
			m_Cvm = xmlGetAttribute(node, "Cvm");
		if ( xmlHasAttribute(node, "MerchantAction") )
			m_MerchantAction = xmlGetAttribute(node, "MerchantAction");
		if ( xmlHasAttribute(node, "AuthCode") )
			m_AuthCode = xmlGetAttribute(node, "AuthCode");
		// The attribute text must match yyyyMMdd'T'HHmmssZ, the same pattern toXmlNode uses when
		// writing, so a value read here serializes in the same form.
		if ( xmlHasAttribute(node, "TimeStamp") )
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
		if ( xmlHasAttribute(node, "TransRef") )
			m_TransRef = xmlGetAttribute(node, "TransRef").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "TransRef"));
		if ( xmlHasAttribute(node, "TransSeq") )
			m_TransSeq = xmlGetAttribute(node, "TransSeq").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "TransSeq"));
		if ( xmlHasAttribute(node, "AcqId") )
			m_AcqId = xmlGetAttribute(node, "AcqId").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "AcqId"));
		if ( xmlHasAttribute(node, "TrmTransRef") )
			m_TrmTransRef = xmlGetAttribute(node, "TrmTransRef");
		if ( xmlHasAttribute(node, "AcqTransRef") )
			m_AcqTransRef = xmlGetAttribute(node, "AcqTransRef");
		if ( xmlHasAttribute(node, "SixTrxRefNum") )
			m_SixTrxRefNum = xmlGetAttribute(node, "SixTrxRefNum");
		if ( xmlHasAttribute(node, "CardholderName") )
			m_CardholderName = xmlGetAttribute(node, "CardholderName");
		if ( xmlHasAttribute(node, "ClientIdentifier") )
			m_ClientIdentifier = xmlGetAttribute(node, "ClientIdentifier");
		if ( xmlHasAttribute(node, "AccountNumber") )
			m_AccountNumber = xmlGetAttribute(node, "AccountNumber");
		if ( xmlHasAttribute(node, "PersonOid") )
			m_PersonOid = xmlGetAttribute(node, "PersonOid").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "PersonOid"));
		if ( xmlHasAttribute(node, "CardId") )
			m_CardId = xmlGetAttribute(node, "CardId");
		// Only the exact text "1" gives true; "0", "", "true" or any other text gives false, which
		// toXmlNode then writes back as "0".
		if ( xmlHasAttribute(node, "NgvUsedFlag") )
			m_NgvUsedFlag = xmlGetAttribute(node, "NgvUsedFlag").equals("1");
		// The nested element is parsed by SignatureInformation's own XmlNode constructor; without
		// that child the field stays null.
		if ( xmlHasChild(node, "sixml:SignatureInformation") )
			m_SignatureInformation = new SignatureInformation(xmlGetChild(node, "sixml:SignatureInformation"));
	}

	public Long getPosEntryMode(){ return m_PosEntryMode; }

	public void setPosEntryMode( Long value ){ m_PosEntryMode = value; }

	public String getCvm(){ return m_Cvm; }

	public void setCvm( String value ){ m_Cvm = value; }

	public String getMerchantAction(){ return m_MerchantAction; }

	public void setMerchantAction( String value ){ m_MerchantAction = value; }

	public String getAuthCode(){ return m_AuthCode; }

	public void setAuthCode( String value ){ m_AuthCode = value; }

	public TimeDate getTimeStamp(){ return m_TimeStamp; }

	public void setTimeStamp( TimeDate value ){ m_TimeStamp = value; }

	public Long getTransRef(){ return m_TransRef; }

	public void setTransRef( Long value ){ m_TransRef = value; }

	public Long getTransSeq(){ return m_TransSeq; }

	public void setTransSeq( Long value ){ m_TransSeq = value; }

	public Long getAcqId(){ return m_AcqId; }

	public void setAcqId( Long value ){ m_AcqId = value; }

	public String getTrmTransRef(){ return m_TrmTransRef; }

	public void setTrmTransRef( String value ){ m_TrmTransRef = value; }

	public String getAcqTransRef(){ return m_AcqTransRef; }

	public void setAcqTransRef( String value ){ m_AcqTransRef = value; }

	public String getSixTrxRefNum(){ return m_SixTrxRefNum; }

	public void setSixTrxRefNum( String value ){ m_SixTrxRefNum = value; }

	public String getCardholderName(){ return m_CardholderName; }

	public void setCardholderName( String value ){ m_CardholderName = value; }

	public String getClientIdentifier(){ return m_ClientIdentifier; }

	public void setClientIdentifier( String value ){ m_ClientIdentifier = value; }

	public String getAccountNumber(){ return m_AccountNumber; }

	public void setAccountNumber( String value ){ m_AccountNumber = value; }

	public Long getPersonOid(){ return m_PersonOid; }

	public void setPersonOid( Long value ){ m_PersonOid = value; }

	public String getCardId(){ return m_CardId; }

	public void setCardId( String value ){ m_CardId = value; }

	public Boolean getNgvUsedFlag(){ return m_NgvUsedFlag; }

	public void setNgvUsedFlag( Boolean value ){ m_NgvUsedFlag = value; }

	public SignatureInformation getSignatureInformation(){ return m_SignatureInformation; }

	/**
	 * Stores the given object itself, unlike the copy constructor, which builds a new
	 * SignatureInformation from the original.
	 */
	public void setSignatureInformation( SignatureInformation value ){ m_SignatureInformation = value; }

	@Override
	public XmlNode toXmlNode()
	{
		// Attributes are set in field order and null fields are skipped, so an instance from the
		// default constructor yields an element with no attributes and no children.
		XmlNode node = new XmlNode("sixml:TransactionInformation");
		if ( m_PosEntryMode != null ) xmlSetAttribute(node, "PosEntryMode", "" + m_PosEntryMode);
		if ( m_Cvm != null ) xmlSetAttribute(node, "Cvm", m_Cvm);
		if ( m_MerchantAction != null ) xmlSetAttribute(node, "MerchantAction", m_MerchantAction);
		if ( m_AuthCode != null ) xmlSetAttribute(node, "AuthCode", m_AuthCode);
		// Uses the same pattern the XmlNode constructor parses with; changing it in only one place
		// would stop values from reading back.
		if ( m_TimeStamp != null ) xmlSetAttribute(node, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
		if ( m_TransRef != null ) xmlSetAttribute(node, "TransRef", "" + m_TransRef);
		if ( m_TransSeq != null ) xmlSetAttribute(node, "TransSeq", "" + m_TransSeq);
		if ( m_AcqId != null ) xmlSetAttribute(node, "AcqId", "" + m_AcqId);
		if ( m_TrmTransRef != null ) xmlSetAttribute(node, "TrmTransRef", m_TrmTransRef);
		if ( m_AcqTransRef != null ) xmlSetAttribute(node, "AcqTransRef", m_AcqTransRef);
		if ( m_SixTrxRefNum != null ) xmlSetAttribute(node, "SixTrxRefNum", m_SixTrxRefNum);
		if ( m_CardholderName != null ) xmlSetAttribute(node, "CardholderName", m_CardholderName);
		if ( m_ClientIdentifier != null ) xmlSetAttribute(node, "ClientIdentifier", m_ClientIdentifier);
		if ( m_AccountNumber != null ) xmlSetAttribute(node, "AccountNumber", m_AccountNumber);
		if ( m_PersonOid != null ) xmlSetAttribute(node, "PersonOid", "" + m_PersonOid);
		if ( m_CardId != null ) xmlSetAttribute(node, "CardId", m_CardId);
		// Booleans are written as "1" or "0", the form the XmlNode constructor reads back, so true
		// survives a round trip.
		if ( m_NgvUsedFlag != null ) xmlSetAttribute(node, "NgvUsedFlag", m_NgvUsedFlag ? "1" : "0");
		if ( m_SignatureInformation != null ) xmlAddChild(node, "sixml:SignatureInformation", m_SignatureInformation);
		return node;
	}
}
