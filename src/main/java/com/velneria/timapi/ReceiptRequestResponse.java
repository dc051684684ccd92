package com.velneria.timapi;

/**
 * Response of a receipt request: the receipts and whether the terminal holds more of them.
 */
public class ReceiptRequestResponse {

	private final PrintData printData;
	/**
	 * Boxed so that a missing answer stays apart from false. Callers must check for null before
	 * unboxing, or a NullPointerException follows.
	 */
	private final Boolean hasMoreReceipts;

	//Constructor
	public ReceiptRequestResponse(PrintData printData, Boolean hasMoreReceipts) {

		this.printData = printData;
		this.hasMoreReceipts = hasMoreReceipts;
	}

	//Getters
	public PrintData getPrintData() {

		return printData;
	}

	/**
	 * @return True if more receipts can be requested, null if the terminal did not tell.
	 */
	public Boolean getHasMoreReceipts() {

		return hasMoreReceipts;
	}

	@Override
	public String toString() {

		return this.getClass().getCanonicalName() + "(" +
			   "printData=" + printData +
			   " hasMoreReceipts=" + hasMoreReceipts +
			   ")";
	}

}
