/*
 * Distinct request codes for matching permission and settings results back to the request that
 * started them.
 */
package com.caltetra.verifonewpos.constants;

public class PermissionCodes {
    public static final int WRITE_EXTERNAL_STORAGE = 1001;
    public static final int WRITE_SETTINGS = 1002;
}
