package com.velneria.timapi.constants;

/**
 * Possible counter types
 * 
 */
public enum CounterType {
	/** Counters of the last balance */
	BALANCE
}
