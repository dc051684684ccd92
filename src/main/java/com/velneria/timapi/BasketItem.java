/*
 * Mutable description of one basket line: identifiers, a product description, a quantity and
 * several Amount fields (amount, total, discount, tax, gross, unit discount and unit gross). Every
 * field starts null and is filled through setters, so callers must expect any of them to be
 * absent. The copy constructor copies field by field, and Basket relies on it when duplicating its
 * items.
 */
package com.velneria.timapi;

public class BasketItem {

	/**
	 * Boxed Long so it can stay null until a result is set.
	 */
	private Long authResult = null;
	private String itemId = null;
	private String loyaltyId = null;
	private Amount amount = null;
	private Amount amountTotal = null;
	/**
	 * Typed as AmountDiscount, so only amounts carrying a discount identifier can be stored here.
	 */
	private AmountDiscount amountDiscount = null;
	private Amount amountTax = null;
	private Amount amountGross = null;
	private Amount unitAmountDiscount = null;
	private Amount unitAmountGross = null;
	private ItemQuantity itemQuantity = null;
	private String prodDescription = null;

	//Constructor
	public BasketItem() {

	}

	/**
	 * Reference copy: the new item shares the same Amount, AmountDiscount and ItemQuantity
	 * objects, so a setter called on a shared Amount changes both items.
	 */
	public BasketItem(BasketItem basketItem) {

		this.authResult = basketItem.authResult;
		this.itemId = basketItem.itemId;
		this.loyaltyId = basketItem.loyaltyId;
		this.amount = basketItem.amount;
		this.amountTotal = basketItem.amountTotal;
		this.amountDiscount = basketItem.amountDiscount;
		this.amountTax = basketItem.amountTax;
		this.itemQuantity = basketItem.itemQuantity;
		this.prodDescription = basketItem.prodDescription;
		this.amountGross = basketItem.amountGross;
		this.unitAmountDiscount = basketItem.unitAmountDiscount;
		this.unitAmountGross = basketItem.unitAmountGross;
	}

	//Getter & setter
	public Long getAuthResult() {

		return authResult;
	}

	public void setAuthResult(Long authResult) {

		this.authResult = authResult;
	}

	public String getItemId() {

		return itemId;
	}

	public void setItemId(String itemId) {

		this.itemId = itemId;
	}

	public String getLoyaltyId() {

		return loyaltyId;
	}

	public void setLoyaltyId(String loyaltyId) {

		this.loyaltyId = loyaltyId;
	}

	public Amount getAmount() {

		return amount;
	}

	/**
	 * Stores the passed reference without copying; later changes to that Amount show through here.
	 */
	public void setAmount(Amount amount) {

		this.amount = amount;
	}

	public Amount getAmountTotal() {

		return amountTotal;
	}

	public void setAmountTotal(Amount amountTotal) {

		this.amountTotal = amountTotal;
	}

	public AmountDiscount getAmountDiscount() {

		return amountDiscount;
	}

	public void setAmountDiscount(AmountDiscount amountDiscount) {

		this.amountDiscount = amountDiscount;
	}

	public Amount getAmountTax() {

		return amountTax;
	}

	public void setAmountTax(Amount amountTax) {

		this.amountTax = amountTax;
	}

	public Amount getAmountGross() {

		return amountGross;
	}

	public void setAmountGross(Amount amountGross) {

		this.amountGross = amountGross;
	}

	public Amount getUnitAmountDiscount() {

		return unitAmountDiscount;
	}

	public void setUnitAmountDiscount(Amount unitAmountDiscount) {

		this.unitAmountDiscount = unitAmountDiscount;
	}

	public Amount getUnitAmountGross() {

		return unitAmountGross;
	}

	public void setUnitAmountGross(Amount unitAmountGross) {

		this.unitAmountGross = unitAmountGross;
	}

	public ItemQuantity getItemQuantity() {

		return itemQuantity;
	}

	/**
	 * The quantity object is kept by reference, as the amounts are.
	 */
	public void setItemQuantity(ItemQuantity itemQuantity) {

		this.itemQuantity = itemQuantity;
	}

	public String getProdDescription() {

		return prodDescription;
	}

	public void setProdDescription(String prodDescription) {

		this.prodDescription = prodDescription;
	}

	@Override
	public String toString() {

		// Wraps each value in single quotes, so a null field prints as 'null'.
		return this.getClass().getCanonicalName() + "(" +
				"authResult=" + '\'' + authResult + '\'' +
				" itemId=" + '\'' + itemId + '\'' +
				" loyaltyId=" + '\'' + loyaltyId + '\'' +
				" amount=" + '\'' + amount + '\'' +
				" amountTotal=" + '\'' + amountTotal + '\'' +
				" amountDiscount=" + '\'' + amountDiscount + '\'' +
				" amountTax=" + '\'' + amountTax + '\'' +
				" itemQuantity=" + '\'' + itemQuantity + '\'' +
				" prodDescription=" + '\'' + prodDescription + '\'' +
				")";
	}

}
