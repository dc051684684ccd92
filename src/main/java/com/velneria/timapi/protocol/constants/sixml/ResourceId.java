/*
 * Translates the TIM API resource id enum to and from the integer codes of the SIX ML protocol
 * through two lookup tables that are filled once, in the static block, when the class is
 * initialized. The forward table serves convert(enum) for outgoing values, and the reverse table
 * serves convert(int) and convertIfValid(Integer) for incoming codes. Both tables hold the same 55
 * pairs, each the mirror of the other, and no code here modifies them after the static block ends.
 * Java finishes class initialization before any static method runs, so every caller, on any
 * thread, sees both tables fully populated. The class keeps no per-instance state, so each call is
 * a plain map lookup.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate resource IDs between the SIX ML protocol and the TIM API format. */
public final class ResourceId {

	/**
	 * Enum-to-code table. Field initializers and static blocks execute in textual order, so this
	 * map already exists when the static block below starts filling it.
	 */
	private static final Map<com.velneria.timapi.constants.ResourceId, Integer> timApi2Protocol = new HashMap<>();
	/**
	 * Code-to-enum table, which must stay the exact inverse of timApi2Protocol. A constant added
	 * to only one table breaks the round trip: if it is added only to the forward table, the code
	 * that convert(enum) sends out comes back as null from convert(int).
	 */
	private static final Map<Integer, com.velneria.timapi.constants.ResourceId> protocol2TimApi;

