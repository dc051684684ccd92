/*
 * Holds one loyalty line item as two optional text attributes and six optional child elements,
 * each left null when absent. An item is built empty, copied from another item, or read from an
 * XmlNode, and toXmlNode writes it back as a "sixml:LoyaltyItem" element. Reading and writing both
 * test each field for presence, so a part missing from the input stays missing in the output.
 */
package com.velneria.timapi.protocol.sixml;

public class LoyaltyItem extends com.velneria.timapi.protocol.SixmlContainer {
	private String m_ItemId;
	private String m_ProdDescription;
	private Amount m_Amount;
	private ItemQuantity m_ItemQuantity;
	private AmountTotal m_AmountTotal;
	private LoyaltyDiscountList m_LoyaltyDiscountList;
	private LoyaltyCouponList m_LoyaltyCouponList;
	private DisplayProductInfo m_DisplayProductInfo;

	public LoyaltyItem() {
		m_ItemId = null;
		m_ProdDescription = null;
		m_Amount = null;
		m_ItemQuantity = null;
		m_AmountTotal = null;
		m_LoyaltyDiscountList = null;
		m_LoyaltyCouponList = null;
		m_DisplayProductInfo = null;
	}

	/**
	 * Copies another item: the strings are shared as they are, and each non-null child is rebuilt
	 * through its own type's copy constructor, so the copy holds new child objects rather than the
	 * source's; a null child stays null.
	 */
	public LoyaltyItem(LoyaltyItem src) {
		super(src);
		m_ItemId = null;
		m_ProdDescription = null;
		m_Amount = null;
		m_ItemQuantity = null;
		m_AmountTotal = null;
		m_LoyaltyDiscountList = null;
		m_LoyaltyCouponList = null;
		m_DisplayProductInfo = null;

		m_ItemId = src.m_ItemId;
		m_ProdDescription = src.m_ProdDescription;
		m_Amount = src.m_Amount != null ? new Amount(src.m_Amount) : null;
		m_ItemQuantity = src.m_ItemQuantity != null ? new ItemQuantity(
				src.m_ItemQuantity) : null;
		m_AmountTotal = src.m_AmountTotal != null ? new AmountTotal(
				src.m_AmountTotal) : null;
		m_LoyaltyDiscountList = src.m_LoyaltyDiscountList != null ? new LoyaltyDiscountList(
				src.m_LoyaltyDiscountList) : null;
		m_LoyaltyCouponList = src.m_LoyaltyCouponList != null ? new LoyaltyCouponList(
				src.m_LoyaltyCouponList) : null;
		m_DisplayProductInfo = src.m_DisplayProductInfo != null ? new DisplayProductInfo(
				src.m_DisplayProductInfo) : null;
	}

	/**
	 * Reads an item from a parsed element, so every field is optional and a missing attribute or
	 * child leaves its field null.
	 */
	public LoyaltyItem(com.velneria.timapi.protocol.XmlNode xmlNode) {
		m_ItemId = null;
		m_ProdDescription = null;
		m_Amount = null;
		m_ItemQuantity = null;
		m_AmountTotal = null;
		m_LoyaltyDiscountList = null;
		m_LoyaltyCouponList = null;
		m_DisplayProductInfo = null;

		if (xmlHasAttribute(xmlNode, "ItemId"))
			m_ItemId = xmlGetAttribute(xmlNode, "ItemId");
		if (xmlHasAttribute(xmlNode, "ProdDescription"))
			m_ProdDescription = xmlGetAttribute(xmlNode, "ProdDescription");

		// Child names carry the "sixml:" prefix and must match the names toXmlNode writes, or a
		// written item would not read back into the same fields.
		if (xmlHasChild(xmlNode, "sixml:Amount"))
			m_Amount = new Amount(xmlGetChild(xmlNode, "sixml:Amount"));
		if (xmlHasChild(xmlNode, "sixml:ItemQuantity"))
			m_ItemQuantity = new ItemQuantity(xmlGetChild(xmlNode,
					"sixml:ItemQuantity"));
		if (xmlHasChild(xmlNode, "sixml:AmountTotal"))
			m_AmountTotal = new AmountTotal(xmlGetChild(xmlNode,
					"sixml:AmountTotal"));
		if (xmlHasChild(xmlNode, "sixml:LoyaltyDiscountList"))
			m_LoyaltyDiscountList = new LoyaltyDiscountList(xmlGetChild(
					xmlNode, "sixml:LoyaltyDiscountList"));
		if (xmlHasChild(xmlNode, "sixml:LoyaltyCouponList"))
			m_LoyaltyCouponList = new LoyaltyCouponList(xmlGetChild(xmlNode,
					"sixml:LoyaltyCouponList"));
		if (xmlHasChild(xmlNode, "sixml:DisplayProductInfo"))
			m_DisplayProductInfo = new DisplayProductInfo(xmlGetChild(xmlNode,
					"sixml:DisplayProductInfo"));
	}

