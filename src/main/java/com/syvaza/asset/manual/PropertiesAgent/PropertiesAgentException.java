package com.syvaza.asset.manual.PropertiesAgent;

/**
 * Checked exception declared by every DAO method, though the shown implementation never throws it.
 */
public class PropertiesAgentException extends Exception {
	private static final long serialVersionUID = 1L;

	public PropertiesAgentException() {
	}

	public PropertiesAgentException(String message) {
		super(message);
	}
}
