package com.velneria.timapi.protocol.constants.saferpay;

/**
 * How the alias id of a registered alias is generated
 */
public enum IdGenerator {

    /** The server generates a random alias id */
    RANDOM("RANDOM");

    /** The wrapped inner enumeration value */
    public final String value;

    /**
     * value is the string sent on the wire; RANDOM is the only generator defined.
     */
    private IdGenerator(String value) {
        this.value = value;
    }
}
