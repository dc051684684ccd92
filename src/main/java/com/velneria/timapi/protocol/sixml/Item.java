/*
 * Maps one sixml:Item basket element to a mutable object and back. Four scalar values come from
 * attributes: three strings and the numeric ItemAuthResult. Eight amount and quantity values come
 * from child elements, and each is parsed by the XmlNode constructor of its own class. toXmlNode
 * emits the attributes first and then the children in a fixed order, skipping every null field.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:Item element, one basket item. Every field is nullable and null means absent.
 */
public class Item extends SixmlContainer
{
	/** id of the item */
	private String m_ItemId = null;
	/** loyalty id of the item */
	private String m_LoyaltyId = null;
	/** product description */
	private String m_ProdDescription = null;
	/** authorisation result of the item */
	private Long m_ItemAuthResult = null;
	/** amount of the item */
	private Amount m_Amount = null;
	/** quantity of the item */
	private ItemQuantity m_ItemQuantity = null;
	/** discount on the item */
	private AmountDiscount m_AmountDiscount = null;
	/** tax of the item */
	private AmountTax m_AmountTax = null;
	/** total of the item */
	private AmountTotal m_AmountTotal = null;
	/** gross amount of the item */
	private AmountGross m_AmountGross = null;
	/** discount per unit */
	private UnitAmountDiscount m_UnitAmountDiscount = null;
	/** gross amount per unit */
	private UnitAmountGross m_UnitAmountGross = null;
	
	public Item()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public Item(Item orig)
	{
		// Strings and the Long are immutable and copied by reference. Each nested object goes
		// through its own copy constructor, with null kept as null, so editing the Amount of the
		// copy leaves orig unchanged.
		super(orig);
		m_ItemId = orig.m_ItemId;
		m_LoyaltyId = orig.m_LoyaltyId;
		m_ProdDescription = orig.m_ProdDescription;
		m_ItemAuthResult = orig.m_ItemAuthResult;
		m_Amount = orig.m_Amount == null ? null : new Amount(orig.m_Amount);
		m_ItemQuantity = orig.m_ItemQuantity == null ? null : new ItemQuantity(orig.m_ItemQuantity);
		m_AmountDiscount = orig.m_AmountDiscount == null ? null : new AmountDiscount(orig.m_AmountDiscount);
		m_AmountTax = orig.m_AmountTax == null ? null : new AmountTax(orig.m_AmountTax);
		m_AmountTotal = orig.m_AmountTotal == null ? null : new AmountTotal(orig.m_AmountTotal);
		m_AmountGross = orig.m_AmountGross == null ? null : new AmountGross(orig.m_AmountGross);
		m_UnitAmountDiscount = orig.m_UnitAmountDiscount == null ? null : new UnitAmountDiscount(orig.m_UnitAmountDiscount);
		m_UnitAmountGross = orig.m_UnitAmountGross == null ? null : new UnitAmountGross(orig.m_UnitAmountGross);
	}
	
	public Item(final XmlNode node)
	{
		if (xmlHasAttribute(node, "ItemId"))
		{
			m_ItemId = xmlGetAttribute(node, "ItemId");
		}
		if (xmlHasAttribute(node, "LoyaltyId"))
		{
			m_LoyaltyId = xmlGetAttribute(node, "LoyaltyId");
		}
		if (xmlHasAttribute(node, "ProdDescription"))
		{
			m_ProdDescription = xmlGetAttribute(node, "ProdDescription");
		}
		if (xmlHasAttribute(node, "ItemAuthResult"))
		{
			// A present but empty ItemAuthResult reads as 0, not null, and non-numeric text makes
			// Long.parseLong throw NumberFormatException. For example, ItemAuthResult="5" gives
			// 5L, while ItemAuthResult="" gives 0L.
			m_ItemAuthResult = !xmlGetAttribute(node, "ItemAuthResult").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ItemAuthResult")) : 0L;
		}
		// Each child is looked up by name and handed to the XmlNode constructor of the matching
		// class, which parses its content. A missing child leaves the field null.
		if (xmlHasChild(node, "sixml:Amount"))
		{
			m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		}
		if (xmlHasChild(node, "sixml:ItemQuantity"))
		{
			m_ItemQuantity = new ItemQuantity(xmlGetChild(node, "sixml:ItemQuantity"));
		}
		if (xmlHasChild(node, "sixml:AmountDiscount"))
		{
			m_AmountDiscount = new AmountDiscount(xmlGetChild(node, "sixml:AmountDiscount"));
		}
		if (xmlHasChild(node, "sixml:AmountTax"))
		{
			m_AmountTax = new AmountTax(xmlGetChild(node, "sixml:AmountTax"));
		}
		if (xmlHasChild(node, "sixml:AmountTotal"))
		{
			m_AmountTotal = new AmountTotal(xmlGetChild(node, "sixml:AmountTotal"));
		}
		if (xmlHasChild(node, "sixml:AmountGross"))
		{
			m_AmountGross = new AmountGross(xmlGetChild(node, "sixml:AmountGross"));
		}
		if (xmlHasChild(node, "sixml:UnitAmountDiscount"))
		{
			m_UnitAmountDiscount = new UnitAmountDiscount(xmlGetChild(node, "sixml:UnitAmountDiscount"));
		}
		if (xmlHasChild(node, "sixml:UnitAmountGross"))
		{
			m_UnitAmountGross = new UnitAmountGross(xmlGetChild(node, "sixml:UnitAmountGross"));
		}
	}
	
