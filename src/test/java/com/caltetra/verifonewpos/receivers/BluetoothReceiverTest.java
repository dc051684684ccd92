/*
 * Feeds BluetoothReceiver an ACL-connected broadcast for a device with a chosen name. It then
 * counts how often the receiver calls startTransaction on its MainActivityCallback.
 */
package com.caltetra.verifonewpos.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.caltetra.verifonewpos.callbacks.MainActivityCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothReceiverTest {

    /** Counts the transactions the receiver starts. */
    private int started;

    private void connect(String deviceName) {
        Application app = RuntimeEnvironment.getApplication();
        // BLUETOOTH_CONNECT is granted first so the receiver is allowed to read the device name.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(deviceName);
        Intent intent = new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        // A dynamic proxy implements the callback. It counts the startTransaction calls and
        // returns null for every call.
        MainActivityCallback callback = (MainActivityCallback) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{MainActivityCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("startTransaction")) started++;
                    return null;
                });
        // onReceive is called directly, without registering the receiver, so the count is final as
        // soon as this returns.
        new BluetoothReceiver(callback).onReceive(app, intent);
    }

    @Test
    public void terminalLinkStartsTheTransaction() {
        // A device named "verixbt" counts as the terminal, and exactly one transaction starts.
        connect("verixbt");
        assertEquals(1, started);
    }

    @Test
    public void otherDeviceStartsNothing() {
        // Any other name starts no transaction.
        connect("headset");
        assertEquals(0, started);
    }
}
