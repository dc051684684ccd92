/*
 * Pairs a Currency with the CurrencyType it has in currency management, both fixed at construction
 * and only read afterwards.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.CurrencyType;

/**
 * Object that represents an entry in the currency management.
 */
public class CurrencyItem {
    private final Currency currency;
    private final CurrencyType type;

    public CurrencyItem(Currency currency, CurrencyType type) {
        this.currency = currency;
        this.type = type;
    }

    public Currency getCurrency() {
        return currency;
    }

    public CurrencyType getType() {
        return type;
    }

    @Override
    public String toString() {
        // String concatenation turns a null currency or type into the text null instead of
        // failing.
        return getClass().getCanonicalName() + "(currency=" + currency + " type=" + type + ")";
    }
}
