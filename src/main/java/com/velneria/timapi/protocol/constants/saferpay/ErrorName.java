package com.velneria.timapi.protocol.constants.saferpay;

/**
 * Error names of an error response
 */
public enum ErrorName {

    /**
     * Constant names equal the wire strings except V3DS_AUTHENTICATION_FAILED, so lookups must go
     * through withValueIfValid on the value, not valueOf on the name.
     */
    ALIAS_INVALID("ALIAS_INVALID"),
    AMOUNT_INVALID("AMOUNT_INVALID"),
    CARD_CVC_INVALID("CARD_CVC_INVALID"),
    TRANSACTION_NOT_FOUND("TRANSACTION_NOT_FOUND"),
    TRANSACTION_NOT_STARTED("TRANSACTION_NOT_STARTED"),
    TRANSACTION_IN_WRONG_STATE("TRANSACTION_IN_WRONG_STATE"),
    VALIDATION_FAILED("VALIDATION_FAILED"),
    COMMUNICATION_FAILED("COMMUNICATION_FAILED"),
    PERMISSION_DENIED("PERMISSION_DENIED"),
    CARD_EXPIRED("CARD_EXPIRED"),
    BLOCKED_BY_RISK_MANAGEMENT("BLOCKED_BY_RISK_MANAGEMENT"),
    TRANSACTION_ABORTED("TRANSACTION_ABORTED"),
    NO_CONTRACT("NO_CONTRACT"),
    CURRENCY_INVALID("CURRENCY_INVALID"),
    COMMUNICATION_TIMEOUT("COMMUNICATION_TIMEOUT"),
    ACTION_NOT_SUPPORTED("ACTION_NOT_SUPPORTED"),
    CARD_CVC_REQUIRED("CARD_CVC_REQUIRED"),
    CARD_CHECK_FAILED("CARD_CHECK_FAILED"),
    TOKEN_INVALID("TOKEN_INVALID"),
    TOKEN_EXPIRED("TOKEN_EXPIRED"),
    NO_CREDITS_AVAILABLE("NO_CREDITS_AVAILABLE"),
    TRANSACTION_ALREADY_CAPTURED("TRANSACTION_ALREADY_CAPTURED"),
    PAYMENTMEANS_INVALID("PAYMENTMEANS_INVALID"),
    CONDITION_NOT_SATISFIED("CONDITION_NOT_SATISFIED"),
    INTERNAL_ERROR("INTERNAL_ERROR"),
    GENERAL_DECLINED("GENERAL_DECLINED"),
    TRANSACTION_DECLINED("TRANSACTION_DECLINED"),
    AUTHENTICATION_FAILED("AUTHENTICATION_FAILED"),
    /** The wire name starts with a digit, so the constant gets a V prefix */
    V3DS_AUTHENTICATION_FAILED("3DS_AUTHENTICATION_FAILED");

    /** The wrapped inner enumeration value */
    public final String value;

    private ErrorName(String value) {
        this.value = value;
    }

    /**
     * Returns null for an unknown or null name instead of throwing, so newer error names do not
     * break the parsing.
     */
    public static ErrorName withValueIfValid(String value) {
        for(ErrorName typeValue : ErrorName.values()) {
            // The constant's value is the receiver, so a null name returns null instead of
            // throwing.
            if (typeValue.value.equals(value)) {
                return typeValue;
            }
        }
        // Callers get null for both an absent and an unrecognized name and must handle it.
        return null;
    }
}
