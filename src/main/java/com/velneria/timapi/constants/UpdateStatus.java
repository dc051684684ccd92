package com.velneria.timapi.constants;

/**
 * Result status of a software update
 * <p>
 * No status is referenced by this code base yet, so a reported status converts to null. A new
 * constant needs its wire string in protocol.constants.sixml.UpdateStatus as well.
 */
public enum UpdateStatus {
}
