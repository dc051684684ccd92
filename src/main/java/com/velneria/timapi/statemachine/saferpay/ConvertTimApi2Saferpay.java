/*
 * Builds Saferpay request objects (header, amount, payment, refund, alias, payment means,
 * transaction reference) from TIM API values. All methods are static and stateless, and payment
 * and refund both reuse convertAmount. createTransactionReference only recovers an id from a
 * SixTransactionReference laid out the way ConvertSaferpay2TimApi.convertTransactionInformation
 * builds it.
 */
package com.velneria.timapi.statemachine.saferpay;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.backends.SixTransactionReference;
import com.velneria.timapi.protocol.constants.saferpay.SpecVersion;
import com.velneria.timapi.protocol.saferpay.Alias;
import com.velneria.timapi.protocol.saferpay.Amount;
import com.velneria.timapi.protocol.saferpay.Payment;
import com.velneria.timapi.protocol.saferpay.PaymentMeans;
import com.velneria.timapi.protocol.saferpay.Refund;
import com.velneria.timapi.protocol.saferpay.RequestHeader;
import com.velneria.timapi.protocol.saferpay.TransactionReference;

import java.math.BigDecimal;

/**
 * This class converts POJO from TIM API model to POJO from Saferpay model.
 */
public class ConvertTimApi2Saferpay {
    
    public static RequestHeader createRequestHeader(Terminal terminal) {
        
        var header = new RequestHeader();
        
        header.setSpecVersion(SpecVersion.V1_8.value);
        // The customer id setting is parsed as a long, so a non-numeric setting throws
        // NumberFormatException.
        header.setCustomerId(Long.parseLong(terminal.getSettings().getSaferpayCustomerId()));
        
        return header;
    }
    
    public static Amount convertAmount(com.velneria.timapi.Amount tim) {
        var amount = new Amount();
        
        amount.setCurrencyCode(tim.getCurrency().code);
        
        // When the TIM amount already uses the currency's exponent, the value is passed through
        // untouched.
        if (tim.getExponent() == tim.getCurrency().exponent) {
            amount.setValue(Long.toString(tim.getAmount()));
        } else {
            //shift decimal point
            amount.setValue(Long.toString(BigDecimal.valueOf(tim.getAmount(), tim.getExponent()-tim.getCurrency().exponent).setScale(0, BigDecimal.ROUND_HALF_EVEN).longValue()));
        }
        
        return amount;
    }
    
    public static Amount convertAmountOrNull(com.velneria.timapi.Amount tim) {
        return tim != null ? convertAmount(tim) : null;
    }
    
    public static Payment createPayment(com.velneria.timapi.Amount tim) {
        
        var payment = new Payment();
        
        payment.setAmount(convertAmount(tim));
        
        return payment;
    }
    
    public static PaymentMeans createPaymentMeans(TransactionData trxData) {
        
        var means = new PaymentMeans();
        
        // Only the alias is set, so a transaction without a Saferpay alias fails in createAlias.
        means.setAlias(createAlias(trxData.getSaferpayAlias()));
        
        return means;
    }
    
    public static Refund createRefund(com.velneria.timapi.Amount tim) {
        
        Refund refund = new Refund();
        
        refund.setAmount(convertAmount(tim));
        
        return refund;
    }
    
    public static Alias createAlias(String value) {
        
        // A null alias is rejected with IllegalArgumentException instead of producing an Alias
        // with no id.
        if (value == null) {
            throw new IllegalArgumentException("alias is null");
        }
        
        var alias = new Alias();
        
        alias.setId(value);
        
        return alias;
    }
    
    public static TransactionReference createTransactionReference(TransactionData trxData) {
        
        var trxRefId = new TransactionReference();
        
        SixTransactionReference sixTransactionReference = new SixTransactionReference(trxData.getSixTrxRefNum());
        
        // Only a reference with source special, acquirer 0 and the Saferpay type carries a
        // Saferpay id; any other reference returns the object with no transaction id set.
        if (sixTransactionReference.getSourceID() == SixTransactionReference.SourceID.SOURCE_SPECIAL
                && sixTransactionReference.getAcqID() == 0
                && sixTransactionReference.getRefType() == SixTransactionReference.ReferenceType.REFTYPE_SAFERPAY) {
            trxRefId.setTransactionId(sixTransactionReference.getReference());
        }
        
        return trxRefId;
    }
}
