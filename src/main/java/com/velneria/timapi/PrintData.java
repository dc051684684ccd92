package com.velneria.timapi;

import java.util.Collections;
import java.util.List;

/**
 * Print data holds the receipts and receipt items to be printed.
 */
public class PrintData {
	private final List<Receipt> receipts;
	private final List<ReceiptItems> receiptItems;

	public PrintData(List<Receipt> receipts, List<ReceiptItems> receiptItems) {
		// Read-only views over the given lists; null arguments throw.
		this.receipts = Collections.unmodifiableList(receipts);
		this.receiptItems = Collections.unmodifiableList(receiptItems);
	}

	/**
	 * @return List of textual receipts.
	 */
	public List<Receipt> getReceipts() {
		return receipts;
	}

	/**
	 * @return List of additional items for textual receipts.
	 */
	public List<ReceiptItems> getReceiptItems() {
		return receiptItems;
	}

	@Override
	public String toString() {
		return getClass().getCanonicalName() + "(" +
			"receipts=" + receipts + " " +
			"receiptItems=" + receiptItems + ")";
	}
}
