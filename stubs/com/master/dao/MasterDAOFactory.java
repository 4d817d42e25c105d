// Stand-in for the EAF form framework's DAO factory: only the members this project calls.
package com.master.dao;

public class MasterDAOFactory {

	public static MasterDAO getMasterDAO(String entityID) {
		return new MasterDAOImpl(null);
	}

	/** A DAO whose tables are read in schemaName. */
	public static MasterDAO getMasterDAO(String entityID, String schemaName) {
		return new MasterDAOImpl(schemaName);
	}
}
