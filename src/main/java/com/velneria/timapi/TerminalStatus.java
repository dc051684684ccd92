package com.velneria.timapi;

import com.velneria.timapi.constants.CardReaderStatus;
import com.velneria.timapi.constants.ConnectionStatus;
import com.velneria.timapi.constants.ManagementStatus;
import com.velneria.timapi.constants.SleepModeStatus;
import com.velneria.timapi.constants.TransactionStatus;

import java.util.Collections;
import java.util.List;

/**
 * Immutable class with the current terminal status
 */
public class TerminalStatus
{
    // display content shown on the terminal
    private final List<String> displayContent;

    // connection status
    private final ConnectionStatus connectionStatus;

    // management status
    private final ManagementStatus managementStatus;

    // card reader status
    private final CardReaderStatus cardReaderStatus;

    // transaction status
    private final TransactionStatus transactionStatus;

    // sleep mode status
    private final SleepModeStatus sleepModeStatus;

    // receipt information
    private final boolean receiptInformation;

    // card data value object
    private final CardData cardData;

    // Flag showing whether a software update was found
    private final boolean swUpdateAvailable;

    // Final amount
    private final Amount finalAmount;


    /**
     * Constructor
     *
     * @param displayContent      display content
     * @param connectionStatus    connection status
     * @param managementStatus    management status
     * @param cardReaderStatus    card reader status
     * @param transactionStatus   transaction status
     * @param sleepModeStatus     sleep mode status
     * @param receiptInformation  receipt information
     * @param cardData            card data value object
     * @param swUpdateAvailable   True if a software update is available
     * @param finalAmount         Final amount
     */
    public TerminalStatus(List<String> displayContent, ConnectionStatus connectionStatus, ManagementStatus managementStatus, CardReaderStatus cardReaderStatus, TransactionStatus transactionStatus, SleepModeStatus sleepModeStatus, boolean receiptInformation, CardData cardData, boolean swUpdateAvailable, Amount finalAmount)
    {
        // unmodifiableList wraps the caller's list without copying it, so later changes to that
        // list remain visible here. A null list throws NullPointerException.
        this.displayContent = Collections.unmodifiableList(displayContent);
        this.connectionStatus = connectionStatus;
        this.managementStatus = managementStatus;
        this.cardReaderStatus = cardReaderStatus;
        this.transactionStatus = transactionStatus;
        this.sleepModeStatus = sleepModeStatus;
        this.receiptInformation = receiptInformation;
        this.cardData = cardData;
        this.swUpdateAvailable = swUpdateAvailable;
        this.finalAmount = finalAmount;
    }

    /**
     * Get display content
     *
     * @return Display content
     */
    public List<String> getDisplayContent()
    {
        // The returned list rejects add, remove and set with UnsupportedOperationException.
        return this.displayContent;
    }

    /**
     * Get connection status
     *
     * @return Connection status
     */
    public ConnectionStatus getConnectionStatus()
    {
        return this.connectionStatus;
    }

    /**
     * Get management status
     *
     * @return Management status
     */
    public ManagementStatus getManagementStatus()
    {
        return this.managementStatus;
    }

    /**
     * Get card reader status
     *
     * @return Card reader status
     */
    public CardReaderStatus getCardReaderStatus()
    {
        return this.cardReaderStatus;
    }

    /**
     * Get transaction status
     *
     * @return Transaction status
     */
    public TransactionStatus getTransactionStatus()
    {
        return this.transactionStatus;
    }

    /**
     * Get sleep mode status
     *
     * @return SleepModeStatus
     */
    public SleepModeStatus getSleepModeStatus()
    {
        return this.sleepModeStatus;
    }

    /**
     * Check for receipt information availability
     *
     * @return True if receipt information is available
     */
    public boolean isReceiptInformation()
    {
        return this.receiptInformation;
    }

    /**
     * Get card data
     *
     * @return CardData Card data object
     */
    public CardData getCardData()
    {
        // The CardData reference is returned as passed in. It may be null if the constructor
        // received null.
        return this.cardData;
    }

    /**
     * Get swUpdateAvailable status
     *
     * @return Returns true if a software update file was found
     */
    public boolean getSwUpdateAvailable()
    {
        return this.swUpdateAvailable;
    }

    /**
     * Get finalAmount
     *
     * @return Returns final amount
     */
    public Amount getFinalAmount()
    {
        // The final amount is returned as passed in and may be null.
        return this.finalAmount;
    }

    @Override
    public String toString()
    {
        // Every field is printed, including null ones, which appear as "null". The list is shown
        // in its own toString form.
        return getClass().getCanonicalName() + "(" +
                "displayContent=" + this.displayContent +
                " connectionStatue=" + this.connectionStatus +
                " managementStatus=" + this.managementStatus +
                " cardReaderStatus=" + this.cardReaderStatus +
                " transactionStatus=" + this.transactionStatus +
                " sleepModeStatus=" + this.sleepModeStatus +
                " receiptInformation=" + this.receiptInformation +
                " cardData=" + this.cardData +
                " swUpdateAvailable=" + this.swUpdateAvailable +
                " finalAmount=" + this.finalAmount +
                ")";
    }
}
