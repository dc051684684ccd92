/*
 * Holds value-added-service checkout data: loyalty coupons, loyalty information, a basket flag and
 * a map of named byte arrays. The constructor fixes all of it at creation, and the getters return
 * the stored read-only lists and map, or null where null was passed.
 */
package com.velneria.timapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class VasCheckoutInformation
{
  private final List<LoyaltyCoupon> loyaltyCoupons;
  private final List<LoyaltyInformation> loyaltyInformation;
  private final Boolean provideBasket;
  private final Map<String, byte[]> vasInformation;
  
  public VasCheckoutInformation(List<LoyaltyCoupon> loyaltyCoupons, List<LoyaltyInformation> loyaltyInformation, Boolean provideBasket, Map<String, byte[]> vasInformation)
  {
    super();
    // Each coupon goes through its copy constructor into a new list, which is then made read-only,
    // so later changes to the caller's list don't reach this object; a null list stays null rather
    // than becoming empty.
    if (loyaltyCoupons != null) {
      List<LoyaltyCoupon> coupons = new ArrayList<>();
      for (LoyaltyCoupon coupon : loyaltyCoupons) {
        coupons.add(new LoyaltyCoupon(coupon));
      }
      this.loyaltyCoupons = Collections.unmodifiableList(coupons);
    } else {
      this.loyaltyCoupons = null;
    }
    // Loyalty information gets the same copy-then-wrap treatment, and null is likewise kept.
    if (loyaltyInformation != null) {
      List<LoyaltyInformation> info = new ArrayList<>();
      for (LoyaltyInformation i : loyaltyInformation) {
        info.add(new LoyaltyInformation(i));
      }
      this.loyaltyInformation = Collections.unmodifiableList(info);
    } else {
      this.loyaltyInformation = null;
    }
    this.provideBasket = provideBasket;
    // The map is wrapped, not copied: it is a read-only view of the caller's map, so changes there
    // still show, and its byte arrays are shared.
    if (vasInformation != null) {
      this.vasInformation = Collections.unmodifiableMap(vasInformation);
    } else {
      this.vasInformation = null;
    }
  }
  
  public List<LoyaltyCoupon> getLoyaltyCoupons()
  {
    return loyaltyCoupons;
  }
  
  public List<LoyaltyInformation> getLoyaltyInformation()
  {
    return loyaltyInformation;
  }
  
  public Boolean getProvideBasket()
  {
    return provideBasket;
  }
  
  public Map<String, byte[]> getVasInformation()
  {
    return vasInformation;
  }
  
}
