/*
 * Checks the mappers between the public enums and their wire codes in both directions: admin
 * functions as an int bit mask, security status as a string code, Saferpay error names, SIXml
 * function names and the currency exponent. It also pins what each mapper does with an unknown
 * code: stray bits are dropped, the IfValid lookups return null, and withValue throws.
 */
package com.velneria.timapi.protocol.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.SecurityStatus;
import com.velneria.timapi.protocol.constants.saferpay.ErrorName;
import com.velneria.timapi.protocol.constants.sixml.Function;

import java.util.EnumSet;

import org.junit.Test;

/** The wire-code mappers in both directions, and what they give for codes they don't know. */
public class WireCodesTest {

    @Test
    public void bitMasksRoundTripAndIgnoreUnknownBits() {
        EnumSet<AdminFunctions> functions = EnumSet.of(AdminFunctions.LOGIN, AdminFunctions.REBOOT, AdminFunctions.BALANCE);
        int mask = com.velneria.timapi.protocol.constants.sixml.AdminFunctions.convert(functions);
        // The three functions give the bits 1, 8 and 512, which is 521 in all.
        assertEquals(1 | 8 | 512, mask);
        // OR-ing in 0x40000000, a bit with no enum behind it, leaves the decoded set unchanged.
        assertEquals(functions, com.velneria.timapi.protocol.constants.sixml.AdminFunctions.convert(mask | 0x40000000));
    }

    @Test
    public void stringCodesRoundTripAndUnknownGivesNull() {
        String wire = com.velneria.timapi.protocol.constants.sixml.SecurityStatus.convert(SecurityStatus.TAMPERED);
        assertEquals(SecurityStatus.TAMPERED, com.velneria.timapi.protocol.constants.sixml.SecurityStatus.convert(wire));
        // The lower-case spelling is not the wire code, so the lookup gives null rather than an
        // exception.
        assertNull(com.velneria.timapi.protocol.constants.sixml.SecurityStatus.convertIfValid("tampered"));
        // A wire name that starts with a digit maps to a constant with a V prefix.
        assertEquals(ErrorName.V3DS_AUTHENTICATION_FAILED, ErrorName.withValueIfValid("3DS_AUTHENTICATION_FAILED"));
        assertNull(ErrorName.withValueIfValid("NO_SUCH_ERROR"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownSixmlFunctionThrows() {
        // Only the second call is expected to throw. If this lookup failed, its assertion error
        // would fail the test instead.
        assertEquals(Function.COMMIT, Function.withValue("Commit"));
        Function.withValue("NoSuchFunction");
    }

    @Test
    public void currencyExponentFollowsIso4217() {
        // The exponent is the number of minor-unit digits: 2 for EUR, 0 for JPY and 3 for KWD. It
        // can be reached through valueOf by constant name or withCode by code.
        assertEquals(2, Currency.valueOf("EUR").exponent);
        assertEquals(0, Currency.valueOf("JPY").exponent);
        assertEquals(3, Currency.withCode("KWD").exponent);
    }
}
