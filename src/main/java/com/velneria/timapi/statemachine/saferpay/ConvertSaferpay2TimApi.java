/*
 * Maps Saferpay protocol objects (amounts, DCC data, dates, payment means, transactions) into TIM
 * API values, and builds receipt item lists from them. All methods are static and keep no state;
 * each OrNull variant returns null for null input and otherwise delegates to its plain converter.
 * Amount values arrive as strings and are parsed as long integers, and formatAmount renders them
 * with the currency's exponent for every receipt builder. convertTransactionInformation packs the
 * Saferpay transaction id into a SixTransactionReference, which
 * ConvertTimApi2Saferpay.createTransactionReference unpacks again.
 */
package com.velneria.timapi.statemachine.saferpay;

import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDcc;
import com.velneria.timapi.CardData;
import com.velneria.timapi.ReceiptItem;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.TransactionInformation;
import com.velneria.timapi.backends.SixTransactionReference;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.Cvm;
import com.velneria.timapi.constants.MerchantAction;
import com.velneria.timapi.constants.PosEntryMode;
import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.ReceiptType;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.protocol.saferpay.Card;
import com.velneria.timapi.protocol.saferpay.Dcc;
import com.velneria.timapi.protocol.saferpay.PaymentMeans;
import com.velneria.timapi.protocol.saferpay.Transaction;
import com.velneria.timapi.protocol.saferpay.TransactionReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class converts POJO from Saferpay model to TIM API model.
 */
public class ConvertSaferpay2TimApi {
    
    static Amount convertAmountOrNull(com.velneria.timapi.protocol.saferpay.Amount amount) {
        
        return amount != null ? convertAmount(amount) : null;
    }
    
    static Amount convertAmount(com.velneria.timapi.protocol.saferpay.Amount amount) {
        
        // The value string is parsed unchanged as a long, so a non-numeric or out-of-range string
        // throws NumberFormatException; the currency is resolved from its code.
        return new Amount(Long.parseLong(amount.getValue()), Currency.withCode(amount.getCurrencyCode()));
    }
    
    static AmountDcc convertAmountDccOrNull(Dcc dcc) {
        
        return dcc != null ? convertAmountDcc(dcc) : null;
    }
    
    static AmountDcc convertAmountDcc(Dcc dcc) {
        
        
        // Only the payer amount and its currency come from the DCC object; the remaining four
        // constructor arguments are always fixed at 0, 0, null and null.
        return new AmountDcc(Long.parseLong(dcc.getPayerAmount().getValue()),
                Currency.withCode(dcc.getPayerAmount().getCurrencyCode()),
                0, 0, null, null);
    }
    
    public static TimeDate convertTimeDate(com.velneria.timapi.protocol.TimeDate timeDate) {
        
        // Copies field by field with no adjustment, so the month keeps whatever base the protocol
        // TimeDate uses; the receipt builders add 1 to both kinds when printing.
        return new TimeDate(
                timeDate.getYear(),
                timeDate.getMonth(),
                timeDate.getDay(),
                timeDate.getHour(),
                timeDate.getMinute(),
                timeDate.getSecond());
    }
    
    public static TimeDate convertTimeDateOrNull(com.velneria.timapi.protocol.TimeDate timeDate) {
        return timeDate != null ? convertTimeDate(timeDate) : null;
    }
    
    public static CardData convertCardData(PaymentMeans means) {
        
        String maskedNumber = null;
        
        TimeDate expDate = null;
        
        if (means.getCard() != null) {
            var card = means.getCard();
            maskedNumber = card.getMaskedNumber();
            // The month is lowered by one because TimeDate months are printed elsewhere as
            // getMonth() + 1; an expMonth of 3 is stored as 2. Day and time fields are set to 0.
            expDate = new TimeDate(card.getExpYear().intValue(), card.getExpMonth().intValue() - 1, 0, 0, 0, 0);
        }
        
        String brandName = null;
        if (means.getBrand() != null) {
            brandName = means.getBrand().getName();
        }
        
        // The masked number fills two card number arguments and the brand name fills two brand
        // arguments; entry mode is fixed to e-commerce, and every argument not derived from the
        // means is null, 0 or a new empty collection.
        return new CardData(
                PosEntryMode.ECOMMERCE,
                null,
                null,
                null,
                maskedNumber,
                maskedNumber,
                null,
                0,
                expDate,
                brandName,
                brandName,
                new ArrayList<>(),
                new HashMap<>(),
                null,
                null,
                null,
                null,
                null,
                null
        );
    }
    
