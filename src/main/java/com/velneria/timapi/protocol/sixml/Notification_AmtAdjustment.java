/*
 * Holds an amount-adjustment notification: the FunctionGroup and Function attributes plus four
 * optional child elements (amount, coupon list, discount, loyalty information list). It is written
 * under the same "sixml:Notification" element name as a plain notification, so the two attributes
 * are what set it apart. The empty constructor presets those attributes, while the XML constructor
 * takes only what the input holds; the copy constructor copies them along with the children.
 */
package com.velneria.timapi.protocol.sixml;

public class Notification_AmtAdjustment
extends com.velneria.timapi.protocol.SixmlMessage {
private String m_FunctionGroup;
private String m_Function;
private Amount m_Amount;
private LoyaltyCouponList m_LoyaltyCouponList;
private AmountDiscount m_AmountDiscount;
private LoyaltyInformationList m_LoyaltyInformationList;

public Notification_AmtAdjustment() {
    this.m_FunctionGroup = null;
    this.m_Function = null;
    this.m_Amount = null;
    this.m_LoyaltyCouponList = null;
    this.m_AmountDiscount = null;
    this.m_LoyaltyInformationList = null;

    // Goes through the setters so a newly built message already carries "FinTransaction" and
    // "AmtAdjustment" and toXmlNode writes both attributes without further calls.
    setFunctionGroup("FinTransaction");
    setFunction("AmtAdjustment");
}

/**
 * Copies another notification: the two strings are shared as they are, and each non-null child is
 * rebuilt through its own type's copy constructor, so the copy holds new child objects; a null
 * child stays null.
 */
public Notification_AmtAdjustment(Notification_AmtAdjustment src) {
    super(src);

    this.m_FunctionGroup = null;
    this.m_Function = null;
    this.m_Amount = null;
    this.m_LoyaltyCouponList = null;
    this.m_AmountDiscount = null;
    this.m_LoyaltyInformationList = null;

    this.m_FunctionGroup = src.m_FunctionGroup; this.m_Function = src.m_Function;
    this.m_Amount = src.m_Amount != null ? new Amount(src.m_Amount) : 
    null; this.m_LoyaltyCouponList = 
    		(src.m_LoyaltyCouponList != null) ? new LoyaltyCouponList(src.m_LoyaltyCouponList) : 
    			null;
    this.m_AmountDiscount = src.m_AmountDiscount != null ? new AmountDiscount(
    		src.m_AmountDiscount) : 
    			null; this.m_LoyaltyInformationList = 
    			src.m_LoyaltyInformationList != null ? new LoyaltyInformationList(src.m_LoyaltyInformationList) : 
    			      null;
}

/**
 * Unlike the empty constructor, this one presets neither attribute: if the input lacks
 * FunctionGroup or Function, the field stays null and toXmlNode leaves it out.
 */
public Notification_AmtAdjustment(com.velneria.timapi.protocol.XmlNode xmlNode) {
this.m_FunctionGroup = null;
    this.m_Function = null;
    this.m_Amount = null;
    this.m_LoyaltyCouponList = null;
    this.m_AmountDiscount = null;
    this.m_LoyaltyInformationList = null;

    if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
      this.m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
    }
    if (xmlHasAttribute(xmlNode, "Function")) {
      this.m_Function = xmlGetAttribute(xmlNode, "Function");
    }
    if (xmlHasChild(xmlNode, "sixml:Amount")) {
      this.m_Amount = new Amount(xmlGetChild(xmlNode, "sixml:Amount"));
    }
    if (xmlHasChild(xmlNode, "sixml:LoyaltyCouponList")) {
      this.m_LoyaltyCouponList = new LoyaltyCouponList(xmlGetChild(xmlNode, "sixml:LoyaltyCouponList"));
    }
    if (xmlHasChild(xmlNode, "sixml:AmountDiscount")) {
      this.m_AmountDiscount = new AmountDiscount(xmlGetChild(xmlNode, "sixml:AmountDiscount"));
    }
    if (xmlHasChild(xmlNode, "sixml:LoyaltyInformationList"))
      this.m_LoyaltyInformationList = new LoyaltyInformationList(xmlGetChild(xmlNode, "sixml:LoyaltyInformationList"));
  }

  public String getFunctionGroup()
  {
    return this.m_FunctionGroup;
  }
  /**
   * Overwrites the preset value; passing null drops the attribute from toXmlNode output.
   */
  public void setFunctionGroup(String value) {
    this.m_FunctionGroup = value;
  }
  public String getFunction() {
    return this.m_Function;
  }
  public void setFunction(String value) {
    this.m_Function = value;
  }
  public Amount getAmount() {
    return this.m_Amount;
  }
  public void setAmount(Amount value) {
    this.m_Amount = value;
  }

  public LoyaltyCouponList getLoyaltyCouponList() {
    return this.m_LoyaltyCouponList;
  }
  public void setLoyaltyCouponList(LoyaltyCouponList value) {
    this.m_LoyaltyCouponList = value;
  }
  public AmountDiscount getAmountDiscount() {
    return this.m_AmountDiscount;
  }
  public void setAmountDiscount(AmountDiscount value) {
    this.m_AmountDiscount = value;
  }
  public LoyaltyInformationList getLoyaltyInformationList() {
    return this.m_LoyaltyInformationList;
  }
  public void setLoyaltyInformationList(LoyaltyInformationList value) {
    this.m_LoyaltyInformationList = value;
  }

  /**
   * Writes the namespace declaration, then each non-null attribute, then each non-null child in a
   * fixed order (Amount, coupon list, discount, loyalty information list). A message built with
   * the empty constructor and given only an Amount yields two attributes and one child element.
   */
  public com.velneria.timapi.protocol.XmlNode toXmlNode() {
    com.velneria.timapi.protocol.XmlNode xmlNode = new com.velneria.timapi.protocol.XmlNode("sixml:Notification");
    xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.six-payment-services.com/");
    if (this.m_FunctionGroup != null) {
      xmlSetAttribute(xmlNode, "FunctionGroup", this.m_FunctionGroup);
    }
    if (this.m_Function != null) {
      xmlSetAttribute(xmlNode, "Function", this.m_Function);
    }
    if (this.m_Amount != null) {
      xmlAddChild(xmlNode, "sixml:Amount", this.m_Amount);
    }
    if (this.m_LoyaltyCouponList != null) {
      xmlAddChild(xmlNode, "sixml:LoyaltyCouponList", this.m_LoyaltyCouponList);
    }
    if (this.m_AmountDiscount != null) {
      xmlAddChild(xmlNode, "sixml:AmountDiscount", this.m_AmountDiscount);
    }
    if (this.m_LoyaltyInformationList != null) {
      xmlAddChild(xmlNode, "sixml:LoyaltyInformationList", this.m_LoyaltyInformationList);
    }
    return xmlNode;
  }
}
