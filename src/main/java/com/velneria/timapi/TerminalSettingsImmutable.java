package com.velneria.timapi;

import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ProtocolType;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Immutable version of the {@link TerminalSettings} class
 */
public final class TerminalSettingsImmutable
{
    /**
     * This class copies every value out of a TerminalSettings in its constructor. Most fields are
     * final, and no method here assigns any field after construction.
     */
    private final String logDir;

    /**
     * These initial values never survive. The constructor always overwrites them with the values
     * from the settings object. The comment describes the intended defaults: 30 files per archive
     * and up to 3 archives.
     */
    private       int logRetainFileCount     = 7; //default: per archive 30 log files, if more exist, zip them, up to 3 archives.
    private       int logFileCountPerArchive = 30;
    private       int logRetainArchiveCount  = 3;

    private final String terminalId;
    private final ConnectionMode connectionMode;
    private final String connectionIPString;
    private final int connectionIPPort;
    /**
     * The empty-string initializer is always replaced in the constructor by
     * settings.getBroadcastInterface(), which may be null.
     */
    private       String broadcastInterface = "";
    private final ProtocolType protocolType;
    private final String integratorId;
    private final EnumSet<Guides> guides;

    // bit flags for manufacturer specific functions
    private final int manufacturerFlags;

    private final boolean autoConnect;
    private final boolean autoLogin;
    private final boolean fetchBrands;
    private final boolean autoActivate;
    private final boolean autoCommit;
    private final boolean autoDeactivate;
    private final boolean autoLogout;
    private final boolean autoDisconnect;
    private final boolean autoShiftManagement;
    private final boolean autoShutterManagement;

    private final int cardInsertionTimeout;
    private final int cardRemovalTimeout;
    private final int commitTimeout;
    private final boolean dcc;
    private final boolean partialApproval;
    private final int proceedTimeout;
    /**
     * The true initializer is always replaced in the constructor by the value from the settings
     * object.
     */
    private       boolean allowClosedCardInsert = true;
    private final boolean tipAllowed;
    private       boolean fastNtfMode;
    private       int lateCheckinTimeout;
    private final int requestRepetition;

    private final boolean enableKeepAlive;

    private final String saferpayTerminalId;

    private final String saferpayCredentials;

    private final String saferpayCustomerId;

    private final String saferpayBaseUrl;

    private final Set<Integer> enabledHacks;

    /**
     * Creates an immutable copy of {@link TerminalSettings} object
     * The content of the {@link TerminalSettings} object is copied, a modification of the settings object after creation
     * is not applied to this immutable object!
     * A null settings object results in an {@link java.lang.IllegalArgumentException}.
     * <p>
     * Example:
     * {@code
     * TerminalSettings settings = new TerminalSettings();
     * settings.setAutoActivate(false);
     * // do more additional config and set up here
     * TerminalSettingsImmutable immutableSettings = new TerminalSettingsImmutable(settings);
     * // later changes to settings will be ignored!
     * settings.setAutoActivate(true);
     * }
     * The example above shows that the immutable settings object gets a copy of the settings object.
     * Any changes which are performed after the creation of the immutable object will not take effect.
     *
     * @param settings A settings objects with the initial configuration
     */
    public TerminalSettingsImmutable(TerminalSettings settings)
    {
        // This check runs before any getter is called, so a null argument gives
        // IllegalArgumentException rather than a NullPointerException partway through copying.
        if (settings == null)
        {
            throw new IllegalArgumentException();
        }
        this.logDir = settings.getLogDir();
        this.logRetainFileCount = settings.getLogRetainFileCount();
        this.logFileCountPerArchive = settings.getLogFileCountPerArchive();
        this.logRetainArchiveCount = settings.getLogRetainArchiveCount();
        this.terminalId = settings.getTerminalId();
        this.connectionMode = settings.getConnectionMode();
        this.connectionIPString = settings.getConnectionIPString();
        this.connectionIPPort = settings.getConnectionIPPort();
        this.broadcastInterface = settings.getBroadcastInterface();
        this.protocolType = settings.getProtocolType();
        this.integratorId = settings.getIntegratorId();
        // The set is stored as the getter returns it. Callers only reach it through getGuides,
        // which hands out a fresh EnumSet each time.
        this.guides = settings.getGuides();
        this.manufacturerFlags = settings.getManufacturerFlags();
        this.autoConnect = settings.isAutoConnect();
        this.autoLogin = settings.isAutoLogin();
        this.fetchBrands = settings.isFetchBrands();
        this.autoActivate = settings.isAutoActivate();

        // We just handle the default setting here - operable or unattended
        if (settings.isAutoCommit() != null)
        {
            // isAutoCommit on the settings returns a nullable Boolean. An explicit value always
            // wins over the guide-based default, and it is unboxed here only after the null check.
            this.autoCommit = settings.isAutoCommit();
        }
        else
        {
            // Without an explicit value, auto commit depends on the guides. For example, guides
            // {UNATTENDED} give false, and an empty guide set gives true. This needs getGuides()
            // to return a non-null set.
            this.autoCommit = !settings.getGuides().contains(Guides.UNATTENDED);
        }

        this.autoDeactivate = settings.isAutoDeactivate();
        this.autoLogout = settings.isAutoLogout();
        this.autoDisconnect = settings.isAutoDisconnect();
        this.autoShiftManagement = settings.isAutoShiftManagement();
        this.autoShutterManagement = settings.isAutoShutterManagement();
        this.cardInsertionTimeout = settings.getCardInsertionTimeout();
        this.cardRemovalTimeout = settings.getCardRemovalTimeout();
        this.commitTimeout = settings.getCommitTimeout();
        this.dcc = settings.isDcc();
        this.partialApproval = settings.isPartialApproval();
        this.proceedTimeout = settings.getProceedTimeout();
        this.allowClosedCardInsert = settings.isAllowClosedCardInsert();
        this.tipAllowed = settings.isTipAllowed();
        this.fastNtfMode = settings.isFastNtfMode();
        this.lateCheckinTimeout = settings.getLateCheckinTimeout();
        this.requestRepetition = settings.getRequestRepetition();
        this.enableKeepAlive = settings.isEnabledKeepAlive();
        this.saferpayTerminalId = settings.getSaferpayTerminalId();
        this.saferpayCredentials = settings.getSaferpayCredentials();
        this.saferpayCustomerId = settings.getSaferpayCustomerId();
        this.saferpayBaseUrl = settings.getSaferpayBaseUrl();
        // A new HashSet is built from the source set, so later changes to the settings' hacks set
        // do not reach this object. A null set from the getter would throw NullPointerException
        // here.
        this.enabledHacks = new HashSet<>(settings.getEnabledHacks());
    }

