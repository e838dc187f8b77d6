package com.adventnet.persistence;

/**
 * Stand-in for the host program's DataAccessException: a failure to write to the database.
 */
public class DataAccessException extends Exception {

	public DataAccessException(String message) {
		super(message);
	}
}
