package com.velneria.timapi.backends;

/**
 * Route to a backend for SIX transaction references with a given source, acquirer ID and
 * reference type. A null source or type and a negative acquirer ID match any value.
 */
public class RouteBySixTrxRefNum {

	private final SixTransactionReference.SourceID sourceID;
	private final int acqID;
	private final SixTransactionReference.ReferenceType refType;
	private final Backend backend;

	public RouteBySixTrxRefNum(SixTransactionReference.SourceID sourceID, int acqID,
			SixTransactionReference.ReferenceType refType, Backend backend) {
		this.sourceID = sourceID;
		this.acqID = acqID;
		this.refType = refType;
		this.backend = backend;
	}

	public boolean matches(SixTransactionReference ref) {
		// All three criteria must hold. A reference that failed to parse has null source and type
		// and acquirer ID -1, so it matches only routes with all three set to wildcards.
		return (sourceID == null || sourceID == ref.getSourceID())
				&& (acqID < 0 || acqID == ref.getAcqID())
				&& (refType == null || refType == ref.getRefType());
	}

	public Backend getBackend() {
		return backend;
	}
}
