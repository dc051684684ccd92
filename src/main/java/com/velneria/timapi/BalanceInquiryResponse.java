/*
 * Final-field result bundling an amount, print data, card data, a disclaimer text and transaction
 * information; the constructor stores each reference as given and the getters return them
 * unchanged.
 */
package com.velneria.timapi;

public class BalanceInquiryResponse {

	/**
	 * Amount itself has setters, so changes made through this reference are visible in the
	 * response.
	 */
	private final Amount amount;
	private final PrintData printData;
	private final CardData cardData;
	private final String disclaimer;
	private final TransactionInformation transactionInformation;

	//Constructor
	public BalanceInquiryResponse(Amount amount, PrintData printData, CardData cardData, String disclaimer, TransactionInformation transactionInformation) {

		this.amount = amount;
		this.printData = printData;
		this.cardData = cardData;
		this.disclaimer = disclaimer;
		this.transactionInformation = transactionInformation;
	}

	//Getter
	public Amount getAmount() {

		return amount;
	}

	public PrintData getPrintData() {

		return printData;
	}

	public CardData getCardData() {

		return cardData;
	}

	public String getDisclaimer() {

		return disclaimer;
	}

	public TransactionInformation getTransactionInformation() {

		return transactionInformation;
	}

	@Override
	public String toString() {

		// Relies on each part's own toString, so null parts print as "null".
		return this.getClass().getCanonicalName() + "(" +
			   "amount=" + amount +
			   " printData=" + printData +
			   " cardData=" + cardData +
			   " disclaimer=" + disclaimer +
			   " transactionInformation=" + transactionInformation +
			   ")";
	}

}
