package com.velneria.timapi;

import com.velneria.timapi.constants.TransactionType;

import java.util.HashMap;
import java.util.Map;

/**
 * Container for the information that is returned from Payments or Modifications
 */
public class TransactionResponse
{
  /**
   * Follow-up step a caller must still perform once the transaction is done. needsAction() derives
   * it.
   */
  public enum Action
  {
    /**
     * The payment was finished, no further action needs to be performed.
     */
    NONE,
    /**
     * Cardholder needs to sign the payment.
     */
    CARDHOLDER_SIGNATURE,
    /**
     * The merchant has to sign the payment.
     */
    MERCHANT_SIGNATURE;
  } // enum Action
  
  /**
   * Indicating the type of transaction done.
   * @see TransactionType
   */
  private final TransactionType transactionType;
  
  /**
   * Amount of money transferred by this Transaction.
   */
  private final Amount amount;
  
  /**
   * Amount of the transaction in the other currency, as in DCC.
   */
  private final Amount amountOther;
  
  /**
   * For partially approved transactions, the amount that was due (missing) at
   * end of this transaction.
   */
  private final Amount amountDue;
  
  /**
   * DCC Information, see {@link AmountDcc AmountDcc}
   */
  private final AmountDcc amountDcc;
  
  /**
   * Saldo amount.
   */
  private final Amount amountSaldo;
  
  /**
   * Transaction Information, see {@link TransactionInformation TransactionInformation}
   */
  private final TransactionInformation transactionInformation;
  
  /**
   * DCC Disclaimer.
   */
  private final String dccDisclaimer;
  
  /**
   * Card Information, see {@link CardData CardData}
   */
  private final CardData cardData;
  
  
  /**
   * Print Data, containing Text and keys valid for printing.
   */
  private final PrintData printData;
  
  
  /**
   * The tip amount, valid if tips are enabled on the terminal.
   */
  private final Amount amountTip;
  
  /**
   * Amount sum of all loyalty cashbacks (including hybrid).
   */
  private final Amount amountLoyaltyCashback;
  
  /**
   * A 'Catch-All' Map containing additional information.
   */
  private final Map<Long, String> additionalInfo;

  /**
   * Basket, see {@link Basket Basket}
   */
  private final Basket basket;
  
  /**
   * Constructor
   * @param transactionType {@link TransactionType}
   * @param amount Amount
   * @param amountOther Amount, Other currency
   * @param amountDue Amount due after a partial approval
   * @param amountDcc {@link AmountDcc DCC Information}
   * @param amountSaldo Saldo amount
   * @param transactionInformation {@link TransactionInformation}
   * @param dccDisclaimer DCC Disclaimer
   * @param cardData {@link CardData Card Data}
   * @param printData {@link PrintData Print Data}
   * @param amountTip Tip applied, if tips enabled
   * @param additionalInfo Additional Information
   * @param basket {@link Basket}
   * @param amountLoyaltyCashback Loyalty Amount gained by this Transaction
   */
  public TransactionResponse(TransactionType transactionType, Amount amount, Amount amountOther, Amount amountDue, 
    AmountDcc amountDcc, Amount amountSaldo, TransactionInformation transactionInformation, String dccDisclaimer
    , CardData cardData, PrintData printData, Amount amountTip, Map<Long, String> additionalInfo, Basket basket, Amount amountLoyaltyCashback)
  {
    super();
    this.transactionType = transactionType;
    this.amount = amount;
    this.amountOther = amountOther;
    this.amountDue = amountDue;
    this.amountDcc = amountDcc;
    this.amountSaldo = amountSaldo;
    this.transactionInformation = transactionInformation;
    this.dccDisclaimer = dccDisclaimer;
    this.cardData = cardData;
    this.printData = printData;
    this.amountTip = amountTip;
    this.amountLoyaltyCashback = amountLoyaltyCashback;
    // additionalInfo is copied into a new map here and never null. A null argument becomes an
    // empty map, so later changes to the caller's map do not reach this response.
    if (additionalInfo != null) {
      this.additionalInfo = new HashMap<Long, String>(additionalInfo);
    } else {
      this.additionalInfo = new HashMap<Long, String>();
    }
    // The basket is copied when present. Otherwise it stays null.
    if (basket != null) {
      this.basket = new Basket(basket);
    } else {
      this.basket = null;
    }
  }
  
  /**
   * Method for receiving the Transaction Type, see {@link TransactionType}
   * @return Transaction Type
   */
  public TransactionType getTransactionType()
  {
    return transactionType;
  }
  
  /**
   * Method for receiving the Amount, this is the amount of the transaction
   * transferred into the merchants desired terminal currency, use amountOther
   * for the {@link Amount} in the international currency of the card.
   * @return Amount.
   */
  public Amount getAmount()
  {
    return amount;
  }
  
  /**
   * Method for receiving the Amount, this is the amount of the transaction
   * in the cards currency.
   * @return Amount.
   */
  public Amount getAmountOther()
  {
    return amountOther;
  }
  
  /**
   * Method for receiving the AmountDue, this is the remaining amount in case of
   * a partial approval.
   * @return Amount Due
   */
  public Amount getAmountDue()
  {
    return amountDue;
  }
  
  /**
   * Method for receiving the AmountDcc, this is the DCC Information containing the conversion rate.
   * @return Amount DCC
   */
  public AmountDcc getAmountDcc()
  {
    return amountDcc;
  }
  
  /**
   * Method for receiving the AmountSaldo.
   * @return AmountSaldo
   */
  public Amount getAmountSaldo()
  {
    return amountSaldo;
  }
  
