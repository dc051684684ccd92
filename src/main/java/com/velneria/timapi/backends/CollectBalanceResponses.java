package com.velneria.timapi.backends;

import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.Counter;
import com.velneria.timapi.Counters;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.Receipt;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.CounterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the balance answers of several backends (responses or exceptions) and merges them
 * into one balance response. Answers may arrive from different threads.
 */
public class CollectBalanceResponses {

	private final List<BalanceResponse> responses = new ArrayList<BalanceResponse>();
	private final List<TimException> exceptions = new ArrayList<TimException>();

	public synchronized void addResponse(BalanceResponse response) {
		responses.add(response);
	}

	public synchronized void addException(TimException exception) {
		exceptions.add(exception);
	}

	/**
	 * @return Number of answers collected so far, responses and exceptions together.
	 */
	public synchronized int getCollectedCount() {
		return responses.size() + exceptions.size();
	}

	/**
	 * Merges the collected answers: receipts, receipt items and counter entries of all responses
	 * in the order they arrived; the collected exceptions and the partial exceptions of the
	 * responses become the partial exceptions.
	 *
	 * @param counterType Counter type of the merged counters.
	 * @param seqCounter Sequence counter of the merged counters.
	 */
	public synchronized BalanceResponse createResponse(CounterType counterType, int seqCounter) {
		List<Receipt> receipts = new ArrayList<Receipt>();
		List<ReceiptItems> receiptItems = new ArrayList<ReceiptItems>();
		List<Counter> counters = new ArrayList<Counter>();
		// Exceptions added directly come first, followed by the partial exceptions of each
		// response in arrival order.
		List<TimException> partialExceptions = new ArrayList<TimException>(exceptions);

		for (BalanceResponse response : responses) {
			// A response without print data or counters adds nothing of that kind. With no
			// responses at all, the lists stay empty rather than null.
			if (response.getPrintData() != null) {
				receipts.addAll(response.getPrintData().getReceipts());
				receiptItems.addAll(response.getPrintData().getReceiptItems());
			}
			if (response.getCounters() != null) {
				// Entries are concatenated, not summed, so equal entries from two backends both
				// appear.
				counters.addAll(response.getCounters().getCounters());
			}
			if (response.getPartialExceptions() != null) {
				partialExceptions.addAll(response.getPartialExceptions());
			}
		}

		// The caller's counterType and seqCounter replace those of the individual responses.
		return new BalanceResponse(new PrintData(receipts, receiptItems),
				new Counters(counterType, seqCounter, counters), partialExceptions);
	}
}
