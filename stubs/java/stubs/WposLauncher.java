/*
 * Stand-in for the WPOS app that starts this app, run under Robolectric (the app's host here).
 * It starts MainActivity with WPOS's extras, plays the system's part (storage permission dialog,
 * write-settings screen, Bluetooth) and prints what the screen showed and the result intent.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.caltetra.verifonewpos.R;
import com.caltetra.verifonewpos.listeners.BluetoothTetheringListener;
import com.caltetra.verifonewpos.screens.MainActivity;
import com.velneria.timapi.TerminalSettings;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Usage (from the repo root, which holds TimApi.cfg; exec.args would reach the build's own exec step, so
 * compile first):
 * <pre>
 * mvn -q test-compile
 * mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.WposLauncher \
 *   -Dexec.args="WPOSSignature=YOUR_WPOS_SIGNATURE_KEY Reason=Payment PaymentItemId=1 TerminalId=12345678 \
 *   CurrencyCode=CHF IntegratorId=1 Amount=1250 TransactionType=Purchase --stand-in"
 * </pre>
 * Words KEY=VALUE are WPOS's extras (Amount in minor units); options:
 * <ul>
 * <li>--stand-in[=BRAND,MASKED_PAN,MMyy,CURRENCY]: runs the stand-in terminal in-process on TimApi.cfg's
 * port with that card, plus --dcc-rate=DECIMAL and --decline-next=RESULT_CODE for it</li>
 * <li>--refuse-storage: the user refuses the storage permission</li>
 * <li>--tethering=on|off: Bluetooth tethering's state. The platform's BluetoothPan lacks the
 * (Context, ServiceListener) constructor on API 35, so the app's own fallback runs unless this is
 * given; with it the host does the platform's part: it connects the app's BluetoothTetheringListener
 * to a stand-in PAN profile and, once tethering is turned on, reports the terminal's Bluetooth link.</li>
 * <li>--exit: the user clicks Exit on the first screen</li>
 * <li>--timeout=SECONDS (60): how long to wait for the result</li>
 * </ul>
 */
public class WposLauncher {

