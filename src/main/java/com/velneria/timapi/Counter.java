/*
 * Record of one counter management entry: a brand name, a PaymentProtocol, the acqId value, three
 * counts (count, countDcc, countForeign) and a list of Total entries. Every field is final and set
 * only by the constructor, and the getters return them unchanged; Counters groups a list of these
 * objects under one counter type.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.PaymentProtocol;

import java.util.Collections;
import java.util.List;

/**
 * Structure that represents a single counter management entry.
 */
public class Counter {
    private final String brandName;
    private final PaymentProtocol paymentProtocol;
    private final int acqId;
    private final int count;
    private final int countDcc;
    private final int countForeign;
    private final List<Total> totals;

    public Counter(String brandName, PaymentProtocol paymentProtocol, int acqId, int count, int countDcc, int countForeign,
            List<Total> totals) {
        this.brandName = brandName;
        this.paymentProtocol = paymentProtocol;
        this.acqId = acqId;
        this.count = count;
        this.countDcc = countDcc;
        this.countForeign = countForeign;
        // The list is wrapped, not copied, so callers cannot change it through getTotals, but
        // later edits to the caller's original list still show through; a null list makes the
        // constructor throw NullPointerException.
        this.totals = Collections.unmodifiableList(totals);
    }

    public String getBrandName() {
        return brandName;
    }

    public PaymentProtocol getPaymentProtocol() {
        return paymentProtocol;
    }

    public int getAcqId() {
        return acqId;
    }

    public int getCount() {
        return count;
    }

    public int getCountDcc() {
        return countDcc;
    }

    public int getCountForeign() {
        return countForeign;
    }

    public List<Total> getTotals() {
        return totals;
    }

    @Override
    public String toString() {
        return getClass().getCanonicalName() + "(brandName='" + brandName + "' paymentProtocol=" + paymentProtocol + " acqId=" + acqId + " count=" + count + " countDcc=" + countDcc + " countForeign=" + countForeign + " totals=" + totals + ")";
    }
}
