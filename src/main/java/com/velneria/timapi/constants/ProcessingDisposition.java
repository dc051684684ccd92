package com.velneria.timapi.constants;

/**
 * Where a card is processed
 * 
 */
public enum ProcessingDisposition {

	/** Processed on the ECR */
	ON_ECR,

	/** Processed on the EFT terminal */
	ON_EFT
}
