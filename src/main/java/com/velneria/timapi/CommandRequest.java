package com.velneria.timapi;

import com.velneria.timapi.constants.CardReader;
import com.velneria.timapi.constants.ResourceId;

import java.util.Collections;
import java.util.List;

/**
 * One card command for {@link Terminal#sendCardCommand(List)}: the command bytes, the card reader
 * to send it to, the answers that count as positive and the resources the terminal shows while
 * processing. The resources may be null (none shown).
 */
public class CommandRequest {

	private final int order;
	private final CardReader cardReader;
	/**
	 * Stored without copying. The getter returns the same array, so later changes to it show in
	 * the request.
	 */
	private final byte[] cardCommand;
	private final ResourceId positiveResource;
	private final ResourceId negativeResource;
	private final ResourceId executionResource;
	private final ResourceId preResource;
	/**
	 * The list is a view of the list passed in. It and its byte arrays still reflect later changes
	 * by the caller.
	 */
	private final List<byte[]> positiveAnswers;

	//Constructor
	public CommandRequest(int order, CardReader cardReader, byte[] cardCommand, ResourceId positiveResource,
			ResourceId negativeResource, ResourceId executionResource, ResourceId preResource, List<byte[]> positiveAnswers) {

		this.order = order;
		this.cardReader = cardReader;
		this.cardCommand = cardCommand;
		this.positiveResource = positiveResource;
		this.negativeResource = negativeResource;
		this.executionResource = executionResource;
		this.preResource = preResource;
		// Read-only view; the list must not be null.
		this.positiveAnswers = Collections.unmodifiableList(positiveAnswers);
	}

	//Getters
	/**
	 * @return Order number of the command within the request.
	 */
	public int getOrder() {

		return order;
	}

	public CardReader getCardReader() {

		return cardReader;
	}

	public byte[] getCardCommand() {

		return cardCommand;
	}

	public ResourceId getPositiveResource() {

		return positiveResource;
	}

	public ResourceId getNegativeResource() {

		return negativeResource;
	}

	public ResourceId getExecutionResource() {

		return executionResource;
	}

	public ResourceId getPreResource() {

		return preResource;
	}

	public List<byte[]> getPositiveAnswers() {

		return positiveAnswers;
	}

	@Override
	public String toString() {

		// Only the number of positive answers is printed, not their bytes.
		return this.getClass().getCanonicalName() + "(" +
			   "order=" + order +
			   " cardReader=" + cardReader +
			   " cardCommand=" + ConversionHelper.byteOrNullToHexString(cardCommand) +
			   " positiveResource=" + positiveResource +
			   " negativeResource=" + negativeResource +
			   " executionResource=" + executionResource +
			   " preResource=" + preResource +
			   " positiveAnswers=" + positiveAnswers.size() +
			   ")";
	}

}
