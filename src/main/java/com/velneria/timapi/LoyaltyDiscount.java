/*
 * An Amount that also carries a free-text discount description. Each of the six constructors
 * passes an int, long or double value, the currency and, where given, the exponent to the matching
 * Amount constructor, then stores the description. Unlike the amount fields, the description can
 * still be changed afterwards through its setter.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;

public class LoyaltyDiscount extends Amount {
	private String discountDescription;

	/**
	 * Without an exponent argument, the exponent is whatever Amount's two-argument constructor
	 * sets.
	 */
	public LoyaltyDiscount(int amount, Currency currency, String discountDescription) {
		super(amount, currency);
		this.discountDescription = discountDescription;
	}

	public LoyaltyDiscount(int amount, Currency currency, int exponent, String discountDescription) {
		super(amount, currency, exponent);
		this.discountDescription = discountDescription;
	}

	public LoyaltyDiscount(long amount, Currency currency, String discountDescription) {
		super(amount, currency);
		this.discountDescription = discountDescription;
	}

	public LoyaltyDiscount(long amount, Currency currency, int exponent, String discountDescription) {
		super(amount, currency, exponent);
		this.discountDescription = discountDescription;
	}

	public LoyaltyDiscount(double amount, Currency currency, String discountDescription) {
		super(amount, currency);
		this.discountDescription = discountDescription;
	}

	public LoyaltyDiscount(double amount, Currency currency, int exponent, String discountDescription) {
		super(amount, currency, exponent);
		this.discountDescription = discountDescription;
	}

	/**
	 * The getter and setter spell 'discountDescription' with a lowercase d after get and set, so
	 * callers must use these exact names.
	 */
	public String getdiscountDescription() {
		return discountDescription;
	}

	public void setdiscountDescription(String discountDescription) {
		this.discountDescription = discountDescription;
	}

	/**
	 * The amount, currency and exponent are read through Amount's getters because those fields
	 * belong to the superclass.
	 */
	@Override
	public String toString() {
		return getClass().getCanonicalName() + "(" + 
			"amount=" + getAmount() + " " +
			"currency=" + getCurrency() + " " +
			"exponent=" + getExponent() + " " +
			"discountDescription=" + discountDescription + ")";
	}
}