  /**
   * Method for receiving the TransactionInformation, this is the container for information about the transaction. 
   * @return {@link TransactionInformation}
   */
  public TransactionInformation getTransactionInformation()
  {
    return transactionInformation;
  }
  
  /**
   * Method for receiving the DCC Disclaimer, if applicable.
   * @return DCC Disclaimer
   */
  public String getDccDisclaimer()
  {
    return dccDisclaimer;
  }
  
  /**
   * Method for receiving the Card Data, see {@link CardData Card Data}
   * @return Card Data
   */
  public CardData getCardData()
  {
    return cardData;
  }
  
  /**
   * Method for receiving the Print Data, see {@link PrintData Print Data}
   * @return Print data
   */
  public PrintData getPrintData()
  {
    return printData;
  }
  
  /**
   * Method for receiving the AmountTip, this is the tips applied, if any.
   * @return Amount Tip
   */
  public Amount getAmountTip()
  {
    return amountTip;
  }
  
  /**
   * Method for receiving the AmountTip, this is the tips applied, if any.
   * @return Amount Tip
   */
  public Amount getTipAmount()
  {
    return amountTip;
  }
  
  /**
   * The Additional Information map is a generic key-value structure.
   * The key is a field tag, the value an encoded String.
   * 
   * @return Additional Information
   */
  public Map<Long, String> getAdditionalInfo()
  {
    // Returns a fresh copy on each call. Changes to the returned map never alter this response.
    return new HashMap<Long, String>(additionalInfo);
  }
  
  /**
   * The basket information.
   * 
   * @return basket
   */
  public Basket getBasket()
  {
    return basket;
  }
  
  /**
   * Sum of all loyalty cashbacks. May be null when none were reported.
   */
  public Amount getLoyaltyCashbackAmount()
  {
    return amountLoyaltyCashback;
  }
  
  /**
   * Method for checking if this Transaction was done as DCC transaction.
   * @return true if the transaction was done in the cards currency
   */
  public boolean wasDcc()
  {
    // Requires DCC information and a strictly positive amount. An AmountDcc of 0 counts as not
    // DCC.
    return ((amountDcc != null) && amountDcc.getAmount()>0);
  }
  
  /**
   * Method for checking if this Transaction was done with tips.
   * @return true if the transaction was done with tips
   */
  public boolean wasTip()
  {
    // A tip of 0, or no tip amount, counts as no tip.
    return ((amountTip != null) && amountTip.getAmount()>0);
  }
  
  /**
   * Method for determining the need for further actions
   * @return {@link Action}.
   */
  public Action needsAction()
  {
    // With no transaction information there is nothing to check, so the result is NONE.
    TransactionInformation transInfo = transactionInformation;
    if (transInfo == null) {
      return Action.NONE;
    }
    // Test CVM
    if (transInfo.getCvm() != null) {
      // The CVM is checked before the merchant action. A CVM of PIN_SIGNATURE or SIGNATURE yields
      // CARDHOLDER_SIGNATURE even when the merchant action is also SIGNATURE.
      switch (transInfo.getCvm()) {
        case PIN_SIGNATURE:
        case SIGNATURE:
          return Action.CARDHOLDER_SIGNATURE;
        default: break;
      }
    }
    // Test ACTION
    if (transInfo.getMerchantAction() != null) {
      // Reached only when the CVM asks for no signature.
      switch (transInfo.getMerchantAction()) {
        case SIGNATURE:
          return Action.MERCHANT_SIGNATURE;
          
        default: break;
      }
    }
    
    return Action.NONE;
  }
  
  /**
   * Method for detecting partial authorization for the transaction.
   * @return true if the amountDue is &gt; 0
   */
  public boolean wasPartialApproval()
  {
    // Did we get a Partial Approval?
    if (amountDue != null && amountDue.getAmount()>0) {
      return true;
    }
    return false;
  }
  
  /**
   * Method for returning the CardCountry code, see {@link CardData CardCountry}
   * @return the Card's CountryCode, as int, set by the card.
   */
  public Integer cardCountryCode() 
  {
    // Null when there is no card data, so callers must handle null before unboxing.
    return cardData != null ? cardData.getCardCountryCode() : null;  
  }
  
  /**
   * Method for returning the Terminal Country code, see {@link CardData CardCountry}
   * @return the Terminals CountryCode, as integer, set externally.
   */
  public Integer terminalCountryCode() 
  {
    return cardData != null ? cardData.getTerminalCountryCode() : null;
  }
  
  /**
   * Method for checking whether the card country code matches the terminal country code.
   * 
   * @return true if national transaction
   */
  public boolean isDomestic()
  {
    // If either country code is unknown, the transaction is reported as not domestic rather than
    // assumed domestic.
    if ((cardData != null) && (cardData.getCardCountryCode() != null) && (cardData.getTerminalCountryCode() != null)) {
      // The codes are Integer objects, so equals compares their values. Using == would compare
      // object identity.
      return (cardData.getCardCountryCode().equals(cardData.getTerminalCountryCode()));
    }
    return false;
  }
  
  @Override
  public String toString()
  {
    return this.getClass().getCanonicalName() + "(" + "transactionType=" + transactionType + " amount=" + amount
        + " amountOther=" + amountOther + " amountDue=" + amountDue + " amountDcc=" + amountDcc
        + " amountSaldo=" + amountSaldo + " transactionInformation=" + transactionInformation
        + " dccDisclaimer=" + dccDisclaimer + " cardData=" + cardData + " printData=" + printData
        + " amountTip=" + amountTip + " additionalInfo=" + additionalInfo + " basket=" + basket
        + " amountLoyaltyCashback=" + amountLoyaltyCashback + ")";
  }
}
