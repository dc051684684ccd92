/*
 * Holds the result of a card transaction as plain string fields, filled through setters and sent
 * out as JSON. A caller sets the fields, then calls setSignature, which hashes TID, amount, date
 * and time with the constant key and stores the hex digest in signature; toJSONString then
 * serializes the non-static fields by name with Gson. Later setters do not refresh the signature,
 * so setSignature must run after those four fields hold their final values.
 */
package com.caltetra.verifonewpos.models.DTOs;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

public class ToWposDTO {
    /**
     * Static, so Gson leaves it out of toJSONString; it is read only by setSignature, which places
     * it twice in the hashed input.
     */
    private static final String HASH_KEY = "YOUR_HASH_KEY";

    /**
     * Gson writes keys from field names, so this appears as "TID" with its capitals, as do CVM and
     * AID.
     */
    private String TID;
    private String cardName;
    private String maskedPAN;
    private String expiryDate;
    private String date;
    private String time;
    private String authenticationCode;
    /**
     * Hashed as the raw string by setSignature; amountExponent is not part of the hash, so
     * changing only the exponent leaves the signature unchanged.
     */
    private String amount;
    private String amountExponent;
    private String amountCurrency;
    private String CVM;

    private String transactionReference;
    private String transactionSequence;

    private String acquirerId;
    private String terminalTransactionReference;
    private String acquirerTransactionReference;
    private String sixTransactionReference;

    private String accountNumber;
    private String cardholderName;
    private String clientIdentifier;
    private String personOID;
    private String posEntryMode;
    private String AID;
    private String accountingPeriod;
    private String actId;
    private String cardNumberEnc;
    private String cardNumberEncKeyIndex;
    /**
     * Each of the dcc amount, rate and markup values has a separate exponent field; all are stored
     * and serialized as given, with no conversion in this class.
     */
    private String dccAmount;
    private String dccCurrency;
    private String dccAmountExponent;
    private String dccRate;
    private String dccRateExponent;
    private String dccMarkup;
    private String dccMarkupExponent;
    private String dccDisclaimer;

    /**
     * status, message and paymentItemId, like TID, use the same JSON key names as ToWposErrorDTO,
     * so a receiver can read those keys from either payload.
     */
    private String status;
    private String message;
    private String fullReceipt;
    private String paymentItemId;

    private String applicationVersion;

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAuthenticationCode() {
        return authenticationCode;
    }

