/*
 * A checked exception declared on every MasterDAOAsset method, holding at most a message.
 */
package com.syvaza.asset.master.dao;

public class MasterDAOAssetException extends Exception {
	private static final long serialVersionUID = 1L;

	public MasterDAOAssetException() {
	}

	public MasterDAOAssetException(String msg) {
		super(msg);
	}
}
