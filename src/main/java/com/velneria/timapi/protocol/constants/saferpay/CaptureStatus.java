package com.velneria.timapi.protocol.constants.saferpay;

/**
 * Status of a capture response
 */
public enum CaptureStatus {

    /** The amount was captured */
    CAPTURED("CAPTURED"),

    /** The capture is not final yet */
    PENDING("PENDING");

    /** The wrapped inner enumeration value */
    public final String value;

    private CaptureStatus(String value) {
        this.value = value;
    }

    /**
     * Case-sensitive exact match. Unknown or null throws IllegalArgumentException.
     */
    public static CaptureStatus withValue(String value) {
        for(CaptureStatus typeValue : CaptureStatus.values()) {
            // The constant's value is the receiver, so a null argument falls through to the throw
            // instead of causing NullPointerException. The exception has no message.
            if (typeValue.value.equals(value)) {
                return typeValue;
            }
        }
        throw new IllegalArgumentException();
    }
}
