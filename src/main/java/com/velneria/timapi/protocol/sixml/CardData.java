/*
 * Holds the card details of a transaction and converts them between XmlNode and fields. These are
 * card number variants, entry mode, brand and tender names, country codes, expiry and other
 * attributes, plus any CardTrackData children and an optional LoyaltyInformationList. The node
 * constructor reads each attribute only when present and builds nested objects from child
 * elements. toXmlNode writes the non-null attributes, then each CardTrackData, then the loyalty
 * list. The copy constructor clones the encrypted card number array and the nested objects, while
 * strings, numbers and the expiry TimeDate are shared by reference.
 */
package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:CardData element. Every field is nullable and null means absent. Byte
 * values (encrypted card number, track data) are hex text on the wire.
 */
public class CardData extends SixmlContainer
{
	/**
	 * Numeric attribute parsed with Long.parseLong; an empty attribute becomes 0.
	 */
	private Long m_PosEntryMode = null;
	private String m_Aid = null;
	private String m_Acc = null;
	private String m_CardNumber = null;
	private String m_CardNumberPrintable = null;
	private String m_CardNumberPrintableCardholder = null;
	/**
	 * Encrypted card number bytes, converted to and from attribute text by ConversionHelper;
	 * CardNumberEncKeyIndex travels beside it as a separate attribute.
	 */
	private byte[] m_CardNumberEnc = null;
	private Long m_CardNumberEncKeyIndex = null;
	/**
	 * Expiry as a TimeDate, read and written with the pattern "MMyy", month then two-digit year.
	 */
	private TimeDate m_CardExpiryDate = null;
	private String m_BrandName = null;
	private String m_TenderName = null;
	private String m_CardRef = null;
	private String m_ProcessingDisposition = null;
	private String m_Language = null;
	/**
	 * Both country codes are numeric, and each reads an empty attribute as 0.
	 */
	private Long m_CardCountryCode = null;
	private Long m_TerminalCountryCode = null;
	private String m_Uid = null;
	/**
	 * Not final but never reassigned here, so it is never null. It starts empty and is filled by
	 * the node and copy constructors or through the live list from getCardTrackData.
	 */
	private List<CardTrackData> m_CardTrackData = new ArrayList<CardTrackData>();
	private LoyaltyInformationList m_LoyaltyInformationList = null;

	/**
	 * Leaves every scalar null and the track list empty, so toXmlNode yields a bare sixml:CardData
	 * element.
	 */
	public CardData()
	{
	}

	public CardData( CardData orig )
	{
		super(orig);
		m_PosEntryMode = orig.m_PosEntryMode;
		m_Aid = orig.m_Aid;
		m_Acc = orig.m_Acc;
		m_CardNumber = orig.m_CardNumber;
		m_CardNumberPrintable = orig.m_CardNumberPrintable;
		m_CardNumberPrintableCardholder = orig.m_CardNumberPrintableCardholder;
		// The array is cloned so that writing into the copy's bytes leaves the original untouched;
		// arrays are mutable, unlike the String and Long fields assigned alongside it.
		m_CardNumberEnc = orig.m_CardNumberEnc == null ? null : orig.m_CardNumberEnc.clone();
		m_CardNumberEncKeyIndex = orig.m_CardNumberEncKeyIndex;
		// The TimeDate is shared with the original, not copied.
		m_CardExpiryDate = orig.m_CardExpiryDate;
		m_BrandName = orig.m_BrandName;
		m_TenderName = orig.m_TenderName;
		m_CardRef = orig.m_CardRef;
		m_ProcessingDisposition = orig.m_ProcessingDisposition;
		m_Language = orig.m_Language;
		m_CardCountryCode = orig.m_CardCountryCode;
		m_TerminalCountryCode = orig.m_TerminalCountryCode;
		m_Uid = orig.m_Uid;
		// Each track data entry is copied through its own copy constructor, keeping the order.
		for ( CardTrackData item : orig.m_CardTrackData )
			m_CardTrackData.add(new CardTrackData(item));
		m_LoyaltyInformationList = orig.m_LoyaltyInformationList == null ? null : new LoyaltyInformationList(orig.m_LoyaltyInformationList);
	}

