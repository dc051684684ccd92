/*
 * Maps each Saferpay request kind to the relative path it is posted to, and back. Both lookups
 * scan values() in declaration order, comparing the stored path with equals, and differ only in
 * how a miss is reported.
 */
package com.velneria.timapi.protocol.constants.saferpay;

/**
 * SaferPay http post code
 */
public enum HttpPostCode {

    /** Postcode Initialize */
    INITIALIZE("Payment/v1/Transaction/Initialize"),

    /** Postcode Authorize */
    AUTHORIZE("Payment/v1/Transaction/Authorize"),

    /** Postcode AuthorizeDirect */
    AUTHORIZE_DIRECT("Payment/v1/Transaction/AuthorizeDirect"),

    /** Postcode AuthorizeReferenced */
    AUTHORIZE_REFERENCED("Payment/v1/Transaction/AuthorizeReferenced"),

    /** Postcode Capture */
    CAPTURE("Payment/v1/Transaction/Capture"),

    /** Postcode Refund */
    REFUND("Payment/v1/Transaction/Refund"),

    /** Postcode RefundDirect */
    REFUND_DIRECT("Payment/v1/Transaction/RefundDirect"),

    /** Postcode Cancel */
    CANCEL("Payment/v1/Transaction/Cancel"),

    /** Postcode BatchClose */
    BATCH_CLOSE("Payment/v1/Batch/Close"),

    /** Postcode InsertAlias */
    INSERT_ALIAS("Payment/v1/OmniChannel/InsertAlias"),

    /** Postcode AcquireTransaction */
    ACQUIRE_TRANSACTION("Payment/v1/OmniChannel/AcquireTransaction");

    /** The wrapped inner enumeration value */
    public final String value;

    /**
     * Each constant keeps its path in the public final value field, fixed at construction.
     */
    private HttpPostCode(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match; a null argument matches nothing because equals is called on the
     * stored path. Throws IllegalArgumentException with no message on a miss.
     */
    public static HttpPostCode withValue(String value) {
        for(HttpPostCode typeValue : HttpPostCode.values()) {
            if (typeValue.value.equals(value)) {
                return typeValue;
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * Returns null on a miss: "Payment/v1/Batch/Close" gives BATCH_CLOSE, "payment/v1/batch/close"
     * gives null.
     */
    public static HttpPostCode withValueIfValid(String value) {
        for(HttpPostCode typeValue : HttpPostCode.values()) {
            if (typeValue.value.equals(value)) {
                return typeValue;
            }
        }
        return null;
    }
}
