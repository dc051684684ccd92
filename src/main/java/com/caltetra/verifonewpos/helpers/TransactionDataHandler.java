/*
 * Turns a successful terminal TransactionResponse into the JSON string returned to WPOS.
 * getSuccessfulTransactionData copies the terminal and item ids from the request DTO into a
 * ToWposDTO. It then adds card, timestamp, amount and reference data from the response. Some
 * values are scraped from the text of the first receipt instead. parseDccBug recovers the exchange
 * rate when the response rate is negative. parseAdditionalData pulls the accounting period, the
 * Act-Id and the two lines that follow "Acq-Id:". A field that cannot be parsed this way is set to
 * "-".
 */
package com.caltetra.verifonewpos.helpers;

import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.constants.TransactionType;
import com.caltetra.verifonewpos.models.DTOs.FromWposDTO;
import com.caltetra.verifonewpos.models.DTOs.ToWposDTO;
import com.caltetra.verifonewpos.models.helpers.SixBugData;

import java.nio.charset.StandardCharsets;

public class TransactionDataHandler {

    /**
     * Expects a response with card data, transaction information, print data and at least one
     * receipt; if any of these is missing, the chained getters throw.
     */
    public static String getSuccessfulTransactionData(TransactionResponse transactionResponse, FromWposDTO transactionData) {
        ToWposDTO toWposDTO = new ToWposDTO();

        toWposDTO.setTID(transactionData.getTerminalId());
        toWposDTO.setPaymentItemId(transactionData.getPaymentItemId());

        toWposDTO.setCardName(transactionResponse.getCardData().getBrandName());
        toWposDTO.setMaskedPAN(transactionResponse.getCardData().getCardNumberPrintable());
        toWposDTO.setExpiryDate(transactionResponse.getCardData().getCardExpiryDate().toStringReceiptDate());

        toWposDTO.setDate(transactionResponse.getTransactionInformation().getTimeStamp().toStringReceiptDate());
        toWposDTO.setTime(transactionResponse.getTransactionInformation().getTimeStamp().toStringReceiptTime());

        toWposDTO.setAuthenticationCode(transactionResponse.getTransactionInformation().getAuthCode());
        // Amount, exponent and currency are sent as three separate strings, not as one formatted
        // value.
        toWposDTO.setAmount(String.valueOf(transactionResponse.getAmount().getAmount()));
        toWposDTO.setAmountExponent(String.valueOf(transactionResponse.getAmount().getExponent()));
        toWposDTO.setAmountCurrency(String.valueOf(transactionResponse.getAmount().getCurrency()));
        toWposDTO.setTransactionReference(transactionResponse.getTransactionInformation().getTransRef().toString());
        toWposDTO.setTransactionSequence(transactionResponse.getTransactionInformation().getTransSeq().toString());
        toWposDTO.setAcquirerId(String.valueOf(transactionResponse.getTransactionInformation().getAcqId()));
        toWposDTO.setTerminalTransactionReference(transactionResponse.getTransactionInformation().getTrmTransRef());
        toWposDTO.setAcquirerTransactionReference(transactionResponse.getTransactionInformation().getAcqTransRef());
        toWposDTO.setSixTransactionReference(transactionResponse.getTransactionInformation().getSixTrxRefNum());
        toWposDTO.setAccountNumber(transactionResponse.getTransactionInformation().getAccountNumber());
        toWposDTO.setCardholderName(transactionResponse.getTransactionInformation().getCardholderName());
        toWposDTO.setClientIdentifier(transactionResponse.getTransactionInformation().getClientIdentifier());
        toWposDTO.setPersonOID(transactionResponse.getTransactionInformation().getCardId());
        toWposDTO.setPosEntryMode(String.valueOf(transactionResponse.getCardData().getPosEntryMode()));
        toWposDTO.setAID(transactionResponse.getCardData().getAid());
        toWposDTO.setFullReceipt(transactionResponse.getPrintData().toString());
        toWposDTO.setSignature();

        // Refunds (CREDIT) carry no CVM. Every other type is reported as a purchase and does
        // include the CVM.
        if (transactionResponse.getTransactionType() == TransactionType.CREDIT) {
            toWposDTO.setStatus("Successful refund");
            toWposDTO.setMessage("Successful refund");
        } else {
            toWposDTO.setCVM(transactionResponse.getTransactionInformation().getCvm().toString());
            toWposDTO.setStatus("Successful purchase");
            toWposDTO.setMessage("Successful purchase");
        }

        // DCC fields are filled only when the response reports currency conversion; otherwise they
        // stay unset.
        if (transactionResponse.wasDcc()) {
            toWposDTO.setDccAmount(String.valueOf(transactionResponse.getAmountDcc().getAmount()));
            toWposDTO.setDccCurrency(String.valueOf(transactionResponse.getAmountDcc().getCurrency().code));
            toWposDTO.setDccAmountExponent(String.valueOf(transactionResponse.getAmountDcc().getExponent()));
            toWposDTO.setDccMarkup(String.valueOf(transactionResponse.getAmountDcc().getMarkup()));
            toWposDTO.setDccMarkupExponent(String.valueOf(transactionResponse.getAmountDcc().getMarkupExponent()));
            toWposDTO.setDccDisclaimer(transactionResponse.getDccDisclaimer());

            //Negative rate: read the exchange rate from the receipt text instead
            if (transactionResponse.getAmountDcc().getRate() < 0) {
                SixBugData sixBugData = parseDccBug(transactionResponse.getPrintData().getReceipts().get(0).toString());
                toWposDTO.setDccRate(sixBugData.getDccRate());
                toWposDTO.setDccRateExponent(sixBugData.getDccRateExponent());
            } else {
                toWposDTO.setDccRate(String.valueOf(transactionResponse.getAmountDcc().getRate()));
                toWposDTO.setDccRateExponent(String.valueOf(transactionResponse.getAmountDcc().getRateExponent()));
            }
        }

        // This receipt parsing runs for every transaction, with or without DCC.
        SixBugData sixBugData = parseAdditionalData(transactionResponse.getPrintData().getReceipts().get(0).toString());
        toWposDTO.setAccountingPeriod(sixBugData.getAccountingPeriod());
        toWposDTO.setActId(sixBugData.getActId());
        toWposDTO.setCardNumberEncKeyIndex(sixBugData.getCardNumberEncKeyIndex());
        toWposDTO.setCardNumberEnc(sixBugData.getCardNumberEnc());

        return toWposDTO.toJSONString();
    }

