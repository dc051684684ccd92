package com.velneria.timapi.constants;

/**
 * Transaction status of the terminal
 * 
 */
public enum TransactionStatus {

	/** No transaction is running */
	IDLE,

	/** A transaction is running */
	BUSY
}
