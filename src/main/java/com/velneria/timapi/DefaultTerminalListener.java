package com.velneria.timapi;

import com.velneria.timapi.constants.UpdateStatus;

import java.util.List;

/**
 * Default implementation of the terminal listener callback interface. The listener calls can be
 * overwritten.
 */
public class DefaultTerminalListener implements TerminalListener {

    /**
     * This callback is triggered if the connect request completed.
     */
    @Override
    public void connectCompleted(TimEvent event) {
        requestCompleted(event, null);
    }

    /**
     * This method is called if the activation process completed. Receipts contained in the
     * response are printed.
     */
    @Override
    public void activateCompleted(TimEvent event, ActivateResponse result) {
        // Receipts are printed only when present and non-empty, then requestCompleted runs for
        // every outcome, including a null result.
        if (result != null && result.getPrintData() != null && !result.getPrintData().getReceipts().isEmpty()) {
            this.printReceipts(event.getTerminal(), result.getPrintData());
        }
        requestCompleted(event, result);
    }

    /**
     * This method is called if the application information request completed.
     */
    @Override
    public void applicationInformationCompleted(TimEvent event) {
        requestCompleted(event, null);
    }

    /**
     * This method is called if the balance request completed. The
     * {@link BalanceResponse#getPrintData()} contains the printout for the balance.
     */
    @Override
    public void balanceCompleted(TimEvent event, BalanceResponse result) {
        if (result != null && result.getPrintData() != null && !result.getPrintData().getReceipts().isEmpty()) {
            this.printReceipts(event.getTerminal(), result.getPrintData());
        }
        requestCompleted(event, result);
    }

    /**
     * This method is called if the settings have been changed.
     */
    @Override
    public void changeSettingsCompleted(TimEvent event) {
        requestCompleted(event, null);
    }

    /**
     * This method is called if the commit request completed.
     * 
     * @param event
     *            the object containing application data to process
     * @param printData
     *            the receipts with data from the commit response
     */
    @Override
    public void commitCompleted(TimEvent event, PrintData printData) {
        // Print data here may be null when the request failed, so it is checked before its
        // receipts are read.
        if (printData != null && !printData.getReceipts().isEmpty()) {
            this.printReceipts(event.getTerminal(), printData);
        }
        requestCompleted(event, printData);
    }

    /**
     * This method is called if the counter request completed.
     */
    @Override
    public void counterRequestCompleted(TimEvent event, Counters result) {
        requestCompleted(event, result);
    }

    /**
     * This method is called if a deactivate request completed.
     */
    @Override
    public void deactivateCompleted(TimEvent event, DeactivateResponse result) {
        if (result != null && result.getPrintData() != null && !result.getPrintData().getReceipts().isEmpty()) {
            this.printReceipts(event.getTerminal(), result.getPrintData());
        }
        requestCompleted(event, result);
    }

    /**
     * This method is called if the DCC rates request completed.
     */
    @Override
    public void dccRatesCompleted(TimEvent event, PrintData printData) {
        if (printData != null && !printData.getReceipts().isEmpty()) {
            this.printReceipts(event.getTerminal(), printData);
        }
        requestCompleted(event, printData);
    }

    /**
     * This method is called if the hardware information request completed.
     */
    @Override
    public void hardwareInformationCompleted(TimEvent event, HardwareInformationResponse result) {
        requestCompleted(event, result);
    }

    /**
     * This method is called if the init transaction request completed.
     */
    @Override
    public void initTransactionCompleted(TimEvent event, CardData result) {
        requestCompleted(event, result);
    }

    /**
     * This method is called if the login request completed.
     */
    @Override
    public void loginCompleted(TimEvent event) {
        requestCompleted(event, null);
    }

    /**
     * This method is called if the logout request completed.
     */
    @Override
    public void logoutCompleted(TimEvent event) {
        requestCompleted(event, null);
    }

    /**
     * This method is called if the reboot process for the terminal hardware completed.
     */
    @Override
    public void rebootCompleted(TimEvent event) {
        requestCompleted(event, null);
    }

    /**
     * This method is called if the reconciliation request completed.
     */
    @Override
    public void reconciliationCompleted(TimEvent event, ReconciliationResponse result) {
        if (result != null && result.getPrintData() != null && !result.getPrintData().getReceipts().isEmpty()) {
            this.printReceipts(event.getTerminal(), result.getPrintData());
        }
        requestCompleted(event, result);
    }

    /**
     * This method is called if the receipt request completed.
     */
    @Override
    public void receiptRequestCompleted(TimEvent event, ReceiptRequestResponse printData) {
        // The parameter holds a response, not print data; the receipts sit one level down.
        if (printData != null && printData.getPrintData() != null && !printData.getPrintData().getReceipts().isEmpty()) {
            this.printReceipts(event.getTerminal(), printData.getPrintData());
        }
        requestCompleted(event, printData);
    }

    /**
     * This method is called if the reconfiguration process completed.
     */
    @Override
    public void reconfigCompleted(TimEvent event, PrintData printData) {
        if (printData != null && !printData.getReceipts().isEmpty()) {
            this.printReceipts(event.getTerminal(), printData);
        }
        requestCompleted(event, printData);
    }

    /**
     * This method is called if the rollback request completed.
     */
    @Override
    public void rollbackCompleted(TimEvent event, PrintData printData) {
        if (printData != null && !printData.getReceipts().isEmpty()) {
            this.printReceipts(event.getTerminal(), printData);
        }
        requestCompleted(event, printData);
    }

