/*
 * Checks IntentHandler on Bundles shaped like WPOS extras. canOpenVerifoneWPOS accepts only the
 * expected WPOSSignature and rejects another value, an empty bundle and null. getDataFromIntent
 * fills the refund card only for a Credit.
 */
package com.caltetra.verifonewpos.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.caltetra.verifonewpos.models.helpers.RefundAdditionals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentHandlerTest {

    /**
     * Only the signature and the transaction type vary. The amount and the VISA card fields are
     * always present, so a Purchase still carries card data that has to be ignored.
     */
    private static Bundle wpos(String signature, String transactionType) {
        Bundle extras = new Bundle();
        extras.putString("WPOSSignature", signature);
        extras.putString("TransactionType", transactionType);
        extras.putString("Amount", "1250");
        extras.putString("CardName", "VISA");
        extras.putString("MaskedPan", "411111XXXXXX1111");
        extras.putString("ExpDate", "01.12.2030");
        return extras;
    }

    @Test
    public void onlyWposSignatureOpensTheApp() {
        assertTrue(IntentHandler.canOpenVerifoneWPOS(wpos("YOUR_WPOS_SIGNATURE_KEY", "Purchase")));
        assertFalse(IntentHandler.canOpenVerifoneWPOS(wpos("other", "Purchase")));
        assertFalse(IntentHandler.canOpenVerifoneWPOS(new Bundle()));
        assertFalse(IntentHandler.canOpenVerifoneWPOS(null));
    }

    @Test
    public void refundCardIsTakenForCreditsOnly() {
        // The signature here is empty, so getDataFromIntent reads the data without checking the
        // signature.
        RefundAdditionals card = IntentHandler.getDataFromIntent(wpos("", "Credit")).getRefundAdditionals();
        assertEquals("VISA 411111XXXXXX1111 01.12.2030", card.getCardName() + " " + card.getMaskedPan() + " " + card.getExpDate());
        // A Purchase still gets a RefundAdditionals object, but its card name stays null.
        assertNull(IntentHandler.getDataFromIntent(wpos("", "Purchase")).getRefundAdditionals().getCardName());
    }
}
