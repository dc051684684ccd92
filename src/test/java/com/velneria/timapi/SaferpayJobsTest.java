/*
 * Checks the jobs a Terminal sends to Saferpay instead of the terminal once a Saferpay terminal
 * id, customer id, credentials and base URL are set. A StandInSaferpay server is started before
 * each test and closed after it. The setup gets a card alias through requestAlias; trx then sends
 * transactions either by alias or by SixTrxRefNum. id() extracts the Saferpay transaction id so
 * the server's status (AUTHORIZED, CAPTURED, CANCELED) can be checked after commit or rollback.
 * The in-process terminal from StandInBase keeps running, so a test can route follow-ups to either
 * backend by the kind of reference it names.
 */
package com.velneria.timapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velneria.timapi.backends.SixTransactionReference;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import stubs.StandInSaferpay;

/** The jobs routed to Saferpay (stand-in Saferpay server), and follow-ups routed by reference. */
public class SaferpayJobsTest extends StandInBase {

    /**
     * Set on both the server and the Terminal, so the Terminal's requests authenticate.
     */
    private static final String CREDENTIALS = "dXNlcjpzZWNyZXQ=";
    /** A Saferpay answer the backend cannot read leaves a blocking call waiting */
    @Rule
    public Timeout timeout = Timeout.seconds(60);
    private StandInSaferpay saferpay;
    private String alias;

    @Before
    public void startSaferpay() throws Exception {
        // Port 0 lets the server take a free port, which getPort then supplies for the base URL.
        saferpay = new StandInSaferpay(0).setCredentials(CREDENTIALS).setCard("VISA", "xxxxxxxxxxxx1111", "0730").start();
        TerminalSettings s = settings(standIn.getPort());
        s.setSaferpayTerminalId("17700001");
        s.setSaferpayCustomerId("401860");
        s.setSaferpayCredentials(CREDENTIALS);
        s.setSaferpayBaseUrl("http://127.0.0.1:" + saferpay.getPort() + "/api");
        // Creating the Terminal here means requestAlias runs before every test, so each test
        // starts with an alias.
        terminal(s);
        // the alias of the card of a (terminal) transaction
        alias = terminal.requestAlias("12345678-1-1");
    }

    @After
    public void stopSaferpay() {
        saferpay.close();
    }

    /**
     * Builds a request that names either an alias, for a new payment, or a SixTrxRefNum, for a
     * follow-up; minor is in minor units, so 1250 is 12.50 CHF.
     */
    private TransactionResponse trx(TransactionType type, long minor, String alias, String sixTrxRefNum) throws TimException {
        TransactionData data = new TransactionData();
        data.setSaferpayAlias(alias);
        data.setSixTrxRefNum(sixTrxRefNum);
        TransactionRequest request = new TransactionRequest();
        request.setTransactionData(data);
        request.setAmount(new Amount(minor, Currency.CHF));
        return terminal.transaction(type, request);
    }

    /** @return the Saferpay transaction id in the Saferpay-made SixTrxRefNum of the response */
    private static String id(TransactionResponse response) {
        // Fails the test unless the reference is of Saferpay type.
        SixTransactionReference ref = new SixTransactionReference(response.getTransactionInformation().getSixTrxRefNum());
        assertSame(SixTransactionReference.ReferenceType.REFTYPE_SAFERPAY, ref.getRefType());
        return ref.getReference();
    }

    private static String six(TransactionResponse response) {
        return response.getTransactionInformation().getSixTrxRefNum();
    }

    @Test
    public void requestAlias() throws Exception {
        assertTrue(alias, alias.startsWith("alias"));
    }

    @Test
    public void purchaseCommitAndRollback() throws Exception {
        TransactionResponse r = trx(TransactionType.PURCHASE, 1250, alias, null);
        assertEquals(1250, r.getAmount().getAmount());
        // The card expiry 0730 becomes year 2030 and month index 6.
        assertEquals(2030, r.getCardData().getCardExpiryDate().getYear());
        assertEquals(6, r.getCardData().getCardExpiryDate().getMonth());   // July, 0-based
        // Before commit the payment is only authorized; commit captures it and rollback cancels
        // it.
        assertEquals("AUTHORIZED", saferpay.getStatus(id(r)));
        terminal.commit();
        assertEquals("CAPTURED", saferpay.getStatus(id(r)));

        r = trx(TransactionType.PURCHASE, 700, alias, null);
        terminal.rollback();
        assertEquals("CANCELED", saferpay.getStatus(id(r)));
    }

