package com.velneria.timapi.constants;

/**
 * Possible types of ECR information
 * 
 */
public enum EcrInfoType {
	/** The payment library itself */
	EFT_API,

	/** The operating system */
	OS
}
