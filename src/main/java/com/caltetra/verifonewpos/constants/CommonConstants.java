/*
 * Shared constants: keys for passing status and results, user-visible result and reason messages,
 * Bluetooth tethering names, debug and reporting switches, and path fragments.
 */
package com.caltetra.verifonewpos.constants;

public final class CommonConstants {
    public static final String STATUS = "status";
    public static final String UNSUCCESSFUL_CONNECTION = "Unsuccessful connection";
    public static final String TRANSACTION_RESULT = "transactionResult";
    public static final String VERIFONE_BT_NAME = "verixbt";
    public static final String UNSUCCESSFUL_TRANSACTION = "Unsuccessful transaction";
    public static final String SUCCESSFUL_PURCHASE = "Successful purchase";
    public static final String UNSUCCESSFUL_REFUND = "Unsuccessful refund";
    public static final String SUCCESSFUL_REFUND = "Successful refund";
    public static final String EXIT_BUTTON_CLICKED = "Exit button clicked";
    public static final String DIFFERENT_CARD_USED = "Different card used";
    public static final String REASON_TETHERING = "Turn on BT Tethering";
    public static final String REASON_CONNECTION = "mPOS connection";
    public static final String TETHERING_MESSAGE = "tetheringMessage";
    public static final String TETHERING_ON = "BTT on";
    /**
     * Fully qualified name of an Android class that is hidden from the public SDK, so it can only
     * be reached by loading it by name.
     */
    public static final String TETHERING_REFLECTION = "android.bluetooth.BluetoothPan";
    public static final String BROADCAST_INTERFACE = "bt-pan";
    public static final boolean SHOULD_SEND_REPORT = true;
    public static final boolean DEBUG = false;
    public static final String SIGNATURE_KEY = "YOUR_SIGNATURE_KEY";
    /**
     * Scheme prefix for a package URI of the form package:<name>.
     */
    public static final String PACKAGE = "package:";
    /**
     * Starts with a slash so it can be appended straight to a parent directory path.
     */
    public static final String LOG_DIRECTORY_NAME = "/verifone-logs";
}
