/*
 * Checked exception declared by each MasterDataHrmsDAO method; the no-argument constructor leaves
 * the message null.
 */
package com.syvaza.asset.manual.MasterHRMDAO;

public class MasterDataHrmsDAOException extends Exception {

	private static final long serialVersionUID = 1L;

	public MasterDataHrmsDAOException() {
	}

	public MasterDataHrmsDAOException(String message) {
		super(message);
	}
}
