package com.velneria.timapi.backends;

/**
 * SIX transaction reference: the source that issued a transaction, the acquirer, the reference
 * type and the reference itself, so a follow-up transaction can be routed back to the backend of
 * the original.
 * <p>
 * Text form: 2-digit source code, 11-digit acquirer ID, 2-digit reference type code, reference.
 * Example: SOURCE_SPECIAL, 0, REFTYPE_SAFERPAY, "abc" gives "99" + "00000000000" + "02" + "abc".
 * Text not in this form is kept as reference only, with source and type null and acquirer ID -1.
 */
public class SixTransactionReference {

	public enum SourceID {
		/** Transaction of a SIXml terminal. */
		SOURCE_TERMINAL("01"),
		/** Transaction of a source other than a terminal (Saferpay). */
		SOURCE_SPECIAL("99");

		private final String code;

		SourceID(String code) {
			this.code = code;
		}
	}

	public enum ReferenceType {
		/** Reference of a SIXml terminal transaction. */
		REFTYPE_TERMINAL("01"),
		/** Saferpay transaction ID. */
		REFTYPE_SAFERPAY("02");

		private final String code;

		ReferenceType(String code) {
			this.code = code;
		}
	}

	private static final int HEADER_LENGTH = 15;

	private final SourceID sourceID;
	private final int acqID;
	private final ReferenceType refType;
	private final String reference;

	public SixTransactionReference(SourceID sourceID, int acqID, ReferenceType refType, String reference) {
		this.sourceID = sourceID;
		this.acqID = acqID;
		this.refType = refType;
		this.reference = reference;
	}

	/**
	 * Parses the text form; text not in that form (or null) gives null source and type,
	 * acquirer ID -1 and the whole text as reference.
	 */
	public SixTransactionReference(String sixTrxRefNum) {
		SourceID source = null;
		ReferenceType type = null;
		long acq = -1;
		// Shorter text cannot hold the 15-character header of 2 source, 11 acquirer and 2 type
		// digits.
		if (sixTrxRefNum != null && sixTrxRefNum.length() >= HEADER_LENGTH) {
			source = sourceOf(sixTrxRefNum.substring(0, 2));
			type = typeOf(sixTrxRefNum.substring(13, 15));
			// Eleven digits can exceed Integer.MAX_VALUE, so the ID is parsed as long and
			// range-checked below.
			acq = parseDigits(sixTrxRefNum.substring(2, 13));
		}
		// Any unknown code or bad acquirer ID keeps the whole text as reference, so toString
		// returns it unchanged.
		if (source == null || type == null || acq < 0 || acq > Integer.MAX_VALUE) {
			this.sourceID = null;
			this.acqID = -1;
			this.refType = null;
			this.reference = sixTrxRefNum;
		} else {
			this.sourceID = source;
			this.acqID = (int) acq;
			this.refType = type;
			// A text of exactly 15 characters gives an empty reference.
			this.reference = sixTrxRefNum.substring(HEADER_LENGTH);
		}
	}

	public SourceID getSourceID() {
		return sourceID;
	}

	public int getAcqID() {
		return acqID;
	}

	public ReferenceType getRefType() {
		return refType;
	}

	public String getReference() {
		return reference;
	}

	/**
	 * @return The text form; the bare reference if source, type or acquirer ID is not set.
	 */
	@Override
	public String toString() {
		// A null reference prints as an empty tail.
		String ref = reference == null ? "" : reference;
		if (sourceID == null || refType == null || acqID < 0) {
			return ref;
		}
		// %011d pads the acquirer ID with zeros, so 42 becomes "00000000042".
		return String.format("%s%011d%s%s", sourceID.code, acqID, refType.code, ref);
	}

	private static SourceID sourceOf(String code) {
		for (SourceID s : SourceID.values()) {
			if (s.code.equals(code)) {
				return s;
			}
		}
		return null;
	}

	private static ReferenceType typeOf(String code) {
		for (ReferenceType t : ReferenceType.values()) {
			if (t.code.equals(code)) {
				return t;
			}
		}
		return null;
	}

	/** Value of a digits-only text; -1 otherwise. */
	private static long parseDigits(String text) {
		for (int i = 0; i < text.length(); i++) {
			// Each character is checked because Long.parseLong would also accept a leading sign.
			if (text.charAt(i) < '0' || text.charAt(i) > '9') {
				return -1;
			}
		}
		return Long.parseLong(text);
	}
}
