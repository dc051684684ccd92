package com.velneria.timapi.constants;

/**
 * NGV modes of a transaction (Austrian use cases guide)
 * <p>
 * No mode is referenced by this code base yet. A new constant needs its wire string in
 * protocol.constants.sixml.NgvMode as well.
 */
public enum NgvMode {
}
