package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Guide is a bit mask which will match the following values:
 * <ul>
 * <li> 0x00000001 - Retail </li>
 * <li> 0x00000002 - Unattended </li>
 * <li> 0x00000004 - Advanced retail </li>
 * <li> 0x00000008 - Banking </li>
 * <li> 0x00000010 - Petrol </li>
 * <li> 0x00000020 - Dialog </li>
 * <li> 0x00000040 - Gastro </li>
 * <li> 0x00000080 - Hospitality </li>
 * <li> 0x00000100 - Value added services </li>
 * <li> 0x00000200 - Austrian use cases </li>
 * </ul>
 *
 */
public final class Guides {

    /**
     * Every code is a distinct single bit, so any set combines into one int without collisions.
     */
    private static final Map<com.velneria.timapi.constants.Guides, Integer> timApi2Protocol = new HashMap<>();

    /**
     * Reverse lookup from one bit to one member, assigned in the static block; it must hold
     * exactly the same pairs as timApi2Protocol.
     */
    private static final Map<Integer, com.velneria.timapi.constants.Guides> protocol2TimApi;

    // Initialize maps:
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.RETAIL, 1);
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.UNATTENDED, 2);
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.ADVANCED_RETAIL, 4);
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.BANKING, 8);
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.PETROL, 16);
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.DIALOG, 32);
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.GASTRO, 64);
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.HOSPITALITY, 128);
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.VALUE_ADDED_SERVICES, 256);
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.AUSTRIAN_USE_CASES, 512);

        protocol2TimApi = new HashMap<>();
        // Same pairs as above, keyed by bit; a bit missing here is silently dropped when decoding.
        protocol2TimApi.put(1, com.velneria.timapi.constants.Guides.RETAIL);
        protocol2TimApi.put(2, com.velneria.timapi.constants.Guides.UNATTENDED);
        protocol2TimApi.put(4, com.velneria.timapi.constants.Guides.ADVANCED_RETAIL);
        protocol2TimApi.put(8, com.velneria.timapi.constants.Guides.BANKING);
        protocol2TimApi.put(16, com.velneria.timapi.constants.Guides.PETROL);
        protocol2TimApi.put(32, com.velneria.timapi.constants.Guides.DIALOG);
        protocol2TimApi.put(64, com.velneria.timapi.constants.Guides.GASTRO);
        protocol2TimApi.put(128, com.velneria.timapi.constants.Guides.HOSPITALITY);
        protocol2TimApi.put(256, com.velneria.timapi.constants.Guides.VALUE_ADDED_SERVICES);
        protocol2TimApi.put(512, com.velneria.timapi.constants.Guides.AUSTRIAN_USE_CASES);
    }

    private Guides() {
        // Nothing to do!
    }

    /**
     * ORs the bits of all members. An empty set gives 0; an unmapped constant throws
     * NullPointerException on unboxing.
     */
    public static int convert(EnumSet<com.velneria.timapi.constants.Guides> values) {
        // Worked example: {RETAIL, BANKING, DIALOG} gives 1 | 8 | 32 = 41.
        int codes = 0;
        for (com.velneria.timapi.constants.Guides value : values) {
            codes |= timApi2Protocol.get(value);
        }

        return codes;
    }

    /**
     * Each mapped bit set in protocolFlags adds its member. Bits without a mapping are ignored,
     * and 0 gives an empty set.
     */
    public static EnumSet<com.velneria.timapi.constants.Guides> convert(int protocolFlags) {
        // Starts empty, so 0 or a mask of only unmapped bits returns an empty set, never null.
        EnumSet<com.velneria.timapi.constants.Guides> values = EnumSet.noneOf(com.velneria.timapi.constants.Guides.class);

        // Worked example: 41 matches the keys 1, 8 and 32, giving RETAIL, BANKING and DIALOG; map
        // order does not matter because the result is an EnumSet.
        for (Entry<Integer, com.velneria.timapi.constants.Guides> entry : protocol2TimApi.entrySet()) {
            // A key with several bits would match if any one of them were set, so each key must
            // stay a single bit.
            if ((entry.getKey() & protocolFlags) != 0) {
                values.add(entry.getValue());
            }
        }

        return values;
    }
}
