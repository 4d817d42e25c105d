package com.syvaza.pcms.contract.dao;

import com.syvaza.pcms.exception.PCMSException;

import java.sql.Connection;
import java.util.HashMap;

/**
 * Loads the application model of a contract rent by its CONT_RENT_ID and creates an application
 * from it on a caller-supplied connection.
 */
public interface ContractDAO {

	public HashMap LoadApplicationModel(String CONT_RENT_ID)
			throws PCMSException;

	public void CreateApplication(String CONT_RENT_ID, HashMap ApplicationModel,
			String userName, Connection conn) throws PCMSException;

}
