package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate connection status values between the SIX ML protocol and the TIM API format. */
public final class ConnectionStatus {

	/**
	 * Maps each TIM API connection status value to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.ConnectionStatus, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys, assigned in the static block.
	 */
	private static final Map<String, com.velneria.timapi.constants.ConnectionStatus> protocol2TimApi;

	static {
		// There are three states, each a wire string in upper camel case, e.g. LOGGED_OUT is
		// "LoggedOut". A state added here needs the matching entry below.
		timApi2Protocol.put(com.velneria.timapi.constants.ConnectionStatus.DISCONNECTED, "Disconnected");
		timApi2Protocol.put(com.velneria.timapi.constants.ConnectionStatus.LOGGED_OUT, "LoggedOut");
		timApi2Protocol.put(com.velneria.timapi.constants.ConnectionStatus.LOGGED_IN, "LoggedIn");

		// Inverse of timApi2Protocol. For example, DISCONNECTED maps to "Disconnected" and back.
		protocol2TimApi = new HashMap<>();
		// Matching is exact, so "loggedIn" or "Logged_In" gives null.
		protocol2TimApi.put("Disconnected", com.velneria.timapi.constants.ConnectionStatus.DISCONNECTED);
		protocol2TimApi.put("LoggedOut", com.velneria.timapi.constants.ConnectionStatus.LOGGED_OUT);
		protocol2TimApi.put("LoggedIn", com.velneria.timapi.constants.ConnectionStatus.LOGGED_IN);
	}

	private ConnectionStatus() {
		/* prevent instantiation */
	}

	/**
	 * Converts a connection status value from the TIM API format to the protocol format.
	 * 
	 * @param status
	 *            the connection status value
	 * @return the connection status value in the protocol format, or null if it has no mapping
	 */
	public static String convert(com.velneria.timapi.constants.ConnectionStatus status) {
		// A null status gives null rather than an exception.
		return timApi2Protocol.get(status);
	}

	/**
	 * Converts a connection status value from the protocol format to the TIM API format.
	 * 
	 * @param status
	 *            the connection status value in the protocol format
	 * @return the connection status value, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.ConnectionStatus convert(String status) {
		// Any unrecognised status string yields null, which callers must tell apart from a real
		// state.
		return protocol2TimApi.get(status);
	}
}
