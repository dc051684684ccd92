/*
 * Validates and unpacks the extras of an incoming intent. canOpenVerifoneWPOS has to succeed
 * before getDataFromIntent is used. It rejects a null bundle, runs checkIfDataExists, and then
 * requires the "WPOSSignature" extra to equal the fixed key from getWPOSKey. getDataFromIntent
 * then copies the extras into a FromWposDTO.
 */
package com.caltetra.verifonewpos.helpers;

import android.os.Bundle;

import com.caltetra.verifonewpos.models.DTOs.FromWposDTO;
import com.caltetra.verifonewpos.models.helpers.RefundAdditionals;

public class IntentHandler {

    public static boolean canOpenVerifoneWPOS(Bundle intentExtras) {
        if (intentExtras != null) {
            boolean checkIfDataExists = checkIfDataExists(intentExtras);

            if (!checkIfDataExists) {
                return false;
            }

            String verifoneWPOSkey = getWPOSKey();
            String intentWPOSkey = intentExtras.getString("WPOSSignature");

            // The constant is the receiver of equals, so a missing signature extra (null) gives
            // false instead of throwing.
            return verifoneWPOSkey.equals(intentWPOSkey);
        }

        return false;
    }

    public static FromWposDTO getDataFromIntent(Bundle intentExtras) {
        // For any type other than "Credit", this object is passed on with no card fields set.
        RefundAdditionals dataFromIntentRefundAdditionals = new RefundAdditionals();

        // Comparing against the literal first keeps a missing TransactionType from throwing. Card
        // details are read only for "Credit" (refund) intents, where TerminalListener later
        // matches them against the card presented.
        if ("Credit".equals(intentExtras.getString("TransactionType"))) {
            dataFromIntentRefundAdditionals.setCardName(intentExtras.getString("CardName"));
            dataFromIntentRefundAdditionals.setMaskedPan(intentExtras.getString("MaskedPan"));
            dataFromIntentRefundAdditionals.setExpDate(intentExtras.getString("ExpDate"));
        }

        return new FromWposDTO(intentExtras.getString("Reason"),
                intentExtras.getString("PaymentItemId"),
                intentExtras.getString("TerminalId"),
                intentExtras.getString("CurrencyCode"),
                intentExtras.getString("IntegratorId"),
                intentExtras.getString("Amount"),
                intentExtras.getString("TransactionType"),
                dataFromIntentRefundAdditionals);
    }

    private static boolean checkIfDataExists(Bundle intentExtras) {
        // Any exception while reading the seven keys makes the bundle count as incomplete.
        try {
            intentExtras.getString("Reason");
            intentExtras.getString("PaymentItemId");
            intentExtras.getString("TerminalId");
            intentExtras.getString("CurrencyCode");
            intentExtras.getString("IntegratorId");
            intentExtras.getString("Amount");
            intentExtras.getString("TransactionType");
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    private static String getWPOSKey() {
        return "YOUR_WPOS_SIGNATURE_KEY";
    }
}
