package com.velneria.timapi.protocol.constants.saferpay;

/**
 * HTTP status codes of a response
 */
public enum StatusCode {

    /** 200 Request processed */
    OK(200),

    /** 400 Validation error */
    VALIDATION_ERROR(400),

    /** 401 Authentication failed */
    AUTHENTICATION_FAILED(401),

    /** 402 Requested action failed */
    REQUEST_FAILED(402),

    /** 403 Access denied */
    ACCESS_DENIED(403),

    /** 406 Not acceptable */
    NOT_ACCEPTABLE(406),

    /** 415 Unsupported media type */
    UNSUPPORTED_MEDIA_TYPE(415),

    /** 500 Internal error */
    INTERNAL_ERROR(500);

    /** The wrapped inner enumeration value */
    public final int value;

    /**
     * value is the numeric HTTP status, e.g. 402 for REQUEST_FAILED.
     */
    private StatusCode(int value) {
        this.value = value;
    }

    /**
     * Returns null for a code that is not listed instead of throwing.
     */
    public static StatusCode withValueIfValid(int value) {
        // Any code not among these eight, such as 404, gives null, so callers need a fallback.
        for(StatusCode typeValue : StatusCode.values()) {
            if (typeValue.value == value) {
                return typeValue;
            }
        }
        return null;
    }
}