    public void setAuthenticationCode(String authenticationCode) {
        this.authenticationCode = authenticationCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountExponent() {
        return amountExponent;
    }

    public void setAmountExponent(String amountExponent) {
        this.amountExponent = amountExponent;
    }

    public String getAmountCurrency() {
        return amountCurrency;
    }

    public void setAmountCurrency(String amountCurrency) {
        this.amountCurrency = amountCurrency;
    }

    public String getCVM() {
        return CVM;
    }

    public void setCVM(String CVM) {
        this.CVM = CVM;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public void setTransactionReference(String transactionReference) {
        this.transactionReference = transactionReference;
    }

    public String getTransactionSequence() {
        return transactionSequence;
    }

    public void setTransactionSequence(String transactionSequence) {
        this.transactionSequence = transactionSequence;
    }

    public String getAcquirerId() {
        return acquirerId;
    }

    public void setAcquirerId(String acquirerId) {
        this.acquirerId = acquirerId;
    }

    public String getTerminalTransactionReference() {
        return terminalTransactionReference;
    }

    public void setTerminalTransactionReference(String terminalTransactionReference) {
        this.terminalTransactionReference = terminalTransactionReference;
    }

    public String getAcquirerTransactionReference() {
        return acquirerTransactionReference;
    }

    public void setAcquirerTransactionReference(String acquirerTransactionReference) {
        this.acquirerTransactionReference = acquirerTransactionReference;
    }

    public String getSixTransactionReference() {
        return sixTransactionReference;
    }

    public void setSixTransactionReference(String sixTransactionReference) {
        this.sixTransactionReference = sixTransactionReference;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public String getClientIdentifier() {
        return clientIdentifier;
    }

    public void setClientIdentifier(String clientIdentifier) {
        this.clientIdentifier = clientIdentifier;
    }

    public String getPersonOID() {
        return personOID;
    }

    public void setPersonOID(String personOID) {
        this.personOID = personOID;
    }

    public String getPosEntryMode() {
        return posEntryMode;
    }

    public void setPosEntryMode(String posEntryMode) {
        this.posEntryMode = posEntryMode;
    }

    public String getAID() {
        return AID;
    }

    public void setAID(String AID) {
        this.AID = AID;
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

    public String getDccAmount() {
        return dccAmount;
    }

    public void setDccAmount(String dccAmount) {
        this.dccAmount = dccAmount;
    }

    public String getDccCurrency() {
        return dccCurrency;
    }

    public void setDccCurrency(String dccCurrency) {
        this.dccCurrency = dccCurrency;
    }

    public String getDccAmountExponent() {
        return dccAmountExponent;
    }

    public void setDccAmountExponent(String dccAmountExponent) {
        this.dccAmountExponent = dccAmountExponent;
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

    public String getDccMarkup() {
        return dccMarkup;
    }

    public void setDccMarkup(String dccMarkup) {
        this.dccMarkup = dccMarkup;
    }

    public String getDccMarkupExponent() {
        return dccMarkupExponent;
    }

    public void setDccMarkupExponent(String dccMarkupExponent) {
        this.dccMarkupExponent = dccMarkupExponent;
    }

    public String getDccDisclaimer() {
        return dccDisclaimer;
    }

    public void setDccDisclaimer(String dccDisclaimer) {
        this.dccDisclaimer = dccDisclaimer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFullReceipt() {
        return fullReceipt;
    }

    public void setFullReceipt(String fullReceipt) {
        this.fullReceipt = fullReceipt;
    }

    public String getPaymentItemId() {
        return paymentItemId;
    }

    public void setPaymentItemId(String paymentItemId) {
        this.paymentItemId = paymentItemId;
    }

    /**
     * Has no ordinary setter and stays null until setSignature runs; Gson skips null fields by
     * default, so no signature key is written before then.
     */
    private String signature;

    // Signature is the lowercase hex SHA-512 of TID, amount, date and time, interleaved with the hash key
    public void setSignature() {
        // Fields are concatenated without separators in this fixed order, and a null field becomes
        // the text "null": with TID "A", amount "500", date "D" and time "T" the input is "A", the
        // key, "500", the key, "D" and "T" joined together.
        String input = TID +
                HASH_KEY +
                amount +
                HASH_KEY +
                date +
                time;
        // Starts null so the catch path can fall through; if the SHA-512 lookup fails, the stack
        // trace is printed and requireNonNull below throws NullPointerException instead of
        // hashing.
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-512");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // getBytes uses the platform default charset, so non-ASCII characters in the fields can
        // give different bytes and a different hash on JVMs with different defaults; SHA-512
        // yields 64 bytes.
        byte[] hash = Objects.requireNonNull(messageDigest).digest(input.getBytes());
        StringBuilder hexString = new StringBuilder();

        for (byte aHash : hash) {
            // Masking with 0xff turns the signed byte into 0 to 255: byte -1 becomes 255 and "ff",
            // whereas without the mask Integer.toHexString(-1) gives "ffffffff".
            String hex = Integer.toHexString(0xff & aHash);
            // Pads single-digit values to two characters, e.g. 10 gives "a" and then "0a" (the int
            // 0 is concatenated as text), so the 64 bytes always give exactly 128 lowercase hex
            // characters.
            hexString.append(hex.length() == 1 ? 0 + hex : hex);
        }
        // Overwrites any earlier signature, so calling setSignature again after changing the
        // hashed fields brings it up to date.
        this.signature = hexString.toString();
    }

    public String getSignature() {
        return signature;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    /**
     * A new Gson is built per call; the output contains signature only if setSignature has run,
     * and leaves out null fields and the static key.
     */
    public String toJSONString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
