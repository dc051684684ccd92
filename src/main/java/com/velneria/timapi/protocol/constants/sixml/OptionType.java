/*
 * Lists the protocol option names as enum constants, each carrying the exact string used in
 * messages, plus two lookups from that string back to the constant that differ only in how a miss
 * is reported.
 */
package com.velneria.timapi.protocol.constants.sixml;

public enum OptionType {
    SIXML_AUTO_COMMIT("sixml:AutoCommit"),
    SIXML_PROTOCOL_LEVEL("sixml:ProtocolLevel"),
    SIXML_COMMIT_TIMEOUT("sixml:CommitTimeout"),
    SIXML_PROCEED_TIMEOUT("sixml:ProceedTimeout"),
    SIXML_GUIDES("sixml:Guides"),
    SIXML_CARD_INSERTION_TIMEOUT("sixml:CardInsertionTimeout"),
    SIXML_CARD_REMOVAL_TIMEOUT("sixml:CardRemovalTimeout"),
    SIXML_AUTO_SHIFT_MANAGEMENT("sixml:AutoShiftManagement"),
    SIXML_AUTO_SHUTTER_MANAGEMENT("sixml:AutoShutterManagement"),
    SIXML_PARTIAL_APPROVAL("sixml:PartialApproval"),
    SIXML_DCC("sixml:Dcc"),
    SIXML_TIP("sixml:Tip"),
    SIXML_PARTIAL_COMMIT("sixml:PartialCommit"),
    SIXML_PROCEED_REQUIRED("sixml:ProceedRequired"),
    SIXML_ALLOW_CLOSED_CARD_INSERT("sixml:AllowClosedCardInsert"),
    SIXML_QRCTIMEOUT("sixml:QRCTimeout"),
    SIXML_LATE_CHECKIN_TIMEOUT("sixml:LateCheckinTimeout"),
    SIXML_FAST_NTF_MODE("sixml:FastNtfMode");
    
    /**
     * Compared with equals by both lookups, so matching is case-sensitive and the text must match
     * exactly.
     */
    public final String value;

    OptionType(final String value) {
        this.value = value;
    }
    
    /**
     * Linear scan over all constants; an unknown string, or null, throws IllegalArgumentException,
     * which carries no message.
     */
    public static OptionType withValue(String v) {
        for (OptionType type : values()) {
        	if (type.value.equals(v)) {
        		return type;
        	}
        }
        throw new IllegalArgumentException();
    }
	
    /**
     * Same scan as withValue, but a miss, including null, returns null instead of throwing.
     */
    public static OptionType withValueIfValid(String v) {
    	for (OptionType type : values()) {
    		if (type.value.equals(v)) {
    			return type;
    		}
    	}
    	return null;
    }
}
