/*
 * Holds a notification message that has only the FunctionGroup and Function text attributes, both
 * optional and null when absent; it is built empty, copied, or read from an XmlNode, and written
 * back as a "sixml:Notification" element.
 */
package com.velneria.timapi.protocol.sixml;

public class Notification extends com.velneria.timapi.protocol.SixmlMessage {
	private String m_FunctionGroup;
	private String m_Function;

	public Notification() {
		m_FunctionGroup = null;
		m_Function = null;
	}

	public Notification(Notification src) {
		super(src);

		m_FunctionGroup = null;
		m_Function = null;

		m_FunctionGroup = src.m_FunctionGroup;
		m_Function = src.m_Function;
	}

	/**
	 * A missing FunctionGroup or Function attribute leaves that field null, and toXmlNode then
	 * omits it.
	 */
	public Notification(com.velneria.timapi.protocol.XmlNode xmlNode) {
		m_FunctionGroup = null;
		m_Function = null;

		if (xmlHasAttribute(xmlNode, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		if (xmlHasAttribute(xmlNode, "Function"))
			m_Function = xmlGetAttribute(xmlNode, "Function");
	}

	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public void setFunctionGroup(String value) {
		m_FunctionGroup = value;
	}

	public String getFunction() {
		return m_Function;
	}

	public void setFunction(String value) {
		m_Function = value;
	}

	public com.velneria.timapi.protocol.XmlNode toXmlNode() {
		com.velneria.timapi.protocol.XmlNode xmlNode = new com.velneria.timapi.protocol.XmlNode(
				"sixml:Notification");
		// Declares the sixml namespace on this element itself, so its prefixed name resolves even
		// when the node stands alone as a whole message.
		xmlSetAttribute(xmlNode, "xmlns:sixml",
				"http://www.six-payment-services.com/");
		if (m_FunctionGroup != null)
			xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null)
			xmlSetAttribute(xmlNode, "Function", m_Function);
		return xmlNode;
	}
}