	static {
		// Codes fall into separate ranges with gaps between them: 100 to 123 here, then 1000 to
		// 1018, 1100 to 1105 and 3000 to 3005. A value such as 124, 999 or 1050 therefore lies in
		// a gap and has no entry.
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_MILEAGE, 100);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_CAR_NUMBER, 101);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_DRIVER_CODE, 102);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_FLEET_ID, 103);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.SELECT_PUMP, 104);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.SELECT_WASHING_STATION, 105);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.SELECT_PROGRAM, 106);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.SELECT_PRODUCT, 107);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.LOAD_CARD, 108);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.READ_CODE, 109);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.CHECK_CODE, 110);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_ADDITIONAL_INFORMATION, 111);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_COST_CENTER, 112);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_EMPLOYEE_NUMBER, 113);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_LICENSE_PLATE, 114);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_PROJECT_NUMBER, 115);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PRINT_RECEIPT, 116);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_REMOVE_CARD, 117);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_OUT_OF_ORDER, 118);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_INVALID_ENTRY, 119);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_REFUEL_AT_PUMP, 120);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_SEE_OTHER_SCREEN, 121);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PLEASE_REFUEL, 122);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PLEASE_REFUEL_FOR_AMT, 123);
		// The second range begins here, so every value from 124 to 999 is unmapped.
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.NO_RECHARGE_CARD, 1000);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.SHOW_PHONE_NUMBER_WITH_AMOUNT, 1001);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_PHONE_OR_PREPAID_NUMBER, 1002);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PHONE_NUMBER_TOO_LONG, 1003);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PHONE_NUMBER_TOO_SHORT, 1004);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_PHONE_NUMBER, 1005);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PLEASE_WAIT, 1006);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PROCESSING_DECLINED, 1007);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PROCESSING_OK, 1008);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.REGISTER_CARD, 1009);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.WELCOME_CARD, 1010);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.SHOW_PHONE_NUMBER, 1011);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.INTER_ACCOUNT_TRANSFER, 1012);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.INTER_ACCOUNT_TRANSFER_CONFIRMATION, 1013);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.DISBURSEMENT_FROM_ACCOUNT, 1014);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.DEPOSIT_OWN_ACCOUNT, 1015);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.EMPTY_DIALOG, 1016);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PACKET_ACKNOWLEDGEMENT, 1017);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PIN_ENTRY, 1018);
		// The third range is 1100 to 1105. The 1000 range stops at 1018, which leaves 1019 to 1099
		// unmapped.
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.BANKING_INSERT_CARD, 1100);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.BANKING_PIN_CHECK, 1101);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.BANKING_SHOW_SALDO, 1102);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.BANKING_CONFIRM_AMOUNT, 1103);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.BANKING_REMOVE_CARD, 1104);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.BANKING_WELCOME, 1105);
		// The last range is 3000 to 3005. Nothing between 1106 and 2999 is mapped.
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.COMMON_REGULAR, 3000);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.COMMON_PLEASE_WAIT, 3001);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.COMMON_DATA_SAVED, 3002);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.COMMON_CARD_INITIALIZED, 3003);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.COMMON_CARD_DEINITIALIZED, 3004);
		timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.COMMON_REMOVE_CARD, 3005);

		// This is a final field without an initializer, so it must be assigned exactly once inside
		// the static block, before any put on it. It is built after the forward table, and its
		// pairs are listed in the same order to make mismatches easy to spot.
		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put(100, com.velneria.timapi.constants.ResourceId.ENTER_MILEAGE);
		protocol2TimApi.put(101, com.velneria.timapi.constants.ResourceId.ENTER_CAR_NUMBER);
		protocol2TimApi.put(102, com.velneria.timapi.constants.ResourceId.ENTER_DRIVER_CODE);
		protocol2TimApi.put(103, com.velneria.timapi.constants.ResourceId.ENTER_FLEET_ID);
		protocol2TimApi.put(104, com.velneria.timapi.constants.ResourceId.SELECT_PUMP);
		protocol2TimApi.put(105, com.velneria.timapi.constants.ResourceId.SELECT_WASHING_STATION);
		protocol2TimApi.put(106, com.velneria.timapi.constants.ResourceId.SELECT_PROGRAM);
		protocol2TimApi.put(107, com.velneria.timapi.constants.ResourceId.SELECT_PRODUCT);
		protocol2TimApi.put(108, com.velneria.timapi.constants.ResourceId.LOAD_CARD);
		protocol2TimApi.put(109, com.velneria.timapi.constants.ResourceId.READ_CODE);
		protocol2TimApi.put(110, com.velneria.timapi.constants.ResourceId.CHECK_CODE);
		protocol2TimApi.put(111, com.velneria.timapi.constants.ResourceId.ENTER_ADDITIONAL_INFORMATION);
		protocol2TimApi.put(112, com.velneria.timapi.constants.ResourceId.ENTER_COST_CENTER);
		protocol2TimApi.put(113, com.velneria.timapi.constants.ResourceId.ENTER_EMPLOYEE_NUMBER);
		protocol2TimApi.put(114, com.velneria.timapi.constants.ResourceId.ENTER_LICENSE_PLATE);
		protocol2TimApi.put(115, com.velneria.timapi.constants.ResourceId.ENTER_PROJECT_NUMBER);
		protocol2TimApi.put(116, com.velneria.timapi.constants.ResourceId.PETROL_PRINT_RECEIPT);
		protocol2TimApi.put(117, com.velneria.timapi.constants.ResourceId.PETROL_REMOVE_CARD);
		protocol2TimApi.put(118, com.velneria.timapi.constants.ResourceId.PETROL_OUT_OF_ORDER);
		protocol2TimApi.put(119, com.velneria.timapi.constants.ResourceId.PETROL_INVALID_ENTRY);
		protocol2TimApi.put(120, com.velneria.timapi.constants.ResourceId.PETROL_REFUEL_AT_PUMP);
		protocol2TimApi.put(121, com.velneria.timapi.constants.ResourceId.PETROL_SEE_OTHER_SCREEN);
		protocol2TimApi.put(122, com.velneria.timapi.constants.ResourceId.PETROL_PLEASE_REFUEL);
		protocol2TimApi.put(123, com.velneria.timapi.constants.ResourceId.PETROL_PLEASE_REFUEL_FOR_AMT);
		protocol2TimApi.put(1000, com.velneria.timapi.constants.ResourceId.NO_RECHARGE_CARD);
		protocol2TimApi.put(1001, com.velneria.timapi.constants.ResourceId.SHOW_PHONE_NUMBER_WITH_AMOUNT);
		protocol2TimApi.put(1002, com.velneria.timapi.constants.ResourceId.ENTER_PHONE_OR_PREPAID_NUMBER);
		protocol2TimApi.put(1003, com.velneria.timapi.constants.ResourceId.PHONE_NUMBER_TOO_LONG);
		protocol2TimApi.put(1004, com.velneria.timapi.constants.ResourceId.PHONE_NUMBER_TOO_SHORT);
		protocol2TimApi.put(1005, com.velneria.timapi.constants.ResourceId.ENTER_PHONE_NUMBER);
		protocol2TimApi.put(1006, com.velneria.timapi.constants.ResourceId.PLEASE_WAIT);
		protocol2TimApi.put(1007, com.velneria.timapi.constants.ResourceId.PROCESSING_DECLINED);
		protocol2TimApi.put(1008, com.velneria.timapi.constants.ResourceId.PROCESSING_OK);
		protocol2TimApi.put(1009, com.velneria.timapi.constants.ResourceId.REGISTER_CARD);
		protocol2TimApi.put(1010, com.velneria.timapi.constants.ResourceId.WELCOME_CARD);
		protocol2TimApi.put(1011, com.velneria.timapi.constants.ResourceId.SHOW_PHONE_NUMBER);
		protocol2TimApi.put(1012, com.velneria.timapi.constants.ResourceId.INTER_ACCOUNT_TRANSFER);
		protocol2TimApi.put(1013, com.velneria.timapi.constants.ResourceId.INTER_ACCOUNT_TRANSFER_CONFIRMATION);
		protocol2TimApi.put(1014, com.velneria.timapi.constants.ResourceId.DISBURSEMENT_FROM_ACCOUNT);
		protocol2TimApi.put(1015, com.velneria.timapi.constants.ResourceId.DEPOSIT_OWN_ACCOUNT);
		protocol2TimApi.put(1016, com.velneria.timapi.constants.ResourceId.EMPTY_DIALOG);
		protocol2TimApi.put(1017, com.velneria.timapi.constants.ResourceId.PACKET_ACKNOWLEDGEMENT);
		protocol2TimApi.put(1018, com.velneria.timapi.constants.ResourceId.PIN_ENTRY);
		protocol2TimApi.put(1100, com.velneria.timapi.constants.ResourceId.BANKING_INSERT_CARD);
		protocol2TimApi.put(1101, com.velneria.timapi.constants.ResourceId.BANKING_PIN_CHECK);
		protocol2TimApi.put(1102, com.velneria.timapi.constants.ResourceId.BANKING_SHOW_SALDO);
		protocol2TimApi.put(1103, com.velneria.timapi.constants.ResourceId.BANKING_CONFIRM_AMOUNT);
		protocol2TimApi.put(1104, com.velneria.timapi.constants.ResourceId.BANKING_REMOVE_CARD);
		protocol2TimApi.put(1105, com.velneria.timapi.constants.ResourceId.BANKING_WELCOME);
		protocol2TimApi.put(3000, com.velneria.timapi.constants.ResourceId.COMMON_REGULAR);
		protocol2TimApi.put(3001, com.velneria.timapi.constants.ResourceId.COMMON_PLEASE_WAIT);
		protocol2TimApi.put(3002, com.velneria.timapi.constants.ResourceId.COMMON_DATA_SAVED);
		protocol2TimApi.put(3003, com.velneria.timapi.constants.ResourceId.COMMON_CARD_INITIALIZED);
		protocol2TimApi.put(3004, com.velneria.timapi.constants.ResourceId.COMMON_CARD_DEINITIALIZED);
		protocol2TimApi.put(3005, com.velneria.timapi.constants.ResourceId.COMMON_REMOVE_CARD);
	}

	private ResourceId() {
		/* prevent instantiation */
	}

	/**
	 * Converts a resource id to the protocol format.
	 * 
	 * @param resourceId
	 *            the TIM API format resource id
	 * @return an integer representation of the resource id
	 */
	public static int convert(com.velneria.timapi.constants.ResourceId resourceId) {
		// HashMap.get returns null for a null argument or for a constant that has no entry, and
		// the intValue() unboxing then throws NullPointerException. Callers therefore never
		// receive a sentinel number for an unknown id. Example: ENTER_FLEET_ID finds the boxed 103
		// and returns the primitive 103.
		return timApi2Protocol.get(resourceId).intValue();
	}

	/**
	 * Converts a resource id to the TIM API format.
	 * 
	 * @param resourceId
	 *            the integer representation of the resource id
	 * @return the resource id
	 */
	public static com.velneria.timapi.constants.ResourceId convert(int resourceId) {
		// Boxes the primitive through Integer.valueOf to query the Integer-keyed map. An unmapped
		// code returns null instead of throwing. Example: 1101 yields BANKING_PIN_CHECK, while
		// 1019 yields null because the 1000 range ends at 1018.
		return protocol2TimApi.get(Integer.valueOf(resourceId));
	}

	/**
	 * Converts a resource id to the TIM API format. Returns null if it is not a valid resource id.
	 * 
	 * @param resourceId
	 *            the integer representation of the resource id
	 * @return the resource id or null (if it is not defined/valid)
	 */
	public static com.velneria.timapi.constants.ResourceId convertIfValid(Integer resourceId) {
		// A null argument is accepted. HashMap permits null keys but none is stored here, so
		// containsKey(null) is false and the method returns null instead of failing.
		if (!protocol2TimApi.containsKey(resourceId)) {
			return null;
		}

		// Reached only for a stored code, and no entry maps to null, so the result here is never
		// null. For any non-null argument this method returns the same value as convert(int).
		return protocol2TimApi.get(resourceId);
	}
}
