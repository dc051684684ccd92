/*
 * Maps each ResultCode to localized message text read from /res/errorMessages.csv. The first
 * lookup triggers loadMessageMap, which fills the static messageMap once, and CSV rows are matched
 * to enum values through camel-case IDs. Lookups return the requested language's text, else the
 * DEFAULT_LANGUAGE entry.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.ResultCode;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErrorMessages {
	public static final String DEFAULT_LANGUAGE = "default";
	private static Map<ResultCode, Map<String, String>> messageMap;
	
	private ErrorMessages() {		
	}

	/**
	 * Without config data there is no language to read, so an empty language string is passed on.
	 */
	public static String getErrorMessage(ResultCode errorCode, Terminal terminal) {
		if (terminal.getConfigData() == null) {
			return getErrorMessage(errorCode, "");
		} else {
			return getErrorMessage(errorCode, terminal.getConfigData().getLanguage());
		}
	}
	
	public static String getErrorMessage(ResultCode errorCode, String language) {
		if (messageMap == null) {
			loadMessageMap();
		}
		if (!messageMap.containsKey(errorCode)) {
			return "ErrorCode " + errorCode;
		}
		Map<String, String> currentMap = messageMap.get(errorCode);
		if (currentMap.containsKey(language)) {
			return currentMap.get(language);
		} else {
			// Unknown languages get the DEFAULT_LANGUAGE text; a code with no CSV row has an empty
			// inner map and yields null here.
			return currentMap.get(DEFAULT_LANGUAGE);
		}
	}
	
	private static void loadMessageMap() {
		messageMap = new HashMap<ResultCode, Map<String, String>>();

		InputStream is = ErrorMessages.class.getResourceAsStream("/res/errorMessages.csv");
		// One CSV field: a quoted string that may hold backslash-escaped quotes, or a comma-free
		// run; the commas between fields are never matched.
		Pattern pattern = Pattern.compile("\"(\\\\\"|[^\"])*\"|[^,]+");

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		
		// create mapping between the camel case variants and the enum values
		Map<String, ResultCode> errorCodeMap = new HashMap<String, ResultCode>();
		
		for (ResultCode resultCode : ResultCode.values()) {
			messageMap.put(resultCode, new HashMap<String, String>());
			StringBuilder stringBuilder = new StringBuilder();
			// Camel case: for a name ABC_DEF, the parts become abc and Def and are joined into
			// abcDef.
			String[] parts = resultCode.name().split("_");
			for (int i = 0; i < parts.length; i++) {
				if (i == 0) {
					stringBuilder.append(parts[0].toLowerCase());
				} else {
					stringBuilder.append(parts[i].substring(0, 1).toUpperCase());
					stringBuilder.append(parts[i].substring(1).toLowerCase());
				}
			}
			errorCodeMap.put(stringBuilder.toString(), resultCode);
		}
		
		try {
			String line = reader.readLine();

			List<String> languages = null;
			while (line != null) {
				if (line.isEmpty()) {
					line = reader.readLine();
					continue;
				}
				Matcher matcher = pattern.matcher(line);
				
				// The first non-empty line is the header; after its two label columns, each name
				// becomes a language in column order.
				if (languages == null) {
					//read header
					languages = new ArrayList<String>();
					matcher.find(); // Skip first field (Code Header)
					matcher.find(); // Skip second field (ID Header)
					while (matcher.find()) {
						languages.add(convertField(matcher.group()));
					}
				} else {
					matcher.find(); // Skip first field (Code)
					matcher.find(); // Second field (ID)
					
					// The ID comes from the second match, so the second CSV column holds the
					// camel-case ID the code looks up.
					Map<String, String> currentMap = messageMap.get(errorCodeMap.get(convertField(matcher.group())));
					if (currentMap == null) {
						// Caught below, which stops reading at this row; rows already read stay in
						// the map.
						throw new IllegalArgumentException("errorMessages.csv contains invalid ID '" + convertField(matcher.group()) + "'");
					}
					boolean defaultLanguageRead = false;
					// One message per language in header order, and the first is also stored as
					// default, so header code,id,en,de with row 1,abcDef,Hi,Hallo gives
					// default=Hi, en=Hi, de=Hallo.
					for (String language : languages) {
						matcher.find();
						if (!defaultLanguageRead) {
							currentMap.put(DEFAULT_LANGUAGE, convertField(matcher.group()));
							defaultLanguageRead = true;
						}
						currentMap.put(language, convertField(matcher.group()));
					}
				}
				
				line = reader.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (Exception e2) {}
		}
	}
	
	/**
	 * Removes the outer quotes of a quoted field and turns each backslash-quote pair inside into a
	 * plain quote, so "a\"b" becomes a"b; unquoted fields are returned unchanged.
	 */
	private static String convertField(String input) {
		if (input.length() < 2) {
			// empty or single-character field
			return input;
		}
		if (input.charAt(0) != '"') {
			return input;
		}
		return input.substring(1, input.length() - 1)
				.replace("\\\"", "\"");
	}
}
