package com.velneria.timapi;

import com.velneria.timapi.constants.ResponseType;

/**
 * Answer of the card to one command of a send card command request.
 */
public class CommandResponse {

	private final int order;
	private final ResponseType responseType;
	/**
	 * Kept as passed. The getter returns this same array, not a copy.
	 */
	private final byte[] cardResponse;

	//Constructor
	public CommandResponse(int order, ResponseType responseType, byte[] cardResponse) {

		this.order = order;
		this.responseType = responseType;
		this.cardResponse = cardResponse;
	}

	//Getters
	/**
	 * @return Order number of the command this answers.
	 */
	public int getOrder() {

		return order;
	}

	/**
	 * @return How the command ended (positive, negative, card removal, timeout).
	 */
	public ResponseType getResponseType() {

		return responseType;
	}

	/**
	 * @return Raw answer of the card, may be null.
	 */
	public byte[] getCardResponse() {

		return cardResponse;
	}

	@Override
	public String toString() {

		// The card response is printed as hex.
		return this.getClass().getCanonicalName() + "(" +
			   "order=" + order +
			   " responseType=" + responseType +
			   " cardResponse=" + ConversionHelper.byteOrNullToHexString(cardResponse) +
			   ")";
	}

}
