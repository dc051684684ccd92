package com.velneria.timapi.constants;

/**
 * Possible receipt item types
 * 
 */
public enum ReceiptItemType {

	/** Acceptance point ID (ACT) */
	ACT_ID,

	/** Account holder name */
	ACC_PER,

	/** Id of the acquirer */
	ACQ_ID,

	/** Application identifier */
	AID,

	/** Authorized amount */
	AMOUNT,

	/** DCC purchase amount */
	AMOUNT_DCC,

	/**
	 * Amount of another currency for additional information. For example, tip,
	 * additional amount type
	 */
	AMOUNT_OTHER,

	/** Reservation amount */
	AMOUNT_RESERVATION,

	/** Authorization code */
	AUTH_CODE,

	/** Authorization result */
	AUTH_RESLT,

	/** Authorization response code from the authorizing system */
	AUTH_RESP_C,

	/**
	 * Authorization response text from the authorizing system for online
	 * declined transactions
	 */
	AUTH_RESP_TEXT_C,

	/** Vendor brand name of the used application */
	BRAND_NAME,

	/**
	 * Local currency code (according ISO 4217) of the transaction amount
	 * displayed in major currency unit
	 */
	CURRENCY,

	/**
	 * DCC cardholder currency code (according ISO 4217) displayed in major
	 * currency unit
	 */
	CURRENCY_DCC,

	/** For legally required texts/phrases related to DCC */
	DCC_DISCLAIMER,

	/** For legally required texts (such as terms and conditions) */
	DISCLAIMER,

	/** The exponent to be applied for the transaction amount */
	EXPONENT,

	/** The exponent to be applied for the DCC transaction amount */
	EXPONENT_DCC,

	/** Chosen markup for DCC transaction in percent */
	MARKUP_DCC,

	/** The exponent for markupDcc */
	MARKUP_EXPONENT_DCC,
	
	/** Masked PAN for printing on the merchant receipt */
	CARD_NUMBER_PRINTABLE_MERCHANT,
	
	/** Masked PAN for printing on the cardholder receipt */
	CARD_NUMBER_PRINTABLE_CARDHOLDER,

	/** DCC exchange rate offered above which no DCC will be performed */
	RATE_DCC,

	/** The exponent for rateDcc */
	RATE_EXPONENT_DCC,

	/** Date of the payment transaction in the format: YYYY-MM-DD */
	TIME_STAMP_DATE,

	/** Time of the payment transaction in the format: HH:MM:SS */
	TIME_STAMP_TIME,

	/** Terminal ID */
	TRM_ID,

	/** Transaction reference number under which it is known in the clearing */
	TRX_REF_NUM,

	/** Transaction sequence counter (internal MPS transaction ID) */
	TRX_SEQ_CNT,
	
	/** The EMV POS entry mode */
	POS_ENTRY_MODE,
	
	/** The card expiry date */
	CARD_EXPIRY_DATE,
	
	/** The encrypted PAN */
	CARD_NUMBER_ENC,
	
	/** The saldo of the card */
	AMOUNT_SALDO,

	/** ECR sequence counter */
	ECR_SEQ_COUNTER,
	
	/** PAN or token of the card **/
	PAN_RECEIPT_DOL, 
	
	/** PAN or token index of the card **/
	PAN_RECEIPT_DOL_INDEX,
	
	/** Expiry date of the pre-authorized amount **/
	PRE_AUTHORIZATION_EXP_DATE,  
	
	/** tender name **/ 
	TENDER_NAME, 

	/** Number of installments */
	NUMBER_OF_INSTALLMENTS,

	/** Legal text for installment acceptance */
	INSTALLMENT_DISCLAIMER,

	/** Original Application identifier */
	ORIGINAL_AID,

	/** Original masked PAN */
	ORIGINAL_CARD_NUMBER_PRINTABLE,

	/** Original vendor brand name of the used application */
	ORIGINAL_BRAND_NAME,

	/** Original country code */
	ORIGINAL_CARD_COUNTRY_CODE,

	/** Original tender name for the original item */
	ORIGINAL_TENDER_NAME,

	/** Original transaction reference number under which it is known in the clearing */
	ORIGINAL_TRANS_REF,
}
