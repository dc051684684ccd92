/*
 * Amount variant tagged with a discount identifier; each constructor hands the money arguments to
 * the matching Amount constructor and then stores the identifier. Only the identifier is added,
 * and it stays mutable through its setter.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;

public class AmountDiscount extends Amount {

	/**
	 * Free-form identifier; no constructor checks it, so it may be null.
	 */
	private String discountId;

	//Constructor
	public AmountDiscount(int amount, Currency currency, String discountId) {

		super(amount, currency);

		this.discountId = discountId;
	}

	public AmountDiscount(int amount, Currency currency, int exponent, String discountId) {

		super(amount, currency, exponent);

		this.discountId = discountId;
	}

	public AmountDiscount(long amount, Currency currency, String discountId) {

		super(amount, currency);

		this.discountId = discountId;
	}

	/**
	 * Through this base constructor a negative exponent raises IllegalArgumentException before the
	 * identifier is stored.
	 */
	public AmountDiscount(long amount, Currency currency, int exponent, String discountId) {

		super(amount, currency, exponent);

		this.discountId = discountId;
	}

	public AmountDiscount(double decimalValue, Currency currency, String discountId) {

		super(decimalValue, currency);

		this.discountId = discountId;
	}

	/**
	 * The double is scaled by the given exponent and rounded half-even inside Amount; a negative
	 * exponent throws there.
	 */
	public AmountDiscount(double decimalValue, Currency currency, int exponent, String discountId) {

		super(decimalValue, currency, exponent);

		this.discountId = discountId;
	}

	//Getter & setter
	public String getDiscountId() {

		return this.discountId;
	}

	public void setDiscountId(String discountId) {

		this.discountId = discountId;
	}

	@Override
	public String toString() {

		// Prints the inherited fields via getters, as they are private in Amount.
		return this.getClass().getCanonicalName() + "(" +
			   "amount=" + getAmount() +
			   " currency=" + getCurrency() +
			   " exponent=" + getExponent() +
			   " discountId=" + discountId +
			   ")";
	}

}