    private static final String ARGS = "wpos.launcher.args";

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The test runs in Robolectric's own class loader, so the arguments go by system property
        System.setProperty(ARGS, String.join("\n", args));
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The launcher's run as a Robolectric test. */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void wpos() throws Exception {
            String args = System.getProperty(ARGS, "");
            System.out.println(run(args.isEmpty() ? new String[0] : args.split("\n")));
        }
    }

    /** What WPOS saw: the status texts the screen showed, its amount text and the result intent's extras. */
    public static final class Outcome {
        public final MainActivity activity;
        public final List<String> screen;
        public final String amount;
        /** null without a result */
        public final Bundle result;

        Outcome(MainActivity activity, List<String> screen) {
            this.activity = activity;
            this.screen = screen;
            amount = ((TextView) activity.findViewById(R.id.amount_text)).getText().toString();
            Intent intent = shadowOf(activity).getResultIntent();
            result = intent == null ? null : intent.getExtras();
        }

        /** @return the result extra, e.g. "transactionResult" or "tetheringMessage" */
        public String get(String key) {
            return result == null ? null : result.getString(key);
        }

        @Override
        public String toString() {
            StringBuilder s = new StringBuilder("screen: ").append(String.join(" | ", screen)).append("\namount: ").append(amount);
            if (result == null) {
                return s.append("\nresult: none, the app ").append(activity.isFinishing() ? "closed" : "stays open").toString();
            }
            for (String key : result.keySet()) {
                s.append('\n').append(key).append(": ").append(result.get(key));
            }
            return s.toString();
        }
    }

    /** Starts MainActivity as WPOS does and waits for its result; call under Robolectric. */
    public static Outcome run(String... args) throws Exception {
        Map<String, String> extras = new TreeMap<>();
        Map<String, String> options = new TreeMap<>();
        for (String arg : args) {
            String[] kv = arg.replaceFirst("^--", "").split("=", 2);
            (arg.startsWith("--") ? options : extras).put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        StandInTerminal standIn = null;
        if (options.containsKey("stand-in")) {
            standIn = new StandInTerminal(new TerminalSettings().getConnectionIPPort());
            if (!options.get("stand-in").isEmpty()) {
                String[] card = options.get("stand-in").split(",");
                standIn.setCard(card[0], card[1], card[2], card[3]);
            }
            if (options.containsKey("dcc-rate")) standIn.setDccRate(new BigDecimal(options.get("dcc-rate")));
            if (options.containsKey("decline-next")) standIn.declineNext(Long.parseLong(options.get("decline-next")));
            standIn.start();
        }
        try {
            return start(extras, options);
        } finally {
            if (standIn != null) standIn.close();
        }
    }

    private static Outcome start(Map<String, String> extras, Map<String, String> options) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Freshly installed: the user has not let the app modify system settings yet
        writeSettings(app, AppOpsManager.MODE_ERRORED);
        Intent intent = new Intent(app, MainActivity.class);
        extras.forEach(intent::putExtra);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowActivity screen = shadowOf(activity);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<String> shown = new ArrayList<>();
        TextView status = activity.findViewById(R.id.status_text);
        if (status.length() > 0) shown.add(status.getText().toString());
        status.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        if (options.containsKey("exit")) {
            activity.findViewById(R.id.exit_button).performClick();
        }

        // The storage permission dialog
        ShadowActivity.PermissionsRequest request = screen.getLastRequestedPermission();
        if (request != null && !activity.isFinishing()) {
            boolean grant = !options.containsKey("refuse-storage");
            if (grant) shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }

        // The system settings screen, where the user lets the app modify system settings
        ShadowActivity.IntentForResult settings = screen.getNextStartedActivityForResult();
        if (settings != null && Settings.ACTION_MANAGE_WRITE_SETTINGS.equals(settings.intent.getAction())) {
            writeSettings(app, AppOpsManager.MODE_ALLOWED);
            if (options.containsKey("tethering")) {
                connectPan(app, activity, "on".equals(options.get("tethering")), "Turn on BT Tethering".equals(extras.get("Reason")));
            } else {
                screen.receiveResult(settings.intent, Activity.RESULT_OK, null);
            }
        }

        // Runs the main looper in step with real time until the app answers WPOS
        long timeout = System.nanoTime() + Duration.ofSeconds(Long.parseLong(options.getOrDefault("timeout", "60"))).toNanos();
        long last = System.nanoTime();
        while (!activity.isFinishing() && activity.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE
                && System.nanoTime() < timeout) {
            Thread.sleep(10);
            long now = System.nanoTime();
            looper.idleFor(Duration.ofNanos(now - last));
            last = now;
        }
        looper.idle();
        return new Outcome(activity, shown);
    }

    private static void writeSettings(Application app, int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), mode);
    }

    /** The platform's part of tethering: the PAN profile connects; the terminal links once the app turns tethering on. */
    private static void connectPan(Application app, MainActivity activity, boolean tetheringOn, boolean onlyTethering) {
        StandInPan pan = new StandInPan(tetheringOn);
        new BluetoothTetheringListener(activity, onlyTethering, activity).onServiceConnected(BluetoothProfile.PAN, pan);
        if (!tetheringOn && pan.isTetheringOn() && !activity.isFinishing()) {
            // Apps targeting API 28 with BLUETOOTH get BLUETOOTH_CONNECT from the system
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
            BluetoothDevice terminal = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
            shadowOf(terminal).setName("verixbt");
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, terminal));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Stand-in for the platform's PAN profile: just the tethering switch the app reaches by reflection. */
    public static class StandInPan implements BluetoothProfile {
        private boolean m_TetheringOn;

        public StandInPan(boolean tetheringOn) {
            m_TetheringOn = tetheringOn;
        }

        public boolean isTetheringOn() {
            return m_TetheringOn;
        }

        /**
         * Only flips the flag here, while the platform's BluetoothPan asks the Bluetooth service
         * to turn tethering on or off, and the app sees no other effect of the call.
         */
        public void setBluetoothTethering(boolean value) {
            m_TetheringOn = value;
        }

        @Override
        public List<BluetoothDevice> getConnectedDevices() {
            // Always empty here, where the platform's profile lists the devices connected over
            // PAN, so the app never finds an already linked terminal through this call.
            return Collections.emptyList();
        }

        @Override
        public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
            // Ignores the states asked for and gives no devices, unlike the platform's profile.
            return Collections.emptyList();
        }

        @Override
        public int getConnectionState(BluetoothDevice device) {
            // Every device reads as disconnected here, whatever its link, unlike the platform's
            // profile, which reports each device's actual state.
            return STATE_DISCONNECTED;
        }

        public void onServiceConnected(IBinder service) {
        }

        public void onServiceDisconnected() {
        }

        public BluetoothAdapter getAdapter() {
            return BluetoothAdapter.getDefaultAdapter();
        }
    }
}
