package com.caltetra.verifonewpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velneria.timapi.TerminalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubs.StandInTerminal;
import stubs.WposLauncher;
import stubs.WposLauncher.Outcome;

/** The app as WPOS starts it (through the WPOS stand-in), against the stand-in terminal on TimApi.cfg's port. */
@RunWith(RobolectricTestRunner.class)
public class WposJobsTest {

    /**
     * Base extras for every wpos() call. The amount 1250 is in minor units and shows as 12,50 CHF.
     * The ids 42 and 12345678 are the ones assertError expects echoed back.
     */
    private static final String[] WPOS = {"WPOSSignature=YOUR_WPOS_SIGNATURE_KEY", "Reason=Payment", "PaymentItemId=42",
            "TerminalId=12345678", "CurrencyCode=CHF", "IntegratorId=7", "Amount=1250", "TransactionType=Purchase"};

    private static Outcome wpos(String... args) throws Exception {
        // Extra arguments go after the base ones. The refund tests expect a refund, so their
        // "TransactionType=Credit" must take effect over the base Purchase.
        return WposLauncher.run(Stream.concat(Arrays.stream(WPOS), Arrays.stream(args)).toArray(String[]::new));
    }

    /** A credit of the VISA card WPOS names, on the card the stand-in terminal is given. */
    private static Outcome refund(String standIn) throws Exception {
        return wpos("TransactionType=Credit", "CardName=VISA", "MaskedPan=411111XXXXXX1111", "ExpDate=01.12.2030", standIn);
    }

    private static JsonObject result(Outcome outcome) {
        // Tests that expect no transaction result check outcome.result or outcome.get directly
        // instead of parsing.
        return JsonParser.parseString(outcome.get("transactionResult")).getAsJsonObject();
    }

    private static String field(Outcome outcome, String key) {
        return result(outcome).get(key).getAsString();
    }

    private static String fields(JsonObject json, String... keys) {
        // Joins the values of the keys with single spaces in the order given, so one assertEquals
        // covers several fields. A missing key makes get return null, and getAsString then throws.
        return Stream.of(keys).map(key -> json.get(key).getAsString()).collect(Collectors.joining(" "));
    }

    /**
     * Even an error answer echoes the base extras: PaymentItemId 42 as paymentItemId and
     * TerminalId 12345678 as TID.
     */
    private static void assertError(Outcome outcome, String status, String errorMessage) {
        assertEquals(status, field(outcome, "status"));
        assertEquals(errorMessage, field(outcome, "errorMessage"));
        assertEquals("42", field(outcome, "paymentItemId"));
        assertEquals("12345678", field(outcome, "TID"));
    }

    @Test
    public void purchaseRunsTheWholeSessionAndReturnsTheSignedResult() throws Exception {
        // try-with-resources closes the terminal after the test, even when an assertion fails.
        try (StandInTerminal terminal = new StandInTerminal(new TerminalSettings().getConnectionIPPort()).start()) {
            Outcome outcome = wpos();
            // The screen texts follow the session in order: login, activation, the card step on
            // the terminal, then the finish.
            assertEquals(Arrays.asList("Logging in…", "Activating…", "Please follow the instructions on the terminal.",
                    "Finishing the transaction…"), outcome.screen);
            // 1250 minor units with exponent 2 is shown with a decimal comma and the currency
            // after it.
            assertEquals("12,50 CHF", outcome.amount);
            JsonObject json = result(outcome);
            assertEquals("Successful purchase", json.get("status").getAsString());
            assertEquals("VISA 411111XXXXXX1111 01.12.2030 1250 2 CHF",
                    fields(json, "cardName", "maskedPAN", "expiryDate", "amount", "amountExponent", "amountCurrency"));
            assertEquals("1 1", fields(json, "accountingPeriod", "actId"));
            // The encrypted card number is checked only for its shape: 32 upper-case hex digits.
            assertTrue(json.get("cardNumberEnc").getAsString().matches("[0-9A-F]{32}"));
            // Both the authentication code and the terminal transaction reference must appear in
            // the full receipt text.
            for (String key : new String[]{"authenticationCode", "terminalTransactionReference"}) {
                assertTrue(json.get("fullReceipt").getAsString().contains(json.get(key).getAsString()));
            }
            // 128 lower-case hex digits is the length of a SHA-512 digest, the form ToWposDTOTest
            // checks.
            assertTrue(json.get("signature").getAsString().matches("[0-9a-f]{128}"));
            // committed, then deactivated, balanced (next accounting period) and logged out
            assertFalse(terminal.isActivated());
            // The result reported accounting period 1; after balancing, the terminal is in period
            // 2.
            assertEquals(2, terminal.getAccountingPeriod());
            assertFalse(terminal.isLoggedIn());
        }
    }

    @Test
    public void creditWithTheNamedCardIsRefunded() throws Exception {
        Outcome outcome = refund("--stand-in");
        assertEquals("Successful refund", field(outcome, "status"));
        assertEquals("1250", field(outcome, "amount"));
    }

    @Test
    public void creditWithAnotherCardIsReversed() throws Exception {
        Outcome outcome = refund("--stand-in=MASTERCARD,540000XXXXXX0001,0629,CHF");
        assertTrue(outcome.screen.contains("A different card was used."));
        assertError(outcome, "Unsuccessful refund", "Different card used");
    }

