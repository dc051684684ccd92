package com.velneria.timapi;

import com.velneria.timapi.constants.CouponRejectionReason;
import com.velneria.timapi.constants.Currency;

/**
 * A loyalty coupon: its value as an amount, the coupon id and, if the coupon is rejected, the
 * reason (null otherwise).
 */
public class LoyaltyCoupon extends Amount {

	private final String couponId;
	private final CouponRejectionReason couponRejectionReason;

	//Constructor
	public LoyaltyCoupon(long amount, Currency currency, int exponent, String couponId,
			CouponRejectionReason couponRejectionReason) {

		// The amount, currency and exponent are held by Amount.
		super(amount, currency, exponent);
		this.couponId = couponId;
		this.couponRejectionReason = couponRejectionReason;
	}

	/**
	 * Copy constructor; the amount values are copied, so later changes to the source's amount do
	 * not show through.
	 */
	public LoyaltyCoupon(LoyaltyCoupon coupon) {

		// The coupon id and rejection reason are passed on as the same objects.
		this(coupon.getAmount(), coupon.getCurrency(), coupon.getExponent(), coupon.couponId,
				coupon.couponRejectionReason);
	}

	//Getters
	public String getCouponId() {

		return couponId;
	}

	public CouponRejectionReason getCouponRejectionReason() {

		return couponRejectionReason;
	}

	@Override
	public String toString() {

		// The amount values are read through the Amount getters.
		return getClass().getCanonicalName() + "(" +
			"amount=" + getAmount() + " " +
			"currency=" + getCurrency() + " " +
			"exponent=" + getExponent() + " " +
			"couponId=" + couponId + " " +
			"couponRejectionReason=" + couponRejectionReason + ")";
	}

}
