package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Dialog function is a bit mask which will match the following values:
 * <ul>
 * <li> 0x00000001 - Show signature capture </li>
 * <li> 0x00000002 - Show dialog </li>
 * <li> 0x00000004 - Send card command </li>
 * </ul>
 *
 */
public final class DialogFunctions {

    /**
     * Every code is a distinct single bit, so any set combines into one int without collisions.
     */
    private static final Map<com.velneria.timapi.constants.DialogFunctions, Integer> timApi2Protocol = new HashMap<>();

    private static final Map<Integer, com.velneria.timapi.constants.DialogFunctions> protocol2TimApi;

    // Initialize maps:
    static {
        // For example, SHOW_SIGNATURE_CAPTURE with SEND_CARD_COMMAND encodes as 1 | 4 = 5.
        timApi2Protocol.put(com.velneria.timapi.constants.DialogFunctions.SHOW_SIGNATURE_CAPTURE, 1);
        timApi2Protocol.put(com.velneria.timapi.constants.DialogFunctions.SHOW_DIALOG, 2);
        timApi2Protocol.put(com.velneria.timapi.constants.DialogFunctions.SEND_CARD_COMMAND, 4);

        // This must hold the same member-to-bit pairs as timApi2Protocol. A pair missing here
        // silently drops that member from convert(int).
        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put(1, com.velneria.timapi.constants.DialogFunctions.SHOW_SIGNATURE_CAPTURE);
        protocol2TimApi.put(2, com.velneria.timapi.constants.DialogFunctions.SHOW_DIALOG);
        protocol2TimApi.put(4, com.velneria.timapi.constants.DialogFunctions.SEND_CARD_COMMAND);
    }

    private DialogFunctions() {
        // Nothing to do!
    }

    /**
     * ORs the bits of all members. An empty set gives 0; an unmapped constant throws
     * NullPointerException on unboxing.
     */
    public static int convert(EnumSet<com.velneria.timapi.constants.DialogFunctions> values) {
        int codes = 0;
        // A null set throws NullPointerException here.
        for (com.velneria.timapi.constants.DialogFunctions value : values) {
            codes |= timApi2Protocol.get(value);
        }

        return codes;
    }

    /**
     * Each mapped bit set in protocolFlags adds its member. Bits without a mapping are ignored,
     * and 0 gives an empty set.
     */
    public static EnumSet<com.velneria.timapi.constants.DialogFunctions> convert(int protocolFlags) {
        EnumSet<com.velneria.timapi.constants.DialogFunctions> values = EnumSet.noneOf(com.velneria.timapi.constants.DialogFunctions.class);

        for (Entry<Integer, com.velneria.timapi.constants.DialogFunctions> entry : protocol2TimApi.entrySet()) {
            // Each bit is tested on its own, so 5 gives SHOW_SIGNATURE_CAPTURE and
            // SEND_CARD_COMMAND, 7 gives all three, and 8 gives none.
            if ((entry.getKey() & protocolFlags) != 0) {
                values.add(entry.getValue());
            }
        }

        // A new, modifiable set is returned on every call.
        return values;
    }
}
