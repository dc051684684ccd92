package com.velneria.timapi.constants;

/**
 * The following additional result codes are defined by the API
 * 
 */
public enum ResultCode {
	
	/** 0000 Request was successful. */
	OK, 
	
	/** 0999 Cancelled by ECR */
	API_CANCEL_ECR, 
	
	/** 1001 Invalid answer from IP server */
	API_INVALID_ANSWER,
	
	/** 1002 Function has been disabled by ECR */
	API_DISABLED_FEATURE,
	
	/** 1003 Function not allowed in online or panic mode */
	API_FUNCTION_DISALLOWED,
	
	/** 1004 Persistency problem */
	API_PERSISTENCY_PROBLEM,
	
	/** 3011 Connect to server failed */
	API_CONNECT_FAIL_SERVER,
	
	/** 3013 Connect to terminal failed */
	API_CONNECT_FAIL_TERMINAL,
	
	/** 3021 Connection lost to server */
	API_CONNECTION_LOST_SERVER,
	
	/** 3023 Connection lost to terminal */
	API_CONNECTION_LOST_TERMINAL,
	
	/** 3024 Ethernet disconnected */
	ETHERNET_DISCONNECTED,
	
	/** 3025 RS232 disconnected */
	RS232_DISCONNECTED,
	
	/** 3031 Timeout from server */
	API_TIMEOUT_SERVER,
	
	/** 3033 Timeout from terminal*/
	API_TIMEOUT_TERMINAL,
	
	/** 3611 Invalid answer from server */
	SERVER_INVALID_ANSWER,
	
	/** 3612 Invalid request from IP client */
	SERVER_INVALID_REQUEST,
	
	/** 3613 Function has been disabled by ECR */
	SERVER_DISABLED_FEATURE,
	
	/** 3614 Persistency problem */
	SERVER_PERSISTENCY_PROBLEM,
	
	/** 3623 Connect to terminal failed */
	SERVER_CONNECT_FAIL_TERMINAL,
	
	/** 3633 Connection lost to terminal */
	SERVER_CONNECTION_LOST_TERMINAL,
	
	/** 3643 Timeout from terminal */
	SERVER_TIMEOUT_TERMINAL,
	
	/** 4030 Card reader unavailable */
	CCR_UNAVAILABLE,
	
	/** 4031 Card reader unavailable */
	MCR_UNAVAILABLE,
	
	/** 4032 Card reader unavailable */
	NFC_UNAVAILABLE,
	
	/** 4035 Display unavailable */
	DISPLAY_UNAVAILABLE,
	
	/** 4036 PIN Pad unavailable */
	PIN_PAD_UNAVAILABLE,
	
	/** 4037 RS232 unavailable */
	RS232_UNAVAILABLE,
	
	/** 4038 RS232 not configured*/
	RS232_NOT_CONFIGURED,
	
	/** 4040 Software installation failed */
	SW_INSTALLATION_FAILED,
	
	/** 4041 Software version not suitable */
	SW_VERSION_NOT_SUITABLE,
	
	/** 4042 Software authentication failed */
	SW_AUTHENTICATION_FAILED,
	
	/** 4048 Card reader error */
	CARD_READER_ERROR_CCR,
	
	/** 4049 Card reader error */
	CARD_READER_ERROR_MCR,
	
	/** 4050 Card reader error */
	CARD_READER_ERROR_NFC,
	
	/** 4051 Card error */
	CARD_ERROR_CCR,
	
	/** 4052 Card error */
	CARD_ERROR_MCR,
	
	/** 4053 Card error */
	CARD_ERROR_NFC,
	
	/** 4060 General card read error */
	CARD_READ_ERROR,
	
	/** 4061 Card read timeout */
	CARD_READ_TIMEOUT,
	
	/** 4062 Card insertion timeout */
	CARD_INSERTION_TIMEOUT,
	
	/** 4063 Card reader keys lost */
	CARD_READER_KEYS_LOST,
	
	/** 4064 Security error on card reader */
	CARD_READER_SECURITY_ERROR,
	
	/** 4065 Card timeout */
	CARD_TIMEOUT,
	
	/** 4066 Card not readable */
	CARD_NOT_READABLE,
	
	/** 4067 The card can be read but returns invalid data.*/
	CARD_INVALID_DATA,
	
