/*
 * Immutable holder for the four network values the terminal reports, each kept as a plain string
 * exactly as passed in, with no parsing, format check or null check. The getters return the stored
 * values unchanged, and toString lists them in field order.
 */
package com.velneria.timapi;

/**
 * Network settings reported by the terminal: IP address, net mask, gateway and DNS server.
 */
public class NetworkInformation {

	private final String terminalIp;
	private final String terminalIpMask;
	private final String terminalIpGw;
	private final String terminalIpDns;

	//Constructor
	public NetworkInformation(String terminalIp, String terminalIpMask, String terminalIpGw, String terminalIpDns) {

		this.terminalIp = terminalIp;
		this.terminalIpMask = terminalIpMask;
		this.terminalIpGw = terminalIpGw;
		this.terminalIpDns = terminalIpDns;
	}

	//Getters
	public String getTerminalIp() {

		return terminalIp;
	}

	public String getTerminalIpMask() {

		return terminalIpMask;
	}

	public String getTerminalIpGw() {

		return terminalIpGw;
	}

	public String getTerminalIpDns() {

		return terminalIpDns;
	}

	@Override
	public String toString() {

		// A null field prints as "null"; getClass gives the runtime class, so a subclass prints
		// its own name here.
		return this.getClass().getCanonicalName() + "(" +
			   "terminalIp=" + terminalIp +
			   " terminalIpMask=" + terminalIpMask +
			   " terminalIpGw=" + terminalIpGw +
			   " terminalIpDns=" + terminalIpDns +
			   ")";
	}

}