    public static CardData convertCardDataOrNull(PaymentMeans means) {
        return means != null ? convertCardData(means) : null;
    }
    
    public static TransactionInformation convertTransactionInformation(Transaction t) {
        // Entry mode, CVM and merchant action are fixed values, since nothing in the Saferpay
        // transaction supplies them.
        return new TransactionInformation(
                PosEntryMode.ECOMMERCE,
                Cvm.NO_CVM,
                MerchantAction.NONE,
                null,
                convertTimeDate(t.getDate()),
                null,
                null,
                0,
                null,
                null,
                String.format("01%011d%s", 0, t.getId()),
                new SixTransactionReference(
                        SixTransactionReference.SourceID.SOURCE_SPECIAL,
                        0,
                        SixTransactionReference.ReferenceType.REFTYPE_SAFERPAY,
                        t.getId())
                        .toString(),
                null,
                null,
                null,
                null,
                null,
                null
        );
    }
    
    /**
     * Receipt items for a case where only a transaction reference and an optional amount are
     * known; the brand name is always an empty string and the timestamp comes from a TimeDate
     * built with no arguments rather than from a transaction.
     */
    public static ReceiptItems createReceiptItems(ReceiptType type, Recipient recipient, String terminalId, com.velneria.timapi.protocol.saferpay.Amount amount, TransactionReference reference) {
        
        List<ReceiptItem> receiptItems = new ArrayList<>();
        // Amount, currency and exponent items are all skipped together when no amount is given.
        if(amount != null) {
            Currency currency = Currency.withCode(amount.getCurrencyCode());
            receiptItems.add(new ReceiptItem(ReceiptItemType.AMOUNT, recipient, formatAmount(amount)));
            receiptItems.add(new ReceiptItem(ReceiptItemType.CURRENCY, recipient, currency.code));
            receiptItems.add(new ReceiptItem(ReceiptItemType.EXPONENT, recipient, String.format("%d", currency.exponent)));
        }
        receiptItems.add(new ReceiptItem(ReceiptItemType.BRAND_NAME, recipient, ""));
        TimeDate timeDate = new TimeDate();
        // The month is printed as getMonth() + 1, so a month field of 0 prints as 01; the date
        // reads day.month.year.
        receiptItems.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_DATE, recipient, String.format("%02d.%02d.%04d", timeDate.getDay(), timeDate.getMonth() + 1, timeDate.getYear())));
        // Hour and minute are separated by a colon and minute and second by a dot.
        receiptItems.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_TIME, recipient, String.format("%02d:%02d.%02d", timeDate.getHour(), timeDate.getMinute(), timeDate.getSecond())));
        receiptItems.add(new ReceiptItem(ReceiptItemType.TRX_REF_NUM, recipient, reference.getTransactionId()));
        receiptItems.add(new ReceiptItem(ReceiptItemType.TRM_ID, recipient, terminalId));
        
        return new ReceiptItems(type, receiptItems);
    }
    
    /**
     * The amount, its currency and exponent are always written; DCC, brand and card items are
     * added only when their inputs are present, so the item list varies in length.
     */
    public static ReceiptItems createReceiptItems(ReceiptType type, Recipient recipient, String terminalId, Transaction transaction, com.velneria.timapi.protocol.saferpay.Amount amountDcc, PaymentMeans pm) {
        
        List<ReceiptItem> receiptItems = new ArrayList<>();
        
        com.velneria.timapi.protocol.saferpay.Amount amount = transaction.getAmount();
        Currency currency = Currency.withCode(amount.getCurrencyCode());
        
        receiptItems.add(new ReceiptItem(ReceiptItemType.AMOUNT, recipient, formatAmount(amount)));
        receiptItems.add(new ReceiptItem(ReceiptItemType.CURRENCY, recipient, currency.code));
        receiptItems.add(new ReceiptItem(ReceiptItemType.EXPONENT, recipient, String.format("%d", currency.exponent)));

        if (amountDcc != null) {
            Currency currencyDcc = Currency.withCode(amountDcc.getCurrencyCode());
            receiptItems.add(new ReceiptItem(ReceiptItemType.AMOUNT_DCC, recipient, formatAmount(amountDcc)));
            receiptItems.add(new ReceiptItem(ReceiptItemType.CURRENCY_DCC, recipient, currencyDcc.code));
            receiptItems.add(new ReceiptItem(ReceiptItemType.EXPONENT_DCC, recipient, String.format("%d", currencyDcc.exponent)));
        }
        
        if (pm != null) {
            if (pm.getBrand() != null) {
                receiptItems.add(new ReceiptItem(ReceiptItemType.BRAND_NAME, recipient, pm.getBrand().getName()));
            }
            
            Card card = pm.getCard();
            if (card != null) {
                // The year is reduced to two digits with % 100, so month 3 with a four-digit year
                // ending in 27 prints "03/27".
                receiptItems.add(new ReceiptItem(ReceiptItemType.CARD_EXPIRY_DATE, recipient, String.format("%02d/%02d", card.getExpMonth(), card.getExpYear() % 100)));
                receiptItems.add(new ReceiptItem(ReceiptItemType.CARD_NUMBER_PRINTABLE_CARDHOLDER, recipient, card.getMaskedNumber()));
            }
        }
        
        // Uses the transaction's own date with the same zero-based month rule as the other
        // builders.
        com.velneria.timapi.protocol.TimeDate timeDate = transaction.getDate();
        receiptItems.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_DATE, recipient, String.format("%02d.%02d.%04d", timeDate.getDay(), timeDate.getMonth() + 1, timeDate.getYear())));
        receiptItems.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_TIME, recipient, String.format("%02d:%02d.%02d", timeDate.getHour(), timeDate.getMinute(), timeDate.getSecond())));
        receiptItems.add(new ReceiptItem(ReceiptItemType.TRX_REF_NUM, recipient, transaction.getId()));
        receiptItems.add(new ReceiptItem(ReceiptItemType.TRM_ID, recipient, terminalId));
        
        return new ReceiptItems(type, receiptItems);
    }
    
    /**
     * Only date, time and terminal id are produced, all addressed to the merchant and wrapped as a
     * purchase receipt.
     */
    public static ReceiptItems createReceiptItemsBalance(String terminalId, TimeDate timeStamp) {
        List<ReceiptItem> receiptItems = new ArrayList<>();
        
        receiptItems.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_DATE, Recipient.MERCHANT, String.format("%02d.%02d.%04d", timeStamp.getDay(), timeStamp.getMonth() + 1, timeStamp.getYear())));
        receiptItems.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_TIME, Recipient.MERCHANT, String.format("%02d:%02d.%02d", timeStamp.getHour(), timeStamp.getMinute(), timeStamp.getSecond())));
        receiptItems.add(new ReceiptItem(ReceiptItemType.TRM_ID, Recipient.MERCHANT, terminalId));
        
        return new ReceiptItems(ReceiptType.PURCHASE, receiptItems);
    }
    
    /**
     * Inserts a decimal point according to the currency exponent. For exponent 2 the inner format
     * yields "%d.%02d", so "12345" becomes "123.45" and "5" becomes "0.05"; for exponent 0 the
     * integer is printed as it is.
     */
    public static String formatAmount(com.velneria.timapi.protocol.saferpay.Amount amount) {
        Currency currency = Currency.withCode(amount.getCurrencyCode());
        if (currency.exponent > 0) {
            long divisor = 1;
            // Builds 10 to the power of the exponent by repeated multiplication, giving 100 for
            // exponent 2.
            for (int i = 0; i < currency.exponent; i++) {
                divisor *= 10;
            }
            
            long amountValue = Long.parseLong(amount.getValue());
            
            return String.format(String.format("%%d.%%0%dd", currency.exponent), amountValue / divisor, amountValue % divisor);
        } else {
            return String.format("%d", Long.parseLong(amount.getValue()));
        }
    }
}
