package com.velneria.timapi.backends;

/**
 * Route to a backend for terminal transaction references of a given type; a null type matches
 * any reference.
 */
public class RouteByReferenceNumber {

	private final TrmTransRef.ReferenceType type;
	private final Backend backend;

	public RouteByReferenceNumber(TrmTransRef.ReferenceType type, Backend backend) {
		this.type = type;
		this.backend = backend;
	}

	public boolean matches(TrmTransRef ref) {
		// ref is only read when a type is set, so a null-type route even matches a null ref.
		return type == null || type == ref.getType();
	}

	public Backend getBackend() {
		return backend;
	}
}