	/** 4070 Function not found */
	CARD_FUNCTION_NOT_FOUND,
	
	/** 4071 Function not allowed */
	CARD_FUNCTION_NOT_ALLOWED,
	
	/** 4080 Security error on PIN Pad */
	PIN_PAD_SECURITY_ERROR,
	
	/** 4081 PIN Pad tampered */
	PIN_PAD_TAMPERED,
	
	/** 4082 PIN Pad keys lost */
	PIN_PAD_KEYS_LOST,
	
	/** 4083 Cardholder stop */
	CARDHOLDER_STOP,
	
	/** 4084 Cardholder timeout */
	CARDHOLDER_TIMEOUT,
	
	/** 4085 The card was removed by the cardholder. */
	CARD_REMOVED,
	
	/** 4102 Timeout ECR */
	TIM_TIMEOUT_ECR,
	
	/** 4109 Connect to payment host failed */
	TIM_CONNECT_FAIL_PAYMENT_HOST,
	
	/** 4111 Connection lost to payment host */
	TIM_CONNECTION_LOST_PAYMENT_HOST,
	
	/** 4113 Timeout answer RS232 */
	TIM_TIMEOUT_ANSWER_RS232,
	
	/** 4121 Communication failure */
	TIM_COMMUNICATION_FAILURE,
	
	/** 4210 Config failure */
	TIM_CONFIG_FAILURE,
	
	/** 4220 Init failure */
	TIM_INIT_FAILURE,
	
	/** 4400 Erroneous request, terminal is on-hook and no TIM process is active */
	SIXML_GENERAL_ERROR,
	
	/** 4401 Invalid Request */
	SIXML_INVALID_REQUEST,
	
	/** 4427 Wrong cashier ID */
	SIXML_WRONG_CASHIER,
	
	/** 4428 Wrong cash register ID */
	SIXML_WRONG_ECR_ID,
	
	/** 4429 Unknown reference number */
	SIXML_UNKNOWN_REFERENCE_NUMBER,
	
	/** 4436 Wrong State */
	SIXML_WRONG_STATE,
	
	/** 4437 TIM is dedicated to another controller */
	BUSY_OTHER_CONTROLLER,
	
	/** 4439 Another maintenance request is processed */
	BUSY_MAINTENANCE,
	
	/** 4710 requestPending (TIM.busy()) */
	REQUEST_PENDING,
	
	/** 5012 XML/MDS: Unsupported request */
	SIXML_UNSUPPORTED_REQUEST,   	

	/**
	 * 5020 ERROR_NO_COMMON_APPLICATIONS (PayPass specific return code,
	 * Return Codes 9320, 9321, 9322)
	 */
	TRX_NO_COMMON_APPLICATIONS,

	/**
	 * 5021 ERROR_LIMIT_EXCEEDED (PayPass specific return code, Return
	 * Codes 9320, 9321, 9322)
	 */
	TRX_LIMIT_EXCEEDED,

	/**
	 * 5022 ERROR_NO_COMMON_CVM (PayPass specific return code, Return
	 * Codes 9320, 9321, 9322)
	 */
	TRX_NO_COMMON_CVM,

	/**
	 * 5023 DECLINED_CVM_FAILED (PayPass specific return code, Return
	 * Codes 9320, 9321, 9322)
	 */
	DECLINED_CVM_FAILED,

	/**
	 * 5031 Request declined by host (host signals referral). Request PIN and
	 * card on the terminal
	 */
	TRX_REFERRAL,

	/** 5032 Invalid authorization response from host */
	TRX_INVALID_AUTH_RESPONSE,

	/** 5033 Generic host error (declined) */
	DECLINED_GENERIC,

	/** 5034 Not sufficient funds on card (declined) */
	DECLINED_SALDO_TOO_LOW,

	/** 5035 Wrong PIN (declined) */
	DECLINED_WRONG_PIN,

	/** 5036 Card or chip on the card is blocked (declined) */
	DECLINED_CARD_BLOCKED,

	/** 5037 Declined due to security issues (declined) */
	DECLINED_SECURITY_ISSUE,

	/** 5038 Declined due to usage control (declined) */
	DECLINED_USAGE_CONTROL,

