package com.velneria.timapi.constants;

/**
 * List of available resource identifiers/dialogs
 * 
 */
public enum ResourceId {

	/** Enter Mileage of the car. */
	ENTER_MILEAGE,

	/** Enter car number. */
	ENTER_CAR_NUMBER,

	/** Enter the Driver Code (used when no driver card has been presented). */
	ENTER_DRIVER_CODE,

	/** Enter to differentiate multiple applications (e.g fleet and non fleet). */
	ENTER_FLEET_ID,

	/** Show the number and nozzle type of the pump. */
	SELECT_PUMP,

	/**
	 * Display all available washing stations in a list. User selects from the
	 * list
	 */
	SELECT_WASHING_STATION,

	/**
	 * Display all available washing programs in a list. User selects from the
	 * list.
	 */
	SELECT_PROGRAM,

	/**
	 * Display all purchase target products in a list. User selects from the
	 * list
	 */
	SELECT_PRODUCT,

	/**
	 * Load a stored value card (GPS) into the terminal. Used especially for
	 * Controlled Refuel transactions
	 */
	LOAD_CARD,

	/** Read code (BarCode).*/
	READ_CODE,

	/** Check and enter code. */
	CHECK_CODE,

	/**
	 * Enter additional text information as requested by the station host.
	 * Entered data is transmitted in the lastEMVData of the next payment
	 * transaction
	 */
	ENTER_ADDITIONAL_INFORMATION,

	/** Enter Cost Center. */
	ENTER_COST_CENTER,

	/** Enter Employee Number. */
	ENTER_EMPLOYEE_NUMBER,

	/** Enter License Plate. */
	ENTER_LICENSE_PLATE,

	/** Enter Project Number. */
	ENTER_PROJECT_NUMBER,

	/** Show an advanced payment screen with line breaks and centred text. */
	PETROL_PRINT_RECEIPT,

	/** Please remove your card. */
	PETROL_REMOVE_CARD,

	/** Pump out of order. */
	PETROL_OUT_OF_ORDER,

	/** Invalid entry. */
	PETROL_INVALID_ENTRY,

	/** Refuel at pump and pay at cashier. */
	PETROL_REFUEL_AT_PUMP,

	/** Transmission error. See next screen. */
	PETROL_SEE_OTHER_SCREEN,

	/** Please refuel. Press F1 after refueling. */
	PETROL_PLEASE_REFUEL,

	/** Please refuel for 60 Please press F1 after refueling. */
	PETROL_PLEASE_REFUEL_FOR_AMT,

	/** Sorry. No recharge card */
	NO_RECHARGE_CARD,

	/** Use for example, When Provision is triggered. */
	SHOW_PHONE_NUMBER_WITH_AMOUNT,

	/** Enter phone or prepaid number. */
	ENTER_PHONE_OR_PREPAID_NUMBER,

	/** Invalid phone number too long */
	PHONE_NUMBER_TOO_LONG,

	/** Invalid phone number too short */
	PHONE_NUMBER_TOO_SHORT,

	/** Enter phone number. */
	ENTER_PHONE_NUMBER,

	/** Please wait */
	PLEASE_WAIT,

	/** Processing declined. */
	PROCESSING_DECLINED,

	/** Processing completed. */
	PROCESSING_OK,

	/** Display a message that the user must register his chip card. */
	REGISTER_CARD,

	/** Welcome card */
	WELCOME_CARD,

	/** Show phone number */
	SHOW_PHONE_NUMBER,

	/** Menu option for doing inter account transfer */
	INTER_ACCOUNT_TRANSFER,

	/** Confirmation of amount */
	INTER_ACCOUNT_TRANSFER_CONFIRMATION,

	/** Menu option for doing making disbursment */
	DISBURSEMENT_FROM_ACCOUNT,

	/** Menu option for depositing money to own account */
	DEPOSIT_OWN_ACCOUNT,

	/**
	 * Default display mode for operator authentication or device status.
	 * Differs with the feedback screen to provide better visualization to the
	 * user.
	 */
	EMPTY_DIALOG,

	/** Packet acknowledgement */
	PACKET_ACKNOWLEDGEMENT,

	/** Request for field type entry of the PIN code. */
	PIN_ENTRY,

	/** Generic dialog for insert card */
	BANKING_INSERT_CARD,
	
	/** Generic dialog for pin entry */
	BANKING_PIN_CHECK,
	

	/** Generic dialog for displaying saldo */
	BANKING_SHOW_SALDO,

	/** Generic dialog for amount confirmtion*/
	BANKING_CONFIRM_AMOUNT,

	/** Generic dialog for remove card */
	BANKING_REMOVE_CARD,

	/** Generic dialog for banking */
	BANKING_WELCOME,


	/** regular data query IDs for common card data queries */
	COMMON_REGULAR,

	/** displayed during wait time (e.g. after a input). */
	COMMON_PLEASE_WAIT,
	
	/** Data saved*/
	COMMON_DATA_SAVED,

	/** Card initialized*/
	COMMON_CARD_INITIALIZED,

	/** Card de-initialized*/
	COMMON_CARD_DEINITIALIZED,

	/** Please remove card*/
	COMMON_REMOVE_CARD,
	/**
	 * The trailing comma before this semicolon is legal Java, so a new dialog can be added as one
	 * more line after COMMON_REMOVE_CARD without editing the line above it. The semicolon closes
	 * the constant list, and any fields, constructors or methods would go after it. Adding
	 * constants only at the end keeps the ordinal() and compareTo() order of the existing ones.
	 * Inserting one in the middle shifts every later ordinal. Removing one makes valueOf() throw
	 * IllegalArgumentException for its name.
	 */
	;
}
