/*
 * Holds the settings used to drive a payment terminal: log retention, connection and protocol,
 * automatic behaviours, timeouts, Saferpay account values and a set of numeric hack ids. The
 * constructors start from field defaults, then read INI-style text from TimApi.cfg or a supplied
 * reader into a map of sections. They pick one section, the named one or else "global", and push
 * each key through the same public setters callers use, so range checks apply to loaded values
 * too. Read failures are printed and yield defaults, but an unknown key or bad value throws out of
 * the constructor. The copy constructor copies every field and gives the copy its own hack set.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ProtocolType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collection of settings to control the terminal, optionally loaded from a configuration file.
 *
 */
public class TerminalSettings {
    /**
     * Empty by default; set from the LogDir key.
     */
    private String logDir = "";
    /**
     * The three log counts must be non-negative; their setters reject anything below zero.
     */
    private int logRetainFileCount = 7;
    private int logFileCountPerArchive = 30;
    private int logRetainArchiveCount = 3;

    private String terminalId = "";
    private ConnectionMode connectionMode = ConnectionMode.BROADCAST;
    private String connectionIPString = "";
    /**
     * Default port, replaced by the ConnectionIPPort key; the setter accepts any int.
     */
    private int connectionIPPort = 7784;
    private String broadcastInterface = "";
    private ProtocolType protocolType = ProtocolType.SIXML;
    private String integratorId = "0";
    /**
     * setGuides requires RETAIL in the set, and this default already satisfies that rule.
     */
    private EnumSet<Guides> guides = EnumSet.of(Guides.RETAIL);
    private int manufacturerFlags = 0;

    private boolean autoConnect = false;
    private boolean autoLogin = false;
    private boolean fetchBrands = false;
    private boolean autoActivate = false;
    /**
     * Boxed so it can hold three states: null means the config gave neither an on nor an off
     * value.
     */
    private Boolean autoCommit = null;
    private boolean autoDeactivate = false;
    private boolean autoLogout = false;
    private boolean autoDisconnect = false;
    private boolean autoShiftManagement = true;
    private boolean autoShutterManagement = true;

    /**
     * Defaults to 60; cardInsertionTimeout accepts 0 and up, while the other three timeouts here
     * must be at least 1.
     */
    private int cardInsertionTimeout = 60;
    private int cardRemovalTimeout = 60;
    private int commitTimeout = 60;
    private boolean dcc = true;
    private boolean partialApproval = false;
    private int proceedTimeout = 60;

    private boolean allowClosedCardInsert = false;
    private boolean tipAllowed = true;
    private boolean fastNtfMode = false;

    /**
     * Has no range check, so any int from the setter or config is kept.
     */
    private int lateCheckinTimeout = 0;
    private int requestRepetition = 0;
    private boolean enableKeepAlive = true;

    /**
     * The Saferpay values stay null until configured; toString hides the credentials.
     */
    private String saferpayTerminalId = null;
    private String saferpayCredentials = null;
    private String saferpayCustomerId = null;
    private String saferpayBaseUrl = "https://www.saferpay.com/api";

    /**
     * Numeric ids filled only from the _EnableHacks_ key; the package-private getter hands out
     * this live set.
     */
    private Set<Integer> enabledHacks = new HashSet<>();

    /**
     * Reads TimApi.cfg, resolved against the working directory, and applies only its "global"
     * section; a missing file or section leaves all defaults.
     */
    public TerminalSettings() {
        Map<String, Map<String, String>> allConfig = loadConfigFile("TimApi.cfg");
        Map<String, String> section = allConfig.get("global");
        if (section != null) {
            applyLoadedConfig(section);
        }
    }

    /**
     * A section named after the terminal replaces "global" entirely, so the two are never merged:
     * with a [T1] section holding only TerminalId, every other setting keeps its default even if
     * "global" sets it.
     */
    public TerminalSettings(String terminalName) {
        Map<String, Map<String, String>> allConfig = loadConfigFile("TimApi.cfg");
        Map<String, String> section = allConfig.get(terminalName);
        if (section == null) {
            section = allConfig.get("global");
        }
        if (section != null) {
            applyLoadedConfig(section);
        }
    }

    /**
     * Same as the no-argument constructor but reads the given reader, which loadConfigFile closes
     * when done.
     */
    public TerminalSettings(InputStreamReader stream) {
        Map<String, Map<String, String>> allConfig = loadConfigFile(stream);
        Map<String, String> section = allConfig.get("global");
        if (section != null) {
            applyLoadedConfig(section);
        }
    }

