/*
 * Copies an application group's data onto its mapped contracts, using the DAO from the factory for
 * both the loads and the save.
 */
package com.syvaza.pcms.grp.logic;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.grp.dao.ApplicationGRPDAO;
import com.syvaza.pcms.grp.model.AppMapContractDataM;
import com.syvaza.util.Util;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ApplicationGRPLogic {
	static Logger logger = Logger.getLogger(ApplicationGRPLogic.class);
	
	/**
	 * Returns without writing when the group has no contract mappings or no application data.
	 * Otherwise it saves both through the caller's connection, so any transaction handling stays
	 * with the caller.
	 */
	public void create(String strAppGrpId,String userName, Connection conn) throws Exception {
		
		ApplicationGRPDAO grpDAO = PCMSDaoFactory.getApplicationGRPDAO();
		Vector<AppMapContractDataM> vMap = grpDAO.LoadTableAPP_MAPPING_CONTRACT(strAppGrpId);
		if (!Util.empty(vMap)){
			HashMap hData = grpDAO.LoadApplicationModel(strAppGrpId);
			if (!Util.empty(hData)){
				grpDAO.SaveApplicationModel(strAppGrpId,vMap,hData,userName,conn);
			}
		}

	}
    
}