    /**
     * Returns the set logging directory.
     *
     * @return Logging directory setting to do logging
     */
    public String getLogDir()
    {
        return logDir;
    }

    public int getLogRetainFileCount()
    {
        return logRetainFileCount;
    }

    public int getLogFileCountPerArchive()
    {
        return logFileCountPerArchive;
    }

    public int getLogRetainArchiveCount()
    {
        return logRetainArchiveCount;
    }

    /**
     * Returns the set TerminalId
     *
     * @return TerminalId
     */
    public String getTerminalId()
    {
        return terminalId;
    }

    /**
     * Returns the set ConnectionMode.
     * Gets the ConnectionMode added to the internal settings
     *
     * @return ConnectionMode
     */
    public ConnectionMode getConnectionMode()
    {
        return connectionMode;
    }

    /**
     * Returns the set IP String or IP address.
     * Gets the IP String or IP address added to the internal settings
     *
     * @return IP String or IP address
     */
    public String getConnectionIPString()
    {
        return connectionIPString;
    }

    /**
     * Returns the set IP Port.
     * Gets IP Port added to the internal settings
     *
     * @return IP Port
     */
    public int getConnectionIPPort()
    {
        return connectionIPPort;
    }

    /**
     * Get the set broadcast interface.
     *
     * @return Broadcast interface
     */
    public String getBroadcastInterface()
    {
        return broadcastInterface;
    }

    /**
     * Returns the set {@link ProtocolType}.
     * Gets the {@link ProtocolType} added to the internal settings
     *
     * @return ProtocolType
     */
    public ProtocolType getProtocolType()
    {
        return protocolType;
    }

    /**
     * Returns the IntegratorId.
     * Gets the IntegratorId added to the internal settings
     *
     * @return String IntegratorId
     */
    public String getIntegratorId()
    {
        return integratorId;
    }

    /**
     * Returns the set GuideList added to the internal settings. {@link EnumSet#copyOf(EnumSet)} was used.
     * Gets the Guides added to the internal settings
     *
     * @return EnumSet<Guides>
     */
    public EnumSet<Guides> getGuides()
    {
        // The EnumSet overload of copyOf also works on an empty set. Each call returns a new set,
        // so changing the result never alters this object.
        return EnumSet.copyOf(guides);
    }

    /**
     * Returns the set ManufacturerFlags added to the internal settings
     *
     * @return int flags
     */
    public int getManufacturerFlags()
    {
        return manufacturerFlags;
    }

    /**
     * Returns the set value if autoConnect is true
     * Gets the 'autoConnect' flag added to the internal settings
     *
     * @return true or false
     */
    public boolean isAutoConnect()
    {
        return autoConnect;
    }

