/*
 * Holds the optional attributes of a SIXML TransactionData element and converts them to and from
 * an XmlNode. Every field is nullable, and null means the attribute is absent. The XmlNode
 * constructor fills only the fields whose attributes are present, and toXmlNode writes back only
 * the non-null fields. The two sides use the same encodings, so the data survives a parse followed
 * by a write: "1"/"0" for flags, decimal text for numbers, and fixed patterns for the two dates.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class TransactionData extends SixmlContainer
{
	/** acquirer id of the current transaction */
	private Long m_AcqId = null;
	/** whether DCC is allowed */
	private Boolean m_DccAllowed = null;
	/** whether partial approval is allowed */
	private Boolean m_PartialApprovalAllowed = null;
	/** timestamp of the original transaction */
	private TimeDate m_TrxOriginalDate = null;
	/** ECR sequence counter */
	private Long m_EcrSeqCounter = null;
	/** transaction reference */
	private Long m_TransRef = null;
	/** transaction sequence number */
	private Long m_TransSeq = null;
	/** card reference */
	private String m_CardRef = null;
	/** terminal transaction reference */
	private String m_TrmTransRef = null;
	/** transaction reference of acquirer */
	private String m_AcqTransRef = null;
	/** the cvc2/cvv2 value */
	private Long m_Cvc2 = null;
	/** card expiration date */
	private TimeDate m_AppExpirationDate = null;
	/** phone authorization code */
	private String m_PhoneAuthCode = null;
	/** multi currency flag */
	private Boolean m_MultiCurrencyFlag = null;
	/** indicates whether tip is allowed or not */
	private Boolean m_TipAllowed = null;
	/** next generation voucher mode */
	private String m_NGVMode = null;
	/** next generation voucher clearing delay */
	private Long m_NGVClearingDelay = null;
	
	/**
	 * Leaves every field null, so toXmlNode on a fresh instance emits a bare element with none of
	 * this class's attributes.
	 */
	public TransactionData()
	{
		super();
	}
	
	/** copy constructor */
	public TransactionData(TransactionData orig)
	{
		// Each field assignment below copies a reference, so the two TimeDate fields point to the
		// same objects that orig holds.
		super(orig);
		m_AcqId = orig.m_AcqId;
		m_DccAllowed = orig.m_DccAllowed;
		m_PartialApprovalAllowed = orig.m_PartialApprovalAllowed;
		m_TrxOriginalDate = orig.m_TrxOriginalDate;
		m_EcrSeqCounter = orig.m_EcrSeqCounter;
		m_TransRef = orig.m_TransRef;
		m_TransSeq = orig.m_TransSeq;
		m_CardRef = orig.m_CardRef;
		m_TrmTransRef = orig.m_TrmTransRef;
		m_AcqTransRef = orig.m_AcqTransRef;
		m_Cvc2 = orig.m_Cvc2;
		m_AppExpirationDate = orig.m_AppExpirationDate;
		m_PhoneAuthCode = orig.m_PhoneAuthCode;
		m_MultiCurrencyFlag = orig.m_MultiCurrencyFlag;
		m_TipAllowed = orig.m_TipAllowed;
		m_NGVMode = orig.m_NGVMode;
		m_NGVClearingDelay = orig.m_NGVClearingDelay;
	}
	
	/**
	 * Fields whose attribute is missing stay null. A numeric attribute that is present but empty
	 * becomes 0L, and non-digit numeric text makes Long.parseLong throw NumberFormatException. A
	 * flag is true only for exactly "1", so "0", "true" and "" all give false.
	 */
	public TransactionData( final XmlNode node)
	{
		if (xmlHasAttribute(node, "AcqId"))
		{
			// For example, AcqId="42" gives 42 and AcqId="" gives 0, so an empty attribute is
			// written back later as "0" rather than omitted.
			m_AcqId = !xmlGetAttribute(node, "AcqId").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "AcqId")) : 0L;
		}
		if (xmlHasAttribute(node, "DccAllowed"))
		{
			// The comparison is case-sensitive and exact, so " 1" or "01" also yields false.
			m_DccAllowed = (xmlGetAttribute(node, "DccAllowed").equals("1") ? true : false);
		}
		if (xmlHasAttribute(node, "PartialApprovalAllowed"))
		{
			m_PartialApprovalAllowed = (xmlGetAttribute(node, "PartialApprovalAllowed").equals("1") ? true : false);
		}
		if (xmlHasAttribute(node, "TrxOriginalDate"))
		{
			// This pattern string is the same one toXmlNode passes to format, which keeps reading
			// and writing of this date consistent.
			m_TrxOriginalDate = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TrxOriginalDate"));
		}
		if (xmlHasAttribute(node, "EcrSeqCounter"))
		{
			m_EcrSeqCounter = !xmlGetAttribute(node, "EcrSeqCounter").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "EcrSeqCounter")) : 0L;
		}
		if (xmlHasAttribute(node, "TransRef"))
		{
			m_TransRef = !xmlGetAttribute(node, "TransRef").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "TransRef")) : 0L;
		}
		if (xmlHasAttribute(node, "TransSeq"))
		{
			m_TransSeq = !xmlGetAttribute(node, "TransSeq").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "TransSeq")) : 0L;
		}
		if (xmlHasAttribute(node, "CardRef"))
		{
			// String attributes are stored verbatim, so an empty value stays "" rather than null
			// and is written out again as an empty attribute.
			m_CardRef = xmlGetAttribute(node, "CardRef");
		}
		if (xmlHasAttribute(node, "TrmTransRef"))
		{
			m_TrmTransRef = xmlGetAttribute(node, "TrmTransRef");
		}
		if (xmlHasAttribute(node, "AcqTransRef"))
		{
			m_AcqTransRef = xmlGetAttribute(node, "AcqTransRef");
		}
		if (xmlHasAttribute(node, "Cvc2"))
		{
			// Parsing into a Long drops leading zeros: "012" is stored as 12 and written back as
			// "12".
			m_Cvc2 = !xmlGetAttribute(node, "Cvc2").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "Cvc2")) : 0L;
		}
		if (xmlHasAttribute(node, "AppExpirationDate"))
		{
			// Only month and two-digit year are carried, in the same "MMyy" pattern that toXmlNode
			// uses for output.
			m_AppExpirationDate = new TimeDate("MMyy", xmlGetAttribute(node, "AppExpirationDate"));
		}
		if (xmlHasAttribute(node, "PhoneAuthCode"))
		{
			m_PhoneAuthCode = xmlGetAttribute(node, "PhoneAuthCode");
		}
		if (xmlHasAttribute(node, "MultiCurrencyFlag"))
		{
			m_MultiCurrencyFlag = (xmlGetAttribute(node, "MultiCurrencyFlag").equals("1") ? true : false);
		}
		if (xmlHasAttribute(node, "TipAllowed"))
		{
			m_TipAllowed = (xmlGetAttribute(node, "TipAllowed").equals("1") ? true : false);
		}
		if (xmlHasAttribute(node, "NGVMode"))
		{
			m_NGVMode = xmlGetAttribute(node, "NGVMode");
		}
		if (xmlHasAttribute(node, "NGVClearingDelay"))
		{
			// Same empty-to-0L handling as the other numeric attributes.
			m_NGVClearingDelay = !xmlGetAttribute(node, "NGVClearingDelay").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "NGVClearingDelay")) : 0L;
		}
	}
	
	/**
	 * Each getter returns the stored value unchanged, so null here means the attribute was absent
	 * or never set.
	 */
	public Long getAcqId()
	{
		return m_AcqId;
	}
	/**
	 * Passing null to any setter removes that attribute from the next toXmlNode output.
	 */
	public void setAcqId(Long value)
	{
		m_AcqId = value;
	}
	public Boolean getDccAllowed()
	{
		return m_DccAllowed;
	}
	public void setDccAllowed(Boolean value)
	{
		m_DccAllowed = value;
	}
	public Boolean getPartialApprovalAllowed()
	{
		return m_PartialApprovalAllowed;
	}
	public void setPartialApprovalAllowed(Boolean value)
	{
		m_PartialApprovalAllowed = value;
	}
	public TimeDate getTrxOriginalDate()
	{
		return m_TrxOriginalDate;
	}
	/**
	 * The object is stored as given, not duplicated.
	 */
	public void setTrxOriginalDate(TimeDate value)
	{
		m_TrxOriginalDate = value;
	}
	public Long getEcrSeqCounter()
	{
		return m_EcrSeqCounter;
	}
	public void setEcrSeqCounter(Long value)
	{
		m_EcrSeqCounter = value;
	}
	public Long getTransRef()
	{
		return m_TransRef;
	}
	public void setTransRef(Long value)
	{
		m_TransRef = value;
	}
	public Long getTransSeq()
	{
		return m_TransSeq;
	}
	public void setTransSeq(Long value)
	{
		m_TransSeq = value;
	}
	public String getCardRef()
	{
		return m_CardRef;
	}
	public void setCardRef(String value)
	{
		m_CardRef = value;
	}
	public String getTrmTransRef()
	{
		return m_TrmTransRef;
	}
	public void setTrmTransRef(String value)
	{
		m_TrmTransRef = value;
	}
	public String getAcqTransRef()
	{
		return m_AcqTransRef;
	}
	public void setAcqTransRef(String value)
	{
		m_AcqTransRef = value;
	}
	public Long getCvc2()
	{
		return m_Cvc2;
	}
	/**
	 * Later formatting uses Long.toString, so a value set here is written without padding.
	 */
	public void setCvc2(Long value)
	{
		m_Cvc2 = value;
	}
	public TimeDate getAppExpirationDate()
	{
		return m_AppExpirationDate;
	}
	public void setAppExpirationDate(TimeDate value)
	{
		m_AppExpirationDate = value;
	}
	public String getPhoneAuthCode()
	{
		return m_PhoneAuthCode;
	}
	public void setPhoneAuthCode(String value)
	{
		m_PhoneAuthCode = value;
	}
	public Boolean getMultiCurrencyFlag()
	{
		return m_MultiCurrencyFlag;
	}
	public void setMultiCurrencyFlag(Boolean value)
	{
		m_MultiCurrencyFlag = value;
	}
	public Boolean getTipAllowed()
	{
		return m_TipAllowed;
	}
	public void setTipAllowed(Boolean value)
	{
		m_TipAllowed = value;
	}
	public String getNGVMode()
	{
		return m_NGVMode;
	}
	public void setNGVMode(String value)
	{
		m_NGVMode = value;
	}
	public Long getNGVClearingDelay()
	{
		return m_NGVClearingDelay;
	}
	public void setNGVClearingDelay(Long value)
	{
		m_NGVClearingDelay = value;
	}
	
	/**
	 * Produces a new node on each call and never changes this object's fields.
	 */
	@Override
	public XmlNode toXmlNode()
	{
		// The element name carries the "sixml:" prefix, and the node gets attributes only, with no
		// child elements.
		final XmlNode node = new XmlNode("sixml:"+"TransactionData");
		// Attributes are set in the same order as the fields are declared, and each is guarded by
		// a null check so that unset values are skipped.
		if (m_AcqId!=null)
		{
			xmlSetAttribute(node, "AcqId", m_AcqId.toString());
		}
		if (m_DccAllowed!=null)
		{
			// The flag encoding mirrors the parser: true becomes "1" and false becomes "0".
			xmlSetAttribute(node, "DccAllowed", (m_DccAllowed ? "1" : "0"));
		}
		if (m_PartialApprovalAllowed!=null)
		{
			xmlSetAttribute(node, "PartialApprovalAllowed", (m_PartialApprovalAllowed ? "1" : "0"));
		}
		if (m_TrxOriginalDate!=null)
		{
			// Formatting with the same pattern the parser uses keeps this attribute readable by
			// the XmlNode constructor.
			xmlSetAttribute(node, "TrxOriginalDate", m_TrxOriginalDate.format("yyyyMMdd'T'HHmmssZ"));
		}
		if (m_EcrSeqCounter!=null)
		{
			xmlSetAttribute(node, "EcrSeqCounter", m_EcrSeqCounter.toString());
		}
		if (m_TransRef!=null)
		{
			xmlSetAttribute(node, "TransRef", m_TransRef.toString());
		}
		if (m_TransSeq!=null)
		{
			xmlSetAttribute(node, "TransSeq", m_TransSeq.toString());
		}
		if (m_CardRef!=null)
		{
			// Strings are written as they are, so an empty string still produces the attribute.
			xmlSetAttribute(node, "CardRef", m_CardRef);
		}
		if (m_TrmTransRef!=null)
		{
			xmlSetAttribute(node, "TrmTransRef", m_TrmTransRef);
		}
		if (m_AcqTransRef!=null)
		{
			xmlSetAttribute(node, "AcqTransRef", m_AcqTransRef);
		}
		if (m_Cvc2!=null)
		{
			xmlSetAttribute(node, "Cvc2", m_Cvc2.toString());
		}
		if (m_AppExpirationDate!=null)
		{
			xmlSetAttribute(node, "AppExpirationDate", m_AppExpirationDate.format("MMyy"));
		}
		if (m_PhoneAuthCode!=null)
		{
			xmlSetAttribute(node, "PhoneAuthCode", m_PhoneAuthCode);
		}
		if (m_MultiCurrencyFlag!=null)
		{
			xmlSetAttribute(node, "MultiCurrencyFlag", (m_MultiCurrencyFlag ? "1" : "0"));
		}
		if (m_TipAllowed!=null)
		{
			xmlSetAttribute(node, "TipAllowed", (m_TipAllowed ? "1" : "0"));
		}
		if (m_NGVMode!=null)
		{
			xmlSetAttribute(node, "NGVMode", m_NGVMode);
		}
		if (m_NGVClearingDelay!=null)
		{
			// A delay of 0L is written as "0", because only null suppresses the attribute.
			xmlSetAttribute(node, "NGVClearingDelay", m_NGVClearingDelay.toString());
		}
		// The caller receives a node containing only the attributes whose fields were non-null.
		return node;
	}
}
