package com.syvaza.pcms.contract.dao;

import com.syvaza.pcms.exception.PCMSException;

import java.sql.Connection;
import java.util.HashMap;

/**
 * Loads an application model by code and creates an application for a contract from it on a
 * caller-supplied connection.
 */
public interface ContractDAO {

	public HashMap LoadApplicationModel(String appModelCode)
			throws PCMSException;

	public void CreateApplication(String contractCode, HashMap ApplicationModel,
			String userName, Connection conn) throws PCMSException;

}