    /**
     * Same section choice as the terminalName constructor, reading from the given reader, which is
     * closed afterwards.
     */
    public TerminalSettings(InputStreamReader stream, String terminalName) {
        Map<String, Map<String, String>> allConfig = loadConfigFile(stream);
        Map<String, String> section = allConfig.get(terminalName);
        if (section == null) {
            section = allConfig.get("global");
        }
        if (section != null) {
            applyLoadedConfig(section);
        }
    }

    public TerminalSettings(TerminalSettings other) {
        logDir = other.logDir;
        logRetainFileCount = other.logRetainFileCount;
        logFileCountPerArchive = other.logFileCountPerArchive;
        logRetainArchiveCount = other.logRetainArchiveCount;
        terminalId = other.terminalId;
        connectionMode = other.connectionMode;
        connectionIPString = other.connectionIPString;
        connectionIPPort = other.connectionIPPort;
        broadcastInterface = other.broadcastInterface;
        protocolType = other.protocolType;
        integratorId = other.integratorId;
        guides = other.guides;
        manufacturerFlags = other.manufacturerFlags;
        autoConnect = other.autoConnect;
        autoLogin = other.autoLogin;
        fetchBrands = other.fetchBrands;
        autoActivate = other.autoActivate;
        autoCommit = other.autoCommit;
        autoDeactivate = other.autoDeactivate;
        autoLogout = other.autoLogout;
        autoDisconnect = other.autoDisconnect;
        autoShiftManagement = other.autoShiftManagement;
        autoShutterManagement = other.autoShutterManagement;
        cardInsertionTimeout = other.cardInsertionTimeout;
        cardRemovalTimeout = other.cardRemovalTimeout;
        commitTimeout = other.commitTimeout;
        dcc = other.dcc;
        partialApproval = other.partialApproval;
        proceedTimeout = other.proceedTimeout;
        allowClosedCardInsert = other.allowClosedCardInsert;
        tipAllowed = other.tipAllowed;
        fastNtfMode = other.fastNtfMode;
        lateCheckinTimeout = other.lateCheckinTimeout;
        requestRepetition = other.requestRepetition;
        enableKeepAlive = other.enableKeepAlive;
        saferpayTerminalId = other.saferpayTerminalId;
        saferpayCredentials = other.saferpayCredentials;
        saferpayCustomerId = other.saferpayCustomerId;
        saferpayBaseUrl = other.saferpayBaseUrl;
        // A new set is built so later changes to one instance's hacks don't show up in the other.
        enabledHacks = new HashSet<>(other.enabledHacks);
    }

    public String getLogDir() {
        return logDir;
    }

    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    public int getLogRetainFileCount() {
        return logRetainFileCount;
    }

    public void setLogRetainFileCount(int logRetainFileCount) {
        // Zero is allowed; only negative counts are rejected.
        if (logRetainFileCount < 0) throw new IllegalArgumentException();
        this.logRetainFileCount = logRetainFileCount;
    }

    public int getLogFileCountPerArchive() {
        return logFileCountPerArchive;
    }

    public void setLogFileCountPerArchive(int logFileCountPerArchive) {
        if (logFileCountPerArchive < 0) throw new IllegalArgumentException();
        this.logFileCountPerArchive = logFileCountPerArchive;
    }

    public int getLogRetainArchiveCount() {
        return logRetainArchiveCount;
    }

