/*
 * Copies one service request's COM031 data: process loads it by ID through ServiceDAO and, when
 * the result is not empty, saves it with the user name on the caller's connection.
 */
package com.syvaza.pcms.service.logic;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.service.dao.ServiceDAO;
import com.syvaza.util.Util;

import java.sql.Connection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class COM031_Logic {
	
	static Logger logger = Logger.getLogger(COM031_Logic.class);
	
	public COM031_Logic() {

	}
	
	public void process(String serviceReqID, String userName,Connection conn)throws Exception{
		ServiceDAO serviceDAO = PCMSDaoFactory.getServiceDAO();
		// The load takes no connection; only the save below uses conn.
		HashMap data = serviceDAO.Load_COM031(serviceReqID);
		if (!Util.empty(data)) {
			serviceDAO.Save_COM031(serviceReqID, data, userName, conn);
		}
	}

}
