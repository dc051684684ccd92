package com.velneria.timapi.backends;

import com.velneria.timapi.TerminalSettingsImmutable;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Hook that adjusts outgoing and incoming SIXml messages for terminal quirks enabled in the
 * settings ({@link TerminalSettingsImmutable#getEnabledHacks()}). No hack ID defines an
 * adjustment yet, so messages pass through unchanged.
 */
public class SixmlMessageHacks {

	/**
	 * The settings are not kept; a hack that needs them must store them here.
	 */
	public SixmlMessageHacks(TerminalSettingsImmutable settings) {
	}

	/**
	 * @return The message to send.
	 */
	public XmlNode processSendMessage(XmlNode message) {
		// Returns the same instance, not a copy.
		return message;
	}

	/**
	 * @return The message to process.
	 */
	public XmlNode processReceivedMessage(XmlNode message) {
		return message;
	}
}
