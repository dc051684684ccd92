package com.velneria.timapi;

import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.receipts.ReceiptFormatter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Convenience functions applied to terminal responses.
 */
public final class Convenience {

	private Convenience() {
	}

	/**
	 * Completes the receipts of the print data with receipts formatted from its receipt items.
	 * The receipt items are formatted with the terminal's receipt formatter
	 * ({@link Terminal#getReceiptFormatter()}). A formatted receipt is added only for a recipient
	 * that has no text receipt from the terminal yet (for example with print format FIELDS_ONLY),
	 * so receipts sent by the terminal are never printed twice. Empty formatted receipts are
	 * dropped.
	 *
	 * @param terminal Terminal the print data belongs to.
	 * @param printData Print data to process; may be null.
	 * @return Print data with the merged receipts and the unchanged receipt items, the passed
	 *         object if there was nothing to add, or null if printData is null.
	 */
	public static PrintData processPrintReceipts(Terminal terminal, PrintData printData) {

		// The receipt items list is expected to be non-null. With no items, or no formatter below,
		// the same object is returned.
		if (printData == null || printData.getReceiptItems().isEmpty()) {
			return printData;
		}
		ReceiptFormatter formatter = terminal.getReceiptFormatter();
		if (formatter == null) {
			return printData;
		}

		// Recipients already served by the terminal, taken before anything is added.
		Set<Recipient> recipientsWithReceipt = new HashSet<Recipient>();
		for (Receipt receipt : printData.getReceipts()) {
			recipientsWithReceipt.add(receipt.getRecipient());
		}

		// Works on a copy, so the lists of the passed print data are never modified.
		List<Receipt> receipts = new ArrayList<Receipt>(printData.getReceipts());
		for (ReceiptItems receiptItems : printData.getReceiptItems()) {
			List<Receipt> formatted = formatter.formatReceipt(terminal, receiptItems);
			if (formatted == null) {
				continue;
			}
			for (Receipt receipt : formatted) {
				if (receipt.getValue() == null || receipt.getValue().isEmpty()) {
					continue;
				}
				// The set is not updated here. Two receipt items formatted for the same uncovered
				// recipient both add a receipt.
				if (!recipientsWithReceipt.contains(receipt.getRecipient())) {
					receipts.add(receipt);
				}
			}
		}

		// Receipts are only ever added, so an equal size means nothing was added.
		if (receipts.size() == printData.getReceipts().size()) {
			return printData;
		}
		return new PrintData(receipts, new ArrayList<ReceiptItems>(printData.getReceiptItems()));
	}

}
