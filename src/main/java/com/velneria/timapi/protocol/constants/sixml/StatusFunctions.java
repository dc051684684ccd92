package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Status function is a bit mask which will match the following values:
 * <ul>
 * <li> 0x00000001 - Application information </li>
 * <li> 0x00000002 - Hardware information </li>
 * <li> 0x00000004 - System information </li>
 * </ul>
 *
 */
public final class StatusFunctions {

    /**
     * Every code is a distinct single bit, so any set of functions combines into one int without
     * collisions.
     */
    private static final Map<com.velneria.timapi.constants.StatusFunctions, Integer> timApi2Protocol = new HashMap<>();

    /**
     * Final and assigned once in the static block below. It must be filled there before any
     * convert call can read it.
     */
    private static final Map<Integer, com.velneria.timapi.constants.StatusFunctions> protocol2TimApi;

    // Initialize maps:
    static {
        // Each code must remain a single distinct bit. A code that shared bits with another would
        // make convert(int) report both functions.
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.APPLICATION_INFORMATION, 1);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.HARDWARE_INFORMATION, 2);
        timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.SYSTEM_INFORMATION, 4);

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put(1, com.velneria.timapi.constants.StatusFunctions.APPLICATION_INFORMATION);
        protocol2TimApi.put(2, com.velneria.timapi.constants.StatusFunctions.HARDWARE_INFORMATION);
        protocol2TimApi.put(4, com.velneria.timapi.constants.StatusFunctions.SYSTEM_INFORMATION);
    }

    private StatusFunctions() {
        // Nothing to do!
    }

    /**
     * ORs the bits, e.g. {APPLICATION_INFORMATION, SYSTEM_INFORMATION} gives 1 | 4 = 5. An empty
     * set gives 0.
     */
    public static int convert(EnumSet<com.velneria.timapi.constants.StatusFunctions> functions) {
        int codes = 0;
        for (com.velneria.timapi.constants.StatusFunctions code : functions) {
            // A null set, or a function without an entry here, throws NullPointerException because
            // the null Integer is unboxed.
            codes |= timApi2Protocol.get(code);
        }

        return codes;
    }

    /**
     * Each mapped bit set in protocolFlags adds its function, e.g. 5 gives
     * {APPLICATION_INFORMATION, SYSTEM_INFORMATION}. Bits without a mapping are ignored.
     */
    public static EnumSet<com.velneria.timapi.constants.StatusFunctions> convert(int protocolFlags) {
        EnumSet<com.velneria.timapi.constants.StatusFunctions> functions =
                EnumSet.noneOf(com.velneria.timapi.constants.StatusFunctions.class);

        // HashMap iteration order does not matter, because EnumSet keeps its elements in enum
        // declaration order. Example: -1 has every bit set and yields all three functions.
        for (Entry<Integer, com.velneria.timapi.constants.StatusFunctions> entry : protocol2TimApi.entrySet()) {
            if ((entry.getKey() & protocolFlags) != 0) {
                functions.add(entry.getValue());
            }
        }

        return functions;
    }
}
