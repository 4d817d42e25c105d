/*
 * Declares the data access operations for an application group: loading its contract mappings,
 * application data, rented assets and renters as collections, and saving the mappings and data
 * under a user name.
 */
package com.syvaza.pcms.grp.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.grp.model.AppMapContractDataM;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

public interface ApplicationGRPDAO {

	public Vector<AppMapContractDataM> LoadTableAPP_MAPPING_CONTRACT(
			String applicationGRPID) throws PCMSException;
	
	public HashMap LoadApplicationModel(String applicationGRPID) throws PCMSException;
	
	public Vector LoadTableCONTRACT_RENT_ASSET(String strContractMainId)throws PCMSException;
	
	public Vector LoadTableCONTRACT_FORM_RENTER(String contRentID) throws PCMSException;

	/**
	 * The connection comes from the caller, as ApplicationGRPLogic.create passes along the one it
	 * was given.
	 */
	public void SaveApplicationModel(String strAppGRPID,
			Vector<AppMapContractDataM> vMap, HashMap hData, String userName, Connection conn) throws PCMSException;

}