	public String getItemId() {
		return m_ItemId;
	}

	public void setItemId(String value) {
		m_ItemId = value;
	}

	public String getProdDescription() {
		return m_ProdDescription;
	}

	public void setProdDescription(String value) {
		m_ProdDescription = value;
	}

	public Amount getAmount() {
		return m_Amount;
	}

	/**
	 * Stores the given object itself, not a copy, so later changes to it show in this item;
	 * passing null drops the element from toXmlNode output.
	 */
	public void setAmount(Amount value) {
		m_Amount = value;
	}

	public ItemQuantity getItemQuantity() {
		return m_ItemQuantity;
	}

	public void setItemQuantity(ItemQuantity value) {
		m_ItemQuantity = value;
	}

	public AmountTotal getAmountTotal() {
		return m_AmountTotal;
	}

	public void setAmountTotal(AmountTotal value) {
		m_AmountTotal = value;
	}

	public LoyaltyDiscountList getLoyaltyDiscountList() {
		return m_LoyaltyDiscountList;
	}

	public void setLoyaltyDiscountList(LoyaltyDiscountList value) {
		m_LoyaltyDiscountList = value;
	}

	public LoyaltyCouponList getLoyaltyCouponList() {
		return m_LoyaltyCouponList;
	}

	public void setLoyaltyCouponList(LoyaltyCouponList value) {
		m_LoyaltyCouponList = value;
	}

	public DisplayProductInfo getDisplayProductInfo() {
		return m_DisplayProductInfo;
	}

	public void setDisplayProductInfo(DisplayProductInfo value) {
		m_DisplayProductInfo = value;
	}

	/**
	 * Builds a fresh element on each call: attributes first, then children in a fixed order
	 * (Amount, ItemQuantity, AmountTotal, discount list, coupon list, DisplayProductInfo),
	 * skipping every null field. For example, an item with only ItemId "A1" and an Amount gives
	 * one attribute and one child element.
	 */
	public com.velneria.timapi.protocol.XmlNode toXmlNode() {
		com.velneria.timapi.protocol.XmlNode xmlNode = new com.velneria.timapi.protocol.XmlNode(
				"sixml:LoyaltyItem");
		if (m_ItemId != null)
			xmlSetAttribute(xmlNode, "ItemId", m_ItemId);
		if (m_ProdDescription != null)
			xmlSetAttribute(xmlNode, "ProdDescription", m_ProdDescription);

		if (m_Amount != null)
			xmlAddChild(xmlNode, "sixml:Amount", m_Amount);
		if (m_ItemQuantity != null)
			xmlAddChild(xmlNode, "sixml:ItemQuantity", m_ItemQuantity);
		if (m_AmountTotal != null)
			xmlAddChild(xmlNode, "sixml:AmountTotal", m_AmountTotal);
		if (m_LoyaltyDiscountList != null)
			xmlAddChild(xmlNode, "sixml:LoyaltyDiscountList",
					m_LoyaltyDiscountList);
		if (m_LoyaltyCouponList != null)
			xmlAddChild(xmlNode, "sixml:LoyaltyCouponList", m_LoyaltyCouponList);
		if (m_DisplayProductInfo != null)
			xmlAddChild(xmlNode, "sixml:DisplayProductInfo",
					m_DisplayProductInfo);
		return xmlNode;
	}
}
