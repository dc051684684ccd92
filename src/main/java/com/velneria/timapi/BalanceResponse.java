/*
 * Final-field result holding print data, counters and a list of TimException entries, all fixed at
 * construction.
 */
package com.velneria.timapi;

import java.util.Collections;
import java.util.List;

public class BalanceResponse {

	private final PrintData printData;
	private final Counters counters;
	private final List<TimException> partialExceptions;

	//Constructor
	public BalanceResponse(PrintData printData, Counters counters, List<TimException> partialExceptions) {

		this.printData = printData;
		this.counters = counters;
		// A null list stays null instead of becoming empty; otherwise it is wrapped read-only, but
		// as a view it still reflects later changes to the caller's list.
		this.partialExceptions = partialExceptions != null ? Collections.unmodifiableList(partialExceptions) : null;
	}

	//Getter
	public PrintData getPrintData() {

		return printData;
	}

	public Counters getCounters() {

		return counters;
	}

	public List<TimException> getPartialExceptions() {

		return partialExceptions;
	}

	@Override
	public String toString() {

		return this.getClass().getCanonicalName() + "(" +
			   "printData=" + printData +
			   " counters=" + counters +
			   " partialExceptions=" + partialExceptions +
			   ")";
	}

}
