/*
 * Lets other code drive the main screen: register Bluetooth receivers, start a transaction, update
 * the progress, status, amount and exit views, and return to WPOS.
 */
package com.caltetra.verifonewpos.callbacks;

public interface MainActivityCallback {

    void registerBluetoothReceiver();

    void unregisterBluetoothReceiver();

    void startTransaction();

    void setProgressVisibility(Boolean bool);

    void setExitButtonVisibility(Boolean bool);

    void setStatusVisibility(Boolean bool);

    void setAmountVisibility(Boolean bool);

    void setAmountText(String text);

    void setStatusText(String text);

    void backToWPOSTethering();

    void backToWPOS(String message);
}
