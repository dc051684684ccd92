package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;

import java.util.Collections;
import java.util.List;

/**
 * Total with detailed trx data
 */
public class Total
{
    /**
     * The count is stored as given. It is not derived from trxDetails.size(), so the two may
     * differ.
     */
    private final int count;
    private final Amount amountSum;
    private final Amount amountSumTip;
    private final Amount amountSumOther;
    private final List<TrxDetail> trxDetails;
    private final Currency currency;
    private final int exponent;

    public Total(int count, Amount amountSum, Amount amountSumTip, Amount amountSumOther, List<TrxDetail> trxDetails, Currency currency, int exponent)
    {
        this.count = count;
        this.amountSum = amountSum;
        this.amountSumTip = amountSumTip;
        this.amountSumOther = amountSumOther;
        // The list is an unmodifiable view of the caller's list, not a copy. A null list throws
        // NullPointerException.
        this.trxDetails = Collections.unmodifiableList(trxDetails);
        this.currency = currency;
        this.exponent = exponent;
    }

    /**
     * Get the number of available trx details
     *
     * @return trx detail count
     */
    public int getCount()
    {
        return this.count;
    }

    /**
     * Get the available amount sum
     *
     * @return Amount sum
     */
    public Amount getAmountSum()
    {
        return this.amountSum;
    }

    /**
     * Get the available tip amount sum
     *
     * @return Tip amount sum
     */
    public Amount getAmountSumTip()
    {
        return this.amountSumTip;
    }

    /**
     * Get the available other amount sum
     *
     * @return Other amount sum
     */
    public Amount getAmountSumOther()
    {
        return this.amountSumOther;
    }

    /**
     * Get the list with available trx details
     *
     * @return TrxDetail list
     */
    public List<TrxDetail> getTrxDetails()
    {
        return this.trxDetails;
    }

    /**
     * Get the currency of this total
     *
     * @return Currency
     */
    public Currency getCurrency()
    {
        return this.currency;
    }

    /**
     * Get the exponent of this total
     *
     * @return Exponent
     */
    public int getExponent()
    {
        return this.exponent;
    }

    @Override
    public String toString()
    {
        return getClass().getCanonicalName() + "(" +
                "count=" + this.count +
                " amountSum=" + this.amountSum +
                " amountSumTip=" + this.amountSumTip +
                " amountSumOther=" + this.amountSumOther +
                " trxDetails=" + this.trxDetails +
                " currency=" + this.currency +
                " exponent=" + this.exponent +
                ")";
    }
}
