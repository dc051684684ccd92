package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Converts between the API's print flags and the protocol's bit mask, where each flag is one bit
 * of an int.
 */
public final class PrintFlag {

    /**
     * Each value must be a single distinct bit. No print flag is defined yet (see
     * com.velneria.timapi.constants.PrintFlag), so both maps stay empty and every set is sent as 0.
     */
    private static final Map<com.velneria.timapi.constants.PrintFlag, Integer> timApi2Protocol = new HashMap<>();

    /**
     * Must stay the exact inverse of timApi2Protocol.
     */
    private static final Map<Integer, com.velneria.timapi.constants.PrintFlag> protocol2TimApi = new HashMap<>();

    private PrintFlag() {
        // Nothing to do!
    }

    /**
     * ORs the bits of all flags in the set. An empty set gives 0.
     */
    public static int convert(EnumSet<com.velneria.timapi.constants.PrintFlag> flags) {
        // Only an empty set reliably gives 0; a flag without a mapping throws NullPointerException
        // when the lookup result is unboxed.
        int codes = 0;
        for (com.velneria.timapi.constants.PrintFlag flag : flags) {
            codes |= timApi2Protocol.get(flag);
        }

        return codes;
    }

    /**
     * Each mapped bit set in protocolFlags adds its flag. Bits without a mapping are ignored.
     */
    public static EnumSet<com.velneria.timapi.constants.PrintFlag> convert(int protocolFlags) {
        // Starts empty, so 0 or a mask of only unmapped bits returns an empty set, never null.
        EnumSet<com.velneria.timapi.constants.PrintFlag> flags =
                EnumSet.noneOf(com.velneria.timapi.constants.PrintFlag.class);

        for (Entry<Integer, com.velneria.timapi.constants.PrintFlag> entry : protocol2TimApi.entrySet()) {
            // Hypothetical example: with flags on bits 1 and 4, a mask of 5 matches both and a
            // mask of 2 matches neither.
            if ((entry.getKey() & protocolFlags) != 0) {
                flags.add(entry.getValue());
            }
        }

        return flags;
    }
}
