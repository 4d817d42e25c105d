/*
 * Saves a status change for a lease benefit application. getManualObject copies the ENTITY_ACTION,
 * ENTITY_BUTTON and ENTITY_STATUS request parameters into a map, and postTransaction reads the
 * button and status back from the inherited manualObject field, which it expects to be that map,
 * together with ids from the APPLICATION_FORM row. The status is saved through ControlAction on
 * the connection the framework passes in. Loading for update and inserting each first run a
 * separate loader given the same request.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.application.servlet.Load_MD1131538833;
import com.syvaza.pcms.application.servlet.Load_MD20131149906;
import com.syvaza.pcms.service.logic.ControlAction;
import com.syvaza.util.EAFManual;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LeaseBenefitsManual extends ProcessHelper implements
		ProcessAction {

	Logger logger = Logger.getLogger(this.getClass());
	boolean passValidate = true;

	// ############################ LOGIC ###############################
	public Vector modifyResult() {
		return getResultForProcess();
	}

	public boolean validateResult() {
		return true;
	}

	public Object getManualObject() {

		// Missing parameters are stored as null.
		String ENTITY_ACTION = request.getParameter("ENTITY_ACTION");
		String ENTITY_BUTTON = request.getParameter("ENTITY_BUTTON");
		String ENTITY_STATUS = request.getParameter("ENTITY_STATUS");
		
		logger.info("ENTITY_ACTION >> "+ENTITY_ACTION);
		logger.info("ENTITY_BUTTON >> "+ENTITY_BUTTON);
		logger.info("ENTITY_STATUS >> "+ENTITY_STATUS);
		
		HashMap<String, Object> OBJECT = new HashMap<String, Object>();
		OBJECT.put("ENTITY_ACTION", ENTITY_ACTION);
		OBJECT.put("ENTITY_BUTTON", ENTITY_BUTTON);
		OBJECT.put("ENTITY_STATUS", ENTITY_STATUS);

		return OBJECT;
	}

	public void postTransaction(Connection conn)  throws Exception {

		HashMap table = EAFManual.findTable(this.getResultForProcess(), "APPLICATION_FORM");
		// The APPLICATION_FORM columns are cast to String, so a value of another type throws
		// ClassCastException; UPDATE_BY serves as the acting user.
		String uniqueID = (String) table.get("APPLICATION_ID");
		String orgID = (String) table.get("ORGANIZE_ID");
		String userID = (String) table.get("UPDATE_BY");
		
		HashMap<String,Object> MANUAL = (HashMap<String,Object>) manualObject;
		
		logger.info("ManualObject "+MANUAL);
		
		String ENTITY_BUTTON = (String)MANUAL.get("ENTITY_BUTTON");
		String ENTITY_STATUS = (String)MANUAL.get("ENTITY_STATUS");
		
		logger.info("ENTITY_BUTTON >> "+ENTITY_BUTTON);
		logger.info("ENTITY_STATUS >> "+ENTITY_STATUS);
		
		ControlAction action = new ControlAction();
		// Called with the connection handed in by the framework, a fixed entity id, and the
		// button, application id, status, organisation and user gathered above.
		action.saveSTATUS("EN_131220112206687", ENTITY_BUTTON, uniqueID,ENTITY_STATUS  , orgID, userID,conn);
		
		
	}

	public void doSuccess() {
		
	}

	// ############################ LOAD DATA FORMULA ###############################
	public HashMap modifyLoadUpdateResult() {
		Load_MD20131149906 MD20131149906 = new Load_MD20131149906();
		MD20131149906.setRequest(this.getRequest());
		MD20131149906.processManual();
		// The loader runs before the parent builds the load result, and its own return value is
		// ignored.
		return super.modifyLoadUpdateResult();
	}

	// ############################ INSERT MANUAL ###############################
	public void modifyInsert() {
		Load_MD1131538833 MD1131538833 = new Load_MD1131538833();
		MD1131538833.setRequest(this.getRequest());
		MD1131538833.processManual();
	}

}
