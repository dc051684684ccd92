/*
 * Drives one terminal session from connection to disconnection and reports the outcome to WPOS.
 * Each callback does its work on the UI thread and starts the next asynchronous step: commit after
 * the transaction, then deactivate, balance, logout and disconnect. A refund paid with a card
 * other than the one named in the intent is committed, then reversed, and reported as a "Different
 * card used" error. Flags and results set along the way are read in disconnected, which chooses
 * the answer sent back. A check 8 seconds after connecting restarts the attempt if login has not
 * completed.
 */
package com.caltetra.verifonewpos.listeners;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.DefaultTerminalListener;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimEvent;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.constants.TransactionType;
import com.caltetra.verifonewpos.R;
import com.caltetra.verifonewpos.callbacks.MainActivityCallback;
import com.caltetra.verifonewpos.helpers.TransactionDataHandler;
import com.caltetra.verifonewpos.models.DTOs.FromWposDTO;
import com.caltetra.verifonewpos.models.DTOs.ToWposErrorDTO;
import com.caltetra.verifonewpos.models.helpers.ReversalAdditionals;
import com.caltetra.verifonewpos.screens.MainActivity;

public class TerminalListener extends DefaultTerminalListener {

    private Context context;
    private MainActivityCallback mainActivityCallback;

    private Terminal terminal;
    private FromWposDTO fromWposDTO;
    private MainActivity mainActivity;
    
    /**
     * isRefund and refundSuccess shape the final answer, shouldReverse tells commitCompleted to
     * start a reversal, and isConnected stops the connection check from retrying.
     */
    private boolean isRefund = false;
    private boolean shouldReverse = false; 
    private boolean refundSuccess = false;
    private boolean isConnected = false;
    private Handler connectionCheckHandler;
    private ReversalAdditionals reversalAdditionals;
    private String transactionResult;
    private TimException timException;
    private String transactionErrorMessage;

    public TerminalListener(Context context, MainActivityCallback mainActivityCallback, Terminal terminal, FromWposDTO fromWposDTO, MainActivity mainActivity) {
        this.context = context;
        this.mainActivityCallback = mainActivityCallback;
        this.terminal = terminal;
        this.fromWposDTO = fromWposDTO;
        this.mainActivity = mainActivity;
    }

    @Override
    public void connectCompleted(TimEvent evt) {
        super.connectCompleted(evt);

        // A connection error returns straight to WPOS. Success shows the login status and arms a
        // single delayed check.
        mainActivity.runOnUiThread(() -> {
            if (evt.getException() != null) {
                mainActivityCallback.backToWPOS(new ToWposErrorDTO("Unsuccessful connection",
                        "Unsuccessful connection",
                        "Unsuccessful connection",
                        fromWposDTO.getPaymentItemId(),
                        fromWposDTO.getTerminalId()).toJSONString());
                return;
            }

            mainActivityCallback.setStatusText(context.getString(R.string.logging_in));

            connectionCheckHandler = new Handler();

            // Login has 8000 ms to succeed before checkCurrentConnection disposes the terminal and
            // asks MainActivity to start over.
            int delay = 8000;
            connectionCheckHandler.postDelayed(this::checkCurrentConnection, delay);
        });
    }

    private void checkCurrentConnection() {
        // isConnected is set only by a successful loginCompleted. Both run on the UI thread, so
        // the flag is read and written on one thread.
        if (!isConnected) {
            terminal.dispose();

            mainActivityCallback.startTransaction();
        }
    }

    @Override
    public void loginCompleted(TimEvent evt) {
        super.loginCompleted(evt);

        mainActivity.runOnUiThread(() -> {
            if (evt.getException() != null) {
                // Removing pending checks keeps a failed login from being followed by a retry
                // after the error has already been sent.
                if (connectionCheckHandler != null) connectionCheckHandler.removeCallbacksAndMessages(null);
                mainActivityCallback.backToWPOS(new ToWposErrorDTO("Unsuccessful connection",
                        "Unsuccessful connection",
                        "Unsuccessful connection",
                        fromWposDTO.getPaymentItemId(),
                        fromWposDTO.getTerminalId()).toJSONString());
                return;
            }

            mainActivityCallback.setExitButtonVisibility(false);
            mainActivityCallback.setStatusText(context.getString(R.string.activating));

            isConnected = true;
            // The Bluetooth receiver registered while tethering was being switched on is
            // unregistered once login succeeds.
            mainActivityCallback.unregisterBluetoothReceiver();
        });
    }

