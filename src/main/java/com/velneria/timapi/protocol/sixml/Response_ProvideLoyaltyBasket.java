/*
 * Holds the fields of a NonFinTransaction/ProvideLoyaltyBasket response and converts them to and
 * from an XmlNode tree. An object is built in one of three ways: empty with its function names
 * preset, copied from another instance, or parsed from a sixml:Response node. toXmlNode writes the
 * same attributes and the optional child back out and omits every field that is null. Parsing and
 * writing use the same attribute names and timestamp pattern, so a parsed node serialises back to
 * matching attributes, except that an empty number comes back as 0.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_ProvideLoyaltyBasket extends SixmlMessage
{
  private String			m_FunctionGroup	     = null;
  
  private String			m_Function	         = null;
  
  private Long			  m_SequenceNumber     = null;
  
  private Long			  m_ResultCode	       = null;
  
  private TimeDate		m_TimeStamp	         = null;
  
  /**
   * Optional child element; while it is null, toXmlNode writes no sixml:LoyaltyBasket child.
   */
  private LoyaltyBasket	m_LoyaltyBasket	     = null;
  
  /**
   * Only this constructor presets FunctionGroup and Function; the copy and XML constructors take
   * both values from their source.
   */
  public Response_ProvideLoyaltyBasket()
  {
    this.setFunctionGroup("NonFinTransaction");
    this.setFunction("ProvideLoyaltyBasket");
  }
  
  /**
   * The scalar fields and the TimeDate reference are shared with other; only the basket gets its
   * own instance, through LoyaltyBasket's copy constructor, so changes to this basket do not reach
   * other's.
   */
  public Response_ProvideLoyaltyBasket(Response_ProvideLoyaltyBasket other)
  {
    super(other);
    
    this.m_FunctionGroup = other.m_FunctionGroup;
    this.m_Function = other.m_Function;
    this.m_SequenceNumber = other.m_SequenceNumber;
    this.m_ResultCode = other.m_ResultCode;
    this.m_TimeStamp = other.m_TimeStamp;
    
    // Deep copies
    
    this.m_LoyaltyBasket = (other.m_LoyaltyBasket != null)
          ? new LoyaltyBasket(other.m_LoyaltyBasket)
          : null;
  }
  
  /**
   * Calls super() rather than this(), so an attribute that is missing from the node leaves its
   * field null instead of taking the preset function names.
   */
  public Response_ProvideLoyaltyBasket(XmlNode xmlNode)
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
      // An empty attribute gives 0 and "42" gives 42; text that is not a decimal long makes
      // Long.parseLong throw NumberFormatException and aborts construction.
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
      // The attribute text must match the same pattern that toXmlNode writes with.
      this.m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(xmlNode, "TimeStamp"));
    }
    
    if (xmlHasChild(xmlNode, "sixml:LoyaltyBasket"))
    {
      this.m_LoyaltyBasket = new LoyaltyBasket(xmlGetChild(xmlNode, "sixml:LoyaltyBasket"));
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
  
  public LoyaltyBasket getLoyaltyBasket()
  {
    return this.m_LoyaltyBasket;
  }
  
  public void setLoyaltyBasket(LoyaltyBasket value)
  {
    this.m_LoyaltyBasket = value;
  }
  
  @Override
  public XmlNode toXmlNode()
  {
    // The namespace declaration is added on every call, even when every field is null.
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
    
    if (this.m_LoyaltyBasket != null)
    {
      xmlAddChild(xmlNode, "sixml:LoyaltyBasket", this.m_LoyaltyBasket);
    }
    
    return xmlNode;
  }
  
}
