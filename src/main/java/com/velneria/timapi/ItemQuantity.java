package com.velneria.timapi;

/**
 * Quantity of a basket or loyalty item. Like amounts the value is kept as an integer with an
 * exponent: 1.5 units are quantity 15 with exponent 1.
 */
public class ItemQuantity {

	private final int quantity;
	/**
	 * The value is quantity / 10^exponent. Quantity 2500 with exponent 3 is 2.5.
	 */
	private final int exponent;
	private final String quantityType;

	//Constructor
	public ItemQuantity(int quantity, int exponent, String quantityType) {

		// Values are not checked. A zero, negative or out-of-range exponent is stored as given.
		this.quantity = quantity;
		this.exponent = exponent;
		this.quantityType = quantityType;
	}

	//Getters
	public int getQuantity() {

		return quantity;
	}

	public int getExponent() {

		return exponent;
	}

	/**
	 * @return Unit of the quantity (for example "l" or "kg"), may be null.
	 */
	public String getQuantityType() {

		return quantityType;
	}

	@Override
	public String toString() {

		return this.getClass().getCanonicalName() + "(" +
			   "quantity=" + quantity +
			   " exponent=" + exponent +
			   " quantityType=" + quantityType +
			   ")";
	}

}
