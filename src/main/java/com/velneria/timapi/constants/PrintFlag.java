package com.velneria.timapi.constants;

/**
 * Print flags of a print option, sent as a bit mask
 * <p>
 * No flag is referenced by this code base yet; an empty set is sent as 0. A new constant needs
 * its bit in protocol.constants.sixml.PrintFlag as well.
 */
public enum PrintFlag {
}
