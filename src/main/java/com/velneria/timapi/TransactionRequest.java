package com.velneria.timapi;

import com.velneria.timapi.constants.CustomerDataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Container for the information needed for Payments
 */
public class TransactionRequest
{
  /**
   * Mutable request. Scalar fields start null, meaning "not set". Collections start as empty
   * containers, so callers can add entries without calling a setter first.
   */
  private Long userId = null;
  private Amount amount = null;
  private TransactionData transactionData = null;
  private List<MerchantOption> merchantOptions = new ArrayList<MerchantOption>();
  private Map<CustomerDataType, String> customerData = new HashMap<CustomerDataType, String>();
  private Map<Long, String> additionalInfo = new HashMap<Long, String>();
  private Basket basket = null;
  private AmountDiscount amountDiscount = null;
  private Amount amountTip = null;
  private Amount amountOther = null;
  private Boolean retainCard = null;
  private List<LoyaltyCoupon> loyaltyCouponList = new ArrayList<LoyaltyCoupon>();
  
  /**
   * Default Constructor
   */
  public TransactionRequest()
  {
    super();
  }
  
  /**
   * Copy-Constructor
   * @param request {@link TransactionRequest} to copy from. 
   */
  public TransactionRequest(TransactionRequest request)
  {
    // The copy gives itself new lists and maps, so adding or removing entries in it leaves the
    // source alone. Elements, Amount objects and amountDiscount are still shared with the source.
    // Only transactionData and basket get their own copies.
    super();
    userId = request.userId;
    amount = request.amount;
    // Runs the TransactionData copy constructor on whatever the source holds, with no null check,
    // unlike basket below.
    transactionData = new TransactionData(request.transactionData);
    // Copying an ArrayList or HashMap needs a non-null source. If a setter stored null in one of
    // these collections, this constructor throws NullPointerException.
    merchantOptions = new ArrayList<MerchantOption>(request.merchantOptions);
    customerData = new HashMap<CustomerDataType, String>(request.customerData);
    amountDiscount = request.amountDiscount;
    amountTip = request.amountTip;
    // A null basket stays null in the copy instead of being copied.
    if (request.basket != null) {
      basket = new Basket(request.basket);
    }
    additionalInfo = new HashMap<Long, String>(request.additionalInfo);
    amountOther = request.amountOther;
    retainCard = request.retainCard;
    this.loyaltyCouponList = new ArrayList<LoyaltyCoupon>(request.loyaltyCouponList);  
  }
  
  /**
   * UserID for this Transaction.
   * @return UserID
   */
  public Long getUserId()
  {
    return userId;
  }
  
  /**
   * UserID for this Transaction.
   * @param userId UserID
   */
  public void setUserId(Long userId)
  {
    this.userId = userId;
  }
  
  /**
   * Amount for this Transaction.
   * @return Amount
   */
  public Amount getAmount()
  {
    return amount;
  }
  
  /**
   * Amount for this Transaction.
   * @param amount amount
   */
  public void setAmount(Amount amount)
  {
    this.amount = amount;
  }
  
  /**
   * TransactionData for this Transaction.
   * @return {@link TransactionData}
   */
  public TransactionData getTransactionData()
  {
    return transactionData;
  }
  
  /**
   * TransactionData for this Transaction.
   * @param transactionData {@link TransactionData}
   */
  public void setTransactionData(TransactionData transactionData)
  {
    this.transactionData = transactionData;
  }
  
  /**
   * MerchantOptions for this Transaction.
   * @return List of {@link MerchantOption MerchantOptions}
   */
  public List<MerchantOption> getMerchantOptions()
  {
    // Returns the live list, not a copy. Changes made through it alter this request.
    return merchantOptions;
  }
  
  /**
   * MerchantOptions for this Transaction.
   * @param merchantOptions List of {@link MerchantOption MerchantOptions}
   */
  public void setMerchantOptions(List<MerchantOption> merchantOptions)
  {
    // Stores the given list itself. Later changes by the caller show up here. Passing null makes
    // the copy constructor fail.
    this.merchantOptions = merchantOptions;
  }
  
  /**
   * CustomerData for this Transaction.
   * @return Map of {@link CustomerDataType} to {@link String}
   */
  public Map<CustomerDataType, String> getCustomerData()
  {
    return customerData;
  }
  
