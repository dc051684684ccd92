/*
 * Log message constants, one pair per terminal operation: a "done" text and a "catch" text, each
 * built on one shared prefix.
 */
package com.caltetra.verifonewpos.constants;

public class Logging {
    /**
     * Prefix for every message below; because each concatenation is a constant expression, every
     * message is fixed at compile time.
     */
    public static final String LOGGER_KEY = "testlog";

    //TRANSACTION_
    public static final String TRANSACTION_COMPLETED = LOGGER_KEY + "Transaction done";
    public static final String TRANSACTION_CATCH = LOGGER_KEY + "Transaction catch";

    //BALANCE_
    public static final String BALANCE_COMPLETED = LOGGER_KEY + "Balance done";
    public static final String BALANCE_CATCH = LOGGER_KEY + "Balance catch";

    //CONNECT_
    public static final String CONNECT_COMPLETED = LOGGER_KEY + "Connect done";
    public static final String CONNECT_CATCH = LOGGER_KEY + "Connect catch";

    //DISCONNECT_
    public static final String DISCONNECT_COMPLETED = LOGGER_KEY + "Disconnect done";
    public static final String DISCONNECT_CATCH = LOGGER_KEY + "Disconnect catch";

    //LOGIN_
    public static final String LOGIN_COMPLETED = LOGGER_KEY + "Login done";
    public static final String LOGIN_CATCH = LOGGER_KEY + "Login catch";

    //LOGOUT_
    public static final String LOGOUT_COMPLETED = LOGGER_KEY + "Logout done";
    public static final String LOGOUT_CATCH = LOGGER_KEY + "Logout catch";

    //COMMIT_
    public static final String COMMIT_COMPLETED = LOGGER_KEY + "Commit done";
    public static final String COMMIT_CATCH = LOGGER_KEY + "Commit catch";

    //ACTIVATE_
    public static final String ACTIVATE_COMPLETED = LOGGER_KEY + "Activate done";
    public static final String ACTIVATE_CATCH = LOGGER_KEY + "Activate catch";

    //DEACTIVATE_
    public static final String DEACTIVATE_COMPLETED = LOGGER_KEY + "Deactivate done";
    public static final String DEACTIVATE_CATCH = LOGGER_KEY + "Deactivate catch";
}
