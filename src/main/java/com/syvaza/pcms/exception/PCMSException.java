/*
 * A checked exception that carries only an optional message.
 */
package com.syvaza.pcms.exception;

public class PCMSException extends Exception {

	public PCMSException() {
		super();
	}

	public PCMSException(String message) {
		super(message);
	}

}
