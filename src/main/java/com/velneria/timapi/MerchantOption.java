package com.velneria.timapi;

import com.velneria.timapi.constants.MerchantOptionType;

/**
 * A merchant option sent with a transaction: the option type and its value.
 */
public class MerchantOption {

	private final MerchantOptionType type;
	private final String value;

	//Constructor
	public MerchantOption(MerchantOptionType type, String value) {

		// Both values are stored as given; a null type or value is accepted and printed as "null"
		// by toString.
		this.type = type;
		this.value = value;
	}

	//Getters
	public MerchantOptionType getType() {

		return type;
	}

	public String getValue() {

		return value;
	}

	@Override
	public String toString() {

		return this.getClass().getCanonicalName() + "(" +
			   "type=" + type +
			   " value=" + value +
			   ")";
	}

}
