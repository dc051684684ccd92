package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate coupon rejection reasons between the SIX ML protocol and the TIM API format. */
public final class CouponRejectionReason {

	/**
	 * Maps each TIM API coupon rejection reason to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.CouponRejectionReason, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys, assigned in the static block.
	 */
	private static final Map<String, com.velneria.timapi.constants.CouponRejectionReason> protocol2TimApi;

	static {
		// Both maps stay empty while the enum has no constants.
		protocol2TimApi = new HashMap<>();
	}

	private CouponRejectionReason() {
		/* prevent instantiation */
	}

	/**
	 * Converts a coupon rejection reason from the TIM API format to the protocol format.
	 * 
	 * @param reason
	 *            the coupon rejection reason
	 * @return the coupon rejection reason in the protocol format, or null if it has no mapping
	 */
	public static String convert(com.velneria.timapi.constants.CouponRejectionReason reason) {
		// No reason has been mapped, so every input, null included, returns null.
		return timApi2Protocol.get(reason);
	}

	/**
	 * Converts a coupon rejection reason from the protocol format to the TIM API format.
	 * 
	 * @param reason
	 *            the coupon rejection reason in the protocol format
	 * @return the coupon rejection reason, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.CouponRejectionReason convert(String reason) {
		// Every string returns null while protocol2TimApi is empty. Entries belong in the static
		// block, paired with timApi2Protocol.
		return protocol2TimApi.get(reason);
	}
}
