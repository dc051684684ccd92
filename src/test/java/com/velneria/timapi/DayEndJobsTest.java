/*
 * Checks the day-end jobs of Terminal against the StandInTerminal. Each test builds a Terminal
 * through StandInBase.terminal() and books purchases with purchase(), which commits each one so it
 * counts in the totals. It then reads the balance, reconciliation, counters, DCC rates or receipt
 * copies. Totals are compared in minor units, so 12.50 CHF appears as 1250. firstTotal reads the
 * first total of the first counter, so the assertions rely on one brand and one currency being
 * booked.
 */
package com.velneria.timapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.PrintFlag;
import com.velneria.timapi.constants.PrintFormat;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.EnumSet;

import org.junit.Test;

/** Day-end, totals and receipt jobs through the stand-in: totals come from the committed purchases. */
public class DayEndJobsTest extends StandInBase {

    /**
     * Commits right after the transaction because settings() turns auto-commit off; an uncommitted
     * purchase does not count in the totals.
     */
    private TransactionResponse purchase(double chf) throws TimException {
        TransactionResponse response = terminal.transaction(TransactionType.PURCHASE, new Amount(chf, Currency.CHF));
        terminal.commit();
        return response;
    }

    /**
     * Throws IndexOutOfBoundsException when there are no counters, as after a balance with no new
     * purchases.
     */
    private static Total firstTotal(Counters counters) {
        return counters.getCounters().get(0).getTotals().get(0);
    }

    @Test
    public void balanceClosesThePeriodWithItsTotals() throws Exception {
        terminal();
        purchase(12.50);
        // The balance closes the accounting period: the period goes from 1 to 2, and a second
        // balance right after finds no counters at all.
        BalanceResponse balance = terminal.balance();
        assertEquals(1250, firstTotal(balance.getCounters()).getAmountSum().getAmount());
        assertTrue(balance.getPrintData().getReceipts().get(0).getValue().contains("VISA: 1 trx, CHF 12.50"));
        assertEquals(2, standIn.getAccountingPeriod());
        assertTrue(terminal.balance().getCounters().getCounters().isEmpty());
    }

    @Test
    public void reconciliationKeepsThePeriod() throws Exception {
        terminal();
        purchase(3);
        // 3 CHF gives 300 minor units; unlike balance, reconciliation leaves the period at 1.
        assertEquals(300, firstTotal(terminal.reconciliation().getCounters()).getAmountSum().getAmount());
        assertEquals(1, standIn.getAccountingPeriod());
    }

    @Test
    public void counterRequest() throws Exception {
        terminal();
        purchase(2);
        // Two purchases of 2 and 3 CHF give a count of 2 and an amount sum of 200 + 300 = 500.
        purchase(3);
        Counters counters = terminal.counterRequest(CounterType.BALANCE);
        assertEquals(CounterType.BALANCE, counters.getCounterType());
        assertEquals(2, counters.getCounters().get(0).getCount());
        assertEquals(500, firstTotal(counters).getAmountSum().getAmount());
    }

    @Test
    public void dccRatesFromTheRateSetting() throws Exception {
        // The rate and a EUR card are set before terminal() so the in-process terminal has them
        // from the start; the receipt prints the rate with a decimal comma.
        standIn.setDccRate(new BigDecimal("0.9512")).setCard("VISA", "411111XXXXXX1111", "1230", "EUR");
        terminal();
        assertTrue(terminal.dccRates().getReceipts().get(0).getValue().contains("1 CHF = 0,9512 EUR"));
    }

    @Test
    public void dccRatesWithoutDccAreDisallowed() throws Exception {
        terminal();
        // Without a DCC rate set, the job fails with API_FUNCTION_DISALLOWED.
        assertEquals(ResultCode.API_FUNCTION_DISALLOWED, assertThrows(TimException.class, terminal::dccRates).getResultCode());
    }

    @Test
    public void receiptRequestRepeatsTheLastReceipts() throws Exception {
        terminal();
        // Before any transaction there is no receipt to repeat, so the request fails with
        // SIXML_WRONG_STATE.
        assertEquals(ResultCode.SIXML_WRONG_STATE, assertThrows(TimException.class, () -> terminal.receiptRequest(null)).getResultCode());
        TransactionResponse purchase = purchase(8);
        ReceiptRequestResponse copy = terminal.receiptRequest(null);
        // Compares the second receipt of the purchase with the second receipt of the copy.
        assertEquals(purchase.getPrintData().getReceipts().get(1).getValue(), copy.getPrintData().getReceipts().get(1).getValue());
        assertFalse(copy.getHasMoreReceipts());
    }

    @Test
    public void fieldsOnlyReceiptsAreFormattedByTheLibrary() throws Exception {
        terminal();
        // The merchant receipt is requested as fields only at width 32, which the library lays out
        // itself; the cardholder receipt is requested in normal format at width 40.
        terminal.setPrintOptions(Arrays.asList(
                new PrintOption(Recipient.MERCHANT, PrintFormat.FIELDS_ONLY, 32, EnumSet.noneOf(PrintFlag.class)),
                new PrintOption(Recipient.CARDHOLDER, PrintFormat.NORMAL, 40, EnumSet.noneOf(PrintFlag.class))));
        PrintData printData = purchase(12.50).getPrintData();
        assertEquals(2, printData.getReceipts().size());
        for (Receipt receipt : printData.getReceipts()) {
            if (receipt.getRecipient() == Recipient.MERCHANT) {
                // %-27s pads the label to 27 characters, and the 5-character amount 12.50 fills
                // the line to the 32 columns of the merchant option.
                assertTrue(receipt.getValue().contains("\n" + String.format("%-27s%s", "Total-EFT CHF", "12.50") + "\n"));
            } else {
                assertTrue(receipt.getValue().startsWith("Purchase\nCardholder copy\n"));
            }
        }
        // Besides the two formatted receipts, exactly one receipt item entry is expected.
        assertEquals(1, printData.getReceiptItems().size());
    }
}
