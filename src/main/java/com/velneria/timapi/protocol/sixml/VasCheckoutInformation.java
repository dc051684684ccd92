/*
 * Holds the sixml:VasCheckoutInformation element: a ProvideBasket flag attribute and up to three
 * optional child lists, each parsed and serialized by its own class. The XmlNode constructor
 * creates a list object only when its child element is present. toXmlNode adds a child only for
 * lists that are not null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:VasCheckoutInformation element: coupons, loyalty and VAS data collected at
 * checkout, and whether the terminal asks for the basket.
 */
public class VasCheckoutInformation extends SixmlContainer
{
	private Boolean m_ProvideBasket = null;
	private LoyaltyCouponList m_LoyaltyCouponList = null;
	private LoyaltyInformationList m_LoyaltyInformationList = null;
	private VasInformationList m_VasInformationList = null;

	public VasCheckoutInformation()
	{
	}

	/**
	 * Each non-null list is rebuilt through its own copy constructor rather than shared; a null
	 * list stays null.
	 */
	public VasCheckoutInformation( VasCheckoutInformation orig )
	{
		super(orig);
		m_ProvideBasket = orig.m_ProvideBasket;
		m_LoyaltyCouponList = orig.m_LoyaltyCouponList == null ? null : new LoyaltyCouponList(orig.m_LoyaltyCouponList);
		m_LoyaltyInformationList = orig.m_LoyaltyInformationList == null ? null : new LoyaltyInformationList(orig.m_LoyaltyInformationList);
		m_VasInformationList = orig.m_VasInformationList == null ? null : new VasInformationList(orig.m_VasInformationList);
	}

	/**
	 * ProvideBasket is true only for the exact text "1". A missing attribute leaves it null, and a
	 * missing child element leaves its list null.
	 */
	public VasCheckoutInformation( XmlNode node )
	{
		if ( xmlHasAttribute(node, "ProvideBasket") )
			m_ProvideBasket = xmlGetAttribute(node, "ProvideBasket").equals("1");
		if ( xmlHasChild(node, "sixml:LoyaltyCouponList") )
			m_LoyaltyCouponList = new LoyaltyCouponList(xmlGetChild(node, "sixml:LoyaltyCouponList"));
		if ( xmlHasChild(node, "sixml:LoyaltyInformationList") )
			m_LoyaltyInformationList = new LoyaltyInformationList(xmlGetChild(node, "sixml:LoyaltyInformationList"));
		if ( xmlHasChild(node, "sixml:VasInformationList") )
			m_VasInformationList = new VasInformationList(xmlGetChild(node, "sixml:VasInformationList"));
	}

	public Boolean getProvideBasket(){ return m_ProvideBasket; }

	public void setProvideBasket( Boolean value ){ m_ProvideBasket = value; }

	public LoyaltyCouponList getLoyaltyCouponList(){ return m_LoyaltyCouponList; }

	public void setLoyaltyCouponList( LoyaltyCouponList value ){ m_LoyaltyCouponList = value; }

	public LoyaltyInformationList getLoyaltyInformationList(){ return m_LoyaltyInformationList; }

	public void setLoyaltyInformationList( LoyaltyInformationList value ){ m_LoyaltyInformationList = value; }

	public VasInformationList getVasInformationList(){ return m_VasInformationList; }

	public void setVasInformationList( VasInformationList value ){ m_VasInformationList = value; }

	@Override
	public XmlNode toXmlNode()
	{
		// The ProvideBasket attribute is set first, then children are added in a fixed order:
		// coupon list, loyalty information list, VAS information list. A list that is non-null but
		// empty is still passed to xmlAddChild.
		XmlNode node = new XmlNode("sixml:VasCheckoutInformation");
		if ( m_ProvideBasket != null ) xmlSetAttribute(node, "ProvideBasket", m_ProvideBasket ? "1" : "0");
		if ( m_LoyaltyCouponList != null ) xmlAddChild(node, "sixml:LoyaltyCouponList", m_LoyaltyCouponList);
		if ( m_LoyaltyInformationList != null ) xmlAddChild(node, "sixml:LoyaltyInformationList", m_LoyaltyInformationList);
		if ( m_VasInformationList != null ) xmlAddChild(node, "sixml:VasInformationList", m_VasInformationList);
		return node;
	}
}