    public void setLogRetainArchiveCount(int logRetainArchiveCount) {
        if (logRetainArchiveCount < 0) throw new IllegalArgumentException();
        this.logRetainArchiveCount = logRetainArchiveCount;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public ConnectionMode getConnectionMode() {
        return connectionMode;
    }

    public void setConnectionMode(ConnectionMode connectionMode) {
        this.connectionMode = connectionMode;
    }

    public String getConnectionIPString() {
        return connectionIPString;
    }

    public void setConnectionIPString(String connectionIPString) {
        this.connectionIPString = connectionIPString;
    }

    public int getConnectionIPPort() {
        return connectionIPPort;
    }

    public void setConnectionIPPort(int connectionIPPort) {
        this.connectionIPPort = connectionIPPort;
    }

    public String getBroadcastInterface() {
        return broadcastInterface;
    }

    public void setBroadcastInterface(String broadcastInterface) {
        this.broadcastInterface = broadcastInterface;
    }

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(ProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    public String getIntegratorId() {
        return integratorId;
    }

    public void setIntegratorId(String integratorId) {
        this.integratorId = integratorId;
    }

    public EnumSet<Guides> getGuides() {
        // Returns a copy, so changing the result does not change these settings.
        return EnumSet.copyOf(guides);
    }

    public void setGuides(EnumSet<Guides> guides) {
        // Rejects any set lacking RETAIL, including an empty one; the stored set is a copy, so the
        // caller's set can still be changed freely.
        if (!guides.contains(Guides.RETAIL)) throw new IllegalArgumentException();
        this.guides = EnumSet.copyOf(guides);
    }

    public int getManufacturerFlags() {
        return manufacturerFlags;
    }

    public void setManufacturerFlags(int manufacturerFlags) {
        this.manufacturerFlags = manufacturerFlags;
    }

    /**
     * This and the other package-private auto flags are neither read from the config nor printed
     * by toString; only code in this package can set them.
     */
    boolean isAutoConnect() {
        return autoConnect;
    }

    void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    boolean isAutoLogin() {
        return autoLogin;
    }

    void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isFetchBrands() {
        return fetchBrands;
    }

    public void setFetchBrands(boolean fetchBrands) {
        this.fetchBrands = fetchBrands;
    }

    boolean isAutoActivate() {
        return autoActivate;
    }

    void setAutoActivate(boolean autoActivate) {
        this.autoActivate = autoActivate;
    }

    /**
     * May return null when AutoCommit was never set or held an unrecognized value.
     */
    public Boolean isAutoCommit() {
        return autoCommit;
    }

    public void setAutoCommit(Boolean autoCommit) {
        this.autoCommit = autoCommit;
    }

    boolean isAutoDeactivate() {
        return autoDeactivate;
    }

    void setAutoDeactivate(boolean autoDeactivate) {
        this.autoDeactivate = autoDeactivate;
    }

    boolean isAutoLogout() {
        return autoLogout;
    }

    void setAutoLogout(boolean autoLogout) {
        this.autoLogout = autoLogout;
    }

    boolean isAutoDisconnect() {
        return autoDisconnect;
    }

    void setAutoDisconnect(boolean autoDisconnect) {
        this.autoDisconnect = autoDisconnect;
    }

    public boolean isAutoShiftManagement() {
        return autoShiftManagement;
    }

    public void setAutoShiftManagement(boolean autoShiftManagement) {
        this.autoShiftManagement = autoShiftManagement;
    }

    public boolean isAutoShutterManagement() {
        return autoShutterManagement;
    }

    public void setAutoShutterManagement(boolean autoShutterManagement) {
        this.autoShutterManagement = autoShutterManagement;
    }

    public int getCardInsertionTimeout() {
        return cardInsertionTimeout;
    }

    public void setCardInsertionTimeout(int cardInsertionTimeout) {
        // Unlike the other timeouts, zero is accepted here.
        if (cardInsertionTimeout < 0) throw new IllegalArgumentException();
        this.cardInsertionTimeout = cardInsertionTimeout;
    }

    public int getCardRemovalTimeout() {
        return cardRemovalTimeout;
    }

    public void setCardRemovalTimeout(int cardRemovalTimeout) {
        // Must be at least 1; zero throws.
        if (cardRemovalTimeout < 1) throw new IllegalArgumentException();
        this.cardRemovalTimeout = cardRemovalTimeout;
    }

    public int getCommitTimeout() {
        return commitTimeout;
    }

    public void setCommitTimeout(int commitTimeout) {
        if (commitTimeout < 1) throw new IllegalArgumentException();
        this.commitTimeout = commitTimeout;
    }

    public boolean isDcc() {
        return dcc;
    }

    public void setDcc(boolean dcc) {
        this.dcc = dcc;
    }

    public boolean isPartialApproval() {
        return partialApproval;
    }

    public void setPartialApproval(boolean partialApproval) {
        this.partialApproval = partialApproval;
    }

    public int getProceedTimeout() {
        return proceedTimeout;
    }

    public void setProceedTimeout(int proceedTimeout) {
        if (proceedTimeout < 1) throw new IllegalArgumentException();
        this.proceedTimeout = proceedTimeout;
    }

    public boolean isAllowClosedCardInsert() {
        return allowClosedCardInsert;
    }

    public void setAllowClosedCardInsert(boolean allowClosedCardInsert) {
        this.allowClosedCardInsert = allowClosedCardInsert;
    }

    public boolean isTipAllowed() {
        return tipAllowed;
    }

    public void setTipAllowed(boolean tipAllowed) {
        this.tipAllowed = tipAllowed;
    }

    public boolean isFastNtfMode() {
        return fastNtfMode;
    }

    public void setFastNtfMode(boolean fastNtfMode) {
        this.fastNtfMode = fastNtfMode;
    }

    public int getLateCheckinTimeout() {
        return lateCheckinTimeout;
    }

    public void setLateCheckinTimeout(int lateCheckinTimeout) {
        this.lateCheckinTimeout = lateCheckinTimeout;
    }

    public int getRequestRepetition() {
        return requestRepetition;
    }

    public void setRequestRepetition(int requestRepetition) {
        // Zero is accepted; negatives are rejected.
        if (requestRepetition < 0) throw new IllegalArgumentException();
        this.requestRepetition = requestRepetition;
    }

    /**
     * Getter name differs from the field and setter; the config key is EnableKeepAlive.
     */
    public boolean isEnabledKeepAlive() {
        return enableKeepAlive;
    }

    public void setEnableKeepAlive(boolean enableKeepAlive) {
        this.enableKeepAlive = enableKeepAlive;
    }

    public String getSaferpayTerminalId() {
        return saferpayTerminalId;
    }

    public void setSaferpayTerminalId(String saferpayTerminalId) {
        this.saferpayTerminalId = saferpayTerminalId;
    }

    public String getSaferpayCredentials() {
        return saferpayCredentials;
    }

    public void setSaferpayCredentials(String saferpayCredentials) {
        this.saferpayCredentials = saferpayCredentials;
    }

    public String getSaferpayCustomerId() {
        return saferpayCustomerId;
    }

    public void setSaferpayCustomerId(String saferpayCustomerId) {
        this.saferpayCustomerId = saferpayCustomerId;
    }

    public String getSaferpayBaseUrl() {
        return saferpayBaseUrl;
    }

    public void setSaferpayBaseUrl(String saferpayBaseUrl) {
        this.saferpayBaseUrl = saferpayBaseUrl;
    }

    Set<Integer> getEnabledHacks() {
        // Returns the live set, so callers in this package can add or remove ids directly.
        return enabledHacks;
    }


    /**
     * Opens a file by name and hands it to the reader overload, which does the parsing and closes
     * it; a missing path or a directory yields an empty map without error.
     */
    private Map<String, Map<String, String>> loadConfigFile(final String filename) {
        File file = new File(filename);
        if (file.exists() && !file.isDirectory()) {
            try {
                // FileReader is an InputStreamReader, so it fits the reader overload; if opening
                // fails the trace is printed and the empty map below is returned.
                return loadConfigFile(new FileReader(filename));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new HashMap<>();
    }
    /**
     * Parses line by line into section name mapped to key/value map; blank lines and lines
     * starting with '#' are skipped.
     */
    private Map<String, Map<String, String>> loadConfigFile(InputStreamReader stream) {
        // Matches a whole line of optional spaces, '[', any text without ']', ']', optional
        // spaces; e.g. "  [ T1 ]  " gives group " T1 ", trimmed to "T1".
        Pattern sectionRegex = Pattern.compile("\\s*\\[([^]]*)\\]\\s*");
        // The key is everything before the first '=' and the value is the rest, so "Key = a=b"
        // gives key "Key" and value "a=b"; lines without '=' don't match and are dropped.
        Pattern valueRegex = Pattern.compile("\\s*([^=]*)=(.*)");

        Map<String, Map<String, String>> retVal = new HashMap<>();

        BufferedReader br = null;
        String currentSection = null;

        try {
            br = new BufferedReader(stream);

            String line = br.readLine();

            while (line != null) {
                // Only a '#' in the first column marks a comment: "  # a=b" is still read as key
                // "# a", which later throws as an unknown key.
                if (!line.isEmpty() && line.charAt(0) != '#') {
                    Matcher m = sectionRegex.matcher(line);
                    if (m.matches()) {
                        // A repeated section header resumes the same map, so its values join the
                        // earlier ones.
                        currentSection = m.group(1).trim();
                    }
                    else if (currentSection != null) {
                        m = valueRegex.matcher(line);
                        if (m.matches()) {
                            // A section only appears in the result once it holds a value
                            Map<String, String> currentMap = retVal.get(currentSection);
                            if (currentMap == null) {
                                currentMap = new HashMap<>();
                                retVal.put(currentSection, currentMap);
                            }
                            // A duplicate key in a section overwrites the earlier value, so the
                            // last one wins.
                            currentMap.put(m.group(1).trim(), m.group(2).trim());
                        }
                    }
                }
                line = br.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
            retVal = new HashMap<>();

        } finally {
            // Close the stream
            if (br != null) {
                // Closing the BufferedReader also closes the wrapped reader; a failure while
                // closing is ignored.
                try { br.close(); } catch (Exception ignore) {}
            }
        }

        return retVal;
    }

    /**
     * Keys are matched exactly and case-sensitively; because the map is a HashMap, the order in
     * which keys are applied is not fixed. The first bad key or value throws and aborts the
     * constructor; parseInt failures throw NumberFormatException, an IllegalArgumentException, and
     * setter range checks apply.
     */
    private void applyLoadedConfig(Map<String, String> config) {
        for (Map.Entry<String, String> entry : config.entrySet()) {
            switch (entry.getKey()) {
                case "LogDir":
                    setLogDir(entry.getValue());
                    break;
                case "LogRetainFileCount":
                    setLogRetainFileCount(Integer.parseInt(entry.getValue()));
                    break;
                case "LogFileCountPerArchive":
                    setLogFileCountPerArchive(Integer.parseInt(entry.getValue()));
                    break;
                case "LogRetainArchiveCount":
                    setLogRetainArchiveCount(Integer.parseInt(entry.getValue()));
                    break;
                case "TerminalId":
                    setTerminalId(entry.getValue());
                    break;
                case "ConnectionMode":
                    // Only the exact spellings "Broadcast" and "OnFixIP" are accepted; anything
                    // else, e.g. "broadcast", throws.
                    switch (entry.getValue()) {
                        case "Broadcast":
                            setConnectionMode(ConnectionMode.BROADCAST);
                            break;
                        case "OnFixIP":
                            setConnectionMode(ConnectionMode.ON_FIX_IP);
                            break;
                        default:
                            throw new IllegalArgumentException("Unknown value '" + entry.getValue() + "'");
                    }
                    break;
                case "ConnectionIPString":
                    setConnectionIPString(entry.getValue());
                    break;
                case "ConnectionIPPort":
                    setConnectionIPPort(Integer.parseInt(entry.getValue()));
                    break;
                case "BroadcastInterface":
                    setBroadcastInterface(entry.getValue());
                    break;
                case "ProtocolType":
                    // The only accepted value is "SIXMLTCP", which maps to SIXML.
                    switch (entry.getValue()) {
                        case "SIXMLTCP":
                            setProtocolType(ProtocolType.SIXML);
                            break;
                        default:
                            throw new IllegalArgumentException("Unknown value '" + entry.getValue() + "'");
                    }
                    break;
                case "FetchBrands":
                    // Flags like this are true only for exactly "On" or "Yes"; any other value,
                    // e.g. "on" or "true", sets false rather than failing.
                    setFetchBrands(entry.getValue().equals("On") || entry.getValue().equals("Yes"));
                    break;
                case "AutoCommit":
                    // Three-way: "On"/"Yes" give true, "Off"/"No" give false, anything else, e.g.
                    // "Auto", resets to null.
                    if (entry.getValue().equals("On") || entry.getValue().equals("Yes")) {
                        setAutoCommit(true);
                    } else if (entry.getValue().equals("Off") || entry.getValue().equals("No")) {
                        setAutoCommit(false);
                    } else {
                        setAutoCommit(null);
                    }
                    break;
                case "AutoShiftManagement":
                    setAutoShiftManagement(entry.getValue().equals("On") || entry.getValue().equals("Yes"));
                    break;
                case "AutoShutterManagement":
                    setAutoShutterManagement(entry.getValue().equals("On") || entry.getValue().equals("Yes"));
                    break;
                case "CardInsertionTimeout":
                    // Goes through the setter, so a negative value throws here just as in code.
                    setCardInsertionTimeout(Integer.parseInt(entry.getValue()));
                    break;
                case "CardRemovalTimeout":
                    // A value of 0 fails the setter check and aborts loading.
                    setCardRemovalTimeout(Integer.parseInt(entry.getValue()));
                    break;
                case "CommitTimeout":
                    setCommitTimeout(Integer.parseInt(entry.getValue()));
                    break;
                case "Dcc":
                    setDcc(entry.getValue().equals("On") || entry.getValue().equals("Yes"));
                    break;
                case "PartialApproval":
                    setPartialApproval(entry.getValue().equals("On") || entry.getValue().equals("Yes"));
                    break;
                case "ProceedTimeout":
                    setProceedTimeout(Integer.parseInt(entry.getValue()));
                    break;
                case "AllowClosedCardInsert":
                    setAllowClosedCardInsert(entry.getValue().equals("On") || entry.getValue().equals("Yes"));
                    break;
                case "TipAllowed":
                    setTipAllowed(entry.getValue().equals("On") || entry.getValue().equals("Yes"));
                    break;
                case "FastNtfMode":
                    setFastNtfMode(entry.getValue().equals("On") || entry.getValue().equals("Yes"));
                    break;
                case "LateCheckinTimeout":
                    setLateCheckinTimeout(Integer.parseInt(entry.getValue()));
                    break;
                case "RequestRepetition":
                    setRequestRepetition(Integer.parseInt(entry.getValue()));
                    break;
                case "EnableKeepAlive":
                    setEnableKeepAlive(entry.getValue().equals("On") || entry.getValue().equals("Yes"));
                    break;
                case "SaferpayTerminalId":
                    setSaferpayTerminalId(entry.getValue());
                    break;
                case "SaferpayCredentials":
                    setSaferpayCredentials(entry.getValue());
                    break;
                case "SaferpayCustomerId":
                    setSaferpayCustomerId(entry.getValue());
                    break;
                case "SaferpayBaseUrl":
                    setSaferpayBaseUrl(entry.getValue());
                    break;
                case "_EnableHacks_":
                    // Comma separated list of numeric hack ids
                    enabledHacks = new HashSet<>();
                    for (String item : entry.getValue().split(",")) {
                        // Each id is trimmed before parsing, so spaces around commas are fine, but
                        // a non-numeric item throws.
                        enabledHacks.add(Integer.parseInt(item.trim()));
                    }
                    break;
                default:
                    // Any key without a case here throws, including names like IntegratorId,
                    // Guides or ManufacturerFlags, which have setters but no config key.
                    throw new IllegalArgumentException("Unknown key '" + entry.getKey() + "'");
            }
        }
    }

    @Override
    public String toString() {
        // Lists the settings as name=value pairs; the package-private auto flags are left out,
        // credentials print as "***" when set, and hacks appear only when at least one is enabled.
        StringBuilder builder = new StringBuilder();

        builder.append(this.getClass().getCanonicalName());
        builder.append("(logdir='").append(logDir).append('\'')
                .append(" logRetainFileCount=").append(logRetainFileCount)
                .append(" logFileCountPerArchive=").append(logFileCountPerArchive)
                .append(" logRetainArchiveCount=").append(logRetainArchiveCount)
                .append(" terminalId='").append(terminalId).append('\'')
                .append(" connectionMode=").append(connectionMode)
                .append(" connectionIPString='").append(connectionIPString).append('\'')
                .append(" connectionIPPort=").append(connectionIPPort)
                .append(" broadcastInterface=").append(broadcastInterface)
                .append(" protocolType=").append(protocolType)
                .append(" integratorId=").append(integratorId)
                .append(" guides=").append(guides)
                .append(" manufacturerFlags=").append(manufacturerFlags)
                .append(" fetchBrands=").append(fetchBrands)
                .append(" autoCommit=").append(autoCommit)
                .append(" autoShiftManagement=").append(autoShiftManagement)
                .append(" autoShutterManagement=").append(autoShutterManagement)
                .append(" cardInsertionTimeout=").append(cardInsertionTimeout)
                .append(" cardRemovalTimeout=").append(cardRemovalTimeout)
                .append(" commitTimeout=").append(commitTimeout)
                .append(" dcc=").append(dcc)
                .append(" partialApproval=").append(partialApproval)
                .append(" proceedTimeout=").append(proceedTimeout)
                .append(" allowClosedCardInsert=").append(allowClosedCardInsert)
                .append(" tipAllowed=").append(tipAllowed)
                .append(" fastNtfMode=").append(fastNtfMode)
                .append(" lateCheckinTimeout=").append(lateCheckinTimeout)
                .append(" requestRepetition=").append(requestRepetition)
                .append(" enableKeepAlive=").append(enableKeepAlive)
                .append(" saferpayTerminalId=").append(saferpayTerminalId)
                .append(" saferpayCredentials=").append(saferpayCredentials == null ? "null" : "***")
                .append(" saferpayCustomerId=").append(saferpayCustomerId)
                .append(" saferpayBaseUrl=").append(saferpayBaseUrl)
                ;
        if (!enabledHacks.isEmpty()) {
            builder.append(" hacks=").append(enabledHacks);
        }
        builder.append(")");
        return builder.toString();
    }
}
