/*
 * Defines every callback a terminal listener receives. Most are per-request completions that carry
 * a TimEvent, whose getException() the shown listener reads as the failure, plus a typed payload
 * for requests that return data. The rest report status changes, a disconnect and VAS information
 * without an event. An implementation must provide every method, including the ones it ignores.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.UpdateStatus;

import java.util.List;

/**
 * Receiver of asynchronous responses and other terminal events.
 */
public interface TerminalListener {
    /**
     * Carries the Terminal rather than a TimEvent, so it is not matched to a request; the
     * synchronous listener leaves it empty.
     */
    public void terminalStatusChanged(Terminal terminal); 
    public void connectCompleted(TimEvent terminalEvent);
    
	public void activateCompleted(TimEvent event, ActivateResponse response);
    public void applicationInformationCompleted(TimEvent event); 
    public void balanceCompleted(TimEvent event, BalanceResponse response);
    public void changeSettingsCompleted(TimEvent event); 
    /**
     * Commit, dccRates, reconfig and rollback all deliver PrintData, so the callback method, not
     * the payload type, identifies which request finished.
     */
    public void commitCompleted(TimEvent event, PrintData response);
    public void counterRequestCompleted(TimEvent event, Counters response);
    public void deactivateCompleted(TimEvent event, DeactivateResponse response);
    public void dccRatesCompleted(TimEvent event, PrintData response);
    /**
     * The only callback that hands over a TimException directly; the synchronous listener uses it
     * to end any armed wait.
     */
    public void disconnected(Terminal terminal, TimException ex);
    public void hardwareInformationCompleted(TimEvent event, HardwareInformationResponse response);
    public void initTransactionCompleted(TimEvent event, CardData response);
    public void loginCompleted(TimEvent event);
    public void logoutCompleted(TimEvent event);
    public void rebootCompleted(TimEvent event); 
    public void reconciliationCompleted(TimEvent event, ReconciliationResponse response);
    public void receiptRequestCompleted(TimEvent event, ReceiptRequestResponse response);
    public void reconfigCompleted(TimEvent event, PrintData response);
    public void rollbackCompleted(TimEvent event, PrintData response);
    public void softwareUpdateCompleted(TimEvent event, UpdateStatus response);
    public void systemInformationCompleted(TimEvent event, SystemInformationResponse response);
    public void transactionCompleted(TimEvent event, TransactionResponse response);
    
    public void openReaderCompleted(TimEvent timEvent);
    public void closeReaderCompleted(TimEvent event);
    public void ejectCardCompleted(TimEvent timEvent);
    public void openMaintenanceWindowCompleted(TimEvent timEvent);
    public void closeMaintenanceWindowCompleted(TimEvent timEvent);
    public void activateServiceMenuCompleted(TimEvent timEvent);
    public void openDialogModeCompleted(TimEvent event);
    public void closeDialogModeCompleted(TimEvent event);
    public void showSignatureCaptureCompleted(TimEvent event, ShowSignatureCaptureResponse response);
    public void showDialogCompleted(TimEvent event, ShowDialogResponse response);
    public void sendCardCommandCompleted(TimEvent event, List<CommandResponse> response);
    public void balanceInquiryCompleted(TimEvent event, BalanceInquiryResponse response);
    public void loyaltyDataCompleted(TimEvent event, CardData response);
    public void startCheckoutCompleted(TimEvent event);
    public void finishCheckoutCompleted(TimEvent event, VasCheckoutInformation response);
    /**
     * Like terminalStatusChanged, takes the Terminal and is not tied to a request; request-bound
     * checkout data comes through finishCheckoutCompleted.
     */
    public void vasInfo(Terminal terminal, VasCheckoutInformation info);
    public void provideLoyaltyBasketCompleted(TimEvent event, List<LoyaltyItem> items);
    public void requestAliasCompleted(TimEvent event, String value);
}
