/*
 * Immutable pair of a reconciliation's counters and receipts, stored as the given references
 * without copying or null checks.
 */
package com.velneria.timapi;

/**
 * Response of a reconciliation: the counters and the reconciliation receipts.
 */
public class ReconciliationResponse {

	private final Counters counters;
	private final PrintData printData;

	//Constructor
	public ReconciliationResponse(Counters counters, PrintData printData) {

		this.counters = counters;
		this.printData = printData;
	}

	//Getters
	public Counters getCounters() {

		return counters;
	}

	public PrintData getPrintData() {

		return printData;
	}

	@Override
	public String toString() {

		// Both nested objects print through their own toString; a null one prints as "null".
		return this.getClass().getCanonicalName() + "(" +
			   "counters=" + counters +
			   " printData=" + printData +
			   ")";
	}

}
