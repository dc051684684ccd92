/*
 * Holds the describing values of one ECR component as a mutable bean: a type from EcrInfoType plus
 * seven free-text strings. Each field is set and read through its own setter and getter with no
 * checks. Callers can fill only the fields they know, in any order, and can reset any of them to
 * null. toString joins every field for logging.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.EcrInfoType;

/**
 * Information about one component of the ECR (the ECR application, the API, the operating
 * system, ...) sent to the terminal. Every field starts null, meaning not supplied.
 */
public class EcrInfo {

	/**
	 * The type is stored apart from the strings, and nothing checks that they agree with one
	 * another.
	 */
	private EcrInfoType type = null;
	private String name = null;
	private String version = null;
	private String architecture = null;
	private String manufacturerName = null;
	private String serialNumber = null;
	private String integratorSolution = null;
	/**
	 * Stored as given text; it is not parsed as an address, so any string, including an empty one,
	 * is kept.
	 */
	private String remoteIp = null;

	//Constructor
	public EcrInfo() {

	}

	//Getter & setter
	public EcrInfoType getType() {

		return type;
	}

	public void setType(EcrInfoType type) {

		this.type = type;
	}

	public String getName() {

		return name;
	}

	public void setName(String name) {

		this.name = name;
	}

	public String getVersion() {

		return version;
	}

	public void setVersion(String version) {

		this.version = version;
	}

	public String getArchitecture() {

		return architecture;
	}

	public void setArchitecture(String architecture) {

		this.architecture = architecture;
	}

	public String getManufacturerName() {

		return manufacturerName;
	}

	public void setManufacturerName(String manufacturerName) {

		this.manufacturerName = manufacturerName;
	}

	public String getSerialNumber() {

		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {

		this.serialNumber = serialNumber;
	}

	public String getIntegratorSolution() {

		return integratorSolution;
	}

	public void setIntegratorSolution(String integratorSolution) {

		this.integratorSolution = integratorSolution;
	}

	public String getRemoteIp() {

		return remoteIp;
	}

	public void setRemoteIp(String remoteIp) {

		this.remoteIp = remoteIp;
	}

	@Override
	public String toString() {

		// getCanonicalName names the runtime class, so a subclass prints its own name. Unset
		// fields print as null, which shows in the log which values were not supplied.
		return this.getClass().getCanonicalName() + "(" +
				"type=" + type +
				" name=" + name +
				" version=" + version +
				" architecture=" + architecture +
				" manufacturerName=" + manufacturerName +
				" serialNumber=" + serialNumber +
				" integratorSolution=" + integratorSolution +
				" remoteIp=" + remoteIp +
				")";
	}

}
