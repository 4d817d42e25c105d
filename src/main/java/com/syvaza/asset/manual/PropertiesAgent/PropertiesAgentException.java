package com.syvaza.asset.manual.PropertiesAgent;

/**
 * Checked exception declared by every DAO method; the implementation throws it when a read, the
 * asset code lookup or an update fails (an insert failure is still only printed).
 */
public class PropertiesAgentException extends Exception {
	private static final long serialVersionUID = 1L;

	public PropertiesAgentException() {
	}

	public PropertiesAgentException(String message) {
		super(message);
	}
}
