/*
 * Text labels; the accounting period label comes in a Croatian form without a colon and an English
 * form with one.
 */
package com.caltetra.verifonewpos.constants;

public class SixBugKeys {
    public static final String ACCOUNTING_PERIOD_HR = "Obračunsko razdoblje";
    public static final String ACCOUNTING_PERIOD = "Accounting period:";
    public static final String ACT_ID = "Act-Id:";
    public static final String ACQ_ID = "Acq-Id:";
    public static final String EXCHANGE_RATE = "Exchange Rate:";
}