	public CardData( XmlNode node )
	{
		if ( xmlHasAttribute(node, "PosEntryMode") )
			m_PosEntryMode = xmlGetAttribute(node, "PosEntryMode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "PosEntryMode"));
		if ( xmlHasAttribute(node, "Aid") )
			m_Aid = xmlGetAttribute(node, "Aid");
		if ( xmlHasAttribute(node, "Acc") )
			m_Acc = xmlGetAttribute(node, "Acc");
		if ( xmlHasAttribute(node, "CardNumber") )
			m_CardNumber = xmlGetAttribute(node, "CardNumber");
		if ( xmlHasAttribute(node, "CardNumberPrintable") )
			m_CardNumberPrintable = xmlGetAttribute(node, "CardNumberPrintable");
		if ( xmlHasAttribute(node, "CardNumberPrintableCardholder") )
			m_CardNumberPrintableCardholder = xmlGetAttribute(node, "CardNumberPrintableCardholder");
		if ( xmlHasAttribute(node, "CardNumberEnc") )
			m_CardNumberEnc = ConversionHelper.hexStringToByte(xmlGetAttribute(node, "CardNumberEnc"));
		if ( xmlHasAttribute(node, "CardNumberEncKeyIndex") )
			m_CardNumberEncKeyIndex = xmlGetAttribute(node, "CardNumberEncKeyIndex").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "CardNumberEncKeyIndex"));
		if ( xmlHasAttribute(node, "CardExpiryDate") )
			m_CardExpiryDate = new TimeDate("MMyy", xmlGetAttribute(node, "CardExpiryDate"));
		if ( xmlHasAttribute(node, "BrandName") )
			m_BrandName = xmlGetAttribute(node, "BrandName");
		if ( xmlHasAttribute(node, "TenderName") )
			m_TenderName = xmlGetAttribute(node, "TenderName");
		if ( xmlHasAttribute(node, "CardRef") )
			m_CardRef = xmlGetAttribute(node, "CardRef");
		if ( xmlHasAttribute(node, "ProcessingDisposition") )
			m_ProcessingDisposition = xmlGetAttribute(node, "ProcessingDisposition");
		if ( xmlHasAttribute(node, "Language") )
			m_Language = xmlGetAttribute(node, "Language");
		if ( xmlHasAttribute(node, "CardCountryCode") )
			m_CardCountryCode = xmlGetAttribute(node, "CardCountryCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "CardCountryCode"));
		if ( xmlHasAttribute(node, "TerminalCountryCode") )
			m_TerminalCountryCode = xmlGetAttribute(node, "TerminalCountryCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "TerminalCountryCode"));
		if ( xmlHasAttribute(node, "Uid") )
			m_Uid = xmlGetAttribute(node, "Uid");
		// Every sixml:CardTrackData child becomes an entry, in the order xmlGetChildren returns
		// them.
		for ( XmlNode child : xmlGetChildren(node, "sixml:CardTrackData") )
			m_CardTrackData.add(new CardTrackData(child));
		// The loyalty list is optional; when the child is missing, the field stays null and
		// nothing is written for it.
		if ( xmlHasChild(node, "sixml:LoyaltyInformationList") )
			m_LoyaltyInformationList = new LoyaltyInformationList(xmlGetChild(node, "sixml:LoyaltyInformationList"));
	}

	public Long getPosEntryMode(){ return m_PosEntryMode; }

	public void setPosEntryMode( Long value ){ m_PosEntryMode = value; }

	public String getAid(){ return m_Aid; }

	public void setAid( String value ){ m_Aid = value; }

	public String getAcc(){ return m_Acc; }

	public void setAcc( String value ){ m_Acc = value; }

	public String getCardNumber(){ return m_CardNumber; }

	public void setCardNumber( String value ){ m_CardNumber = value; }

	public String getCardNumberPrintable(){ return m_CardNumberPrintable; }

	public void setCardNumberPrintable( String value ){ m_CardNumberPrintable = value; }

	public String getCardNumberPrintableCardholder(){ return m_CardNumberPrintableCardholder; }

	public void setCardNumberPrintableCardholder( String value ){ m_CardNumberPrintableCardholder = value; }

	/**
	 * Returns the stored array itself, so changes by the caller alter this object's bytes; the
	 * setter likewise keeps the caller's array.
	 */
	public byte[] getCardNumberEnc(){ return m_CardNumberEnc; }

	public void setCardNumberEnc( byte[] value ){ m_CardNumberEnc = value; }

	public Long getCardNumberEncKeyIndex(){ return m_CardNumberEncKeyIndex; }

	public void setCardNumberEncKeyIndex( Long value ){ m_CardNumberEncKeyIndex = value; }

	public TimeDate getCardExpiryDate(){ return m_CardExpiryDate; }

	public void setCardExpiryDate( TimeDate value ){ m_CardExpiryDate = value; }

	public String getBrandName(){ return m_BrandName; }

	public void setBrandName( String value ){ m_BrandName = value; }

	public String getTenderName(){ return m_TenderName; }

	public void setTenderName( String value ){ m_TenderName = value; }

	public String getCardRef(){ return m_CardRef; }

	public void setCardRef( String value ){ m_CardRef = value; }

	public String getProcessingDisposition(){ return m_ProcessingDisposition; }

	public void setProcessingDisposition( String value ){ m_ProcessingDisposition = value; }

	public String getLanguage(){ return m_Language; }

	public void setLanguage( String value ){ m_Language = value; }

	public Long getCardCountryCode(){ return m_CardCountryCode; }

	public void setCardCountryCode( Long value ){ m_CardCountryCode = value; }

	public Long getTerminalCountryCode(){ return m_TerminalCountryCode; }

	public void setTerminalCountryCode( Long value ){ m_TerminalCountryCode = value; }

	public String getUid(){ return m_Uid; }

	public void setUid( String value ){ m_Uid = value; }

	/**
	 * Live list with no setter; callers add or remove track data on it directly.
	 */
	public List<CardTrackData> getCardTrackData(){ return m_CardTrackData; }

	public LoyaltyInformationList getLoyaltyInformationList(){ return m_LoyaltyInformationList; }

	public void setLoyaltyInformationList( LoyaltyInformationList value ){ m_LoyaltyInformationList = value; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:CardData");
		// Numeric fields become decimal text through string concatenation, e.g. a PosEntryMode of
		// 5 gives "5".
		if ( m_PosEntryMode != null ) xmlSetAttribute(node, "PosEntryMode", "" + m_PosEntryMode);
		if ( m_Aid != null ) xmlSetAttribute(node, "Aid", m_Aid);
		if ( m_Acc != null ) xmlSetAttribute(node, "Acc", m_Acc);
		if ( m_CardNumber != null ) xmlSetAttribute(node, "CardNumber", m_CardNumber);
		if ( m_CardNumberPrintable != null ) xmlSetAttribute(node, "CardNumberPrintable", m_CardNumberPrintable);
		if ( m_CardNumberPrintableCardholder != null ) xmlSetAttribute(node, "CardNumberPrintableCardholder", m_CardNumberPrintableCardholder);
		// The bytes are encoded back to text only when the array is non-null, so an empty but
		// non-null array still produces the attribute.
		if ( m_CardNumberEnc != null ) xmlSetAttribute(node, "CardNumberEnc", ConversionHelper.byteToHexString(m_CardNumberEnc));
		if ( m_CardNumberEncKeyIndex != null ) xmlSetAttribute(node, "CardNumberEncKeyIndex", "" + m_CardNumberEncKeyIndex);
		if ( m_CardExpiryDate != null ) xmlSetAttribute(node, "CardExpiryDate", m_CardExpiryDate.format("MMyy"));
		if ( m_BrandName != null ) xmlSetAttribute(node, "BrandName", m_BrandName);
		if ( m_TenderName != null ) xmlSetAttribute(node, "TenderName", m_TenderName);
		if ( m_CardRef != null ) xmlSetAttribute(node, "CardRef", m_CardRef);
		if ( m_ProcessingDisposition != null ) xmlSetAttribute(node, "ProcessingDisposition", m_ProcessingDisposition);
		if ( m_Language != null ) xmlSetAttribute(node, "Language", m_Language);
		if ( m_CardCountryCode != null ) xmlSetAttribute(node, "CardCountryCode", "" + m_CardCountryCode);
		if ( m_TerminalCountryCode != null ) xmlSetAttribute(node, "TerminalCountryCode", "" + m_TerminalCountryCode);
		if ( m_Uid != null ) xmlSetAttribute(node, "Uid", m_Uid);
		// Track data is written after all attributes and before the loyalty list, regardless of
		// its order in the parsed input.
		for ( CardTrackData item : m_CardTrackData )
			xmlAddChild(node, "sixml:CardTrackData", item);
		if ( m_LoyaltyInformationList != null ) xmlAddChild(node, "sixml:LoyaltyInformationList", m_LoyaltyInformationList);
		return node;
	}
}