    @Override
    public void activateCompleted(TimEvent evt, ActivateResponse response) {
        super.activateCompleted(evt, response);

        mainActivity.runOnUiThread(() -> {
            if (evt.getException() != null) {
                // Activation failure uses "status" as its first field, unlike the other connection
                // errors.
                ToWposErrorDTO errorDTO = new ToWposErrorDTO("status",
                        "Unsuccessful connection",
                        "Unsuccessful connection",
                        fromWposDTO.getPaymentItemId(),
                        fromWposDTO.getTerminalId());

                mainActivityCallback.backToWPOS(errorDTO.toJSONString());
                return;
            }

            mainActivityCallback.setStatusText(context.getString(R.string.follow_terminal_instructions));
        });
    }

    @Override
    public void transactionCompleted(TimEvent evt, TransactionResponse response) {
        super.transactionCompleted(evt, response);

        mainActivity.runOnUiThread(() -> {
            // On a failed transaction, the error is kept for disconnected and the session still
            // goes through commit. The terminal is then closed by the usual deactivate chain.
            if (evt.getException() != null) {
                timException = evt.getException();
                transactionErrorMessage = evt.getException().getErrorMessage();
                try {
                    try {
                        // An IllegalStateException here only shows a toast; the outer catch
                        // handles a TimException from commitAsync.
                        terminal.commitAsync();
                    } catch (IllegalStateException e) {
                        Toast.makeText(mainActivity, context.getString(R.string.unsuccessful_connection_toast), Toast.LENGTH_LONG).show();
                    }
                } catch (TimException e) {
                    e.printStackTrace();
                }

                return;
            }

            // isRefund is set before the card check, so disconnected reports either refund outcome
            // as a refund.
            if (response.getTransactionType() == TransactionType.CREDIT) {
                isRefund = true;
                // This needs an intent of type "Credit", so that card name, expiry date and masked
                // PAN were stored. The mismatched refund is still committed. Its sequence number
                // and timestamp are kept so commitCompleted can reverse it.
                if (isDifferentCardUsed(response)) {
                    shouldReverse = true;
                    reversalAdditionals = new ReversalAdditionals(response.getTransactionInformation().getTransSeq(), response.getTransactionInformation().getTimeStamp());
                    mainActivityCallback.setStatusText(context.getString(R.string.different_card_used));
                    try {
                        terminal.commitAsync();
                    } catch (TimException e) {
                        e.printStackTrace();
                        endWithError(e);
                    }
                    return;
                }

                refundSuccess = true;
            }

            // The reversal started in commitCompleted ends here. It skips commit and goes straight
            // to deactivate, leaving refundSuccess false.
            if (response.getTransactionType() == TransactionType.REVERSAL) {
                shouldReverse = false;

                try {
                    terminal.deactivateAsync(); // a reversal takes no commit
                } catch (TimException e) {
                    e.printStackTrace();
                }
                return;
            }

            // Reached for purchases and for matching refunds; the JSON is built now but sent only
            // from disconnected.
            transactionResult = TransactionDataHandler.getSuccessfulTransactionData(response, fromWposDTO);

            try {
                terminal.commitAsync();
            } catch (TimException e) {
                e.printStackTrace();
                endWithError(e);
            }
        });
    }

