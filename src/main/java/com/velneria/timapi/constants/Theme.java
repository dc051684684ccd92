package com.velneria.timapi.constants;

/**
 * Display themes of a dialog or signature capture
 * <p>
 * No theme is referenced by this code base yet. A new constant needs its wire string in
 * protocol.constants.sixml.Theme as well.
 */
public enum Theme {
}
