package com.velneria.timapi.receipts;

import com.velneria.timapi.Receipt;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.Terminal;

import java.util.List;

/**
 * Turns receipt items into textual receipts.
 */
public interface ReceiptFormatter {

	/**
	 * Formats receipt items into receipts.
	 *
	 * @param terminal Terminal the receipt items belong to.
	 * @param receiptItems Receipt items to format.
	 * @return Formatted receipts, at most one per recipient; empty if nothing was formatted.
	 */
	List<Receipt> formatReceipt(Terminal terminal, ReceiptItems receiptItems);

}
