/*
 * Holds a money value as a whole count of minor units plus a decimal exponent, so the decimal
 * value is count × 10^-exponent. Double inputs are scaled by the exponent and rounded half-even,
 * and getDecimalValue reverses that scaling. Setting the currency also overwrites the exponent
 * with that currency's own, while setExponent leaves the count untouched and so changes the
 * decimal value.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;

import java.math.BigDecimal;

public class Amount {

	/**
	 * Count of minor units; for example 1050 with exponent 2 stands for 10.50.
	 */
	private long amount;

	private Currency currency;

	private int exponent;

	//Consturctor
	public Amount(int amount, Currency currency) {

		this.amount = amount;
		this.currency = currency;
		this.exponent = currency.exponent;
	}
	public Amount(int amount, Currency currency, int exponent) {

		this.amount = amount;
		this.currency = currency;
		this.exponent = exponent;
	}
	public Amount(long amount, Currency currency) {

		this.amount = amount;
		this.currency = currency;
		this.exponent = currency.exponent;
	}

	public Amount(long amount, Currency currency, int exponent) {

		// A negative exponent is rejected with IllegalArgumentException before any field is set.
		if (exponent < 0) {
			throw new IllegalArgumentException();
		}
		this.amount = amount;
		this.currency = currency;
		this.exponent = exponent;
	}
	public Amount(double decimalValue, Currency currency) {

		// new BigDecimal(double) keeps the double's exact binary value; with exponent 2, 0.125
		// becomes 12.5 and rounds half-even to 12.
		BigDecimal amount = new BigDecimal(decimalValue);
		this.amount = amount.scaleByPowerOfTen(currency.exponent).setScale(0, BigDecimal.ROUND_HALF_EVEN).longValue();
		this.currency = currency;
		this.exponent = currency.exponent;
	}

	public Amount(double decimalValue, Currency currency, int exponent) {

		if (exponent < 0) {
			throw new IllegalArgumentException();
		}
		BigDecimal amount = new BigDecimal(decimalValue);
		this.amount = amount.scaleByPowerOfTen(exponent).setScale(0, BigDecimal.ROUND_HALF_EVEN).longValue();
		this.currency = currency;
		this.exponent = exponent;
	}

	//Getter & setter

	public int getIntAmount() {

		// The narrowing cast keeps only the low 32 bits, so counts outside the int range come back
		// altered.
		return (int) amount;
	}

	public void setIntAmount(int amount) {

		this.amount = amount;
	}

	public long getAmount() {

		return amount;
	}

	public void setAmount(long amount) {

		this.amount = amount;
	}

	public double getDecimalValue() {

		return new BigDecimal(this.amount).scaleByPowerOfTen(-this.exponent).doubleValue();
	}

	public void setDecimalValue(double decimalValue) {

		this.amount = new BigDecimal(decimalValue).scaleByPowerOfTen(this.exponent).setScale(0, BigDecimal.ROUND_HALF_EVEN).longValue();
	}

	public Currency getCurrency() {

		return currency;
	}

	public void setCurrency(Currency currency) {

		this.currency = currency;
		this.exponent = currency.exponent;
	}

	public int getExponent() {

		return exponent;
	}

	public void setExponent(int exponent) {

		this.exponent = exponent;
	}

	@Override
	public String toString() {

		return this.getClass().getCanonicalName() + "(" +
			   "amount=" + amount +
			   " currency=" + currency +
			   " exponent=" + exponent +
			   ")";
	}

}
