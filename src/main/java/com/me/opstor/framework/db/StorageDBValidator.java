/*
 * Static helpers turn collected values into column values: text is cut to a length limit, numeric
 * text is parsed to Long or Integer, epoch milliseconds become a Timestamp, a null map becomes an
 * empty map, and a JSON object is written to ADDITIONAL_DATA. None of the helpers keeps any state.
 */
package com.me.opstor.framework.db;

import com.adventnet.persistence.Row;
import org.json.JSONObject;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts collected values to the forms their columns take; null stays null.
 */
public class StorageDBValidator {

	private static final int DEFAULT_STRING_LIMIT = 250;

	public static String validateString(String value) {
		return validateString(value, DEFAULT_STRING_LIMIT);
	}

	public static String validateString(String value, int limit) {
		// A 300-character value with the default limit of 250 keeps its first 250 characters. A
		// value at or under the limit comes back unchanged.
		return value == null || value.length() <= limit ? value : value.substring(0, limit);
	}

	public static Long validateLongString(String value) {
		// Text that is not a whole number throws NumberFormatException instead of returning null.
		return value == null ? null : Long.valueOf(value);
	}

	public static Integer convertStringToInteger(String value) {
		return value == null ? null : Integer.valueOf(value);
	}

	public static Timestamp milliSectoDate(Long millis) {
		return millis == null ? null : new Timestamp(millis);
	}

	public static Map validateMap(Map map) {
		return map == null ? new HashMap() : map;
	}

	public static void addAdditionalDatatoRow(Row row, JSONObject additionalData) {
		row.set("ADDITIONAL_DATA", additionalData.toString());// NO OI18N
	}
}
