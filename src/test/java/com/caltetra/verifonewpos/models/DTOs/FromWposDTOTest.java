/*
 * Checks how FromWposDTO turns the WPOS amount string, given in minor units, into a double and
 * into a display text.
 */
package com.caltetra.verifonewpos.models.DTOs;

import static org.junit.Assert.assertEquals;

import com.caltetra.verifonewpos.models.helpers.RefundAdditionals;

import org.junit.Test;

public class FromWposDTOTest {

    private static FromWposDTO amount(String amount, String currencyCode) {
        return new FromWposDTO("Payment", "42", "12345678", currencyCode, "7", amount, "Purchase", new RefundAdditionals());
    }

    @Test
    public void amountIsInMinorUnits() {
        assertEquals(123.45, amount("12345", "CHF").getAmountDouble(), 0);
        // "05" is 5 minor units, so 0.05; the leading zero changes nothing.
        assertEquals(0.05, amount("05", "CHF").getAmountDouble(), 0);
    }

    @Test
    public void displayHasADecimalCommaAndTheUpperCaseCurrency() {
        // The lower-case code "chf" is shown in upper case after an amount with a decimal comma.
        assertEquals("123,45 CHF", amount("12345", "chf").getAmountForDisplay());
    }
}
