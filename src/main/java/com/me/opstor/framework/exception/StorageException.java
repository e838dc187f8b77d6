package com.me.opstor.framework.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the errors of one collection run, in order, as "type:componentType:message".
 */
public class StorageException extends Exception {

	public enum Type { DB, Internal }

	private final List<String> exceptions = new ArrayList<>();

	public void addException(Type type, int componentType, String message) {
		// Type prints as its enum name, so a DB failure on type 26 reads "DB:26:message".
		this.exceptions.add(type + ":" + componentType + ":" + message);
	}

	public List<String> getExceptions() {
		// Returns the live list, so later additions show up to anyone holding it.
		return this.exceptions;
	}
}
