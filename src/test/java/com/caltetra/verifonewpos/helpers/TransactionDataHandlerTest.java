/*
 * Calls TransactionDataHandler's private static receipt parsers and checks the SixBugData each one
 * fills from receipt text.
 */
package com.caltetra.verifonewpos.helpers;

import static org.junit.Assert.assertEquals;

import com.caltetra.verifonewpos.models.helpers.SixBugData;

import org.junit.Test;

import java.lang.reflect.Method;

/** The receipt parsers behind getSuccessfulTransactionData. */
public class TransactionDataHandlerTest {

    /**
     * The parser is looked up by name with one String parameter, setAccessible opens the private
     * method, and invoke takes null as target because the method is static. A renamed parser or a
     * changed signature fails here with NoSuchMethodException.
     */
    private static SixBugData parse(String parser, String receipt) throws Exception {
        Method method = TransactionDataHandler.class.getDeclaredMethod(parser, String.class);
        method.setAccessible(true);
        return (SixBugData) method.invoke(null, receipt);
    }

    @Test
    public void dccRateComesFromTheExchangeRateLine() throws Exception {
        SixBugData data = parse("parseDccBug", "Purchase\nExchange Rate: 1 CHF = 1,0856 EUR\nAmount DCC: EUR 13.57\n");
        // "1,0856" becomes the digits 10856, with exponent 4 for its four decimals.
        assertEquals("10856", data.getDccRate());
        assertEquals("4", data.getDccRateExponent());
        data = parse("parseDccBug", "Purchase\nAmount: CHF 12.50\n");
        // Without an exchange rate line, both fields are "-".
        assertEquals("-", data.getDccRate());
        assertEquals("-", data.getDccRateExponent());
    }

    @Test
    public void accountingPeriodActIdAndTheTwoLinesAfterAcqId() throws Exception {
        SixBugData data = parse("parseAdditionalData",
                "Purchase\nAccounting period: 12\nAct-Id: 3\nAcq-Id: 5\n16FF 784A\n 7\nTransaction OK\n");
        assertEquals("12", data.getAccountingPeriod());
        assertEquals("3", data.getActId());
        // The first line after Acq-Id gives the encrypted card number with its space removed. The
        // second gives the key index, trimmed.
        assertEquals("16FF784A", data.getCardNumberEnc());
        assertEquals("7", data.getCardNumberEncKeyIndex());
        // A label in another language is also recognised, and the period keeps its leading zeros
        // as written.
        assertEquals("0012", parse("parseAdditionalData", "Obračunsko razdoblje 0012\n").getAccountingPeriod());
    }
}
