/*
 * Holds a payment protocol and three EP2 values, set once in the constructor and never changed.
 * The numeric values use the Long wrapper, so each of the four fields may be null. toString prints
 * only the fields that are present.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.PaymentProtocol;

public class PpInfo {
	private final PaymentProtocol paymentProtocol;
	private final Long ppEp2TransSeqCntOrig;
	private final Long ppEp2AuthReslt;
	private final String ppEp2AuthRespC;

	/**
	 * Any argument may be null, and toString then leaves that field out.
	 */
	public PpInfo(PaymentProtocol paymentProtocol, Long ppEp2TransSeqCntOrig, Long ppEp2AuthReslt, String ppEp2AuthRespC) {
		this.paymentProtocol = paymentProtocol;
		this.ppEp2TransSeqCntOrig = ppEp2TransSeqCntOrig;
		this.ppEp2AuthReslt = ppEp2AuthReslt;
		this.ppEp2AuthRespC = ppEp2AuthRespC;
	}

	/**
	 * @return Payment protocol.
	 */
	public PaymentProtocol getPaymentProtocol() {
		return paymentProtocol;
	}

	/**
	 * @return EP2 original transaction sequence counter.
	 */
	public Long getPpEp2TransSeqCntOrig() {
		return ppEp2TransSeqCntOrig;
	}

	/**
	 * @return EP2 authorization result.
	 */
	public Long getPpEp2AuthReslt() {
		return ppEp2AuthReslt;
	}

	/**
	 * @return EP2 authorization response code.
	 */
	public String getPpEp2AuthRespC() {
		return ppEp2AuthRespC;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getCanonicalName());
		builder.append("(");
		// Only the protocol has no leading space; every later field starts with one. Example: with
		// protocol null and result 5, the output is the class name followed by "(
		// ppEp2AuthReslt=5)".
		if(paymentProtocol != null) {
			builder.append("paymentProtocol=");
			builder.append(paymentProtocol);
		}
		// Only the sequence counter is wrapped in single quotes, so 12 prints as
		// ppEp2TransSeqCntOrig='12'.
		if(ppEp2TransSeqCntOrig != null) {
			builder.append(" ppEp2TransSeqCntOrig='");
			builder.append(ppEp2TransSeqCntOrig);
			builder.append('\'');
		}
		if(ppEp2AuthReslt != null) {
			builder.append(" ppEp2AuthReslt=");
			builder.append(ppEp2AuthReslt);
		}
		if(ppEp2AuthRespC != null) {
			builder.append(" ppEp2AuthRespC=");
			builder.append(ppEp2AuthRespC);
		}
		builder.append(")");
		return builder.toString();
	}
}
