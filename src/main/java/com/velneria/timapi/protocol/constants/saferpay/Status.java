/*
 * Converts between the three status strings and enum constants, each constant's value being its
 * own name.
 */
package com.velneria.timapi.protocol.constants.saferpay;

/**
 * Enumeration for Status
 */
public enum Status {

    /** Status AUTHORIZED */
    AUTHORIZED("AUTHORIZED"),

    /** Status CAPTURED */
    CAPTURED("CAPTURED"),

    /** Status PENDING */
    PENDING("PENDING");

    /** The wrapped inner enumeration value */
    public final String value;

    private Status(String value) {
        this.value = value;
    }

    /**
     * Case-sensitive: "CAPTURED" yields CAPTURED, while "captured" throws
     * IllegalArgumentException.
     */
    public static Status withValue(String value) {
        for(Status typeValue : Status.values()) {
            if (typeValue.value.equals(value)) {
                return typeValue;
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * Same scan, but returns null instead of throwing, including for a null argument.
     */
    public static Status withValueIfValid(String value) {
        for(Status typeValue : Status.values()) {
            if (typeValue.value.equals(value)) {
                return typeValue;
            }
        }
        return null;
    }
}
