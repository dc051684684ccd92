package com.velneria.timapi.protocol.constants.saferpay;

/**
 * Version of the JSON API specification sent in every request header
 */
public enum SpecVersion {

    /** Specification version 1.8 */
    V1_8("1.8");

    /** The wrapped inner enumeration value */
    public final String value;

    /**
     * value is the string sent, "1.8", not the constant name V1_8.
     */
    private SpecVersion(String value) {
        this.value = value;
    }
}
