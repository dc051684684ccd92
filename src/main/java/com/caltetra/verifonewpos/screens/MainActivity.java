/*
 * Runs one payment session launched by the WPOS app and hands a result back to it. onCreate
 * validates the launching intent, parses it into a FromWposDTO and asks for storage permission.
 * Once that is granted, the write-settings check follows, then Bluetooth tethering is turned on
 * through a BluetoothPan built by reflection; if that fails, a transaction starts directly, or in
 * tethering-only mode the activity just finishes. Transactions run asynchronously on a Terminal
 * whose events go to a TerminalListener. Results return through backToWPOS or backToWPOSTethering.
 */
package com.caltetra.verifonewpos.screens;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.timapi.Amount;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.TransactionType;
import com.caltetra.verifonewpos.R;
import com.caltetra.verifonewpos.callbacks.MainActivityCallback;
import com.caltetra.verifonewpos.constants.PermissionCodes;
import com.caltetra.verifonewpos.helpers.IntentHandler;
import com.caltetra.verifonewpos.helpers.TerminalHandler;
import com.caltetra.verifonewpos.listeners.BluetoothTetheringListener;
import com.caltetra.verifonewpos.listeners.TerminalListener;
import com.caltetra.verifonewpos.models.DTOs.FromWposDTO;
import com.caltetra.verifonewpos.models.DTOs.ToWposErrorDTO;
import com.caltetra.verifonewpos.receivers.BluetoothReceiver;

import java.lang.reflect.Constructor;

public class MainActivity extends AppCompatActivity implements MainActivityCallback {

    /**
     * Application base MainActivity for transaction process.
     * Applications MainActivity always called by Verifone WPOS app
     * **/

    TextView statusText, amountText, versionText;
    Button exitButton;
    ProgressBar progressBar;
    /**
     * Null until startTransaction runs, which is why every dispose call checks it first; it is
     * never reset to null after disposal.
     */
    Terminal terminal;
    /**
     * Null until registerBluetoothReceiver runs; each unregister call swallows the exception
     * thrown when it was never registered.
     */
    BluetoothReceiver bluetoothReceiver;
    BluetoothTetheringListener bluetoothTetheringListener;
    Bundle extras;
    /**
     * Stays null when the intent check fails; exitButtonClicked and the permission chain read it
     * and are reached only after it has been set.
     */
    FromWposDTO fromWposDTO;
    // set when WPOS only asks for BT tethering to be turned on
    boolean onlyTurnTetheringOn;

    /**
     * Configure UI
     * Checks if called properly and handle user interactions
     * with accessories initializations
     * **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // to cover full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView, otherwise Android throws when the
        // content is already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main);
        statusText = findViewById(R.id.status_text);
        amountText = findViewById(R.id.amount_text);
        exitButton = findViewById(R.id.exit_button);
        progressBar = findViewById(R.id.progress_bar);
        versionText = findViewById(R.id.version_text);
        versionText.setText(String.format("%s%s", getString(R.string.version), "2.0.0"));

        // The first exit handler only closes the task. It is replaced further down once
        // fromWposDTO exists, because exitButtonClicked reads from it.
        exitButton.setOnClickListener(v -> finishAndRemoveTask());

        // check if called properly
        extras = getIntent().getExtras();
        // When the intent is not a valid WPOS call, the screen shows a hint and stops here; no
        // permission is requested and nothing is sent back.
        if (!IntentHandler.canOpenVerifoneWPOS(extras)) {
            statusText.setText(getString(R.string.run_from_wpos));
            setAmountVisibility(false);
            setProgressVisibility(false);
            return;
        }

        fromWposDTO = IntentHandler.getDataFromIntent(extras);

        // WPOS may only ask for bluetooth tethering to be turned on
        if (fromWposDTO.getReason().equals("Turn on BT Tethering")) {
            onlyTurnTetheringOn = true;
        }

        // From here the exit button reports an error result to WPOS instead of closing silently.
        exitButton.setOnClickListener(v -> exitButtonClicked());

        // ask for file write permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionCodes.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Handles the exit button:
     * sends a custom error message back to WPOS via backToWPOS()
     * **/
    private void exitButtonClicked() {
        // The same text goes into key, message and error message, so WPOS gets one fixed marker
        // for a user abort, tagged with the payment item and terminal id it sent.
        ToWposErrorDTO toWposErrorDTO = new ToWposErrorDTO();
        toWposErrorDTO.setKey("Exit button clicked");
        toWposErrorDTO.setMessage("Exit button clicked");
        toWposErrorDTO.setErrorMessage("Exit button clicked");
        toWposErrorDTO.setPaymentItemId(fromWposDTO.getPaymentItemId());
        toWposErrorDTO.setTID(fromWposDTO.getTerminalId());
        backToWPOS(toWposErrorDTO.toJSONString());
    }

