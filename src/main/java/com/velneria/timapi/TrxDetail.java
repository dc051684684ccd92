package com.velneria.timapi;

import com.velneria.timapi.constants.TransactionType;

/**
 * Extended encapsulation of transaction details for the history.
 */
public class TrxDetail
{
  /**
   * Flag indicating DCC.
   */
  private final boolean dccFlag;
  
  /**
   * The type of the transaction, see {@link TransactionType}.
   */
  private final TransactionType transactionType;
  
  /**
   * The number of this kind of transaction.
   */
  private final int count;
  
  /**
   * The total {@link Amount} accumulated for all transactions of this kind.
   */
  private final Amount amountSum;
  
  /**
   * The total tips accumulated for all transactions of this kind.
   */
  private final Amount amountSumTip;
  
  /**
   * Other {@link Amount}.
   */
  private final Amount amountSumOther;
  
  /**
   * AID of the application for this type of transactions.
   * Abbreviation for Application Identifier, a unique identifier for cards, readers and payment applications.
   */
  private final String aid;
  
  /**
   * Markup rate for DCC Transactions.
   */
  private final Long markup;
  
  /**
   * Exponent for markup.
   */
  private final Long markupExponent;
  
  /**
   * Constructor
   * @param dccFlag Flag indicating DCC
   * @param transactionType {@link TransactionType}
   * @param count number of transactions of this kind
   * @param amountSum total amount
   * @param amountSumTip total tips
   * @param amountSumOther other currency total amount
   * @param aid application aid
   * @param markup markup rate
   * @param markupExponent exponent for markup
   */
  public TrxDetail(boolean dccFlag, TransactionType transactionType, int count, Amount amountSum, Amount amountSumTip, Amount amountSumOther, 
      String aid, Long markup, Long markupExponent)
  {
    // Direct assignments with no validation. count can be any int value passed in, and the Amount
    // objects are shared with the caller.
    super();
    this.dccFlag = dccFlag;
    this.transactionType = transactionType;
    this.count = count;
    this.amountSum = amountSum;
    this.amountSumTip = amountSumTip;
    this.amountSumOther = amountSumOther;
    this.aid = aid;
    this.markup = markup;
    this.markupExponent = markupExponent;
  }
  
  /**
   * Method for receiving the DCC Flag.
   * @return true if DCC.
   */
  public boolean isDccFlag()
  {
    return dccFlag;
  }
  
  /**
   * Method for receiving the Transaction Type, see {@link TransactionType}.
   * @return type of the transactions in this group.
   */
  public TransactionType getTransactionType()
  {
    return transactionType;
  }
  
  /**
   * Method for receiving the count of transactions, this number indicates
   * how much transactions are associated with the entry. 
   * @return number of transactions per type accumulated in this detail
   */
  public int getCount()
  {
    // This is the number of transactions grouped under this detail, not the number of distinct
    // kinds.
    return count;
  }
  
  /**
   * Method for receiving the total Amount, see {@link Amount}.
   * @return Amount Sum
   */
  public Amount getAmountSum()
  {
    return amountSum;
  }
  
  /**
   * Method for receiving the total tips applied, see {@link Amount}.
   * @return Total Tips
   */
  public Amount getAmountSumTip()
  {
    return amountSumTip;
  }
  
  /**
   * Method for receiving the total Amount, in cards currency, see {@link Amount}.
   * @return Amount Sum in cards currency
   */
  public Amount getAmountSumOther()
  {
    return amountSumOther;
  }
  
  /**
   * Method for getting the AID of the cards related to this transaction.
   * @return AID
   */
  public String getAid()
  {
    return aid;
  }
  
  /**
   * Method for receiving the markup rate, used for DCC.
   * @return markup
   */
  public Long getMarkup()
  {
    return markup;
  }
  
  /**
   * Method for receiving the markup rate exponent.
   * @return markup exponent
   */
  public Long getMarkupExponent()
  {
    return markupExponent;
  }

  /**
   * Prints all fields. Null amounts and markup values appear as the text "null".
   */
  @Override
  public String toString()
  {
    return this.getClass().getCanonicalName() + "(" + "dccFlag=" + dccFlag + " transactionType=" + transactionType + " count=" + count
        + " amountSum=" + amountSum + " amountSumTip=" + amountSumTip + " amountSumOther=" + amountSumOther
        + " aid=" + aid + " markup=" + markup + " markupExponent=" + markupExponent + ")";
  }

}
