package com.caltetra.verifonewpos.models.helpers;

/**
 * holds refund additional data given by wpos in transaction message
 * in our case it contains card definitions
 * **/
public class RefundAdditionals {
    /**
     * All three fields stay null until a setter fills them; nothing here checks format, so the
     * masked PAN and expiry are kept exactly as given.
     */
    private String
            cardName,
            maskedPan,
            expDate;

    /**
     * No-argument constructor, so the object can be built empty and filled field by field.
     */
    public RefundAdditionals() {
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }
}
