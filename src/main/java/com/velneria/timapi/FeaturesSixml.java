package com.velneria.timapi;

import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.ProtocolLevel;
import com.velneria.timapi.constants.StatusFunctions;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The terminal may not support all functions. This structure returns all available functions of
 * the terminal.
 */
public class FeaturesSixml {
    /**
     * The EnumSet fields are private copies made at construction, but the getters hand out these
     * same sets, so callers can change them.
     */
    private final EnumSet<AdminFunctions> adminFunctions;
    private final Support autoCommit;
    private final Support autoShiftManagement;
    private final Support autoShutterManagement;
    /**
     * Spelled requestRepetitition; the getter and toString use the spelling requestRepetition.
     */
    private final boolean requestRepetitition;
    private final EnumSet<FinancialTransactions> financialFunctions;
    private final EnumSet<Guides> guides;
    private final EnumSet<NonFinancialTransactions> nonFinancialFunctions;
    /**
     * Unlike the enum sets, this is a read-only view of the caller's set, so later changes made by
     * the caller show through.
     */
    private final Set<ProtocolLevel> protocolLevels;
    private final boolean sleepTimer;
    private final EnumSet<StatusFunctions> statusFunctions;
    private final EnumSet<DialogFunctions> dialogFunctions;
    private final boolean allowClosedCardInsertion;
    private final boolean fastNtfMode;

    public FeaturesSixml(EnumSet<AdminFunctions> adminFunctions, Support autoCommit,
            Support autoShiftManagement, Support autoShutterManagement, boolean requestRepetitition,
            EnumSet<FinancialTransactions> financialFunctions, EnumSet<Guides> guides,
            EnumSet<NonFinancialTransactions> nonFinancialFunctions, Set<ProtocolLevel> protocolLevels,
            boolean sleepTimer, EnumSet<StatusFunctions> statusFunctions,
            EnumSet<DialogFunctions> dialogFunctions, boolean allowClosedCardInsertion,
            boolean fastNtfMode)
    {
        // EnumSet.copyOf on an EnumSet accepts an empty set; a null argument throws
        // NullPointerException.
        this.adminFunctions = EnumSet.copyOf(adminFunctions);
        this.autoCommit = autoCommit;
        this.autoShiftManagement = autoShiftManagement;
        this.autoShutterManagement = autoShutterManagement;
        this.requestRepetitition = requestRepetitition;
        this.financialFunctions = EnumSet.copyOf(financialFunctions);
        this.guides = EnumSet.copyOf(guides);
        this.nonFinancialFunctions = EnumSet.copyOf(nonFinancialFunctions);
        // Wrapped, not copied, so it stays live and is the only set here that callers cannot
        // change through the getter.
        this.protocolLevels = Collections.unmodifiableSet(protocolLevels);
        this.sleepTimer = sleepTimer;
        this.statusFunctions = EnumSet.copyOf(statusFunctions);
        this.dialogFunctions = EnumSet.copyOf(dialogFunctions);
        this.allowClosedCardInsertion = allowClosedCardInsertion;
        this.fastNtfMode = fastNtfMode;
    }

    /**
     * @return All features provided by the Administrative protocol flavour.
     */
    public EnumSet<AdminFunctions> getAdminFunctions() {
        // This is the internal set itself, so changes made by callers alter this object.
        return adminFunctions;
    }

    /**
     * @return Determine which autoCommit functionality is supported.
     */
    public Support getAutoCommit() {
        return autoCommit;
    }

    /**
     * @return Determine which autoShiftManagement functionality is supported.
     */
    public Support getAutoShiftManagement() {
        return autoShiftManagement;
    }

    /**
     * @return Determine which autoShutterManagement functionality is supported.
     */
    public Support getAutoShutterManagement() {
        return autoShutterManagement;
    }

    /**
     * @return Determine whether requestRepetition functionality is supported.
     */
    public boolean getRequestRepetition() {
        // Returns the field spelled requestRepetitition.
        return requestRepetitition;
    }

    /**
     * @return All transactions provided by the Financial protocol flavour.
     */
    public EnumSet<FinancialTransactions> getFinancialFunctions() {
        return financialFunctions;
    }

    /**
     * @return The guides available on the terminal.
     */
    public EnumSet<Guides> getGuides() {
        return guides;
    }

    /**
     * @return All transactions provided by the Non Financial protocol flavour.
     */
    public EnumSet<NonFinancialTransactions> getNonFinancialFunctions() {
        return nonFinancialFunctions;
    }

    /**
     * @return The protocol levels provided by a terminal.
     */
    public Set<ProtocolLevel> getProtocolLevels() {
        return protocolLevels;
    }

    /**
     * @return Determine, if a terminal supports the sleep timer functionality.
     */
    public boolean getSleepTimer() {
        return sleepTimer;
    }

    /**
     * @return Status Functions for the Status protocol flavor.
     */
    public EnumSet<StatusFunctions> getStatusFunctions() {
        return statusFunctions;
    }

    /**
     * @return All functions available for the Dialog protocol flavor.
     */
    public EnumSet<DialogFunctions> getDialogFunctions() {
        return dialogFunctions;
    }

    /**
     * @return True if the terminal allows closed card insertion, otherwise false.
     */
    public boolean getAllowClosedCardInsertion() {
        return allowClosedCardInsertion;
    }

    /**
     * @return True if the terminal supports fast NTF mode, otherwise false.
     */
    public boolean getFastNtfMode() {
        return fastNtfMode;
    }

    @Override
    public String toString() {
        return getClass().getCanonicalName() +
                "(adminFunctions=" + adminFunctions + " autoCommit=" + autoCommit +
                " autoShiftManagement=" + autoShiftManagement +
                " autoShutterManagement=" + autoShutterManagement +
                " requestRepetition=" + requestRepetitition +
                " financialFunctions=" + financialFunctions + " guides=" + guides +
                " nonFinancialFunctions=" + nonFinancialFunctions + " protocolLevels=" +
                protocolLevels + " sleepTimer=" + sleepTimer +
                " statusFunctions=" + statusFunctions + " dialogFunctions=" + dialogFunctions +
                " allowClosedCardInsertion=" + allowClosedCardInsertion +
                " fastNtfMode=" + fastNtfMode + ")";
    }

    /**
     * Three levels for an automatic feature: turned off, offered as an option, or always required.
     */
    public enum Support {
        DISABLED, SUPPORTED, MANDATORY
    }
}
