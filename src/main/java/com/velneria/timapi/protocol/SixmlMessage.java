package com.velneria.timapi.protocol;

/**
 * Base class of the top level SIXml messages (requests, responses and notifications).
 * Incoming responses are matched against the pending request by sequence number, function group
 * and function; messages without one of these values return {@code null}.
 */
public abstract class SixmlMessage extends SixmlContainer {

    protected SixmlMessage() {
    }

    protected SixmlMessage(SixmlMessage orig) {
        super(orig);
    }

    /**
     * These defaults mark a message that cannot be matched to a request; a subclass carrying a
     * header overrides all of them.
     */
    public String getFunctionGroup() {
        return null;
    }

    public String getFunction() {
        return null;
    }

    public Long getSequenceNumber() {
        return null;
    }

    /**
     * @return the result code of a response, {@code null} for other messages
     */
    public Long getResultCode() {
        // Non-responses keep this null default.
        return null;
    }

}
