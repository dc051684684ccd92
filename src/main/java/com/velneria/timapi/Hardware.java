package com.velneria.timapi;

import com.velneria.timapi.constants.HardwareType;
import com.velneria.timapi.constants.SecurityStatus;

/**
 * This class holds information about hardware.
 */
public class Hardware {
	/**
	 * Holds information reported for one hardware component; all fields are fixed at construction
	 * and may be null.
	 */
	private final HardwareType hardwareType;
	private final String serialNumber;
	private final TimeDate productionDate;
	private final String productVersion;
	private final String firmwareVersion;
	private final SecurityStatus securityStatus;
	private final TimeDate lastCleaningDate;

	/**
	 * Values are stored as given without checks; the TimeDate references are kept, not copied.
	 */
	public Hardware(HardwareType hardwareType, String serialNumber, TimeDate productionDate, String productVersion, String firmwareVersion, SecurityStatus securityStatus, TimeDate lastCleaningDate) {
		this.hardwareType = hardwareType;
		this.serialNumber = serialNumber;
		this.productionDate = productionDate;
		this.productVersion = productVersion;
		this.firmwareVersion = firmwareVersion;
		this.securityStatus = securityStatus;
		this.lastCleaningDate = lastCleaningDate;
	}

	/**
	 * @return Type of hardware.
	 */
	public HardwareType getHardwareType() {
		return hardwareType;
	}

	/**
	 * @return Serial number of hardware.
	 */
	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * @return Production date of hardware.
	 */
	public TimeDate getProductionDate() {
		return productionDate;
	}

	/**
	 * @return Product version of hardware.
	 */
	public String getProductVersion() {
		return productVersion;
	}

	/**
	 * @return Firmware version of hardware.
	 */
	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	/**
	 * @return Security status of hardware.
	 */
	public SecurityStatus getSecurityStatus() {
		return securityStatus;
	}

	/**
	 * @return Last cleaning date of hardware.
	 */
	public TimeDate getLastCleaningDate() {
		return lastCleaningDate;
	}

	@Override
	public String toString() {
		// Includes every field, printing null for absent values.
		return getClass().getCanonicalName() + "(" +
			"hardwareType=" + hardwareType + " " +
			"serialNumber=" + serialNumber + " " +
			"productionDate=" + productionDate + " " +
			"productVersion=" + productVersion + " " +
			"firmwareVersion=" + firmwareVersion + " " +
			"securityStatus=" + securityStatus + " " +
			"lastCleaningDate=" + lastCleaningDate + ")";
	}
}
