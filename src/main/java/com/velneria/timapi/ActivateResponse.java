/*
 * Final-field holder pairing print data with a sequence counter; both are set once in the
 * constructor and read back only through getters and toString.
 */
package com.velneria.timapi;

public class ActivateResponse {

	private final PrintData printData;
	private final int actSeqCounter;

	//Constructor
	public ActivateResponse(PrintData printData, int actSeqCounter) {

		this.printData = printData;
		this.actSeqCounter = actSeqCounter;
	}

	//Getters
	public PrintData getPrintData() {

		return printData;
	}
	public int getActSeqCounter() {

		return actSeqCounter;
	}

	@Override
	public String toString() {

		// Uses the runtime class's canonical name, so a subclass would print its own name here.
		return this.getClass().getCanonicalName() + "(" +
			   "printData=" + printData +
			   " actSeqCounter=" + actSeqCounter +
			   ")";
	}

}
