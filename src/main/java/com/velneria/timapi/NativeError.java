package com.velneria.timapi;

/**
 * Error information with message, source and code.
 */
public final class NativeError {
	private String message;
	private String source;
	private int code;

	/**
	 * @param message Additional information.
	 * @param source Error source.
	 * @param code Error code.
	 */
	public NativeError(String message, String source, int code) {
		this.message = message;
		this.source = source;
		this.code = code;
	}

	/**
	 * @return Error code.
	 */
	public int getErrorCode() {
		return code;
	}

	/**
	 * @return Additional information.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return Error source.
	 */
	public String getSource() {
		return source;
	}

	@Override
	public String toString() {
		// Message and source are quoted so empty and null values can be told apart.
		return getClass().getCanonicalName() + "(" +
			"code=" + code + " " +
			"message='" + message + "' " +
			"source='" + source + "')";
	}
}
