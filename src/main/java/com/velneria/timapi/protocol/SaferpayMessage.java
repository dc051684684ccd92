package com.velneria.timapi.protocol;

/**
 * Base class of the Saferpay requests and responses exchanged as whole JSON documents.
 */
public abstract class SaferpayMessage extends SaferpayContainer {

    /**
     * No state of its own; both constructors only pass through to the base.
     */
    protected SaferpayMessage() {
    }

    protected SaferpayMessage(SaferpayMessage orig) {
        super(orig);
    }

}
