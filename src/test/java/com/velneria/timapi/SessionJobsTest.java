/*
 * Checks the session jobs of Terminal. Connect, login, activate, deactivate, logout and disconnect
 * are called one by one, then the library runs the same chain ahead of an async transaction, and a
 * last test checks the failure when nothing listens on the port. The events list from StandInBase
 * records each completed request with its result, so its order shows which jobs ran; awaitEvent
 * waits for the async ones.
 */
package com.velneria.timapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;

/** Connect, login, activate, deactivate, logout, disconnect: one by one, and through a transaction's chain. */
public class SessionJobsTest extends StandInBase {

    @Test
    public void sessionOneByOne() throws Exception {
        terminal();
        terminal.connect();
        terminal.login();
        assertTrue(standIn.isLoggedIn());
        ActivateResponse activated = terminal.activate();
        assertTrue(standIn.isActivated());
        // The activation sequence counter is reported both in the response and by the Terminal.
        assertEquals(standIn.getActivationId(), activated.getActSeqCounter());
        assertEquals(standIn.getActivationId(), terminal.getActSeqCounter());
        DeactivateResponse deactivated = terminal.deactivate();
        assertNotNull(deactivated.getCounters());
        assertFalse(standIn.isActivated());
        terminal.logout();
        assertFalse(standIn.isLoggedIn());
        terminal.disconnect();
        // The disconnect event can arrive after disconnect returns, so the test waits for it
        // before comparing the whole list.
        awaitEvent("DISCONNECTED ok");
        assertEquals(Arrays.asList("CONNECT ok", "LOGIN ok", "ACTIVATE ok", "DEACTIVATE ok", "LOGOUT ok", "DISCONNECTED ok"), events);
    }

    /** As the app does it: one async transaction on a fresh Terminal connects, logs in and activates first; then commit, deactivate, balance, logout, disconnect. */
    @Test
    public void sessionThroughTransactionChain() throws Exception {
        terminal();
        terminal.transactionAsync(TransactionType.PURCHASE, new Amount(12.50, Currency.CHF));
        awaitEvent("TRANSACTION ok");
        // The library ran connect, login and activate before the transaction, in that order.
        assertEquals(Arrays.asList("CONNECT ok", "LOGIN ok", "ACTIVATE ok", "TRANSACTION ok"), events);
        assertTrue(standIn.isLoggedIn() && standIn.isActivated());
        terminal.commitAsync();
        awaitEvent("COMMIT ok");
        terminal.deactivateAsync();
        awaitEvent("DEACTIVATE ok");
        terminal.balanceAsync();
        awaitEvent("BALANCE ok");
        terminal.logoutAsync();
        awaitEvent("LOGOUT ok");
        terminal.disconnectAsync();
        awaitEvent("DISCONNECTED ok");
        assertFalse(standIn.isLoggedIn() || standIn.isActivated());
        // The balance closed the accounting period, moving it from 1 to 2.
        assertEquals(2, standIn.getAccountingPeriod());
    }

    @Test
    public void noTerminalListening() throws Exception {
        int port;
        // Opening and then closing a server socket on port 0 yields a free port on which nothing
        // listens afterwards.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        terminal(settings(port));
        try {
            terminal.connect();
            fail("connected to nothing");
        } catch (TimException e) {
            assertEquals(ResultCode.API_CONNECT_FAIL_TERMINAL, e.getResultCode());
        }
        awaitEvent("CONNECT API_CONNECT_FAIL_TERMINAL");
        // As the app starts: the transaction's chain fails at its connect
        events.clear();
        // The events were cleared just before, so the list shows only this chain: its connect
        // fails, and the transaction reports the same result code.
        terminal.transactionAsync(TransactionType.PURCHASE, new Amount(1.0, Currency.CHF));
        awaitEvent("TRANSACTION API_CONNECT_FAIL_TERMINAL");
        assertEquals(Arrays.asList("CONNECT API_CONNECT_FAIL_TERMINAL", "TRANSACTION API_CONNECT_FAIL_TERMINAL"), events);
    }
}
