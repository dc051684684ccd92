/*
 * A mutable loyalty line item holding an id, description, amount, quantity and total, plus lists
 * of discounts and coupons. Every scalar field starts as null and is set through its setter. The
 * two lists have no setters, so callers fill them in place through the getters.
 */
package com.velneria.timapi;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyItem {
	private String itemId = null;
	private String prodDescription = null;
	private Amount amount = null;
	private ItemQuantity itemQuantity = null;
	private Amount amountTotal = null;
	/**
	 * These lists start empty and cannot be replaced, so for objects built by either constructor
	 * they are never null.
	 */
	private List<LoyaltyDiscount> loyaltyDiscounts = new ArrayList<LoyaltyDiscount>();
	private List<LoyaltyCoupon> loyaltyCoupons = new ArrayList<LoyaltyCoupon>();

	public LoyaltyItem() {
	}

	/**
	 * Shallow copy: the lists are new, so adding to one item's list does not affect the other. The
	 * Amount, ItemQuantity, discount and coupon objects are shared with the source. A null item
	 * throws NullPointerException on the first field read.
	 */
	public LoyaltyItem(LoyaltyItem item) {
		this.itemId = item.itemId;
		this.prodDescription = item.prodDescription;
		this.amount = item.amount;
		this.itemQuantity = item.itemQuantity;
		this.amountTotal = item.amountTotal;
		this.loyaltyDiscounts = new ArrayList<LoyaltyDiscount>(item.loyaltyDiscounts);
		this.loyaltyCoupons = new ArrayList<LoyaltyCoupon>(item.loyaltyCoupons);
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getProdDescription() {
		return prodDescription;
	}

	public void setProdDescription(String prodDescription) {
		this.prodDescription = prodDescription;
	}

	public Amount getAmount() {
		return amount;
	}

	public void setAmount(Amount amount) {
		this.amount = amount;
	}

	public ItemQuantity getItemQuantity() {
		return itemQuantity;
	}

	public void setItemQuantity(ItemQuantity itemQuantity) {
		this.itemQuantity = itemQuantity;
	}

	public Amount getAmountTotal() {
		return amountTotal;
	}

	public void setAmountTotal(Amount amountTotal) {
		this.amountTotal = amountTotal;
	}

	/**
	 * Returns the live list, so adding to it changes this item directly.
	 */
	public List<LoyaltyDiscount> getLoyaltyDiscounts() {
		return loyaltyDiscounts;
	}

	public List<LoyaltyCoupon> getLoyaltyCoupons() {
		return loyaltyCoupons;
	}
}
