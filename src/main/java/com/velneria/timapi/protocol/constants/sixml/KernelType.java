package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate kernel types between their SIX ML number and the TIM API format. */
public final class KernelType {

    /**
     * Both maps must stay exact inverses; they stay empty while the enum has no constants.
     */
    private static final Map<com.velneria.timapi.constants.KernelType, Integer> timApi2Protocol = new HashMap<>();

    /**
     * Keyed by boxed Integer, so convert(int) autoboxes the code before the lookup.
     */
    private static final Map<Integer, com.velneria.timapi.constants.KernelType> protocol2TimApi = new HashMap<>();

    private KernelType() {
        // Nothing to do!
    }

    /**
     * Callers may only pass mapped constants; while both maps are empty, every call throws.
     */
    public static int convert(com.velneria.timapi.constants.KernelType constant) {
        // Unboxing the lookup result throws NullPointerException for a null or unmapped constant.
        return timApi2Protocol.get(constant);
    }

    /**
     * While the map is empty, every code gives null.
     */
    public static com.velneria.timapi.constants.KernelType convert(int constant) {
        // Returns null for an unknown code rather than throwing.
        return protocol2TimApi.get(constant);
    }
}
