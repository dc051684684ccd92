/*
 * Plain holder of six string fields read and written through getters and setters. No value is
 * parsed, checked or converted here.
 */
package com.caltetra.verifonewpos.models.helpers;

/**
 * The no-argument constructor leaves every field null until its setter is called.
 */
public class SixBugData {

    private String accountingPeriod;
    /**
     * Kept as a string, separate from dccRate, and never combined with it in this class; a caller
     * that needs a number must parse both itself.
     */
    private String dccRateExponent;
    private String dccRate;
    private String actId;
    private String cardNumberEnc;
    private String cardNumberEncKeyIndex;

    public SixBugData() {
    }

    public String getAccountingPeriod() {
        return accountingPeriod;
    }

    public void setAccountingPeriod(String accountingPeriod) {
        this.accountingPeriod = accountingPeriod;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getCardNumberEnc() {
        return cardNumberEnc;
    }

    public void setCardNumberEnc(String cardNumberEnc) {
        this.cardNumberEnc = cardNumberEnc;
    }

    public String getCardNumberEncKeyIndex() {
        return cardNumberEncKeyIndex;
    }

    public void setCardNumberEncKeyIndex(String cardNumberEncKeyIndex) {
        this.cardNumberEncKeyIndex = cardNumberEncKeyIndex;
    }

    public String getDccRate() {
        return dccRate;
    }

    public void setDccRate(String dccRate) {
        this.dccRate = dccRate;
    }

    public String getDccRateExponent() {
        return dccRateExponent;
    }

    public void setDccRateExponent(String dccRateExponent) {
        this.dccRateExponent = dccRateExponent;
    }
}
