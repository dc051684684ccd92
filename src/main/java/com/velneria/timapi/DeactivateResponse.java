/*
 * Result of a deactivate request carrying the receipts to print and the Counters returned with it;
 * DefaultTerminalListener prints those receipts when any are present.
 */
package com.velneria.timapi;

public class DeactivateResponse {
    private final PrintData printData;
    private final Counters counters;

    public DeactivateResponse(PrintData printData, Counters counters) {
        this.printData = printData;
        this.counters = counters;
    }

    public PrintData getPrintData() {
        return printData;
    }

    public Counters getCounters() {
        return counters;
    }

    @Override
    public String toString() {
        return getClass().getCanonicalName() + "(printData=" + printData + " counters=" + counters + ")";
    }
}
