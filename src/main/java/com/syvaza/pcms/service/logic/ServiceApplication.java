/*
 * Runs follow-up work after a service is created, chosen by serviceID. Only COM031 does anything:
 * it finds the SERVICE_REQUEST table in vStore and hands its SERVICE_REQ_ID to COM031_Logic with
 * the caller's connection.
 */
package com.syvaza.pcms.service.logic;

import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ServiceApplication {
	
	static Logger logger = Logger.getLogger(ServiceApplication.class);
	
	public ServiceApplication() {

	}
	
	public void create(String serviceID,Vector vStore, String userName,Connection conn)throws Exception{
		logger.debug("serviceID >> "+serviceID);
		if("COM031".equals(serviceID)){
			HashMap tableH = EAFManual.findTable(vStore, "SERVICE_REQUEST");
			// Other service IDs and a missing or empty table leave create with no effect.
			if(!Util.empty(tableH)){
				String serviceReqID = (String)tableH.get("SERVICE_REQ_ID");
				logger.debug("COM031_Logic()..serviceReqID "+serviceReqID);
				COM031_Logic com031 = new COM031_Logic();
				com031.process(serviceReqID, userName,conn);
			}
		
		}
	}

}
