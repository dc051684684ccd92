/*
 * Maps one sixml:Hardware element, describing a hardware component of the terminal, to a mutable
 * object and back. Five attributes are kept as strings. ProductionDate and LastCleaningDate are
 * turned into TimeDate objects, using the pattern yyyyMMdd'T'HHmmssZ both when parsing and when
 * formatting. Absent attributes stay null, and toXmlNode writes only the non-null ones.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:Hardware element, one hardware component of the terminal. Every field is
 * nullable and null means absent.
 */
public class Hardware extends SixmlContainer
{
	/** type of the component */
	private String m_HardwareType = null;
	/** serial number */
	private String m_SerialNumber = null;
	/** production date */
	private TimeDate m_ProductionDate = null;
	/** product version */
	private String m_ProductVersion = null;
	/** firmware version */
	private String m_FirmwareVersion = null;
	/** security status */
	private String m_SecurityStatus = null;
	/** date of the last cleaning */
	private TimeDate m_LastCleaningDate = null;
	
	public Hardware()
	{
		super();
	}
	
	/** copy constructor */
	public Hardware(Hardware orig)
	{
		super(orig);
		m_HardwareType = orig.m_HardwareType;
		m_SerialNumber = orig.m_SerialNumber;
		// The two date fields are assigned by reference, so the copy and orig hold the same
		// TimeDate instances rather than new ones.
		m_ProductionDate = orig.m_ProductionDate;
		m_ProductVersion = orig.m_ProductVersion;
		m_FirmwareVersion = orig.m_FirmwareVersion;
		m_SecurityStatus = orig.m_SecurityStatus;
		m_LastCleaningDate = orig.m_LastCleaningDate;
	}
	
	public Hardware(final XmlNode node)
	{
		if (xmlHasAttribute(node, "HardwareType"))
		{
			m_HardwareType = xmlGetAttribute(node, "HardwareType");
		}
		if (xmlHasAttribute(node, "SerialNumber"))
		{
			m_SerialNumber = xmlGetAttribute(node, "SerialNumber");
		}
		if (xmlHasAttribute(node, "ProductionDate"))
		{
			// The same pattern string is used here and in toXmlNode, so a parsed date is written
			// back in the format it was read in. Changing the pattern in only one place breaks the
			// round trip.
			m_ProductionDate = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "ProductionDate"));
		}
		if (xmlHasAttribute(node, "ProductVersion"))
		{
			m_ProductVersion = xmlGetAttribute(node, "ProductVersion");
		}
		if (xmlHasAttribute(node, "FirmwareVersion"))
		{
			m_FirmwareVersion = xmlGetAttribute(node, "FirmwareVersion");
		}
		if (xmlHasAttribute(node, "SecurityStatus"))
		{
			m_SecurityStatus = xmlGetAttribute(node, "SecurityStatus");
		}
		if (xmlHasAttribute(node, "LastCleaningDate"))
		{
			// The check runs before parsing, so a missing LastCleaningDate stays null instead of
			// reaching the TimeDate constructor.
			m_LastCleaningDate = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "LastCleaningDate"));
		}
	}
	
	public String getHardwareType()
	{
		return m_HardwareType;
	}
	public void setHardwareType(String value)
	{
		m_HardwareType = value;
	}
	public String getSerialNumber()
	{
		return m_SerialNumber;
	}
	public void setSerialNumber(String value)
	{
		m_SerialNumber = value;
	}
	public TimeDate getProductionDate()
	{
		return m_ProductionDate;
	}
	public void setProductionDate(TimeDate value)
	{
		m_ProductionDate = value;
	}
	public String getProductVersion()
	{
		return m_ProductVersion;
	}
	public void setProductVersion(String value)
	{
		m_ProductVersion = value;
	}
	public String getFirmwareVersion()
	{
		return m_FirmwareVersion;
	}
	public void setFirmwareVersion(String value)
	{
		m_FirmwareVersion = value;
	}
	public String getSecurityStatus()
	{
		return m_SecurityStatus;
	}
	public void setSecurityStatus(String value)
	{
		m_SecurityStatus = value;
	}
	public TimeDate getLastCleaningDate()
	{
		return m_LastCleaningDate;
	}
	/**
	 * The setters store the given TimeDate itself, and toXmlNode formats it only when the element
	 * is built.
	 */
	public void setLastCleaningDate(TimeDate value)
	{
		m_LastCleaningDate = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:Hardware");
		if (m_HardwareType != null)
		{
			xmlSetAttribute(node, "HardwareType", m_HardwareType);
		}
		if (m_SerialNumber != null)
		{
			xmlSetAttribute(node, "SerialNumber", m_SerialNumber);
		}
		if (m_ProductionDate != null)
		{
			// Formatting uses the parse pattern, so the XmlNode constructor can read the written
			// text back.
			xmlSetAttribute(node, "ProductionDate", m_ProductionDate.format("yyyyMMdd'T'HHmmssZ"));
		}
		if (m_ProductVersion != null)
		{
			xmlSetAttribute(node, "ProductVersion", m_ProductVersion);
		}
		if (m_FirmwareVersion != null)
		{
			xmlSetAttribute(node, "FirmwareVersion", m_FirmwareVersion);
		}
		if (m_SecurityStatus != null)
		{
			xmlSetAttribute(node, "SecurityStatus", m_SecurityStatus);
		}
		if (m_LastCleaningDate != null)
		{
			xmlSetAttribute(node, "LastCleaningDate", m_LastCleaningDate.format("yyyyMMdd'T'HHmmssZ"));
		}
		return node;
	}
}
