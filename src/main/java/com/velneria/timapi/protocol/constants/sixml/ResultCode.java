/*
 * Translates result codes between the enum used by the TIM API and the integer codes carried in
 * SIX ML messages. A static initializer passes every pair through one helper that writes both a
 * forward and a reverse HashMap, so the two tables are filled together. The maps are filled once
 * when the class loads and only read afterwards, so each public method is a single lookup. The two
 * directions handle a miss differently: enum to int has no null to return and throws, while int to
 * enum returns null.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * A helper class to translate result codes between the SIX ML protocol (the decimal code each
 * TIM API result code documents) and the TIM API format.
 */
public final class ResultCode {

	/**
	 * Forward table from enum constant to wire code, for example DECLINED_WRONG_PIN to 5035.
	 * Values are stored as boxed Integers, which convert unboxes on return.
	 */
	private static final Map<com.velneria.timapi.constants.ResultCode, Integer> timApi2Protocol = new HashMap<>();

	/**
	 * Reverse table keyed by boxed Integer; lookups compare by Integer equality, so 5035 from any
	 * source finds DECLINED_WRONG_PIN.
	 */
	private static final Map<Integer, com.velneria.timapi.constants.ResultCode> protocol2TimApi = new HashMap<>();

	static {
		// Runs during class initialization, after the two map fields above have been assigned,
		// because static initializers execute in textual order; moving those declarations below
		// this block would leave the maps null here and make class loading fail. Each code and
		// each constant appears once in this list, so the two maps stay exact inverses of each
		// other.
		put(com.velneria.timapi.constants.ResultCode.OK, 0);
		put(com.velneria.timapi.constants.ResultCode.API_CANCEL_ECR, 999);
		put(com.velneria.timapi.constants.ResultCode.API_INVALID_ANSWER, 1001);
		put(com.velneria.timapi.constants.ResultCode.API_DISABLED_FEATURE, 1002);
		put(com.velneria.timapi.constants.ResultCode.API_FUNCTION_DISALLOWED, 1003);
		put(com.velneria.timapi.constants.ResultCode.API_PERSISTENCY_PROBLEM, 1004);
		put(com.velneria.timapi.constants.ResultCode.API_CONNECT_FAIL_SERVER, 3011);
		put(com.velneria.timapi.constants.ResultCode.API_CONNECT_FAIL_TERMINAL, 3013);
		put(com.velneria.timapi.constants.ResultCode.API_CONNECTION_LOST_SERVER, 3021);
		put(com.velneria.timapi.constants.ResultCode.API_CONNECTION_LOST_TERMINAL, 3023);
		put(com.velneria.timapi.constants.ResultCode.ETHERNET_DISCONNECTED, 3024);
		put(com.velneria.timapi.constants.ResultCode.RS232_DISCONNECTED, 3025);
		put(com.velneria.timapi.constants.ResultCode.API_TIMEOUT_SERVER, 3031);
		put(com.velneria.timapi.constants.ResultCode.API_TIMEOUT_TERMINAL, 3033);
		put(com.velneria.timapi.constants.ResultCode.SERVER_INVALID_ANSWER, 3611);
		put(com.velneria.timapi.constants.ResultCode.SERVER_INVALID_REQUEST, 3612);
		put(com.velneria.timapi.constants.ResultCode.SERVER_DISABLED_FEATURE, 3613);
		put(com.velneria.timapi.constants.ResultCode.SERVER_PERSISTENCY_PROBLEM, 3614);
		put(com.velneria.timapi.constants.ResultCode.SERVER_CONNECT_FAIL_TERMINAL, 3623);
		put(com.velneria.timapi.constants.ResultCode.SERVER_CONNECTION_LOST_TERMINAL, 3633);
		put(com.velneria.timapi.constants.ResultCode.SERVER_TIMEOUT_TERMINAL, 3643);
		put(com.velneria.timapi.constants.ResultCode.CCR_UNAVAILABLE, 4030);
		put(com.velneria.timapi.constants.ResultCode.MCR_UNAVAILABLE, 4031);
		put(com.velneria.timapi.constants.ResultCode.NFC_UNAVAILABLE, 4032);
		put(com.velneria.timapi.constants.ResultCode.DISPLAY_UNAVAILABLE, 4035);
		put(com.velneria.timapi.constants.ResultCode.PIN_PAD_UNAVAILABLE, 4036);
		put(com.velneria.timapi.constants.ResultCode.RS232_UNAVAILABLE, 4037);
		put(com.velneria.timapi.constants.ResultCode.RS232_NOT_CONFIGURED, 4038);
		put(com.velneria.timapi.constants.ResultCode.SW_INSTALLATION_FAILED, 4040);
		put(com.velneria.timapi.constants.ResultCode.SW_VERSION_NOT_SUITABLE, 4041);
		put(com.velneria.timapi.constants.ResultCode.SW_AUTHENTICATION_FAILED, 4042);
		put(com.velneria.timapi.constants.ResultCode.CARD_READER_ERROR_CCR, 4048);
		put(com.velneria.timapi.constants.ResultCode.CARD_READER_ERROR_MCR, 4049);
		put(com.velneria.timapi.constants.ResultCode.CARD_READER_ERROR_NFC, 4050);
		put(com.velneria.timapi.constants.ResultCode.CARD_ERROR_CCR, 4051);
		put(com.velneria.timapi.constants.ResultCode.CARD_ERROR_MCR, 4052);
		put(com.velneria.timapi.constants.ResultCode.CARD_ERROR_NFC, 4053);
		put(com.velneria.timapi.constants.ResultCode.CARD_READ_ERROR, 4060);
		put(com.velneria.timapi.constants.ResultCode.CARD_READ_TIMEOUT, 4061);
		put(com.velneria.timapi.constants.ResultCode.CARD_INSERTION_TIMEOUT, 4062);
		put(com.velneria.timapi.constants.ResultCode.CARD_READER_KEYS_LOST, 4063);
		put(com.velneria.timapi.constants.ResultCode.CARD_READER_SECURITY_ERROR, 4064);
		put(com.velneria.timapi.constants.ResultCode.CARD_TIMEOUT, 4065);
		put(com.velneria.timapi.constants.ResultCode.CARD_NOT_READABLE, 4066);
		put(com.velneria.timapi.constants.ResultCode.CARD_INVALID_DATA, 4067);
		put(com.velneria.timapi.constants.ResultCode.CARD_FUNCTION_NOT_FOUND, 4070);
		put(com.velneria.timapi.constants.ResultCode.CARD_FUNCTION_NOT_ALLOWED, 4071);
		put(com.velneria.timapi.constants.ResultCode.PIN_PAD_SECURITY_ERROR, 4080);
		put(com.velneria.timapi.constants.ResultCode.PIN_PAD_TAMPERED, 4081);
		put(com.velneria.timapi.constants.ResultCode.PIN_PAD_KEYS_LOST, 4082);
		put(com.velneria.timapi.constants.ResultCode.CARDHOLDER_STOP, 4083);
		put(com.velneria.timapi.constants.ResultCode.CARDHOLDER_TIMEOUT, 4084);
		put(com.velneria.timapi.constants.ResultCode.CARD_REMOVED, 4085);
		put(com.velneria.timapi.constants.ResultCode.TIM_TIMEOUT_ECR, 4102);
		put(com.velneria.timapi.constants.ResultCode.TIM_CONNECT_FAIL_PAYMENT_HOST, 4109);
		put(com.velneria.timapi.constants.ResultCode.TIM_CONNECTION_LOST_PAYMENT_HOST, 4111);
		put(com.velneria.timapi.constants.ResultCode.TIM_TIMEOUT_ANSWER_RS232, 4113);
		put(com.velneria.timapi.constants.ResultCode.TIM_COMMUNICATION_FAILURE, 4121);
		put(com.velneria.timapi.constants.ResultCode.TIM_CONFIG_FAILURE, 4210);
		put(com.velneria.timapi.constants.ResultCode.TIM_INIT_FAILURE, 4220);
		put(com.velneria.timapi.constants.ResultCode.SIXML_GENERAL_ERROR, 4400);
		put(com.velneria.timapi.constants.ResultCode.SIXML_INVALID_REQUEST, 4401);
		put(com.velneria.timapi.constants.ResultCode.SIXML_WRONG_CASHIER, 4427);
		put(com.velneria.timapi.constants.ResultCode.SIXML_WRONG_ECR_ID, 4428);
		put(com.velneria.timapi.constants.ResultCode.SIXML_UNKNOWN_REFERENCE_NUMBER, 4429);
		put(com.velneria.timapi.constants.ResultCode.SIXML_WRONG_STATE, 4436);
		put(com.velneria.timapi.constants.ResultCode.BUSY_OTHER_CONTROLLER, 4437);
		put(com.velneria.timapi.constants.ResultCode.BUSY_MAINTENANCE, 4439);
		put(com.velneria.timapi.constants.ResultCode.REQUEST_PENDING, 4710);
		put(com.velneria.timapi.constants.ResultCode.SIXML_UNSUPPORTED_REQUEST, 5012);
		put(com.velneria.timapi.constants.ResultCode.TRX_NO_COMMON_APPLICATIONS, 5020);
		put(com.velneria.timapi.constants.ResultCode.TRX_LIMIT_EXCEEDED, 5021);
		put(com.velneria.timapi.constants.ResultCode.TRX_NO_COMMON_CVM, 5022);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_CVM_FAILED, 5023);
		put(com.velneria.timapi.constants.ResultCode.TRX_REFERRAL, 5031);
		put(com.velneria.timapi.constants.ResultCode.TRX_INVALID_AUTH_RESPONSE, 5032);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_GENERIC, 5033);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_SALDO_TOO_LOW, 5034);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_WRONG_PIN, 5035);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_CARD_BLOCKED, 5036);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_SECURITY_ISSUE, 5037);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_USAGE_CONTROL, 5038);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_DOUBLE_TRANSACTION, 5039);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_GENERIC_FIRST_AC, 5040);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_GENERIC_SECOND_AC, 5041);
		put(com.velneria.timapi.constants.ResultCode.TRX_COMMIT_TIMEOUT, 5042);
		put(com.velneria.timapi.constants.ResultCode.TRX_ROLLBACK_IMPOSSIBLE, 5043);
		put(com.velneria.timapi.constants.ResultCode.CASHBACK_AMOUNT_TOO_LOW, 5050);
		put(com.velneria.timapi.constants.ResultCode.CASHBACK_AMOUNT_TOO_HIGH, 5051);
		put(com.velneria.timapi.constants.ResultCode.BASKET_DECLINED, 5060);
		put(com.velneria.timapi.constants.ResultCode.NO_TRX_IN_GROUP_EXCEEDED, 5061);
		put(com.velneria.timapi.constants.ResultCode.UNSUPPORTED_CHARACTERS_IN_MESSAGE, 5430);
		put(com.velneria.timapi.constants.ResultCode.LOYALTY_CHECK_IN_PENDING, 5440);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_CARD_ERROR, 6000);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_CARD_EXPIRED, 6001);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_TRX_INVALID, 6002);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_TRY_LATER, 6003);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_TRY_ANOTHER_INTERFACE, 6004);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_INVALID_MERCHANT, 6005);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_RESTRICTION_DECLINED, 6006);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_WRONG_CURRENCY, 6007);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_AUTOREVERSAL_PENDING, 6008);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_WRONG_CARD_NUMBER, 6009);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_WRONG_CARD_EXPIRY_DATE, 6010);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_RETRY_TEMPORARY_UNAVAILABLE, 6011);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_SERVICE_NOT_ALLOWED, 6012);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_CARDHOLDER_INFORMATION_ISSUE, 6013);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_REFERRAL_WRONG_AUTH_CODE, 6021);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_REFERRAL_WRONG_AMOUNT, 6022);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_REFERRAL_OTHER_REASON, 6023);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_CAPTURE_CARD_GENERIC, 6030);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_CAPTURE_CARD_INFO_TO_CLIENT, 6031);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_CAPTURE_CARD_ORDER_TO_CLIENT, 6032);
		put(com.velneria.timapi.constants.ResultCode.DECLINED_CAPTURE_CARD_TIMEOUT_REMOVING_CARD, 6033);
		// To support a new result code, add one put line in this block; convert and convertIfValid
		// both pick it up with no other change.
		put(com.velneria.timapi.constants.ResultCode.DECLINED_NOT_SUPPORTED, 9988);
	}

	/**
	 * Keeps both maps in step by writing each pair in both directions. A repeated code would
	 * replace the earlier constant in the reverse map only. A repeated constant would replace its
	 * code in the forward map while its old code still pointed to it in the reverse map.
	 */
	private static void put(com.velneria.timapi.constants.ResultCode resultCode, int code) {
		timApi2Protocol.put(resultCode, code);
		protocol2TimApi.put(code, resultCode);
	}

	private ResultCode() {
		/* prevent instantiation */
	}

	/**
	 * Converts a result code from the TIM API format to the protocol format.
	 *
	 * @param resultCode the result code
	 * @return the result code in the protocol format
	 */
	public static int convert(com.velneria.timapi.constants.ResultCode resultCode) {
		// The lookup yields an Integer that is unboxed to int on return, so OK gives 0 and
		// API_CANCEL_ECR gives 999. For a null argument, or a constant with no put line, get
		// returns null and the unboxing throws NullPointerException; no sentinel int is ever
		// returned.
		return timApi2Protocol.get(resultCode);
	}

	/**
	 * Converts a result code from the protocol format to the TIM API format.
	 *
	 * @param code the result code in the protocol format
	 * @return the result code or null if the code is not defined
	 */
	public static com.velneria.timapi.constants.ResultCode convertIfValid(int code) {
		// The int is boxed to an Integer key before the lookup, so 4437 returns
		// BUSY_OTHER_CONTROLLER. Any code not registered in the static block, for example 1 or a
		// negative number, returns null rather than throwing, and callers must check for that
		// before using the result.
		return protocol2TimApi.get(code);
	}
}
