package com.velneria.timapi.constants;

/**
 * Possible reasons to reject a loyalty coupon
 * 
 */
public enum CouponRejectionReason {
	// No constant is named by any caller yet.
}
