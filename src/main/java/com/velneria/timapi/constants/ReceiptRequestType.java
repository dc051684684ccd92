package com.velneria.timapi.constants;

/**
 * Types of a receipt request
 * <p>
 * No type is referenced by this code base yet. A new constant needs its wire string in
 * protocol.constants.sixml.ReceiptRequestType as well.
 */
public enum ReceiptRequestType {
}
