/*
 * Wraps the terminal's network settings as the result of a system information request, keeping the
 * given reference unchanged; nothing rejects null, and toString prints it as "null".
 */
package com.velneria.timapi;

/**
 * Response of a system information request.
 */
public class SystemInformationResponse {

	private final NetworkInformation networkInformation;

	//Constructor
	public SystemInformationResponse(NetworkInformation networkInformation) {

		this.networkInformation = networkInformation;
	}

	//Getter
	public NetworkInformation getNetworkInformation() {

		return networkInformation;
	}

	@Override
	public String toString() {

		return this.getClass().getCanonicalName() + "(" +
			   "networkInformation=" + networkInformation +
			   ")";
	}

}
