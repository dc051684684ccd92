/*
 * Parses a terminal transaction reference string into a type, taken from its first two characters,
 * and the number that follows them.
 */
package com.velneria.timapi.backends;

public class TrmTransRef {
	
// The two-character prefix selects the reference type, the rest is the number:
// "00" TID + TransSeq, "01" AcqID + transaction reference, "02" PAN hash, "03" PAR, "04" token PAN
		
	public enum ReferenceType {
		TID_TRANSSEQ,
		ACQID_TRANSREF,
		PAN_HASH,
		PAR,
		TOKEN_PAN
	};
	
	private final ReferenceType type;
	private final String number;
	
	/**
	 * A null argument or an unknown prefix throws IllegalArgumentException, and a string shorter
	 * than two characters throws StringIndexOutOfBoundsException from substring. For example,
	 * "0112345" gives ACQID_TRANSREF with number "12345", and "02" alone gives PAN_HASH with an
	 * empty number.
	 */
	public TrmTransRef(String trmTransRef) {
		if( trmTransRef == null ) {
			throw new java.lang.IllegalArgumentException();
		}
		
		String descriptor = trmTransRef.substring(0,2);
		
		switch( descriptor ) {
			case "00":
				type = ReferenceType.TID_TRANSSEQ;
				number = trmTransRef.substring(2);
				break;

			case "01":
				type = ReferenceType.ACQID_TRANSREF;
				number = trmTransRef.substring(2);
				break;

			case "02":
				type = ReferenceType.PAN_HASH;
				number = trmTransRef.substring(2);
				break;

			case "03":
				type = ReferenceType.PAR;
				number = trmTransRef.substring(2);
				break;

			case "04":
				type = ReferenceType.TOKEN_PAN;
				number = trmTransRef.substring(2);
				break;
				
			default:
				throw new java.lang.IllegalArgumentException();
		}
	}

	public ReferenceType getType() {
		return type;
	}

	public String getNumber() {
		return number;
	}
	
}
