package com.velneria.timapi.constants;

/**
 * Possible results of an amount adjustment
 * 
 */
public enum AdjustmentResult {
	/** Adjustment accepted */
	OK,

	/** Adjustment came too late */
	FAIL_REQUEST_TO_LATE,

	/** Adjusted amount is too high */
	FAIL_AMOUNT_TO_HIGH
}
