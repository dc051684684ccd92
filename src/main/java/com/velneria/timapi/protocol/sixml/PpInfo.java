/*
 * Holds the payment protocol details of a transaction as four optional attributes of a
 * sixml:PpInfo element: the protocol name, two numeric Ep2 fields and a string code. The XmlNode
 * constructor reads each attribute that exists, and toXmlNode writes each non-null field back as
 * an attribute. The copy constructor copies all four references, which is enough because Long and
 * String values cannot be changed.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:PpInfo element: payment protocol specific details of a failed transaction.
 */
public class PpInfo extends SixmlContainer
{
	private String m_PaymentProtocol = null;
	private Long m_PpEp2TransSeqCntOrig = null;
	private Long m_PpEp2AuthReslt = null;
	private String m_PpEp2AuthRespC = null;

	public PpInfo()
	{
	}

	public PpInfo( PpInfo orig )
	{
		super(orig);
		m_PaymentProtocol = orig.m_PaymentProtocol;
		m_PpEp2TransSeqCntOrig = orig.m_PpEp2TransSeqCntOrig;
		m_PpEp2AuthReslt = orig.m_PpEp2AuthReslt;
		m_PpEp2AuthRespC = orig.m_PpEp2AuthRespC;
	}

	public PpInfo( XmlNode node )
	{
		if ( xmlHasAttribute(node, "PaymentProtocol") )
			m_PaymentProtocol = xmlGetAttribute(node, "PaymentProtocol");
		if ( xmlHasAttribute(node, "PpEp2TransSeqCntOrig") )
			m_PpEp2TransSeqCntOrig = xmlGetAttribute(node, "PpEp2TransSeqCntOrig").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "PpEp2TransSeqCntOrig"));
		if ( xmlHasAttribute(node, "PpEp2AuthReslt") )
			m_PpEp2AuthReslt = xmlGetAttribute(node, "PpEp2AuthReslt").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "PpEp2AuthReslt"));
		if ( xmlHasAttribute(node, "PpEp2AuthRespC") )
			m_PpEp2AuthRespC = xmlGetAttribute(node, "PpEp2AuthRespC");
	}

	public String getPaymentProtocol(){ return m_PaymentProtocol; }

	public void setPaymentProtocol( String value ){ m_PaymentProtocol = value; }

	public Long getPpEp2TransSeqCntOrig(){ return m_PpEp2TransSeqCntOrig; }

	public void setPpEp2TransSeqCntOrig( Long value ){ m_PpEp2TransSeqCntOrig = value; }

	public Long getPpEp2AuthReslt(){ return m_PpEp2AuthReslt; }

	public void setPpEp2AuthReslt( Long value ){ m_PpEp2AuthReslt = value; }

	public String getPpEp2AuthRespC(){ return m_PpEp2AuthRespC; }

	public void setPpEp2AuthRespC( String value ){ m_PpEp2AuthRespC = value; }

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:PpInfo");
		if ( m_PaymentProtocol != null ) xmlSetAttribute(node, "PaymentProtocol", m_PaymentProtocol);
		// Concatenating with "" formats the Long in decimal, so 42 becomes "42". This matches the
		// parsing in the constructor.
		if ( m_PpEp2TransSeqCntOrig != null ) xmlSetAttribute(node, "PpEp2TransSeqCntOrig", "" + m_PpEp2TransSeqCntOrig);
		if ( m_PpEp2AuthReslt != null ) xmlSetAttribute(node, "PpEp2AuthReslt", "" + m_PpEp2AuthReslt);
		if ( m_PpEp2AuthRespC != null ) xmlSetAttribute(node, "PpEp2AuthRespC", m_PpEp2AuthRespC);
		return node;
	}
}