    /**
     * This callback is called if a software update has been completed.
     *
     * @param event The triggered event.
     * @param result The update status.
     */
    @Override
    public void softwareUpdateCompleted(TimEvent event, UpdateStatus result) {
        requestCompleted(event, result);
    }

    /**
     * Called if the terminal status changed.
     */
    @Override
    public void terminalStatusChanged(Terminal terminal) {}

    /**
     * The method is called as soon as the connection to the terminal is broken up.
     *
     * @param terminal  the current terminal to use
     * @param exception the exception describing the disconnect
     */
    @Override
    public void disconnected(Terminal terminal, TimException exception) {
    }

    /**
     * This callback is called if the system information have been retrieved.
     *
     * @param event  The triggered event.
     * @param result The system information.
     */
    @Override
    public void systemInformationCompleted(TimEvent event, SystemInformationResponse result) {
        requestCompleted(event, result);
    }

    /**
     * Receipts from the response and from a failure's exception are both handled, so both sets can
     * print for one event.
     */
    @Override
    public void transactionCompleted(TimEvent event, TransactionResponse result) {
        if (result != null) {
            this.processPrintReceipts(event.getTerminal(), result.getPrintData());
        }
        // A failed transaction can still carry receipts on its exception, and those go through the
        // same processing.
        if (event.getException() != null) {
            this.processPrintReceipts(event.getTerminal(), event.getException().getPrintData());
        }
        requestCompleted(event, result);
    }

    /**
     * Processes the receipts using {@link Convenience#processPrintReceipts(Terminal, PrintData)}
     * and prints the remaining receipts, if any.
     *
     * @param terminal
     *            The Terminal
     * @param printData
     *            The PrintData object to be processed. If <code>null</code>, no action will be taken
     */
    protected void processPrintReceipts(Terminal terminal, PrintData printData) {
        // A null argument makes the whole method a no-op, so callers may pass unchecked values.
        if (printData == null) {
            return;
        }

        // The processed result replaces the argument, and only what it keeps is passed on for
        // printing.
        printData = Convenience.processPrintReceipts(terminal, printData);

        if (!printData.getReceipts().isEmpty()) {
            this.printReceipts(terminal, printData);
        }
    }

    /**
     * Returns the name of the callback implementation class.
     */
    @Override
    public String toString() {
        // getCanonicalName returns null for anonymous and local subclasses, so the binary name is
        // the fallback.
        String className = this.getClass().getCanonicalName();
        if (className == null) {
            // use class name if canonical name is not available
            return this.getClass().getName();
        }
        return className;
    }

    @Override
    public void closeReaderCompleted(TimEvent event) {
        requestCompleted(event, null);
    }

    @Override
    public void openReaderCompleted(TimEvent event) {
        requestCompleted(event, null);
    }

    @Override
    public void ejectCardCompleted(TimEvent event) {
        requestCompleted(event, null);
    }

    @Override
    public void openMaintenanceWindowCompleted(TimEvent event) {
        requestCompleted(event, null);
    }

    @Override
    public void closeMaintenanceWindowCompleted(TimEvent event) {
        requestCompleted(event, null);
    }

    @Override
    public void activateServiceMenuCompleted(TimEvent event) {
        requestCompleted(event, null);
    }

    @Override
    public void openDialogModeCompleted(TimEvent event) {
        requestCompleted(event, null);
    }

    @Override
    public void closeDialogModeCompleted(TimEvent event) {
        requestCompleted(event, null);
    }

    @Override
    public void showSignatureCaptureCompleted(TimEvent event, ShowSignatureCaptureResponse result) {
        requestCompleted(event, result);
    }

    @Override
    public void showDialogCompleted(TimEvent event, ShowDialogResponse result) {
        requestCompleted(event, result);
    }

    @Override
    public void sendCardCommandCompleted(TimEvent event, List<CommandResponse> result) {
        requestCompleted(event, result);
    }

    @Override
    public void balanceInquiryCompleted(final TimEvent event, final BalanceInquiryResponse result) {
        if (result != null && result.getPrintData() != null && !result.getPrintData().getReceipts().isEmpty()) {
            printReceipts(event.getTerminal(), result.getPrintData());
        }
        requestCompleted(event, result);
    }

    @Override
    public void loyaltyDataCompleted(final TimEvent event, final CardData result) {
        requestCompleted(event, result);
    }

    @Override
    public void startCheckoutCompleted(TimEvent event) {
        requestCompleted(event, null);
    }

    @Override
    public void finishCheckoutCompleted(TimEvent event, VasCheckoutInformation vasCheckoutInformation) {
        requestCompleted(event, vasCheckoutInformation);
    }

    @Override
    public void provideLoyaltyBasketCompleted(TimEvent event, List<LoyaltyItem> loyaltyItems) {
        requestCompleted(event, loyaltyItems);
    }

    @Override
    public void requestAliasCompleted(TimEvent event, String alias) {
        requestCompleted(event, alias);
    }

    /**
     * Left empty; subclasses override it to receive the data.
     */
    @Override
    public void vasInfo(Terminal terminal, VasCheckoutInformation vasCheckoutInformation) {

    }
    
    /**
     * Called with receipts to be printed. Does nothing by default.
     * 
     * @param terminal the terminal the receipts belong to
     * @param printData the receipts to print
     */
    public void printReceipts(Terminal terminal, PrintData printData) {
    }

    /**
     * This callback is called if any terminal API request has been completed. The application data is
     * available via the event parameter.
     * 
     * @param event the event which contains the application data
     * @param result The actual result object of the request (same as the one passed to the overwritten method).
     */
    public void requestCompleted(TimEvent event, Object result) {
    }
}
