package com.velneria.timapi.constants;

/**
 * Sleep mode status of the terminal
 * <p>
 * No status is referenced by this code base yet, so a reported status converts to null. A new
 * constant needs its wire string in protocol.constants.sixml.SleepModeStatus as well.
 */
public enum SleepModeStatus {
}
