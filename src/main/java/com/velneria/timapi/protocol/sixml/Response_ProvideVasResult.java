/*
 * Holds the fields of a NonFinTransaction/ProvideVasResult response and converts them to and from
 * an XmlNode tree. An instance is created preset with its function names, copied from another
 * response, or read from a sixml:Response node whose attributes and optional
 * sixml:VasInformationList child fill the fields. toXmlNode reverses the parsing: it writes only
 * the fields that are not null under the same names and timestamp pattern, so a round trip keeps
 * absent attributes absent.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_ProvideVasResult extends SixmlMessage
{
  private String				   m_FunctionGroup	    = null;
  
  private String				   m_Function	        = null;
  
  private Long				     m_SequenceNumber	  = null;
  
  private Long				     m_ResultCode	      = null;
  
  private TimeDate			   m_TimeStamp	        = null;
  
  /**
   * Optional child list; null means that parsing found no sixml:VasInformationList child and that
   * toXmlNode writes none.
   */
  private VasInformationList	m_VasInformationList	= null;
  
  /**
   * Presets the two function names that identify this message type; the other fields stay null
   * until they are set.
   */
  public Response_ProvideVasResult()
  {
    this.setFunctionGroup("NonFinTransaction");
    this.setFunction("ProvideVasResult");
  }
  
  /**
   * Strings, numbers and the TimeDate reference are shared with other, while the list gets a
   * separate instance from VasInformationList's copy constructor, so later edits to either list
   * stay local.
   */
  public Response_ProvideVasResult(Response_ProvideVasResult other)
  {
    super(other);
    
    this.m_FunctionGroup = other.m_FunctionGroup;
    this.m_Function = other.m_Function;
    this.m_SequenceNumber = other.m_SequenceNumber;
    this.m_ResultCode = other.m_ResultCode;
    this.m_TimeStamp = other.m_TimeStamp;
    
    // Deep copies
    
    this.m_VasInformationList = (other.m_VasInformationList != null)
          ? new VasInformationList(other.m_VasInformationList)
          : null;
  }
  
  /**
   * Unlike the no-argument constructor, this one leaves FunctionGroup and Function null when the
   * node lacks those attributes.
   */
  public Response_ProvideVasResult(XmlNode xmlNode)
  {
    super();
    
    if (xmlHasAttribute(xmlNode, "FunctionGroup"))
    {
      this.m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
    }
    
    if (xmlHasAttribute(xmlNode, "Function"))
    {
      this.m_Function = xmlGetAttribute(xmlNode, "Function");
    }
    
    if (xmlHasAttribute(xmlNode, "SequenceNumber"))
    {
      // The attribute is read twice, once for the empty test and once for parsing; "" becomes 0
      // and "7" becomes 7, and a non-numeric value throws NumberFormatException.
      this.m_SequenceNumber = !xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty()
            ? Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber"))
            : 0;
    }
    
    if (xmlHasAttribute(xmlNode, "ResultCode"))
    {
      this.m_ResultCode = !xmlGetAttribute(xmlNode, "ResultCode").isEmpty()
            ? Long.parseLong(xmlGetAttribute(xmlNode, "ResultCode"))
            : 0;
    }
    
    if (xmlHasAttribute(xmlNode, "TimeStamp"))
    {
      // The timestamp is parsed with the pattern that toXmlNode uses for output, which keeps both
      // directions consistent.
      this.m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(xmlNode, "TimeStamp"));
    }
    
    if (xmlHasChild(xmlNode, "sixml:VasInformationList"))
    {
      this.m_VasInformationList = new VasInformationList(
            xmlGetChild(xmlNode, "sixml:VasInformationList"));
    }
    
  }
  
  @Override
  public String getFunctionGroup()
  {
    return this.m_FunctionGroup;
  }
  
  public void setFunctionGroup(String value)
  {
    this.m_FunctionGroup = value;
  }
  
  @Override
  public String getFunction()
  {
    return this.m_Function;
  }
  
  public void setFunction(String value)
  {
    this.m_Function = value;
  }
  
  @Override
  public Long getSequenceNumber()
  {
    return this.m_SequenceNumber;
  }
  
  public void setSequenceNumber(Long value)
  {
    this.m_SequenceNumber = value;
  }
  
  @Override
  public Long getResultCode()
  {
    return this.m_ResultCode;
  }
  
  public void setResultCode(Long value)
  {
    this.m_ResultCode = value;
  }
  
  public TimeDate getTimeStamp()
  {
    return this.m_TimeStamp;
  }
  
  public void setTimeStamp(TimeDate value)
  {
    this.m_TimeStamp = value;
  }
  
  public VasInformationList getVasInformationList()
  {
    return this.m_VasInformationList;
  }
  
  public void setVasInformationList(VasInformationList value)
  {
    this.m_VasInformationList = value;
  }
  
  @Override
  public XmlNode toXmlNode()
  {
    // The root element is always sixml:Response with the namespace declared; each attribute below
    // is added only when its field is not null.
    XmlNode xmlNode = new XmlNode("sixml:Response");
    
    xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.six-payment-services.com/");
    
    if (this.m_FunctionGroup != null)
    {
      xmlSetAttribute(xmlNode, "FunctionGroup", this.m_FunctionGroup);
    }
    
    if (this.m_Function != null)
    {
      xmlSetAttribute(xmlNode, "Function", this.m_Function);
    }
    
    if (this.m_SequenceNumber != null)
    {
      xmlSetAttribute(xmlNode, "SequenceNumber", this.m_SequenceNumber.toString());
    }
    
    if (this.m_ResultCode != null)
    {
      xmlSetAttribute(xmlNode, "ResultCode", this.m_ResultCode.toString());
    }
    
    if (this.m_TimeStamp != null)
    {
      xmlSetAttribute(xmlNode, "TimeStamp", this.m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
    }
    
    if (this.m_VasInformationList != null)
    {
      xmlAddChild(xmlNode, "sixml:VasInformationList", this.m_VasInformationList);
    }
    
    return xmlNode;
  }
  
}
