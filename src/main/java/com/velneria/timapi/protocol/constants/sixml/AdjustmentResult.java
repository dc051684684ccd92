/*
 * Translates the library's adjustment result constants to and from integer protocol codes 0 to 2,
 * using two hash maps filled once in the static block that must stay exact mirrors of each other.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class AdjustmentResult {

    private static final Map<com.velneria.timapi.constants.AdjustmentResult, Integer> timApi2Protocol = new HashMap<>();

    private static final Map<Integer, com.velneria.timapi.constants.AdjustmentResult> protocol2TimApi;

    // Initialize maps:
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.AdjustmentResult.OK, 0);
        timApi2Protocol.put(com.velneria.timapi.constants.AdjustmentResult.FAIL_REQUEST_TO_LATE, 1);
        timApi2Protocol.put(com.velneria.timapi.constants.AdjustmentResult.FAIL_AMOUNT_TO_HIGH, 2);

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put(0, com.velneria.timapi.constants.AdjustmentResult.OK);
        protocol2TimApi.put(1, com.velneria.timapi.constants.AdjustmentResult.FAIL_REQUEST_TO_LATE);
        protocol2TimApi.put(2, com.velneria.timapi.constants.AdjustmentResult.FAIL_AMOUNT_TO_HIGH);
    }

    private AdjustmentResult() {
        // Nothing to do!
    }

    /**
     * The map result is unboxed, so a constant with no entry, or null, throws NullPointerException
     * instead of returning a code.
     */
    public static int convert(com.velneria.timapi.constants.AdjustmentResult constant) {
        return timApi2Protocol.get(constant);
    }

    /**
     * Returns null for any code outside 0 to 2, for example 3.
     */
    public static com.velneria.timapi.constants.AdjustmentResult convert(int constant) {
        return protocol2TimApi.get(constant);
    }

    /**
     * Takes a boxed code; null or an unknown code such as 7 gives null.
     */
    public static com.velneria.timapi.constants.AdjustmentResult convertIfValid(Integer code) {
        if (protocol2TimApi.containsKey(code)) {
            return protocol2TimApi.get(code);
        }
        return null;
    }

}
