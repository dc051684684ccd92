package com.velneria.timapi.protocol.constants.sixml;

/**
 * Function groups as they appear in the FunctionGroup attribute of a SIXml message.
 */
public enum FunctionGroup {
    /**
     * Each constant carries the literal attribute text, which differs from name() in casing and
     * underscores.
     */
    ADMIN("Admin"),
    DIALOG("Dialog"),
    FIN_TRANSACTION("FinTransaction"),
    NON_FIN_TRANSACTION("NonFinTransaction"),
    STATUS("Status");
    
    public final String value;

    FunctionGroup(final String value) {
        this.value = value;
    }
}
