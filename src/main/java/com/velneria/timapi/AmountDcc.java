/*
 * Extends Amount with an exchange rate and an optional markup, each stored as an integer paired
 * with an exponent. Every constructor first lets the base Amount fix the count, currency and
 * exponent, then sets the four final rate and markup fields, so only the inherited money fields
 * stay mutable.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;

import java.math.BigDecimal;

public class AmountDcc extends Amount {

	private final int rate;

	/**
	 * Boxed so it may be null; getMarkupDecimal refuses to convert while this or markupExponent is
	 * null.
	 */
	private final Long markup;

	private final Long markupExponent;

	private final int rateExponent;

	//Constructor
	public AmountDcc(long amount, Currency currency, int rate, int rateExponent, Long markup, Long markupExponent) {

		super(amount, currency);

		this.rate = rate;
		this.rateExponent = rateExponent;
		this.markup = markup;
		this.markupExponent = markupExponent;
	}

	// the amount is interpreted with the given exponent
	public AmountDcc(long amount, Currency currency, int exponent, int rate, int rateExponent, Long markup, Long markupExponent) {

		super(amount, currency, exponent);

		this.rate = rate;
		this.rateExponent = rateExponent;
		this.markup = markup;
		this.markupExponent = markupExponent;
	}

	public AmountDcc(double decimalValue, Currency currency, int rate, int rateExponent, Long markup, Long markupExponent) {

		super(decimalValue, currency);

		this.rate = rate;
		this.rateExponent = rateExponent;
		this.markup = markup;
		this.markupExponent = markupExponent;
	}

	// the decimal value is scaled by the given exponent
	public AmountDcc(double decimalValue, Currency currency, int exponent, int rate, int rateExponent, Long markup, Long markupExponent) {

		super(decimalValue, currency, exponent);

		this.rate = rate;
		this.rateExponent = rateExponent;
		this.markup = markup;
		this.markupExponent = markupExponent;
	}

	//Getter
	public int getRate() {

		return this.rate;
	}

	public int getRateExponent() {

		return this.rateExponent;
	}

	public double getRateDecimal() {

		// Scales the integer rate down by rateExponent; for example rate 12345 with rateExponent 4
		// gives 1.2345.
		return new BigDecimal(this.rate).scaleByPowerOfTen(-this.rateExponent).doubleValue();
	}

	public Long getMarkup() {

		return this.markup;
	}

	public Long getMarkupExponent() {

		return this.markupExponent;
	}

	public double getMarkupDecimal() {

		// Both boxed fields must be present; if either is null the call throws
		// NullPointerException instead of returning a value.
		if (this.markup == null || this.markupExponent == null) {
			throw new NullPointerException();
		}
		return new BigDecimal(this.markup).scaleByPowerOfTen(this.markupExponent.intValue()).doubleValue();
	}

	@Override
	public String toString() {

		// Reads the inherited fields through getters because they are private in Amount.
		return this.getClass().getCanonicalName() + "(" +
			   "amount=" + getAmount() +
			   " currency=" + getCurrency() +
			   " exponent=" + getExponent() +
			   " rate=" + rate +
			   " rateExponent=" + rateExponent +
			   " markup=" + markup +
			   " markupExponent=" + markupExponent +
			   ")";
	}

}