    @Test
    public void creditDirectAndReferencedCommitAndRollback() throws Exception {
        TransactionResponse credit = trx(TransactionType.CREDIT, 300, alias, null);
        assertSame(TransactionType.CREDIT, credit.getTransactionType());
        assertEquals("xxxxxxxxxxxx1111", credit.getCardData().getCardNumberPrintable());
        terminal.commit();
        assertEquals("CAPTURED", saferpay.getStatus(id(credit)));

        TransactionResponse purchase = trx(TransactionType.PURCHASE, 2000, alias, null);
        terminal.commit();
        // A referenced credit names the purchase's SixTrxRefNum instead of an alias.
        credit = trx(TransactionType.CREDIT, 500, null, six(purchase));
        terminal.rollback();
        assertEquals("CANCELED", saferpay.getStatus(id(credit)));
    }

    @Test
    public void reservationPurchaseAndCancel() throws Exception {
        TransactionResponse reserved = trx(TransactionType.RESERVATION, 3000, alias, null);
        // Purchasing 2500 against the 3000 reservation captures the reserved transaction itself,
        // so its id shows CAPTURED without a commit.
        trx(TransactionType.PURCHASE_RESERVATION, 2500, null, six(reserved));
        assertEquals("CAPTURED", saferpay.getStatus(id(reserved)));

        reserved = trx(TransactionType.RESERVATION, 4000, alias, null);
        TransactionResponse canceled = trx(TransactionType.CANCEL_RESERVATION, 4000, null, six(reserved));
        assertSame(TransactionType.CANCEL_RESERVATION, canceled.getTransactionType());
        // Cancelling returns the same SixTrxRefNum as the reservation it cancels.
        assertEquals(six(reserved), six(canceled));
        assertEquals("CANCELED", saferpay.getStatus(id(reserved)));
    }

    @Test
    public void balanceClosesTheBatch() throws Exception {
        trx(TransactionType.PURCHASE, 1250, alias, null);
        terminal.commit();
        trx(TransactionType.CREDIT, 250, alias, null);
        terminal.commit();
        trx(TransactionType.RESERVATION, 900, alias, null);   // not captured: not in the batch
        terminal.balance();
        // The captured purchase of 1250 minus the captured credit of 250 gives a batch total of
        // 1000.
        assertEquals(1000, saferpay.getLastBatchTotal("CHF"));
    }

    @Test
    public void followUpsGoToTheBackendOfTheOriginal() throws Exception {
        TransactionResponse onSaferpay = trx(TransactionType.PURCHASE, 2000, alias, null);
        terminal.commit();
        TransactionResponse onTerminal = terminal.transaction(TransactionType.PURCHASE, new Amount(1500L, Currency.CHF));
        terminal.commit();
        // Only the terminal purchase of 1500 counts in the in-process terminal's totals; the
        // Saferpay purchase does not.
        assertEquals(1500, standIn.getTotal("VISA", "CHF"));

        // a terminal-made TrmTransRef goes to the terminal, a Saferpay-made SixTrxRefNum to Saferpay
        TransactionData data = new TransactionData();
        data.setTrmTransRef(onTerminal.getTransactionInformation().getTrmTransRef());
        TransactionRequest request = new TransactionRequest();
        request.setTransactionData(data);
        // The reversal by TrmTransRef reaches the terminal and brings its total from 1500 back to
        // 0.
        assertSame(TransactionType.REVERSAL, terminal.transaction(TransactionType.REVERSAL, request).getTransactionType());
        assertEquals(0, standIn.getTotal("VISA", "CHF"));

        TransactionResponse credit = trx(TransactionType.CREDIT, 500, null, six(onSaferpay));
        // The credit referencing the Saferpay purchase goes to Saferpay and stays authorized,
        // since it is not committed.
        assertEquals("AUTHORIZED", saferpay.getStatus(id(credit)));
    }

    @Test
    public void errorResponsesBecomeTimExceptions() throws Exception {
        // Amounts above 10000 minor units are declined, so 20000 gives DECLINED_GENERIC.
        saferpay.setDeclineAbove(10000);
        assertError(ResultCode.DECLINED_GENERIC, TransactionType.PURCHASE, 20000, alias, null);
        // A Saferpay-type reference to the id "unknown" makes the server answer with an
        // invalid-request error.
        assertError(ResultCode.SERVER_INVALID_REQUEST, TransactionType.CREDIT, 500, null,
                new SixTransactionReference(SixTransactionReference.SourceID.SOURCE_SPECIAL, 0,
                        SixTransactionReference.ReferenceType.REFTYPE_SAFERPAY, "unknown").toString());
        // the backend is free again
        assertNull(saferpay.getStatus("unknown"));
        // A further purchase must still succeed after both errors.
        trx(TransactionType.PURCHASE, 100, alias, null);
    }

    /**
     * Passes only if trx throws a TimException with exactly this result code; a call that succeeds
     * fails the test.
     */
    private void assertError(ResultCode code, TransactionType type, long minor, String alias, String six) {
        try {
            trx(type, minor, alias, six);
            fail("no error");
        } catch (TimException e) {
            assertSame(code, e.getResultCode());
        }
    }
}
