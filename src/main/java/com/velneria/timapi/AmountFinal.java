/*
 * Amount variant carrying an AdjustmentResult alongside the money value. Its six constructors
 * mirror Amount's int, long and double forms, with and without an explicit exponent, each passing
 * the money arguments to super before storing the result.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.AdjustmentResult;
import com.velneria.timapi.constants.Currency;

public class AmountFinal extends Amount {

	/**
	 * Mutable and unchecked, so it can be null or be replaced after construction through
	 * setAdjustmentResult.
	 */
	private AdjustmentResult adjustmentResult;

	//Constructor
	public AmountFinal(int amount, Currency currency, AdjustmentResult adjustmentResult) {

		super(amount, currency);

		this.adjustmentResult = adjustmentResult;
	}

	public AmountFinal(int amount, Currency currency, int exponent, AdjustmentResult adjustmentResult) {

		super(amount, currency, exponent);

		this.adjustmentResult = adjustmentResult;
	}

	public AmountFinal(long amount, Currency currency, AdjustmentResult adjustmentResult) {

		super(amount, currency);

		this.adjustmentResult = adjustmentResult;
	}

	public AmountFinal(long amount, Currency currency, int exponent, AdjustmentResult adjustmentResult) {

		super(amount, currency, exponent);

		this.adjustmentResult = adjustmentResult;
	}

	/**
	 * The double is converted by Amount, scaled by the currency's exponent and rounded half-even.
	 */
	public AmountFinal(double decimalValue, Currency currency, AdjustmentResult adjustmentResult) {

		super(decimalValue, currency);

		this.adjustmentResult = adjustmentResult;
	}

	/**
	 * Here the explicit exponent both drives the scaling and must be non-negative, or Amount
	 * throws IllegalArgumentException.
	 */
	public AmountFinal(double decimalValue, Currency currency, int exponent, AdjustmentResult adjustmentResult) {

		super(decimalValue, currency, exponent);

		this.adjustmentResult = adjustmentResult;
	}

	//Getter & setter
	public AdjustmentResult getAdjustmentResult() {

		return this.adjustmentResult;
	}

	public void setAdjustmentResult(AdjustmentResult adjustmentResult) {

		this.adjustmentResult = adjustmentResult;
	}

	@Override
	public String toString() {

		return this.getClass().getCanonicalName() + "(" +
			   "amount=" + getAmount() +
			   " currency=" + getCurrency() +
			   " exponent=" + getExponent() +
			   " adjustmentResult=" + adjustmentResult +
			   ")";
	}

}