	/** 5039 Double transaction, card charged twice (declined) */
	DECLINED_DOUBLE_TRANSACTION,

	/** 5040 Card or terminal had an unspecified error (declined) */
	DECLINED_GENERIC_FIRST_AC,

	/**
	 * 5041 Card or terminal had an unspecified error. Payment cannot be
	 * completed offline due to the risk involved. Please re-present the
	 * transaction online. (declined)
	 */
	DECLINED_GENERIC_SECOND_AC,

	/** 5042 Timeout of terminal when waiting for a transaction commit */
	TRX_COMMIT_TIMEOUT,

	/**
	 * 5043 Transaction rollback impossible, transaction has been finished by
	 * the terminal
	 */
	TRX_ROLLBACK_IMPOSSIBLE,

	/** 5050 Transaction rejected, invalid/low cashback amount */
	CASHBACK_AMOUNT_TOO_LOW,

	/** 5051 Transaction rejected, invalid/high cashback amount */
	CASHBACK_AMOUNT_TOO_HIGH,

	/**
	 * 5060 One/all products of the whole basket are declined or unknown to the
	 * host
	 */
	BASKET_DECLINED,

	/** 5061 Group total amount exceeded allowable group total */
	NO_TRX_IN_GROUP_EXCEEDED,

	/**
	 * 5430 Request contains characters that can not be mapped to the terminal
	 * code page
	 */
	UNSUPPORTED_CHARACTERS_IN_MESSAGE,

	/** 5440 Sending data from the loyalty check is already in progress */
	LOYALTY_CHECK_IN_PENDING,
	
	/** 6000 Card error */
	DECLINED_CARD_ERROR,
	
	/** 6001 Transaction declined: Card expired */
	DECLINED_CARD_EXPIRED,
	
	/** 6002 Transaction declined: Transaction invalid */
	DECLINED_TRX_INVALID,
	
	/** 6003 Transaction declined: Try again later */
	DECLINED_TRY_LATER,
	
	/** 6004 Transaction declined: Try another interface */
	DECLINED_TRY_ANOTHER_INTERFACE,
	
	/** 6005 Transaction declined: Invalid Merchant */
	DECLINED_INVALID_MERCHANT,
	
	/** 6006 Transaction declined: Restriction declined*/
	DECLINED_RESTRICTION_DECLINED,
	
	/** 6007 Transaction declined: Wrong currency */
	DECLINED_WRONG_CURRENCY,
	
	/** 6008 Transaction declined: Autoreversal pending */
	DECLINED_AUTOREVERSAL_PENDING,
	
	/** 6009 Transaction declined: Wrong card number */
	DECLINED_WRONG_CARD_NUMBER,
	
	/** 6010 Transaction declined: Wrong card expiry date*/
	DECLINED_WRONG_CARD_EXPIRY_DATE,
	
	/** 6011 Transaction declined: Retry of temporarily unavailable */
	DECLINED_RETRY_TEMPORARY_UNAVAILABLE,
	
	/** 6012 Transaction declined: Service not allowed*/
	DECLINED_SERVICE_NOT_ALLOWED,
	
	/** 6013 Transaction declined: Cardholder information issue */
	DECLINED_CARDHOLDER_INFORMATION_ISSUE,
	
	/** 6021 Transaction declined referral wrong auth code */
	DECLINED_REFERRAL_WRONG_AUTH_CODE,
	
	/** 6022 Transaction declined referral wrong amount */
	DECLINED_REFERRAL_WRONG_AMOUNT,
	
	/** 6023 Transaction declined referral */
	DECLINED_REFERRAL_OTHER_REASON,
	
	/** 6030 Transaction declined, Capture Card: generic */
	DECLINED_CAPTURE_CARD_GENERIC,

	/** 6031 Transaction declined, Capture Card: Info to Client */
	DECLINED_CAPTURE_CARD_INFO_TO_CLIENT,

	/** 6032 Transaction declined, Capture Card: Order to Client */
	DECLINED_CAPTURE_CARD_ORDER_TO_CLIENT,

	/** 6033 Transaction declined, Capture Card: Timeout removing card */
	DECLINED_CAPTURE_CARD_TIMEOUT_REMOVING_CARD,
	

	/** 9988 Transaction declined: Not supported */
	DECLINED_NOT_SUPPORTED;
	
}
