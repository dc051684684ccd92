/*
 * Carries one incoming request (identifiers, a currency code, an amount string, a transaction type
 * and refund details), set through the constructor or setters. The amount string is read as a
 * number whose last two characters are the fractional part, and two methods turn it into a Double
 * or a display string. toJSONString serializes the fields by field name through Gson.
 */
package com.caltetra.verifonewpos.models.DTOs;

import com.google.gson.Gson;
import com.caltetra.verifonewpos.models.helpers.RefundAdditionals;

public class FromWposDTO {
    private String reason;
    private String paymentItemId;
    private String terminalId;
    private String currencyCode;
    private String integratorId;
    /**
     * Kept as a string of digits; getAmountDouble and getAmountForDisplay both split off its last
     * two characters as the fraction, so it needs at least two characters.
     */
    private String amount;
    private String transactionType;
    private RefundAdditionals refundAdditionals;

    public FromWposDTO(String reason, String paymentItemId, String terminalId, String currencyCode, String integratorId, String amount, String transactionType, RefundAdditionals refundAdditionals) {
        this.reason = reason;
        this.paymentItemId = paymentItemId;
        this.terminalId = terminalId;
        this.currencyCode = currencyCode;
        this.integratorId = integratorId;
        this.amount = amount;
        this.transactionType = transactionType;
        this.refundAdditionals = refundAdditionals;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPaymentItemId() {
        return paymentItemId;
    }

    public void setPaymentItemId(String paymentItemId) {
        this.paymentItemId = paymentItemId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getIntegratorId() {
        return integratorId;
    }

    public void setIntegratorId(String integratorId) {
        this.integratorId = integratorId;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Inserts a dot before the last two characters and parses, so "12345" becomes "123.45" and
     * then 123.45; a one-character amount makes substring throw StringIndexOutOfBoundsException,
     * and a null amount throws NullPointerException.
     */
    public Double getAmountDouble() {
        return Double.parseDouble(
                amount.substring(0, amount.length() - 2) +
                "." +
                amount.substring(amount.length() - 2)
        );
    }

    /**
     * Uses a comma instead of a dot and appends the upper-cased currency code, so amount "12345"
     * with currency "eur" gives "123,45 EUR"; a null currencyCode throws NullPointerException.
     */
    public String getAmountForDisplay() {
        return amount.substring(0, amount.length() - 2) + "," + amount.substring(amount.length() - 2) + " " + currencyCode.toUpperCase();
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public RefundAdditionals getRefundAdditionals() {
        return refundAdditionals;
    }

    public void setRefundAdditionals(RefundAdditionals refundAdditionals) {
        this.refundAdditionals = refundAdditionals;
    }

    /**
     * Gson omits null fields by default, so unset values such as a null refundAdditionals do not
     * appear as keys.
     */
    public String toJSONString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
