package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Admin function is a bit mask which will match the following values:
 * <ul>
 * <li> 0x00000001 - Login </li>
 * <li> 0x00000002 - Logout </li>
 * <li> 0x00000004 - Reconfig </li>
 * <li> 0x00000008 - Reboot </li>
 * <li> 0x00000010 - Software update </li>
 * <li> 0x00000020 - Activate </li>
 * <li> 0x00000040 - Deactivate </li>
 * <li> 0x00000080 - Counter request </li>
 * <li> 0x00000100 - Reconcilliation </li>
 * <li> 0x00000200 - Balance </li>
 * <li> 0x00000400 - Open dialog mode </li>
 * <li> 0x00000800 - Close dialog mode </li>
 * <li> 0x00001000 - Transmit log </li>
 * <li> 0x00002000 - Start reader cleaning </li>
 * <li> 0x00004000 - DCC-rates </li>
 * <li> 0x00008000 - Change settings </li>
 * <li> 0x00010000 - Receipt request </li>
 * <li> 0x00020000 - Close reader </li>
 * <li> 0x00040000 - Open reader </li>
 * <li> 0x00080000 - Eject card </li>
 * <li> 0x00100000 - Open maintenance window </li>
 * <li> 0x00200000 - Close maintenance window </li>
 * <li> 0x00400000 - Activate service menu </li>
 * </ul>
 *
 */
public final class AdminFunctions {

    /**
     * Every code is a distinct single bit, so any set of functions combines into one int without
     * collisions; the highest, 4194304, is bit 22.
     */
    private static final Map<com.velneria.timapi.constants.AdminFunctions, Integer> timApi2Protocol = new HashMap<>();

    private static final Map<Integer, com.velneria.timapi.constants.AdminFunctions> protocol2TimApi;

    // Initialize maps:
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.LOGIN, 1);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.LOGOUT, 2);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.RECONFIG, 4);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.REBOOT, 8);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.SOFTWARE_UPDATE, 16);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.ACTIVATE, 32);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.DEACTIVATE, 64);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.COUNTER_REQUEST, 128);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.RECONCILIATION, 256);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.BALANCE, 512);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.OPEN_DIALOG_MODE, 1024);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.CLOSE_DIALOG_MODE, 2048);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.TRANSMIT_LOG, 4096);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.START_READER_CLEANING, 8192);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.DCC_RATES, 16384);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.CHANGE_SETTINGS, 32768);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.RECEIPT_REQUEST, 65536);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.CLOSE_READER, 131072);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.OPEN_READER, 262144);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.EJECT_CARD, 524288);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.OPEN_MAINTENANCE_WINDOW, 1048576);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.CLOSE_MAINTENANCE_WINDOW, 2097152);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.ACTIVATE_SERVICE_MENU, 4194304);

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put(1, com.velneria.timapi.constants.AdminFunctions.LOGIN);
        protocol2TimApi.put(2, com.velneria.timapi.constants.AdminFunctions.LOGOUT);
        protocol2TimApi.put(4, com.velneria.timapi.constants.AdminFunctions.RECONFIG);
        protocol2TimApi.put(8, com.velneria.timapi.constants.AdminFunctions.REBOOT);
        protocol2TimApi.put(16, com.velneria.timapi.constants.AdminFunctions.SOFTWARE_UPDATE);
        protocol2TimApi.put(32, com.velneria.timapi.constants.AdminFunctions.ACTIVATE);
        protocol2TimApi.put(64, com.velneria.timapi.constants.AdminFunctions.DEACTIVATE);
        protocol2TimApi.put(128, com.velneria.timapi.constants.AdminFunctions.COUNTER_REQUEST);
        protocol2TimApi.put(256, com.velneria.timapi.constants.AdminFunctions.RECONCILIATION);
        protocol2TimApi.put(512, com.velneria.timapi.constants.AdminFunctions.BALANCE);
        protocol2TimApi.put(1024, com.velneria.timapi.constants.AdminFunctions.OPEN_DIALOG_MODE);
        protocol2TimApi.put(2048, com.velneria.timapi.constants.AdminFunctions.CLOSE_DIALOG_MODE);
        protocol2TimApi.put(4096, com.velneria.timapi.constants.AdminFunctions.TRANSMIT_LOG);
        protocol2TimApi.put(8192, com.velneria.timapi.constants.AdminFunctions.START_READER_CLEANING);
        protocol2TimApi.put(16384, com.velneria.timapi.constants.AdminFunctions.DCC_RATES);
        protocol2TimApi.put(32768, com.velneria.timapi.constants.AdminFunctions.CHANGE_SETTINGS);
        protocol2TimApi.put(65536, com.velneria.timapi.constants.AdminFunctions.RECEIPT_REQUEST);
        protocol2TimApi.put(131072, com.velneria.timapi.constants.AdminFunctions.CLOSE_READER);
        protocol2TimApi.put(262144, com.velneria.timapi.constants.AdminFunctions.OPEN_READER);
        protocol2TimApi.put(524288, com.velneria.timapi.constants.AdminFunctions.EJECT_CARD);
        protocol2TimApi.put(1048576, com.velneria.timapi.constants.AdminFunctions.OPEN_MAINTENANCE_WINDOW);
        protocol2TimApi.put(2097152, com.velneria.timapi.constants.AdminFunctions.CLOSE_MAINTENANCE_WINDOW);
        protocol2TimApi.put(4194304, com.velneria.timapi.constants.AdminFunctions.ACTIVATE_SERVICE_MENU);
    }

    private AdminFunctions() {
        // Nothing to do!
    }

    /**
     * ORs the bits, e.g. {LOGIN, REBOOT} gives 1 | 8 = 9. An empty set gives 0; an unmapped
     * constant throws NullPointerException on unboxing.
     */
    public static int convert(EnumSet<com.velneria.timapi.constants.AdminFunctions> functions) {
        int codes = 0;
        for (com.velneria.timapi.constants.AdminFunctions code : functions) {
            // A null element in the set, or a constant missing from the map, fails here.
            codes |= timApi2Protocol.get(code);
        }

        return codes;
    }

    /**
     * Each mapped bit set in protocolFlags adds its function, e.g. 9 gives {LOGIN, REBOOT}. Bits
     * without a mapping are ignored, and 0 gives an empty set.
     */
    public static EnumSet<com.velneria.timapi.constants.AdminFunctions> convert(int protocolFlags) {
        java.util.EnumSet<com.velneria.timapi.constants.AdminFunctions> functions =
                java.util.EnumSet.noneOf(com.velneria.timapi.constants.AdminFunctions.class);

        for (Entry<Integer, com.velneria.timapi.constants.AdminFunctions> entry : protocol2TimApi.entrySet()) {
            // The test is for any shared bit; it is exact only because every key has a single bit.
            if ((entry.getKey() & protocolFlags) != 0) {
                functions.add(entry.getValue());
            }
        }

        return functions;
    }
}
