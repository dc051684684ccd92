package com.velneria.timapi;

import com.velneria.timapi.constants.LoyaltyFunctionType;

/**
 * One loyalty information entry: the raw value of a loyalty information type, optionally with the
 * loyalty function it belongs to and the loyalty number (both may be null).
 */
public class LoyaltyInformation {

	private final byte[] value;
	private final LoyaltyFunctionType loyaltyFunctionType;
	private final String loyaltyInfoType;
	private final String loyaltyNumber;

	//Constructor
	public LoyaltyInformation(byte[] value, LoyaltyFunctionType loyaltyFunctionType, String loyaltyInfoType,
			String loyaltyNumber) {

		// The array is stored without copying here, unlike in the copy constructor. Later changes
		// by the caller show in this object.
		this.value = value;
		this.loyaltyFunctionType = loyaltyFunctionType;
		this.loyaltyInfoType = loyaltyInfoType;
		this.loyaltyNumber = loyaltyNumber;
	}

	/**
	 * Copy constructor; the value array is copied, the other fields are immutable.
	 */
	public LoyaltyInformation(LoyaltyInformation info) {

		// A null value stays null in the copy.
		this(info.value != null ? info.value.clone() : null, info.loyaltyFunctionType, info.loyaltyInfoType,
				info.loyaltyNumber);
	}

	//Getters
	public byte[] getValue() {

		// Returns the stored array itself. Writing to it changes this object.
		return value;
	}

	public LoyaltyFunctionType getLoyaltyFunctionType() {

		return loyaltyFunctionType;
	}

	public String getLoyaltyInfoType() {

		return loyaltyInfoType;
	}

	public String getLoyaltyNumber() {

		return loyaltyNumber;
	}

	@Override
	public String toString() {

		return this.getClass().getCanonicalName() + "(" +
			   "value=" + ConversionHelper.byteOrNullToHexString(value) +
			   " loyaltyFunctionType=" + loyaltyFunctionType +
			   " loyaltyInfoType=" + loyaltyInfoType +
			   " loyaltyNumber=" + loyaltyNumber +
			   ")";
	}

}
