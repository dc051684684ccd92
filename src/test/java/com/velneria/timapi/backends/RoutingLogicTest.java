/*
 * Checks how RoutingLogic picks a backend for a transaction from the references in its
 * TransactionData: a Saferpay-type SIX reference, a Saferpay alias, a terminal reference, or none
 * of them. Each routing test builds a Terminal through create, then a BackendRouting over it, then
 * a RoutingLogic over that, with or without Saferpay settings. After each test, dispose releases
 * the three in reverse order. Without the Saferpay settings only the default SIXml backend is
 * offered, and every case lands there.
 */
package com.velneria.timapi.backends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.junit.After;
import org.junit.Test;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettings;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.constants.TransactionType;

/** Which backend a follow-up transaction goes to, by the references it carries. */
public class RoutingLogicTest {

    /**
     * Text form of a Saferpay-type reference. referencesAreParsedForRouting pins it as 99, then
     * eleven zeros, then 02, then tx42, which is a fixed-width prefix followed by the free
     * reference.
     */
    private static final String SAFERPAY_REF = new SixTransactionReference(SixTransactionReference.SourceID.SOURCE_SPECIAL,
            0, SixTransactionReference.ReferenceType.REFTYPE_SAFERPAY, "tx42").toString();
    /** "TID + TransSeq" reference, as the SIXml converter builds it. */
    private static final String TERMINAL_REF = "00" + "12345678" + "12";

    /**
     * Set by create and released by dispose. The tests also keep their own local logic, but create
     * writes these fields, so cleanup sees what was built.
     */
    private Terminal terminal;
    private BackendRouting parent;
    private RoutingLogic logic;

    /**
     * Builds a fresh routing stack for one test. The terminal id matches the middle of
     * TERMINAL_REF. With the three Saferpay settings, RoutingLogic offers a second, Saferpay
     * route; without them it offers only one.
     */
    private RoutingLogic create(boolean withSaferpay) {
        // no TimApi.cfg from the working directory
        TerminalSettings settings = new TerminalSettings(new InputStreamReader(new ByteArrayInputStream(new byte[0])));
        settings.setTerminalId("12345678");
        if (withSaferpay) {
            settings.setSaferpayTerminalId("17728417");
            settings.setSaferpayCredentials("user:secret");
            settings.setSaferpayCustomerId("401860");
        }
        terminal = new Terminal(settings);
        parent = new BackendRouting(terminal);
        logic = new RoutingLogic(parent);
        return logic;
    }

    /**
     * Skips cleanup when create was never called, as in referencesAreParsedForRouting. Otherwise
     * it disposes in reverse order of construction: the logic, then the BackendRouting it wraps,
     * then the terminal.
     */
    @After
    public void dispose() {
        if (logic == null) {
            return;
        }
        logic.dispose();
        parent.dispose();
        terminal.dispose();
    }

    /**
     * Routes a CREDIT whose transaction data carries the given references. Null leaves that
     * reference unset, so each call isolates one routing cue.
     */
    private static Backend route(RoutingLogic logic, String sixTrxRefNum, String trmTransRef, String alias) {
        TransactionData data = new TransactionData();
        data.setSixTrxRefNum(sixTrxRefNum);
        data.setTrmTransRef(trmTransRef);
        data.setSaferpayAlias(alias);
        TransactionRequest request = new TransactionRequest();
        request.setTransactionData(data);
        return logic.routeTransaction(TransactionType.CREDIT, request);
    }

    @Test
    public void referencesAreParsedForRouting() {
        SixTransactionReference saferpay = new SixTransactionReference(SAFERPAY_REF);
        assertEquals("99" + "00000000000" + "02" + "tx42", SAFERPAY_REF);
        assertSame(SixTransactionReference.SourceID.SOURCE_SPECIAL, saferpay.getSourceID());
        assertSame(SixTransactionReference.ReferenceType.REFTYPE_SAFERPAY, saferpay.getRefType());
        assertEquals("tx42", saferpay.getReference());

        // Unreadable input does not throw: the source comes back null, the acquirer id comes back
        // as -1, and toString returns the input unchanged.
        SixTransactionReference unreadable = new SixTransactionReference("not-a-reference");
        assertNull(unreadable.getSourceID());
        assertEquals(-1, unreadable.getAcqID());
        assertEquals("not-a-reference", unreadable.toString());

        // The parsed number drops the leading 00 and keeps the terminal id followed by the
        // sequence, 1234567812.
        TrmTransRef terminalRef = new TrmTransRef(TERMINAL_REF);
        assertSame(TrmTransRef.ReferenceType.TID_TRANSSEQ, terminalRef.getType());
        assertEquals("1234567812", terminalRef.getNumber());
    }

    /**
     * The second supported route is the Saferpay backend. A Saferpay reference or an alias on its
     * own sends the credit there. A terminal reference, no reference at all, or a purchase without
     * transaction data stays on the default.
     */
    @Test
    public void saferpayReferencesGoToSaferpayTerminalOnesToSixml() {
        RoutingLogic logic = create(true);
        Backend sixml = logic.routeDefault();
        assertTrue(sixml instanceof BackendSixml);
        assertEquals(2, logic.getAllSupportedRoutes().size());
        Backend saferpay = logic.getAllSupportedRoutes().get(1);
        assertTrue(saferpay instanceof BackendSaferpay);

        assertSame(saferpay, route(logic, SAFERPAY_REF, null, null));
        assertSame(saferpay, logic.routeSixTransRef(SAFERPAY_REF));
        assertSame(saferpay, route(logic, null, null, "alias-1"));
        assertSame(sixml, route(logic, null, TERMINAL_REF, null));
        assertSame(sixml, route(logic, null, null, null));
        assertSame(sixml, logic.routeTransaction(TransactionType.PURCHASE, new TransactionRequest()));
        // any other SIX reference is taken by the generic Saferpay route
        assertSame(saferpay, logic.routeSixTransRef("not-a-reference"));
    }

    /**
     * With only one route, even a Saferpay reference plus an alias, or an unreadable SIX
     * reference, resolves to the default.
     */
    @Test
    public void withoutSaferpayEverythingGoesToTheDefault() {
        RoutingLogic logic = create(false);
        Backend sixml = logic.routeDefault();
        assertEquals(1, logic.getAllSupportedRoutes().size());

        assertSame(sixml, route(logic, SAFERPAY_REF, null, "alias-1"));
        assertSame(sixml, logic.routeSixTransRef(SAFERPAY_REF));
        assertSame(sixml, logic.routeSixTransRef("not-a-reference"));
        assertSame(sixml, route(logic, null, TERMINAL_REF, null));
    }
}
