/*
 * Checks financial transactions through the sync Terminal API against the StandInTerminal:
 * purchase, credit, reversal, the reservation family, cashback, tip, rollback, cancel and decline.
 * Each test checks result codes, amounts in minor units and the first receipt, and compares
 * standIn.getTotal for VISA in CHF. A purchase only reaches that total once committed. Follow-ups
 * name their original by TransSeq or by AcqTransRef; byAcqTransRef builds the request from an
 * earlier response.
 */
package com.velneria.timapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionStatus;
import com.velneria.timapi.constants.TransactionType;

import org.junit.Test;

/** Financial transactions through the stand-in, with the sync API (the first one connects, logs in and activates). */
public class TransactionJobsTest extends StandInBase {

    /**
     * Builds an amount from a CHF value; 12.50 becomes 1250 minor units.
     */
    private static Amount chf(double value) {
        return new Amount(value, Currency.CHF);
    }

    private static String receipt(TransactionResponse response) {
        return response.getPrintData().getReceipts().get(0).getValue();
    }

    /**
     * A null amount leaves the amount unset, as the reservation cancels do.
     */
    private static TransactionRequest byAcqTransRef(TransactionResponse reservation, Amount amount) {
        TransactionData data = new TransactionData();
        data.setAcqTransRef(reservation.getTransactionInformation().getAcqTransRef());
        TransactionRequest request = new TransactionRequest();
        request.setTransactionData(data);
        request.setAmount(amount);
        return request;
    }

    @Test
    public void purchaseAndCommit() throws Exception {
        terminal();
        TransactionResponse purchase = terminal.transaction(TransactionType.PURCHASE, chf(12.50));
        assertEquals(1250, purchase.getAmount().getAmount());
        // TransSeq starts at 1, and the next transaction gets 2.
        assertEquals(Long.valueOf(1), purchase.getTransactionInformation().getTransSeq());
        assertTrue(receipt(purchase).contains("Amount: CHF 12.50"));
        // The purchase is not committed yet, so the total is still 0.
        assertEquals(0, standIn.getTotal("VISA", "CHF"));
        terminal.commit();
        assertEquals(1250, standIn.getTotal("VISA", "CHF"));
        assertEquals(Long.valueOf(2), terminal.transaction(TransactionType.PURCHASE, chf(1)).getTransactionInformation().getTransSeq());
    }

    @Test
    public void credit() throws Exception {
        terminal();
        TransactionResponse credit = terminal.transaction(TransactionType.CREDIT, chf(5));
        assertEquals(TransactionType.CREDIT, credit.getTransactionType());
        assertTrue(receipt(credit).startsWith("Credit"));
        terminal.commit();
        // A credit counts negatively: 5 CHF gives -500.
        assertEquals(-500, standIn.getTotal("VISA", "CHF"));
    }

    @Test
    public void reversalOfCommittedPurchase() throws Exception {
        terminal();
        TransactionResponse purchase = terminal.transaction(TransactionType.PURCHASE, chf(7.20));
        terminal.commit();
        TransactionData data = new TransactionData();
        // The reversal names its original only by TransSeq; its amount of 720 comes from the
        // original purchase of 7.20 CHF.
        data.setTransSeq(purchase.getTransactionInformation().getTransSeq());
        TransactionRequest request = new TransactionRequest();
        request.setTransactionData(data);
        TransactionResponse reversal = terminal.transaction(TransactionType.REVERSAL, request);
        assertEquals(720, reversal.getAmount().getAmount());
        assertTrue(receipt(reversal).startsWith("Reversal of Trx. 1"));
        assertEquals(0, standIn.getTotal("VISA", "CHF"));
    }