    @Override
    public void commitCompleted(TimEvent evt, PrintData printData) {
        super.commitCompleted(evt, printData);

        mainActivity.runOnUiThread(() -> {
            // A failed commit skips any pending reversal and goes on to deactivate; the stored
            // error is reported in disconnected.
            if (evt.getException() != null) {
                timException = evt.getException();
                try {
                    terminal.deactivateAsync();
                } catch (TimException e) {
                    e.printStackTrace();
                }
                return;
            }

            // The reversal is requested only after the refund has been committed, using the saved
            // sequence number and original date. Its result comes back through
            // transactionCompleted.
            if (shouldReverse) {
                TransactionData transactionData = new TransactionData();
                transactionData.setTransSeq(reversalAdditionals.getTransactionSeq());
                transactionData.setTrxOriginalDate(reversalAdditionals.getTransactionOriginalDate());

                TransactionRequest transactionRequest = new TransactionRequest();
                transactionRequest.setTransactionData(transactionData);

                try {
                    terminal.transactionAsync(TransactionType.REVERSAL, transactionRequest);
                } catch (TimException e) {
                    e.printStackTrace();
                    endWithError(e);
                }

                return;
            }

            try {
                terminal.deactivateAsync();
            } catch (TimException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void deactivateCompleted(TimEvent evt, DeactivateResponse response) {
        super.deactivateCompleted(evt, response);

        mainActivity.runOnUiThread(() -> {
            // Deactivation leads to the balance whether or not an error was stored, and this
            // event's own exception is not checked.
            mainActivityCallback.setStatusText(context.getString(R.string.finishing_transaction));

            try {
                terminal.balanceAsync();
            } catch (TimException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void balanceCompleted(TimEvent evt, BalanceResponse response) {
        super.balanceCompleted(evt, response);

        mainActivity.runOnUiThread(() -> {
            try {
                // Logout follows the balance whatever its result.
                terminal.logoutAsync();
            } catch (TimException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void logoutCompleted(TimEvent evt) {
        super.logoutCompleted(evt);

        mainActivity.runOnUiThread(() -> {
            try {
                // disconnectAsync leads to disconnected, which sends the result to WPOS.
                terminal.disconnectAsync();
            } catch (TimException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void disconnected(Terminal terminal, TimException tim) {
        super.disconnected(terminal, tim);

        mainActivity.runOnUiThread(() -> {
            // With no stored error, a refund answer depends on refundSuccess, which is false when
            // a different card forced a reversal. A purchase returns the JSON in
            // transactionResult.
            if (timException == null) {
                if (isRefund) {
                    if (refundSuccess) {
                        mainActivityCallback.backToWPOS(transactionResult);
                        return;
                    }

                    mainActivityCallback.backToWPOS(new ToWposErrorDTO("Unsuccessful refund",
                            "Unsuccessful refund",
                            "Different card used",
                            fromWposDTO.getPaymentItemId(),
                            fromWposDTO.getTerminalId()).toJSONString());
                    return;
                }

                mainActivityCallback.backToWPOS(transactionResult);
                return;
            }

            // With a stored error, transactionErrorMessage is sent with a refund or a transaction
            // status, depending on isRefund.
            ToWposErrorDTO errorDTO;
            if (isRefund) {
                errorDTO = new ToWposErrorDTO("Unsuccessful refund",
                        "Unsuccessful refund",
                        transactionErrorMessage,
                        fromWposDTO.getPaymentItemId(),
                        fromWposDTO.getTerminalId());
            } else {
                errorDTO = new ToWposErrorDTO("Unsuccessful transaction",
                        "Unsuccessful transaction",
                        transactionErrorMessage,
                        fromWposDTO.getPaymentItemId(),
                        fromWposDTO.getTerminalId());
            }

            mainActivityCallback.backToWPOS(errorDTO.toJSONString());
        });
    }

    /** Keeps the error for the result sent to WPOS and ends the session from deactivate on. */
    private void endWithError(TimException e) {
        timException = e;
        transactionErrorMessage = e.getErrorMessage();
        try {
            terminal.deactivateAsync();
        } catch (TimException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True if the brand name, the expiry date in receipt format or the masked PAN differs from the
     * refund data in the intent. A null stored value throws.
     */
    private boolean isDifferentCardUsed(TransactionResponse response) {
        return !fromWposDTO.getRefundAdditionals().getCardName().equals(response.getCardData().getBrandName())
                || !fromWposDTO.getRefundAdditionals().getExpDate().equals(response.getCardData().getCardExpiryDate().toStringReceiptDate())
                || !fromWposDTO.getRefundAdditionals().getMaskedPan().equals(response.getCardData().getCardNumberPrintable());
    }

}
