package com.caltetra.verifonewpos;

/**
 * Written by hand with the fields of a generated BuildConfig; ACRA reads it through
 * {@code @AcraCore(buildConfigClass = BuildConfig.class)}.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.caltetra.verifonewpos";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 200;
    public static final String VERSION_NAME = "2.0.0";
}
