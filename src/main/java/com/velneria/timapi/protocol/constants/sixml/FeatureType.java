package com.velneria.timapi.protocol.constants.sixml;

/**
 * Feature names as they appear on the wire, each with a prefix naming its group (hardware:,
 * payment:, ep2:, sixml:).
 */
public enum FeatureType {
    HARDWARE_DISPLAY_CARDHOLDER_INSTALLED("hardware:DisplayCardholderInstalled"),
    HARDWARE_DISPLAY_MERCHANT_INSTALLED("hardware:DisplayMerchantInstalled"),
    HARDWARE_PRINTER_INSTALLED("hardware:PrinterInstalled"),
    HARDWARE_SETTING_DISPLAY_BRIGHTNESS("hardware:SettingDisplayBrightness"),
    HARDWARE_SETTING_DISPLAY_CONTRAST("hardware:SettingDisplayContrast"),
    HARDWARE_SETTING_TONES_ALERT("hardware:SettingTonesAlert"),
    HARDWARE_SETTING_TONES_KEYPAD("hardware:SettingTonesKeypad"),
    PAYMENT_DCC("payment:Dcc"),
    PAYMENT_DECLINED_RECEIPTS("payment:DeclinedReceipts"),
    PAYMENT_PARTIAL_APPROVAL("payment:PartialApproval"),
    EP2_AVAILABLE("ep2:Available"),
    EP2_DCC("ep2:Dcc"),
    EP2_DECLINED_RECEIPTS("ep2:DeclinedReceipts"),
    EP2_MULTI_ACCOUNT_SELECTION("ep2:MultiAccountSelection"),
    EP2_MULTI_CONTRACT_SELECTION("ep2:MultiContractSelection"),
    SIXML_ADMIN_FUNCTIONS("sixml:AdminFunctions"),
    SIXML_AUTO_COMMIT("sixml:AutoCommit"),
    SIXML_AUTO_SHIFT_MANAGEMENT("sixml:AutoShiftManagement"),
    SIXML_AUTO_SHUTTER_MANAGEMENT("sixml:AutoShutterManagement"),
    SIXML_DIALOG_FUNCTIONS("sixml:DialogFunctions"),
    SIXML_FINANCIAL_TRANSACTIONS("sixml:FinancialTransactions"),
    SIXML_GUIDES("sixml:Guides"),
    SIXML_NON_FINANCIAL_TRANSACTIONS("sixml:NonFinancialTransactions"),
    SIXML_PROTOCOL_LEVEL("sixml:ProtocolLevel"),
    SIXML_SLEEP_TIMER("sixml:SleepTimer"),
    SIXML_STATUS_FUNCTIONS("sixml:StatusFunctions"),
    SIXML_REQUEST_REPETITION("sixml:RequestRepetition"),
    /**
     * Here and on the next line the wire name is abbreviated ("AllowClosedCardInsert",
     * "FastNtfMode"), so strings cannot be derived from constant names.
     */
    SIXML_ALLOW_CLOSED_CARD_INSERTION("sixml:AllowClosedCardInsert"),
    SIXML_FAST_NOTIFICATION_MODE("sixml:FastNtfMode");
    
    /**
     * This is the full prefixed wire string. PAYMENT_DCC and EP2_DCC differ only in the prefix, so
     * the prefix is part of the match.
     */
    public final String value;

    FeatureType(final String value) {
        this.value = value;
    }
    
    /**
     * Requires an exact, case-sensitive match and returns null for any unknown or null string, so
     * values this enum does not know can be skipped.
     */
    public static FeatureType withValueIfValid(String v) {
    	// This scans all 29 constants in order, and values() returns a new array on each call.
    	for (FeatureType item : values()) {
    		if (item.value.equals(v)) {
    			return item;
    		}
    	}
    	return null;
    }
}