    /**
     * needed for write external storage permission handling
     * **/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PermissionCodes.WRITE_EXTERNAL_STORAGE) {
            // An empty grantResults array means the request was cancelled, so it counts as
            // refused. On refusal the flow stops at a status message and only the exit button
            // remains.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkWriteSettingsPermission();
            } else {
                setStatusText(getString(R.string.file_permission_mandatory));
                setProgressVisibility(false);
            }
        }
    }

    /** here are some helper methods for UI initializations **/

    @Override
    public void setStatusText(String message) {
        statusText.setText(message);
    }

    @Override
    public void setAmountText(String message) {
        amountText.setText(message);
    }

    @Override
    public void setStatusVisibility(Boolean visible) {
        if (visible) {
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setAmountVisibility(Boolean visible) {
        if (visible) {
            amountText.setVisibility(View.VISIBLE);
        } else {
            amountText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setProgressVisibility(Boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setExitButtonVisibility(Boolean visible) {
        if (visible) {
            exitButton.setVisibility(View.VISIBLE);
        } else {
            exitButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sending back result to WPOS and stopping application.
     * Result can be success message, or an error message.
     * **/
    @Override
    public void backToWPOS(String transactionResult) {
        // The terminal may not exist yet, for example when the user exits during the permission
        // steps.
        if (terminal != null) terminal.dispose();
        Intent intent = new Intent();
        intent.putExtra("transactionResult", transactionResult);
        // RESULT_OK is used for success and for errors alike; the outcome is carried only by the
        // transactionResult string.
        setResult(RESULT_OK, intent);
        finishAndRemoveTask();
    }

    /**
     * Send message to WPOS for Bluetooth tethering just turned on
     */
    @Override
    public void backToWPOSTethering() {
        Intent intent = new Intent();
        // The tethering result uses its own extra key, tetheringMessage, not transactionResult.
        intent.putExtra("tetheringMessage", "BTT on");
        setResult(RESULT_OK, intent);
        finishAndRemoveTask();
    }

    /**
     * Listens for Bluetooth ACL connections
     * **/
    @Override
    public void registerBluetoothReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only ACL-connected broadcasts are delivered; the receiver gets this activity as its
        // callback.
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        bluetoothReceiver = new BluetoothReceiver(this);
        registerReceiver(bluetoothReceiver, filter);
    }

    @Override
    public void unregisterBluetoothReceiver() {
        try {
            // Called from several places and lifecycle methods, so the exception for an
            // unregistered or already unregistered receiver is swallowed.
            unregisterReceiver(bluetoothReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Verifone transaction handling
     * Transaction events are handled by TerminalListener.
     * **/
    @Override
    public void startTransaction() {
        // Each call builds a new Terminal from settings derived from the WPOS data and replaces
        // any earlier one in the field.
        terminal = new Terminal(TerminalHandler.getTerminalSettings(fromWposDTO));

        // config logger
        TerminalHandler.setLogging(terminal);

        // add Verifone listeners
        terminal.addListener(new TerminalListener(getApplicationContext(), this, terminal, fromWposDTO, this));   // payment listener
        setProgressVisibility(true);
        setStatusVisibility(true);
        setAmountVisibility(true);
        amountText.setText(fromWposDTO.getAmountForDisplay());

        // start the transaction
        try {
            // The transaction type string is upper-cased to match an enum constant name, so
            // "purchase" and "Purchase" both become "PURCHASE"; the currency code is passed to
            // valueOf unchanged, so its case must already match. Only TimException is caught, so a
            // name with no matching constant makes valueOf throw IllegalArgumentException out of
            // this method.
            terminal.transactionAsync(TransactionType.valueOf(fromWposDTO.getTransactionType().toUpperCase()), new Amount(fromWposDTO.getAmountDouble(), Currency.valueOf(fromWposDTO.getCurrencyCode())));
        } catch (TimException e) {
            e.printStackTrace();
        }
    }

    /**
     *  # Bluetooth tethering section #
     * *
     * To turn on bluetooth tethering the write settings permission is needed;
     * if it is missing, the settings window is opened to grant it.
     * **/
    private void checkWriteSettingsPermission() {
        // Settings.System.canWrite exists only from API 23 (M); older devices skip the check and
        // go straight to tethering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                // WRITE_SETTINGS sends the return from the settings screen to onActivityResult.
                startActivityForResult(intent, PermissionCodes.WRITE_SETTINGS);
            } else {
                turnBluetoothTetheringOn();
            }
        } else {
            turnBluetoothTetheringOn();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This loops: each return from settings without the grant shows a toast and opens the
        // settings screen again, until permission is given or the user exits.
        if (requestCode == PermissionCodes.WRITE_SETTINGS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.permission_settings), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, PermissionCodes.WRITE_SETTINGS);
                } else {
                    turnBluetoothTetheringOn();
                }
            }
        }
    }

    /**
     *  BT tethering turn on section
     *  BluetoothPan is a hidden class, so it is created via reflection
     * **/
    private void turnBluetoothTetheringOn() {
        try {
            // The class is looked up by name at runtime; any lookup or construction failure falls
            // into the catch below.
            Class<?> bluetoothPanClass = Class
                    .forName("android.bluetooth.BluetoothPan");
            Constructor<?> bluetoothPanConstructor =
                    bluetoothPanClass.getDeclaredConstructor(Context.class, BluetoothProfile.ServiceListener.class);
            // setAccessible lets newInstance call the constructor even when it is not public.
            bluetoothPanConstructor.setAccessible(true);
            bluetoothTetheringListener = new BluetoothTetheringListener(this, onlyTurnTetheringOn, this);
            // The new BluetoothPan object is not kept; the BluetoothTetheringListener receives the
            // profile proxy through its ServiceListener callbacks and carries on from there.
            bluetoothPanConstructor.newInstance(this, bluetoothTetheringListener);
        } catch (Exception e) {
            // If reflection fails, the payment goes ahead without tethering. In tethering-only
            // mode the activity finishes without calling setResult, so WPOS receives the default
            // RESULT_CANCELED.
            if (!onlyTurnTetheringOn) startTransaction();
            else {
                unregisterBluetoothReceiver();
                finish();
            }
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The terminal is disposed whenever the activity stops, so sending it to the background
        // ends the terminal session; backToWPOS may later dispose the same instance again.
        if (terminal != null) terminal.dispose();
        try {
            unregisterReceiver(bluetoothReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(bluetoothReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering on pause means the receiver only gets broadcasts while the activity is in
        // the foreground.
        try {
            unregisterReceiver(bluetoothReceiver);
        } catch (Exception ignored) {
        }
    }

    /** blocking back button in WPOS app **/
    @Override
    public void onBackPressed() {
    }
}