    /**
     * Returns the set value if autoLogin is true
     * This function returns whether the AutoLogin flag added to the internal settings is true or false
     *
     * @return true or false
     */
    public boolean isAutoLogin()
    {
        return autoLogin;
    }

    /**
     * Returns the set value if fetchBrands is true
     * This function returns whether the 'fetchBrands' flag added to the internal settings is true or false.
     *
     * @return true or false
     */
    public boolean isFetchBrands()
    {
        return fetchBrands;
    }

    /**
     * Returns the set value if AutoActivate is true
     * This function returns whether the 'AutoActivate' flag added to the internal settings is true or false.
     *
     * @return true or false
     */
    public boolean isAutoActivate()
    {
        return autoActivate;
    }

    /**
     * Returns the set value if AutoCommit is true
     * This function returns whether the 'autoCommit' flag is true or false.
     * If it was not set explicitly, it is true unless the guides contain UNATTENDED.
     *
     * @return true or false
     */
    public boolean isAutoCommit()
    {
        return autoCommit;
    }

    /**
     * Returns the set value if AutoDeactivate is true
     * Gets the 'AutoDeactivate' flag added to the internal settings.
     *
     * @return true or false
     */
    public boolean isAutoDeactivate()
    {
        return autoDeactivate;
    }

    /**
     * Returns the set value if AutoLogout is true
     * Gets the 'AutoLogout' flag added to the internal settings.
     *
     * @return true or false
     */
    public boolean isAutoLogout()
    {
        return autoLogout;
    }

    /**
     * Returns the set value if AutoDisconnect is true
     * Gets the 'AutoDisconnect' flag added to the internal settings.
     *
     * @return true or false
     */
    public boolean isAutoDisconnect()
    {
        return autoDisconnect;
    }

    /**
     * Get the currently set auto shift management mode
     *
     * @return Auto shift management mode
     */
    public boolean isAutoShiftManagement()
    {
        return autoShiftManagement;
    }

    /**
     * Get the currently set auto shutter management mode
     *
     * @return Auto shutter management mode
     */
    public boolean isAutoShutterManagement()
    {
        return autoShutterManagement;
    }

    /**
     * Returns the set cardInsertionTimeout.
     * Gets the cardInsertionTimeout added to the internal settings.
     *
     * @return int value for cardInsertionTimeout
     */
    public int getCardInsertionTimeout()
    {
        return cardInsertionTimeout;
    }

    /**
     * Returns the set cardRemovalTimeout.
     * Gets the 'cardRemovalTimeout' added to the internal settings.
     *
     * @return int value for cardRemovalTimeout
     */
    public int getCardRemovalTimeout()
    {
        return cardRemovalTimeout;
    }

    /**
     * Returns the set CommitTimeout
     * Gets the 'commitTimeout' added to the internal settings.
     *
     * @return int value for CommitTimeout
     */
    public int getCommitTimeout()
    {
        return commitTimeout;
    }

    /**
     * Check the dcc flag. If set to true, DCC is supported.
     *
     * @return True or False
     */
    public boolean isDcc()
    {
        return dcc;
    }

    /**
     * Check the partialApproval flag. If set to true, partial approval is supported.
     *
     * @return True or False
     */
    public boolean isPartialApproval()
    {
        return partialApproval;
    }

    /**
     * Returns the set ProceedTimeout.
     * Gets the 'proceedTimeout' added to the internal settings.
     *
     * @return int value for ProceedTimeout
     */
    public int getProceedTimeout()
    {
        return proceedTimeout;
    }

    /**
     * Returns true if AllowClosedCardInsert is set, otherwise false.
     * Gets the boolean 'allowClosedCardInsert' from the internal settings.
     *
     * @return boolean value for AllowClosedCardInsert
     */
    public boolean isAllowClosedCardInsert()
    {
        return allowClosedCardInsert;
    }

    /**
     * Check if tips are allowed.
     *
     * @return true if tips are allowed, false otherwise
     */
    public boolean isTipAllowed()
    {
        return tipAllowed;
    }

    /**
     * Check fastNtfMode flag.
     *
     * @return true if fastNtfMode is activated, false otherwise
     */
    public boolean isFastNtfMode()
    {
        return fastNtfMode;
    }

    /**
     * Returns the set 'lateCheckinTimeout'
     * Gets the 'lateCheckinTimeout' from the internal settings.
     *
     * @return int value for lateCheckinTimeout
     */
    public int getLateCheckinTimeout()
    {
        return lateCheckinTimeout;
    }

