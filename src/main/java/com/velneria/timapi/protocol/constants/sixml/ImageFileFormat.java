package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/** A helper class to translate image file formats between the SIX ML protocol and the TIM API format. */
public final class ImageFileFormat {

	/**
	 * Maps each TIM API image file format to its SIX ML string. It must stay in step with
	 * protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.ImageFileFormat, String> timApi2Protocol = new HashMap<>();
	/**
	 * Reverse lookup with case-sensitive keys, assigned in the static block.
	 */
	private static final Map<String, com.velneria.timapi.constants.ImageFileFormat> protocol2TimApi;

	static {
		// Only JPEG and PNG are mapped; any other constant converts to null until it is added to
		// both maps.
		timApi2Protocol.put(com.velneria.timapi.constants.ImageFileFormat.JPEG, "Jpeg");
		timApi2Protocol.put(com.velneria.timapi.constants.ImageFileFormat.PNG, "Png");

		// Inverse of timApi2Protocol. For example, JPEG maps to "Jpeg" and back.
		protocol2TimApi = new HashMap<>();
		// Exact wire text, so "JPEG" or "jpg" does not match.
		protocol2TimApi.put("Jpeg", com.velneria.timapi.constants.ImageFileFormat.JPEG);
		protocol2TimApi.put("Png", com.velneria.timapi.constants.ImageFileFormat.PNG);
	}

	private ImageFileFormat() {
		/* prevent instantiation */
	}

	/**
	 * Converts a image file format from the TIM API format to the protocol format.
	 * 
	 * @param format
	 *            the image file format
	 * @return the image file format in the protocol format, or null if it has no mapping
	 */
	public static String convert(com.velneria.timapi.constants.ImageFileFormat format) {
		// A null format returns null rather than throwing.
		return timApi2Protocol.get(format);
	}

	/**
	 * Converts a image file format from the protocol format to the TIM API format.
	 * 
	 * @param format
	 *            the image file format in the protocol format
	 * @return the image file format, or null for an unknown, wrongly cased or null string
	 */
	public static com.velneria.timapi.constants.ImageFileFormat convert(String format) {
		return protocol2TimApi.get(format);
	}
}
