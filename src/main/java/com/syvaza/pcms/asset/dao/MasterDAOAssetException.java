/*
 * Checked exception that every MasterDAOAsset lookup declares, built with or without a message.
 */
package com.syvaza.pcms.asset.dao;

public class MasterDAOAssetException extends Exception {
	private static final long serialVersionUID = 1L;  
	public MasterDAOAssetException(){}
    public MasterDAOAssetException(String message){super(message);}
    
}
