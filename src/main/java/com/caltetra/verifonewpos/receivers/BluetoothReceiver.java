package com.caltetra.verifonewpos.receivers;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caltetra.verifonewpos.callbacks.MainActivityCallback;
import com.caltetra.verifonewpos.constants.CommonConstants;

/**
 * Waits, once tethering is on, for the terminal's Bluetooth ACL link and then starts the
 * transaction.
 */
public class BluetoothReceiver extends BroadcastReceiver {

    private final MainActivityCallback mainActivityCallback;

    public BluetoothReceiver(MainActivityCallback mainActivityCallback) {
        this.mainActivityCallback = mainActivityCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // All other broadcasts are ignored.
        if (!BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) return;
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // The terminal is recognised by Bluetooth name only. A device without a name does not
        // match.
        if (device != null && CommonConstants.VERIFONE_BT_NAME.equals(device.getName())) {
            // only the first link of the terminal starts a transaction
            mainActivityCallback.unregisterBluetoothReceiver();
            mainActivityCallback.startTransaction();
        }
    }
}
