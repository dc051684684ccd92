/*
 * Handles the Bluetooth profile proxy becoming available. It makes sure tethering is on, then
 * picks the next step in MainActivity. The tethering methods are called by reflection on the proxy
 * object. With onlyTurnTetheringOn, the listener just returns to WPOS. Otherwise it starts the
 * transaction at once if tethering was already on, or switches tethering on, shows progress and
 * registers the Bluetooth receiver. Any failure, including a missing method, is shown as status
 * text.
 */
package com.caltetra.verifonewpos.listeners;

import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.caltetra.verifonewpos.R;
import com.caltetra.verifonewpos.callbacks.MainActivityCallback;

public class BluetoothTetheringListener implements BluetoothProfile.ServiceListener {

    private MainActivityCallback mainActivityCallback;
    private boolean onlyTurnTetheringOn;
    private Context context;

    public BluetoothTetheringListener(MainActivityCallback mainActivityCallback, boolean onlyTurnTetheringOn, Context context) {
        this.mainActivityCallback = mainActivityCallback;
        this.onlyTurnTetheringOn = onlyTurnTetheringOn;
        this.context = context;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
        try {
            // The result of the reflective call is cast and unboxed; a null or non-Boolean result
            // throws and ends in the catch.
            if (!(Boolean) bluetoothProfile.getClass().getMethod("isTetheringOn").invoke(bluetoothProfile)) {
                bluetoothProfile.getClass().getMethod("setBluetoothTethering", boolean.class).invoke(bluetoothProfile, Boolean.TRUE);

                if (onlyTurnTetheringOn) {
                    mainActivityCallback.backToWPOSTethering();
                    return;
                }

                // When tethering has just been enabled, the transaction is not started here; only
                // the progress display and the receiver registration happen.
                mainActivityCallback.setProgressVisibility(true);
                mainActivityCallback.setStatusText(context.getString(R.string.turning_tethering_on));
                mainActivityCallback.registerBluetoothReceiver();
            } else {
                if (onlyTurnTetheringOn) {
                    mainActivityCallback.backToWPOSTethering();
                    return;
                }

                mainActivityCallback.startTransaction();
            }
        } catch (Exception e) {
            mainActivityCallback.setProgressVisibility(false);
            mainActivityCallback.setStatusText(String.valueOf(e));
        }
    }

    /**
     * Nothing is done when the proxy disconnects.
     */
    @Override
    public void onServiceDisconnected(int profile) {

    }

}
