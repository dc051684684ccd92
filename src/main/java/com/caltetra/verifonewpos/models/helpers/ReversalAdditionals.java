/*
 * Holds the two values that identify an earlier transaction for a reversal: its sequence number
 * and its date. Both are set in the constructor and can be replaced through the setters.
 */
package com.caltetra.verifonewpos.models.helpers;

import com.velneria.timapi.TimeDate;

/**
 * holds reversal additional data given by wpos in transaction message:
 * the original transaction sequence number and date
 * **/
public class ReversalAdditionals {
    private Long transactionSeq;
    private TimeDate transactionOriginalDate;

    /**
     * Both arguments are stored as given, without checks, so either field can be null.
     */
    public ReversalAdditionals(Long transactionSeq, TimeDate transactionOriginalDate) {
        this.transactionSeq = transactionSeq;
        this.transactionOriginalDate = transactionOriginalDate;
    }

    public Long getTransactionSeq() {
        return transactionSeq;
    }

    public void setTransactionSeq(Long transactionSeq) {
        this.transactionSeq = transactionSeq;
    }

    public TimeDate getTransactionOriginalDate() {
        return transactionOriginalDate;
    }

    public void setTransactionOriginalDate(TimeDate transactionOriginalDate) {
        this.transactionOriginalDate = transactionOriginalDate;
    }
}
