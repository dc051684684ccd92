/*
 * Holds one accepted card brand: scalar attributes, the brand's Application entries and an
 * optional CurrencyList, and converts it between XmlNode and fields. The node constructor builds
 * nested Application and CurrencyList objects from child elements, and the copy constructor
 * deep-copies them. toXmlNode writes the attributes, then each Application, then the CurrencyList.
 * Each nested object converts itself, so a change to a child's layout belongs in that child's
 * class.
 */
package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:Brand element, one card brand the terminal accepts, with its applications and
 * currencies. Every field is nullable and null means absent.
 */
public class Brand extends SixmlContainer
{
	/** name of the brand */
	private String m_BrandName = null;
	/** whether DCC is available */
	private Boolean m_DccAvailable = null;
	/** payment protocol */
	private String m_PaymentProtocol = null;
	/** acquirer id */
	private Long m_AcqId = null;
	/** date of the last initialisation */
	private TimeDate m_LastInitDate = null;
	/** the sixml:Application children in document order */
	private final List<Application> m_Application = new ArrayList<>();
	/** currencies of the brand */
	private CurrencyList m_CurrencyList = null;
	
	public Brand()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public Brand(Brand orig)
	{
		super(orig);
		m_BrandName = orig.m_BrandName;
		m_DccAvailable = orig.m_DccAvailable;
		m_PaymentProtocol = orig.m_PaymentProtocol;
		m_AcqId = orig.m_AcqId;
		// The TimeDate is assigned by reference, so the copy and the original share one TimeDate
		// instance; setLastInitDate on either replaces only that object's reference.
		m_LastInitDate = orig.m_LastInitDate;
		for (Application item : orig.m_Application)
		{
			m_Application.add(new Application(item));
		}
		// A null CurrencyList stays null; otherwise it goes through CurrencyList's copy
		// constructor, so the two Brands do not share it.
		m_CurrencyList = orig.m_CurrencyList == null ? null : new CurrencyList(orig.m_CurrencyList);
	}
	
	public Brand(final XmlNode node)
	{
		if (xmlHasAttribute(node, "BrandName"))
		{
			m_BrandName = xmlGetAttribute(node, "BrandName");
		}
		if (xmlHasAttribute(node, "DccAvailable"))
		{
			// Only the exact text "1" reads as true; "0", "true" or an empty attribute all read as
			// false, and toXmlNode writes "1" or "0".
			m_DccAvailable = xmlGetAttribute(node, "DccAvailable").equals("1");
		}
		if (xmlHasAttribute(node, "PaymentProtocol"))
		{
			m_PaymentProtocol = xmlGetAttribute(node, "PaymentProtocol");
		}
		if (xmlHasAttribute(node, "AcqId"))
		{
			// A present but empty AcqId reads as 0, and non-numeric text throws
			// NumberFormatException.
			m_AcqId = !xmlGetAttribute(node, "AcqId").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "AcqId")) : 0L;
		}
		if (xmlHasAttribute(node, "LastInitDate"))
		{
			// The date is parsed here with the same pattern string that toXmlNode formats it with,
			// so read and written values share one layout.
			m_LastInitDate = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "LastInitDate"));
		}
		for (XmlNode child : xmlGetChildren(node, "sixml:Application"))
		{
			m_Application.add(new Application(child));
		}
		// When the sixml:CurrencyList child is missing, the field stays null and toXmlNode emits
		// no such child.
		if (xmlHasChild(node, "sixml:CurrencyList"))
		{
			m_CurrencyList = new CurrencyList(xmlGetChild(node, "sixml:CurrencyList"));
		}
	}
	
	public String getBrandName()
	{
		return m_BrandName;
	}
	public void setBrandName(String value)
	{
		m_BrandName = value;
	}
	public Boolean getDccAvailable()
	{
		return m_DccAvailable;
	}
	public void setDccAvailable(Boolean value)
	{
		m_DccAvailable = value;
	}
	public String getPaymentProtocol()
	{
		return m_PaymentProtocol;
	}
	public void setPaymentProtocol(String value)
	{
		m_PaymentProtocol = value;
	}
	public Long getAcqId()
	{
		return m_AcqId;
	}
	public void setAcqId(Long value)
	{
		m_AcqId = value;
	}
	public TimeDate getLastInitDate()
	{
		return m_LastInitDate;
	}
	public void setLastInitDate(TimeDate value)
	{
		m_LastInitDate = value;
	}
	/** the live list; callers add to it directly */
	public List<Application> getApplication()
	{
		return m_Application;
	}
	public CurrencyList getCurrencyList()
	{
		return m_CurrencyList;
	}
	public void setCurrencyList(CurrencyList value)
	{
		m_CurrencyList = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:Brand");
		if (m_BrandName != null)
		{
			xmlSetAttribute(node, "BrandName", m_BrandName);
		}
		if (m_DccAvailable != null)
		{
			xmlSetAttribute(node, "DccAvailable", (m_DccAvailable ? "1" : "0"));
		}
		if (m_PaymentProtocol != null)
		{
			xmlSetAttribute(node, "PaymentProtocol", m_PaymentProtocol);
		}
		if (m_AcqId != null)
		{
			xmlSetAttribute(node, "AcqId", m_AcqId.toString());
		}
		if (m_LastInitDate != null)
		{
			xmlSetAttribute(node, "LastInitDate", m_LastInitDate.format("yyyyMMdd'T'HHmmssZ"));
		}
		// Applications are always written before the CurrencyList, whatever their order in the
		// parsed input.
		for (Application item : m_Application)
		{
			xmlAddChild(node, "sixml:Application", item);
		}
		if (m_CurrencyList != null)
		{
			xmlAddChild(node, "sixml:CurrencyList", m_CurrencyList);
		}
		return node;
	}
}