    @Test
    public void reservationFamily() throws Exception {
        // The HOSPITALITY guide is added to the RETAIL guide from settings().
        terminal(Guides.HOSPITALITY);
        TransactionResponse room = terminal.transaction(TransactionType.RESERVATION, chf(300));
        assertEquals(30000, room.getAmount().getAmount());
        // Adjusting by AcqTransRef raises the room reservation from 300 to 350 CHF, that is 35000
        // minor units.
        TransactionResponse adjusted = terminal.transaction(TransactionType.ADJUST_RESERVATION, byAcqTransRef(room, chf(350)));
        assertEquals(35000, adjusted.getAmount().getAmount());
        TransactionResponse bar = terminal.transaction(TransactionType.RESERVATION, chf(50));
        // Cancelling the bar reservation without an amount returns its full 5000, and the
        // reservations have added nothing to the totals.
        assertEquals(5000, terminal.transaction(TransactionType.CANCEL_RESERVATION, byAcqTransRef(bar, null)).getAmount().getAmount());
        assertEquals(0, standIn.getTotal("VISA", "CHF"));
        // A purchase of 320 CHF against the 350 CHF reservation, once committed, gives a total of
        // 32000.
        TransactionResponse paid = terminal.transaction(TransactionType.PURCHASE_RESERVATION, byAcqTransRef(room, chf(320)));
        assertEquals(32000, paid.getAmount().getAmount());
        terminal.commit();
        assertEquals(32000, standIn.getTotal("VISA", "CHF"));
        try {
            // After it has been purchased, the reservation is no longer known, so cancelling it
            // fails with SIXML_UNKNOWN_REFERENCE_NUMBER.
            terminal.transaction(TransactionType.CANCEL_RESERVATION, byAcqTransRef(room, null));
            fail("the paid reservation is still open");
        } catch (TimException e) {
            assertEquals(ResultCode.SIXML_UNKNOWN_REFERENCE_NUMBER, e.getResultCode());
        }
    }

    @Test
    public void purchaseWithCashback() throws Exception {
        terminal(Guides.ADVANCED_RETAIL);
        TransactionResponse response = terminal.transactionCashback(TransactionType.PURCHASE_WITH_CASHBACK, chf(20), chf(10));
        assertEquals(2000, response.getAmount().getAmount());
        // The amount is the 20 CHF purchase and amountOther is the 10 CHF cashback; the committed
        // total counts only the 2000.
        assertEquals(1000, response.getAmountOther().getAmount());
        assertTrue(receipt(response).contains("Cashback: CHF 10.00"));
        terminal.commit();
        assertEquals(2000, standIn.getTotal("VISA", "CHF"));
    }

    @Test
    public void purchaseWithTip() throws Exception {
        terminal(Guides.GASTRO);
        TransactionResponse response = terminal.transactionTip(TransactionType.PURCHASE, chf(20), chf(2));
        assertEquals(2000, response.getAmount().getAmount());
        // The 2 CHF tip is reported apart from the 20 CHF amount.
        assertEquals(200, response.getAmountTip().getAmount());
        assertTrue(receipt(response).contains("Tip: CHF 2.00"));
        terminal.commit();
    }

    @Test
    public void rollback() throws Exception {
        terminal();
        terminal.transaction(TransactionType.PURCHASE, chf(9));
        // After rollback nothing is booked, and a later commit has nothing to commit, so it fails
        // with SIXML_WRONG_STATE.
        terminal.rollback();
        assertEquals(0, standIn.getTotal("VISA", "CHF"));
        try {
            terminal.commit();
            fail("committed a rolled back purchase");
        } catch (TimException e) {
            assertEquals(ResultCode.SIXML_WRONG_STATE, e.getResultCode());
        }
    }

    /** The ECR cancels a purchase while the terminal waits for the card. */
    @Test
    public void cancel() throws Exception {
        // A card delay of 5000 ms keeps the transaction waiting long enough to cancel it.
        standIn.setCardDelay(5000);
        terminal();
        terminal.activate();
        terminal.transactionAsync(TransactionType.PURCHASE, chf(4));
        // Cancel is sent only once the status shows the transaction as BUSY, so it reaches a
        // running transaction.
        awaitStatus(s -> s.getTransactionStatus() == TransactionStatus.BUSY);
        terminal.cancel();
        awaitEvent("TRANSACTION API_CANCEL_ECR");
        // The transaction ends with API_CANCEL_ECR, and no ok event is recorded for it.
        assertFalse(events.contains("TRANSACTION ok"));
    }

    @Test
    public void declinedPurchase() throws Exception {
        // The limit is in minor units: 100.01 CHF is 10001, just above 10000, so it is declined.
        standIn.setDeclineAbove(10000);
        terminal();
        try {
            terminal.transaction(TransactionType.PURCHASE, chf(100.01));
            fail("not declined");
        } catch (TimException e) {
            assertEquals(ResultCode.DECLINED_GENERIC, e.getResultCode());
        }
        // Besides the exception from the sync call, the listener also receives the failed request
        // event.
        awaitEvent("TRANSACTION DECLINED_GENERIC");
    }
}
