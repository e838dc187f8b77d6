package com.me.opstor.common;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs a storage component's failures, with their stack traces, under the component's name.
 */
public class SANLogger {

	private final Logger logger;

	public SANLogger(String name) {
		this.logger = Logger.getLogger(name);
	}

	/**
	 * Logs at WARNING with the stack trace attached and the throwable's own message as the text.
	 */
	public void throwing(Throwable t) {
		this.logger.log(Level.WARNING, t.getMessage(), t);
	}
}
