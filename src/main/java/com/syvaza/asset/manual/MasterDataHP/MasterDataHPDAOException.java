/*
 * Checked exception declared by every MasterDataHPDAO method, with or without a message.
 */
package com.syvaza.asset.manual.MasterDataHP;

public class MasterDataHPDAOException extends Exception {

	private static final long serialVersionUID = 1L;

	public MasterDataHPDAOException() {
	}

	public MasterDataHPDAOException(String message) {
		super(message);
	}
}
