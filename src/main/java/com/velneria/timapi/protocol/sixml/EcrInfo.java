/*
 * Maps one sixml:EcrInfo element, eight optional string attributes describing a cash register
 * component, to a mutable object and back. The XmlNode constructor copies each attribute that is
 * present and leaves the others null. The setters change single values. toXmlNode writes back only
 * the non-null values, in a fixed order, so reading and then writing keeps the same set of present
 * attributes.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:EcrInfo element, one component of the cash register system (ECR).
 * Every field is nullable and null means absent.
 */
public class EcrInfo extends SixmlContainer
{
	/** type of the component */
	private String m_EcrInfoType = null;
	/** name of the component */
	private String m_EcrInfoName = null;
	/** version of the component */
	private String m_EcrInfoVers = null;
	/** architecture of the component */
	private String m_EcrInfoArchitecture = null;
	/** manufacturer of the component */
	private String m_EcrInfoManufacturerName = null;
	/** serial number of the component */
	private String m_EcrInfoSerialNumber = null;
	/** integrator solution */
	private String m_IntegratorSolution = null;
	/** remote IP address */
	private String m_RemoteIp = null;
	
	public EcrInfo()
	{
		super();
	}
	
	/** copy constructor */
	public EcrInfo(EcrInfo orig)
	{
		// Strings are immutable, so copying the references gives a fully independent object. A
		// field added to the class needs its own assignment here, or copies will silently lose it.
		super(orig);
		m_EcrInfoType = orig.m_EcrInfoType;
		m_EcrInfoName = orig.m_EcrInfoName;
		m_EcrInfoVers = orig.m_EcrInfoVers;
		m_EcrInfoArchitecture = orig.m_EcrInfoArchitecture;
		m_EcrInfoManufacturerName = orig.m_EcrInfoManufacturerName;
		m_EcrInfoSerialNumber = orig.m_EcrInfoSerialNumber;
		m_IntegratorSolution = orig.m_IntegratorSolution;
		m_RemoteIp = orig.m_RemoteIp;
	}
	
	public EcrInfo(final XmlNode node)
	{
		// Each attribute is checked before it is read so that an absent one stays null. An
		// attribute that is present is stored as read, even if its value is empty.
		if (xmlHasAttribute(node, "EcrInfoType"))
		{
			m_EcrInfoType = xmlGetAttribute(node, "EcrInfoType");
		}
		if (xmlHasAttribute(node, "EcrInfoName"))
		{
			m_EcrInfoName = xmlGetAttribute(node, "EcrInfoName");
		}
		if (xmlHasAttribute(node, "EcrInfoVers"))
		{
			m_EcrInfoVers = xmlGetAttribute(node, "EcrInfoVers");
		}
		if (xmlHasAttribute(node, "EcrInfoArchitecture"))
		{
			m_EcrInfoArchitecture = xmlGetAttribute(node, "EcrInfoArchitecture");
		}
		if (xmlHasAttribute(node, "EcrInfoManufacturerName"))
		{
			m_EcrInfoManufacturerName = xmlGetAttribute(node, "EcrInfoManufacturerName");
		}
		if (xmlHasAttribute(node, "EcrInfoSerialNumber"))
		{
			m_EcrInfoSerialNumber = xmlGetAttribute(node, "EcrInfoSerialNumber");
		}
		if (xmlHasAttribute(node, "IntegratorSolution"))
		{
			m_IntegratorSolution = xmlGetAttribute(node, "IntegratorSolution");
		}
		if (xmlHasAttribute(node, "RemoteIp"))
		{
			m_RemoteIp = xmlGetAttribute(node, "RemoteIp");
		}
	}
	
	/**
	 * The accessors do no validation. Any string, including an empty one, is accepted and later
	 * written as is, while null drops the attribute from the next toXmlNode output.
	 */
	public String getEcrInfoType()
	{
		return m_EcrInfoType;
	}
	public void setEcrInfoType(String value)
	{
		m_EcrInfoType = value;
	}
	public String getEcrInfoName()
	{
		return m_EcrInfoName;
	}
	public void setEcrInfoName(String value)
	{
		m_EcrInfoName = value;
	}
	public String getEcrInfoVers()
	{
		return m_EcrInfoVers;
	}
	public void setEcrInfoVers(String value)
	{
		m_EcrInfoVers = value;
	}
	public String getEcrInfoArchitecture()
	{
		return m_EcrInfoArchitecture;
	}
	public void setEcrInfoArchitecture(String value)
	{
		m_EcrInfoArchitecture = value;
	}
	public String getEcrInfoManufacturerName()
	{
		return m_EcrInfoManufacturerName;
	}
	public void setEcrInfoManufacturerName(String value)
	{
		m_EcrInfoManufacturerName = value;
	}
	public String getEcrInfoSerialNumber()
	{
		return m_EcrInfoSerialNumber;
	}
	public void setEcrInfoSerialNumber(String value)
	{
		m_EcrInfoSerialNumber = value;
	}
	public String getIntegratorSolution()
	{
		return m_IntegratorSolution;
	}
	public void setIntegratorSolution(String value)
	{
		m_IntegratorSolution = value;
	}
	public String getRemoteIp()
	{
		return m_RemoteIp;
	}
	public void setRemoteIp(String value)
	{
		m_RemoteIp = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:EcrInfo");
		// A null field leaves its attribute out, while an empty string still writes the attribute
		// with an empty value. This keeps null and "" distinguishable in the element that is
		// written.
		if (m_EcrInfoType != null)
		{
			xmlSetAttribute(node, "EcrInfoType", m_EcrInfoType);
		}
		if (m_EcrInfoName != null)
		{
			xmlSetAttribute(node, "EcrInfoName", m_EcrInfoName);
		}
		if (m_EcrInfoVers != null)
		{
			xmlSetAttribute(node, "EcrInfoVers", m_EcrInfoVers);
		}
		if (m_EcrInfoArchitecture != null)
		{
			xmlSetAttribute(node, "EcrInfoArchitecture", m_EcrInfoArchitecture);
		}
		if (m_EcrInfoManufacturerName != null)
		{
			xmlSetAttribute(node, "EcrInfoManufacturerName", m_EcrInfoManufacturerName);
		}
		if (m_EcrInfoSerialNumber != null)
		{
			xmlSetAttribute(node, "EcrInfoSerialNumber", m_EcrInfoSerialNumber);
		}
		if (m_IntegratorSolution != null)
		{
			xmlSetAttribute(node, "IntegratorSolution", m_IntegratorSolution);
		}
		if (m_RemoteIp != null)
		{
			xmlSetAttribute(node, "RemoteIp", m_RemoteIp);
		}
		// The node is newly built on every call, so changing this object afterwards does not alter
		// a node that was already returned.
		return node;
	}
}
