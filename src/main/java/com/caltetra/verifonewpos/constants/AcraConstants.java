/*
 * Holds the error-report endpoint and basic-auth credentials, which MainApplication's ACRA
 * annotations read as compile-time constants.
 */
package com.caltetra.verifonewpos.constants;

public final class AcraConstants {

    public static final String ERROR_API_PASS = "YOUR_ERROR_API_PASSWORD";
    public static final String ERROR_API_USER = "YOUR_ERROR_API_USER";
    public static final String ERROR_API_URL = "https://errors.example/HR/WPOS/SendAndroidErrorReport";
}