    @Test
    public void noTerminalGivesTheConnectionError() throws Exception {
        assertError(wpos(), "Unsuccessful connection", "Unsuccessful connection");
    }

    @Test
    public void refusedTransactionGivesTheTerminalsError() throws Exception {
        // --decline-next makes the terminal refuse the next transaction with that code, and the
        // app reports the terminal's error text in errorMessage.
        assertError(wpos("--stand-in", "--decline-next=5033"), "Unsuccessful transaction", "Generic host error (declined)");
    }

    @Test
    public void exitButtonAnswersWpos() throws Exception {
        // With --exit the same text appears as both the status and the error message.
        assertError(wpos("--exit"), "Exit button clicked", "Exit button clicked");
    }

    @Test
    public void withoutWposExtrasOrSignatureOnlyTheHintShows() throws Exception {
        // Two cases: no extras at all, and extras with a different signature. Both stay on the
        // hint, ask for no permission, set no result and leave the activity open.
        for (Outcome outcome : new Outcome[]{WposLauncher.run(), wpos("WPOSSignature=other")}) {
            assertEquals(Arrays.asList("Please start this app from WPOS."), outcome.screen);
            assertNull(shadowOf(outcome.activity).getLastRequestedPermission());
            assertNull(outcome.result);
            assertFalse(outcome.activity.isFinishing());
        }
    }

    @Test
    public void refusedStoragePermissionStopsTheFlow() throws Exception {
        Outcome outcome = wpos("--stand-in", "--refuse-storage");
        assertEquals(Arrays.asList("The storage permission is mandatory."), outcome.screen);
        // The amount text stays empty, so the flow stops before the amount is shown.
        assertEquals("", outcome.amount);
        assertNull(outcome.result);
    }

    @Test
    public void tetheringOnlyRequestTurnsTetheringOn() throws Exception {
        // With this reason and tethering off, the app only turns tethering on. The result carries
        // tetheringMessage and no transactionResult.
        Outcome outcome = wpos("Reason=Turn on BT Tethering", "--tethering=off");
        assertEquals("BTT on", outcome.get("tetheringMessage"));
        assertNull(outcome.get("transactionResult"));
        // Without the platform's PAN profile (API 35) the app just closes
        outcome = wpos("Reason=Turn on BT Tethering");
        assertNull(outcome.result);
        assertTrue(outcome.activity.isFinishing());
    }

    @Test
    public void paymentWaitsForTheTerminalsBluetoothLinkOnceTetheringIsOn() throws Exception {
        Outcome outcome = wpos("--tethering=off", "--stand-in");
        // Tethering is switched on before the login starts, and the purchase still succeeds
        // afterwards.
        assertEquals(Arrays.asList("Turning Bluetooth tethering on…", "Logging in…"), outcome.screen.subList(0, 2));
        assertEquals("Successful purchase", field(outcome, "status"));
    }

    @Test
    public void dccPurchaseReturnsTheDccFields() throws Exception {
        JsonObject json = result(wpos("--stand-in=VISA,411111XXXXXX1111,1230,EUR", "--dcc-rate=1.0856"));
        // 1250 × 1.0856 = 1357, so 12,50 CHF becomes 13,57 EUR in minor units with exponent 2. The
        // rate 1.0856 is written as 10856 with exponent 4.
        assertEquals("1357 EUR 2 10856 4", fields(json, "dccAmount", "dccCurrency", "dccAmountExponent", "dccRate", "dccRateExponent"));
        assertTrue(json.get("dccDisclaimer").getAsString().contains("EUR"));
    }

    @Test
    public void negativeDccRateIsReadFromTheReceipt() throws Exception {
        // 10856123456 does not fit the library's int rate, which turns negative
        JsonObject json = result(wpos("--stand-in=VISA,411111XXXXXX1111,1230,EUR", "--dcc-rate=1.0856123456"));
        // Ten decimals give 10856123456 with exponent 10. That is above the int maximum of
        // 2147483647, so the correct value can only come from the receipt text.
        assertEquals("10856123456 10", fields(json, "dccRate", "dccRateExponent"));
    }

    @Test
    public void logsLandInVerifoneLogsWithTheOldestDroppedPastTen() throws Exception {
        File logs = new File(Environment.getExternalStorageDirectory(), "verifone-logs");
        assertTrue(logs.mkdirs());
        // Eleven old logs with modification times one second apart, so old-0 is the oldest.
        for (int i = 0; i < 11; i++) {
            File old = new File(logs, "old-" + i + ".log");
            assertTrue(old.createNewFile() && old.setLastModified(1_000_000_000_000L + i * 1000L));
        }
        wpos("--stand-in");
        // Only the oldest file is dropped and the next oldest stays. Exactly one non-empty TimApi-
        // log is written into the same folder.
        assertFalse(new File(logs, "old-0.log").exists());
        assertTrue(new File(logs, "old-1.log").exists());
        File[] timApi = logs.listFiles((dir, name) -> name.startsWith("TimApi-"));
        assertEquals(1, timApi.length);
        assertTrue(timApi[0].length() > 0);
    }
}