    /**
     * Returns the set value for 'RequestRepetition'
     * Gets the value for 'RequestRepetition' from the internal settings.
     * @return int set request
     */
    public int getRequestRepetition()
    {
        return requestRepetition;
    }

    /**
     * Returns the set value for 'KeepAlive'.
     * Gets the 'enableKeepAlive' from the internal settings.
     * @return true if keep alive is enabled, false otherwise
     */
    public boolean isEnabledKeepAlive()
    {
        return enableKeepAlive;
    }

    /**
     * Returns the terminalId for Saferpay
     * @return Terminal String ID
     */
    public String getSaferpayTerminalId()
    {
        return saferpayTerminalId;
    }

    /**
     * Returns the credentials for Saferpay.
     * @return Saferpay credentials
     */
    public String getSaferpayCredentials()
    {
        return saferpayCredentials;
    }

    /**
     * Returns the set value for 'Saferpay customer id'.
     * @return String customer id
     */
    public String getSaferpayCustomerId()
    {
        return saferpayCustomerId;
    }

    /**
     * Returns the set value for 'Saferpay Base URL'
     * @return String base URL
     */
    public String getSaferpayBaseUrl()
    {
        return saferpayBaseUrl;
    }

    /**
     * Returns the set of enabled hacks
     *
     * @return set of integers describing enabled hacks
     */
    public Set<Integer> getEnabledHacks()
    {
        // This is the HashSet built in the constructor, not the settings object's own set.
        return enabledHacks;
    }

    /**
     * Get settings as string
     *
     * @return String representation
     */
    @Override
    public String toString()
    {
        // The fields are written as space-separated name=value pairs inside "ClassName(...)".
        // String values are quoted with single quotes.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getClass().getCanonicalName());
        stringBuilder.append("(");
        stringBuilder.append("logDir='").append(this.logDir).append('\'');
        stringBuilder.append(" logRetainFileCount=").append(this.logRetainFileCount);
        stringBuilder.append(" logFileCountPerArchive=").append(this.logFileCountPerArchive);
        stringBuilder.append(" logRetainArchiveCount=").append(this.logRetainArchiveCount);
        stringBuilder.append(" terminalId='").append(this.terminalId).append('\'');
        stringBuilder.append(" connectionMode=").append(this.connectionMode);
        stringBuilder.append(" connectionIPString='").append(this.connectionIPString).append('\'');
        stringBuilder.append(" connectionIPPort=").append(this.connectionIPPort);
        stringBuilder.append(" broadcastInterface=").append(this.broadcastInterface);
        stringBuilder.append(" protocolType=").append(this.protocolType);
        stringBuilder.append(" logDir='").append(this.logDir).append('\'');
        stringBuilder.append(" fetchBrands=").append(this.fetchBrands);
        stringBuilder.append(" autoCommit=").append(this.autoCommit);
        stringBuilder.append(" autoShiftManagement=").append(this.autoShiftManagement);
        stringBuilder.append(" autoShutterManagement=").append(this.autoShutterManagement);
        stringBuilder.append(" cardInsertionTimeout=").append(this.cardInsertionTimeout);
        stringBuilder.append(" cardRemovalTimeout=").append(this.cardRemovalTimeout);
        stringBuilder.append(" commitTimeout=").append(this.commitTimeout);
        stringBuilder.append(" dcc=").append(this.dcc);
        stringBuilder.append(" partialApproval=").append(this.partialApproval);
        stringBuilder.append(" proceedTimeout=").append(this.proceedTimeout);
        stringBuilder.append(" allowClosedCardInsert=").append(this.allowClosedCardInsert);
        stringBuilder.append(" tipAllowed=").append(this.tipAllowed);
        stringBuilder.append(" fastNtfMode=").append(this.fastNtfMode);
        stringBuilder.append(" lateCheckinTimeout=").append(this.lateCheckinTimeout);
        stringBuilder.append(" requestRepetition=").append(this.requestRepetition);
        stringBuilder.append(" enableKeepAlive=").append(this.enableKeepAlive);
        stringBuilder.append(" saferpayTerminalId=").append(this.saferpayTerminalId);
        stringBuilder.append(" saferpayCredentials=").append(this.saferpayCredentials == null ? "null" : "***");
        stringBuilder.append(" saferpayCustomerId=").append(this.saferpayCustomerId);
        stringBuilder.append(" saferpayBaseUrl=").append(this.saferpayBaseUrl);
        // Hacks appear in the output only when at least one is enabled. An empty set leaves no
        // "hacks=" entry.
        if(this.enabledHacks.isEmpty() == false)
        {
            stringBuilder.append(" hacks=");
            stringBuilder.append(this.enabledHacks);
        }
        stringBuilder.append(")");

        return stringBuilder.toString();
    }
}