	public String getItemId()
	{
		return m_ItemId;
	}
	public void setItemId(String value)
	{
		m_ItemId = value;
	}
	public String getLoyaltyId()
	{
		return m_LoyaltyId;
	}
	public void setLoyaltyId(String value)
	{
		m_LoyaltyId = value;
	}
	public String getProdDescription()
	{
		return m_ProdDescription;
	}
	public void setProdDescription(String value)
	{
		m_ProdDescription = value;
	}
	public Long getItemAuthResult()
	{
		return m_ItemAuthResult;
	}
	public void setItemAuthResult(Long value)
	{
		m_ItemAuthResult = value;
	}
	/**
	 * The getters return the stored nested objects themselves, so changing a returned Amount
	 * changes this Item. The setters likewise keep the given object, so later changes to it show
	 * up in toXmlNode.
	 */
	public Amount getAmount()
	{
		return m_Amount;
	}
	public void setAmount(Amount value)
	{
		m_Amount = value;
	}
	public ItemQuantity getItemQuantity()
	{
		return m_ItemQuantity;
	}
	public void setItemQuantity(ItemQuantity value)
	{
		m_ItemQuantity = value;
	}
	public AmountDiscount getAmountDiscount()
	{
		return m_AmountDiscount;
	}
	public void setAmountDiscount(AmountDiscount value)
	{
		m_AmountDiscount = value;
	}
	public AmountTax getAmountTax()
	{
		return m_AmountTax;
	}
	public void setAmountTax(AmountTax value)
	{
		m_AmountTax = value;
	}
	public AmountTotal getAmountTotal()
	{
		return m_AmountTotal;
	}
	public void setAmountTotal(AmountTotal value)
	{
		m_AmountTotal = value;
	}
	public AmountGross getAmountGross()
	{
		return m_AmountGross;
	}
	public void setAmountGross(AmountGross value)
	{
		m_AmountGross = value;
	}
	public UnitAmountDiscount getUnitAmountDiscount()
	{
		return m_UnitAmountDiscount;
	}
	public void setUnitAmountDiscount(UnitAmountDiscount value)
	{
		m_UnitAmountDiscount = value;
	}
	public UnitAmountGross getUnitAmountGross()
	{
		return m_UnitAmountGross;
	}
	public void setUnitAmountGross(UnitAmountGross value)
	{
		m_UnitAmountGross = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:Item");
		if (m_ItemId != null)
		{
			xmlSetAttribute(node, "ItemId", m_ItemId);
		}
		if (m_LoyaltyId != null)
		{
			xmlSetAttribute(node, "LoyaltyId", m_LoyaltyId);
		}
		if (m_ProdDescription != null)
		{
			xmlSetAttribute(node, "ProdDescription", m_ProdDescription);
		}
		if (m_ItemAuthResult != null)
		{
			// Long.toString gives the plain decimal form, for example 5L becomes "5", which is the
			// form the constructor parses.
			xmlSetAttribute(node, "ItemAuthResult", m_ItemAuthResult.toString());
		}
		// The element names passed here match the ones the XmlNode constructor looks up, so each
		// written child is found again when the result is parsed.
		if (m_Amount != null)
		{
			xmlAddChild(node, "sixml:Amount", m_Amount);
		}
		if (m_ItemQuantity != null)
		{
			xmlAddChild(node, "sixml:ItemQuantity", m_ItemQuantity);
		}
		if (m_AmountDiscount != null)
		{
			xmlAddChild(node, "sixml:AmountDiscount", m_AmountDiscount);
		}
		if (m_AmountTax != null)
		{
			xmlAddChild(node, "sixml:AmountTax", m_AmountTax);
		}
		if (m_AmountTotal != null)
		{
			xmlAddChild(node, "sixml:AmountTotal", m_AmountTotal);
		}
		if (m_AmountGross != null)
		{
			xmlAddChild(node, "sixml:AmountGross", m_AmountGross);
		}
		if (m_UnitAmountDiscount != null)
		{
			xmlAddChild(node, "sixml:UnitAmountDiscount", m_UnitAmountDiscount);
		}
		if (m_UnitAmountGross != null)
		{
			xmlAddChild(node, "sixml:UnitAmountGross", m_UnitAmountGross);
		}
		return node;
	}
}
