/*
 * Maps each SIXml function to the string used on the wire and turns such a string back into a
 * constant. withValue compares the given string with the value of each constant in declaration
 * order. It returns the first match and throws when there is none, so callers must be ready for
 * that exception rather than for a null.
 */
package com.velneria.timapi.protocol.constants.sixml;

/**
 * Functions as they appear in the Function attribute of a SIXml request, response or
 * notification; each matches the name of its message class, e.g. Request_Commit is "Commit".
 */
public enum Function {
    /**
     * Each wire string is the constant name in upper camel case, e.g. PURCHASE_WITH_CASHBACK is
     * "PurchaseWithCashback". The strings are all distinct, so withValue can match at most one
     * constant.
     */
    ACTIVATE("Activate"),
    ACTIVATE_SERVICE_MENU("ActivateServiceMenu"),
    ADJUST_RESERVATION("AdjustReservation"),
    AMT_ADJUSTMENT("AmtAdjustment"),
    APPLICATION_INFORMATION("ApplicationInformation"),
    AUTHORIZE_CREDIT("AuthorizeCredit"),
    AUTHORIZE_DEPOSIT("AuthorizeDeposit"),
    BALANCE("Balance"),
    BALANCE_INQUIRY("BalanceInquiry"),
    CANCEL("Cancel"),
    CANCEL_RESERVATION("CancelReservation"),
    CASH_ADVANCE("CashAdvance"),
    CHANGE_SETTINGS("ChangeSettings"),
    CLOSE_DIALOG_MODE("CloseDialogMode"),
    CLOSE_MAINTENANCE_WINDOW("CloseMaintenanceWindow"),
    CLOSE_READER("CloseReader"),
    COLLECT_POINTS("CollectPoints"),
    COMBINED("Combined"),
    COMMIT("Commit"),
    COUNTER_REQUEST("CounterRequest"),
    CREDIT("Credit"),
    DCC_RATES("DccRates"),
    DEACTIVATE("Deactivate"),
    EJECT_CARD("EjectCard"),
    FEATURE_REQUEST("FeatureRequest"),
    FINALIZE_PURCHASE("FinalizePurchase"),
    FINISH_CHECKOUT("FinishCheckout"),
    GIRO("Giro"),
    HARDWARE_INFORMATION("HardwareInformation"),
    HOLD_COMMIT("HoldCommit"),
    INIT_TRANSACTION("InitTransaction"),
    KEEP_ALIVE("KeepAlive"),
    LICENSE_CHANGED("LicenseChanged"),
    LOAD_VOUCHER("LoadVoucher"),
    LOGIN("Login"),
    LOGOUT("Logout"),
    LOYALTY_DATA("LoyaltyData"),
    OPEN_DIALOG_MODE("OpenDialogMode"),
    OPEN_MAINTENANCE_WINDOW("OpenMaintenanceWindow"),
    OPEN_READER("OpenReader"),
    PRE_AUTHORIZATION("PreAuthorization"),
    PROVIDE_LOYALTY_BASKET("ProvideLoyaltyBasket"),
    PROVIDE_VAS_RESULT("ProvideVasResult"),
    PURCHASE("Purchase"),
    PURCHASE_FORCED_ACCEPTANCE("PurchaseForcedAcceptance"),
    PURCHASE_MAIL_ORDERED("PurchaseMailOrdered"),
    PURCHASE_PHONE_AUTHORIZED("PurchasePhoneAuthorized"),
    PURCHASE_PHONE_ORDERED("PurchasePhoneOrdered"),
    PURCHASE_RESERVATION("PurchaseReservation"),
    PURCHASE_RESERVATION_PHONE_AUTHORIZED("PurchaseReservationPhoneAuthorized"),
    PURCHASE_WITH_CASHBACK("PurchaseWithCashback"),
    REBOOT("Reboot"),
    RECEIPT_REQUEST("ReceiptRequest"),
    RECONCILIATION("Reconciliation"),
    RECONFIG("Reconfig"),
    RESERVATION("Reservation"),
    REVERSAL("Reversal"),
    ROLLBACK("Rollback"),
    SEND_CARD_COMMAND("SendCardCommand"),
    SHOW_DIALOG("ShowDialog"),
    SHOW_SIGNATURE_CAPTURE("ShowSignatureCapture"),
    SOFTWARE_UPDATE("SoftwareUpdate"),
    START_CHECKOUT("StartCheckout"),
    SYSTEM_INFORMATION("SystemInformation"),
    TERMINAL_STATUS("TerminalStatus"),
    VAS_INFO("VasInfo");
    
    /**
     * This is the exact string withValue compares against. The comparison is case-sensitive, so
     * "commit" does not match COMMIT.
     */
    public final String value;

    Function(final String value) {
        this.value = value;
    }
    
    /**
     * Scans values() linearly; each call to values() returns a fresh copy of the constant array. A
     * null argument matches nothing, because equals(null) is false, so it ends in the same
     * exception as an unknown string.
     */
    public static Function withValue(String v) {
        for (Function item : values()) {
        	if (item.value.equals(v)) {
        		return item;
        	}
        }
        // Reached for an unknown, wrongly cased or null string. The exception has no message, so
        // it does not name the rejected value.
        throw new IllegalArgumentException();
    }
}