  /**
   * CustomerData for this Transaction.
   * @param customerData Map of {@link CustomerDataType} to {@link String}
   */
  public void setCustomerData(Map<CustomerDataType, String> customerData)
  {
    this.customerData = customerData;
  }
  
  /**
   * Method for receiving the AdditionalInfo, a generic key-value structure, encoded in Fields.
   * @return Map of {@link Long Field Tags} to {@link String}.
   */
  public Map<Long, String> getAdditionalInfo()
  {
    return additionalInfo;
  }
  
  /**
   * Method for setting the AdditionalInfo, a generic key-value structure, encoded in Fields.
   * @param additionalInfo Map of {@link Long Field Tags} to {@link String}.
   */
  public void setAdditionalInfo(Map<Long, String> additionalInfo)
  {
    this.additionalInfo = additionalInfo;
  }
  
  /**
   * Basket for this Transaction.
   * @return {@link Basket}
   */
  public Basket getBasket()
  {
    return basket;
  }
  
  /**
   * Basket for this Transaction.
   * @param basket {@link Basket}
   */
  public void setBasket(Basket basket)
  {
    this.basket = basket;
  }
  
  /**
   * AmountDiscount for this Transaction.
   * @return {@link AmountDiscount}
   */
  public AmountDiscount getAmountDiscount()
  {
    return amountDiscount;
  }
  
  /**
   * AmountDiscount for this Transaction.
   * @param amountDiscount {@link AmountDiscount}
   */
  public void setAmountDiscount(AmountDiscount amountDiscount)
  {
    this.amountDiscount = amountDiscount;
  }
  
  /**
   * AmountTip for this Transaction.
   * @return {@link Amount}
   */
  public Amount getAmountTip()
  {
    // getAmountTip/getTipAmount and setAmountTip/setTipAmount are aliases for the one amountTip
    // field. Setting through either name overwrites the other.
    return amountTip;
  }
  
  /**
   * AmountTip for this Transaction.
   * @param amountTip {@link Amount}
   */
  public void setAmountTip(Amount amountTip)
  {
    this.amountTip = amountTip;
  }
  
  /**
   * TipAmount for this Transaction.
   * @return {@link Amount}
   */
  public Amount getTipAmount()
  {
    return amountTip;
  }
  
  /**
   * TipAmount for this Transaction.
   * @param amountTip {@link Amount}
   */
  public void setTipAmount(Amount amountTip)
  {
    this.amountTip = amountTip;
  }
  
  /**
   * AmountOther for this Transaction.
   * @return {@link Amount}
   */
  public Amount getAmountOther()
  {
    return amountOther;
  }
  
  /**
   * AmountOther for this Transaction.
   * @param amountOther {@link Amount}
   */
  public void setAmountOther(Amount amountOther)
  {
    this.amountOther = amountOther;
  }
  
  /**
   * RetainCard for this Transaction.
   * @return A Boolean indicating the Card can be retained after being used.
   */
  public Boolean getRetainCard()
  {
    return retainCard;
  }
  
  /**
   * RetainCard for this Transaction.
   * @param retainCard indicator for the Card to be retained after being used.
   */
  public void setRetainCard(Boolean retainCard)
  {
    this.retainCard = retainCard;
  }
  
  /**
   * Method to get a List of {@link LoyaltyCoupon LoyaltyCoupons} for this TransactionRequest.
   * @return List of {@link LoyaltyCoupon LoyaltyCoupons}
   */
  public List<LoyaltyCoupon> getLoyaltyCouponList()
  {
    return loyaltyCouponList;
  }
  
  /**
   * Method to set a List of {@link LoyaltyCoupon LoyaltyCoupons} for this TransactionRequest.
   * @param loyaltyCouponList List of {@link LoyaltyCoupon LoyaltyCoupons}
   */
  public void setLoyaltyCouponList(List<LoyaltyCoupon> loyaltyCouponList)
  {
    this.loyaltyCouponList = loyaltyCouponList;
  }
  
  @Override
  public String toString()
  {
    return this.getClass().getCanonicalName() + "(" + "userId=" + userId + " amount=" + amount + " transactionData=" + transactionData + " merchantOptions=" + merchantOptions
        + " customerData=" + customerData + " additionalInfo=" + additionalInfo  + " basket=" + basket
        + " amountDiscount=" + amountDiscount + " amountTip=" + amountTip + " amountOther=" + amountOther + " retainCard=" + retainCard
        + " loyaltyCouponList=" + loyaltyCouponList + ")";
  }
}
