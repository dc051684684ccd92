/*
 * Decodes receipt item type names from a SIX ML message into TIM API constants through one static
 * map. The map is filled once when the class loads and only read afterwards, so after class
 * initialisation every reader sees the full table. There is no encoding direction: the single
 * convert method hands back the mapped constant or null, and callers must cope with null.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate receipt item types from the SIX ML protocol to the TIM API format. */
public final class ReceiptItemType {

	/**
	 * Lookup with case-sensitive keys; each wire string is the constant name in upper camel case, e.g.
	 * "AuthCode" for AUTH_CODE.
	 */
	private static final Map<String, com.velneria.timapi.constants.ReceiptItemType> protocol2TimApi = new HashMap<>();

	static {
		// Insertion order has no meaning in the HashMap, but each key must appear only once, since
		// a repeated put would silently replace the earlier constant. A new item type needs one
		// put here with the exact wire spelling.
		protocol2TimApi.put("ActId", com.velneria.timapi.constants.ReceiptItemType.ACT_ID);
		protocol2TimApi.put("AccPer", com.velneria.timapi.constants.ReceiptItemType.ACC_PER);
		protocol2TimApi.put("AcqId", com.velneria.timapi.constants.ReceiptItemType.ACQ_ID);
		protocol2TimApi.put("Aid", com.velneria.timapi.constants.ReceiptItemType.AID);
		protocol2TimApi.put("Amount", com.velneria.timapi.constants.ReceiptItemType.AMOUNT);
		protocol2TimApi.put("AmountDcc", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_DCC);
		protocol2TimApi.put("AmountOther", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_OTHER);
		protocol2TimApi.put("AmountReservation", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_RESERVATION);
		protocol2TimApi.put("AuthCode", com.velneria.timapi.constants.ReceiptItemType.AUTH_CODE);
		// Abbreviated spellings such as AuthReslt and AccPer follow the camel-case rule from their
		// constant names exactly; renaming such a key would make convert return null for the old
		// spelling.
		protocol2TimApi.put("AuthReslt", com.velneria.timapi.constants.ReceiptItemType.AUTH_RESLT);
		protocol2TimApi.put("AuthRespC", com.velneria.timapi.constants.ReceiptItemType.AUTH_RESP_C);
		protocol2TimApi.put("AuthRespTextC", com.velneria.timapi.constants.ReceiptItemType.AUTH_RESP_TEXT_C);
		protocol2TimApi.put("BrandName", com.velneria.timapi.constants.ReceiptItemType.BRAND_NAME);
		protocol2TimApi.put("Currency", com.velneria.timapi.constants.ReceiptItemType.CURRENCY);
		protocol2TimApi.put("CurrencyDcc", com.velneria.timapi.constants.ReceiptItemType.CURRENCY_DCC);
		protocol2TimApi.put("DccDisclaimer", com.velneria.timapi.constants.ReceiptItemType.DCC_DISCLAIMER);
		protocol2TimApi.put("Disclaimer", com.velneria.timapi.constants.ReceiptItemType.DISCLAIMER);
		protocol2TimApi.put("Exponent", com.velneria.timapi.constants.ReceiptItemType.EXPONENT);
		protocol2TimApi.put("ExponentDcc", com.velneria.timapi.constants.ReceiptItemType.EXPONENT_DCC);
		protocol2TimApi.put("MarkupDcc", com.velneria.timapi.constants.ReceiptItemType.MARKUP_DCC);
		protocol2TimApi.put("MarkupExponentDcc", com.velneria.timapi.constants.ReceiptItemType.MARKUP_EXPONENT_DCC);
		// The merchant and cardholder variants are separate keys with separate constants, so
		// decoding keeps the two receipt copies' card numbers apart.
		protocol2TimApi.put("CardNumberPrintableMerchant", com.velneria.timapi.constants.ReceiptItemType.CARD_NUMBER_PRINTABLE_MERCHANT);
		protocol2TimApi.put("CardNumberPrintableCardholder", com.velneria.timapi.constants.ReceiptItemType.CARD_NUMBER_PRINTABLE_CARDHOLDER);
		protocol2TimApi.put("RateDcc", com.velneria.timapi.constants.ReceiptItemType.RATE_DCC);
		protocol2TimApi.put("RateExponentDcc", com.velneria.timapi.constants.ReceiptItemType.RATE_EXPONENT_DCC);
		protocol2TimApi.put("TimeStampDate", com.velneria.timapi.constants.ReceiptItemType.TIME_STAMP_DATE);
		protocol2TimApi.put("TimeStampTime", com.velneria.timapi.constants.ReceiptItemType.TIME_STAMP_TIME);
		protocol2TimApi.put("TrmId", com.velneria.timapi.constants.ReceiptItemType.TRM_ID);
		protocol2TimApi.put("TrxRefNum", com.velneria.timapi.constants.ReceiptItemType.TRX_REF_NUM);
		protocol2TimApi.put("TrxSeqCnt", com.velneria.timapi.constants.ReceiptItemType.TRX_SEQ_CNT);
		protocol2TimApi.put("PosEntryMode", com.velneria.timapi.constants.ReceiptItemType.POS_ENTRY_MODE);
		protocol2TimApi.put("CardExpiryDate", com.velneria.timapi.constants.ReceiptItemType.CARD_EXPIRY_DATE);
		protocol2TimApi.put("CardNumberEnc", com.velneria.timapi.constants.ReceiptItemType.CARD_NUMBER_ENC);
		// AmountSaldo maps to AMOUNT_SALDO, a constant of its own, not to AMOUNT, so code reading
		// the decoded type must handle it separately.
		protocol2TimApi.put("AmountSaldo", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_SALDO);
		protocol2TimApi.put("EcrSeqCounter", com.velneria.timapi.constants.ReceiptItemType.ECR_SEQ_COUNTER);
		protocol2TimApi.put("PanReceiptDol", com.velneria.timapi.constants.ReceiptItemType.PAN_RECEIPT_DOL);
		protocol2TimApi.put("PanReceiptDolIndex", com.velneria.timapi.constants.ReceiptItemType.PAN_RECEIPT_DOL_INDEX);
		protocol2TimApi.put("PreAuthorizationExpDate", com.velneria.timapi.constants.ReceiptItemType.PRE_AUTHORIZATION_EXP_DATE);
		protocol2TimApi.put("TenderName", com.velneria.timapi.constants.ReceiptItemType.TENDER_NAME);
		protocol2TimApi.put("NumberOfInstallments", com.velneria.timapi.constants.ReceiptItemType.NUMBER_OF_INSTALLMENTS);
		protocol2TimApi.put("InstallmentDisclaimer", com.velneria.timapi.constants.ReceiptItemType.INSTALLMENT_DISCLAIMER);
		// Each Original-prefixed key decodes to its own constant, e.g. OriginalAid to ORIGINAL_AID
		// rather than AID, so values that refer to an earlier transaction stay apart from the
		// current ones after decoding.
		protocol2TimApi.put("OriginalAid", com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_AID);
		protocol2TimApi.put("OriginalCardNumberPrintable", com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_CARD_NUMBER_PRINTABLE);
		protocol2TimApi.put("OriginalBrandName", com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_BRAND_NAME);
		protocol2TimApi.put("OriginalCardCountryCode", com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_CARD_COUNTRY_CODE);
		protocol2TimApi.put("OriginalTenderName", com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_TENDER_NAME);
		protocol2TimApi.put("OriginalTransRef", com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_TRANS_REF);
	}

	private ReceiptItemType() {
		/* prevent instantiation */
	}

	/**
	 * Converts a receipt item type from the protocol format to the TIM API format.
	 * 
	 * @param value
	 *            the receipt item type in the protocol format
	 * @return the receipt item type, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.ReceiptItemType convert(String value) {
		// The string is looked up exactly as given, with no trimming or case folding, so input
		// such as "Aid " with a trailing space returns null.
		return protocol2TimApi.get(value);
	}
}