    private static SixBugData parseDccBug(String transactionResponse) {
        SixBugData sixBugData = new SixBugData();

        try {
            String[] lines = transactionResponse.split("\n");
            String line = "";
            // Only the first line containing the label is used; if no line matches, line stays
            // empty.
            for (String s : lines) {
                if (s.contains("Exchange Rate:")) {
                    line = s;
                    break;
                }
            }

            // The rate must follow the first "=" and end with a three-character suffix; an empty
            // line, a missing "=" or a missing comma throws and leads to "-". Example: "Exchange
            // Rate: 1 EUR = 7,5345 HRK" gives " 7,5345 HRK", then "7,5345HRK" without spaces, then
            // "7,5345" after the last three characters are dropped.
            String rate = line.split("=")[1].replaceAll(" ", "");
            rate = rate.substring(0, rate.length() - 3);

            // The exponent is the count of digits after the decimal comma, so "7,5345" gives
            // exponent "4" and rate "75345".
            sixBugData.setDccRateExponent(String.valueOf(rate.split(",")[1].length()));
            sixBugData.setDccRate(rate.replace(",", ""));
        } catch (Exception e) {
            sixBugData.setDccRateExponent("-");
            sixBugData.setDccRate("-");
        }

        return sixBugData;
    }

    private static SixBugData parseAdditionalData(String transactionResponse) {
        SixBugData sixBugData = new SixBugData();

        // Each of the three lookups below has its own try, so a failure in one leaves the values
        // of the others intact.
        String[] lines = transactionResponse.split("\n");

        try {
            String line = "";
            for (String s : lines) {
                // The label is matched in English or in its Croatian form, which has no colon.
                if (s.contains("Accounting period:") || s.contains("Obračunsko razdoblje")) {
                    line = s;
                    break;
                }
            }

            // Removing the label and all whitespace leaves only the value. If no line matched,
            // line is empty and the period becomes an empty string rather than "-".
            if (line.contains("Accounting period:")) {
                sixBugData.setAccountingPeriod(line.replace("Accounting period:", "").replaceAll("\\s", ""));
            } else {
                sixBugData.setAccountingPeriod(line.replace("Obračunsko razdoblje", "").replaceAll("\\s", ""));
            }
        } catch (Exception e) {
            sixBugData.setAccountingPeriod("-");
        }

        try {
            String line = "";
            for (String s : lines) {
                if (s.contains("Act-Id:")) {
                    line = s;
                    break;
                }
            }

            // The same stripping is applied here; without an "Act-Id:" line the result is empty.
            sixBugData.setActId(line.replace("Act-Id:", "").replaceAll("\\s", ""));
        } catch (Exception e) {
            sixBugData.setActId("-");
        }

        try {
            int accIdIndex = 0;
            // If no line contains "Acq-Id:", accIdIndex keeps 0 and the lines at positions 1 and 2
            // are read.
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].contains("Acq-Id:")) {
                    accIdIndex = i;
                    break;
                }
            }

            // The encrypted card number comes from the line right after "Acq-Id:" and its key
            // index from the line after that. If those lines do not exist, indexing throws and
            // both fields become "-".
            sixBugData.setCardNumberEnc(lines[accIdIndex + 1].replaceAll("\\s", ""));
            sixBugData.setCardNumberEncKeyIndex(lines[accIdIndex + 2].replaceAll("\\s", ""));
        } catch (Exception e) {
            sixBugData.setCardNumberEnc("-");
            sixBugData.setCardNumberEncKeyIndex("-");
        }

        return sixBugData;
    }

    private static String byteArrayToString(byte[] arr) {
        return new String(arr, StandardCharsets.UTF_8);
    }
}
