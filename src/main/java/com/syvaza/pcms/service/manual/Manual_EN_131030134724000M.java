/*
 * Carries the action, button and status request parameters in a map and, after the transaction,
 * records a status change on the service request through ControlAction.saveSTATUS. The result
 * vector is passed on unchanged and validation always succeeds.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.service.logic.ControlAction;
import com.syvaza.util.EAFManual;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Manual_EN_131030134724000M extends ProcessHelper implements ProcessAction {
	static Logger logger = Logger.getLogger(Manual_EN_131030134724000M.class);

	public Vector modifyResult() {
		return getResultForProcess();
	}

	public boolean validateResult() {
		return true;
	}

	public Object getManualObject() {
		// A parameter missing from the request comes back as null and is stored in the map as
		// null.
		String ENTITY_ACTION = request.getParameter("ENTITY_ACTION");
		String ENTITY_BUTTON = request.getParameter("ENTITY_BUTTON");
		String ENTITY_STATUS = request.getParameter("ENTITY_STATUS");

		logger.info("ENTITY_ACTION >> " + ENTITY_ACTION);
		logger.info("ENTITY_BUTTON >> " + ENTITY_BUTTON);
		logger.info("ENTITY_STATUS >> " + ENTITY_STATUS);

		HashMap<String, Object> OBJECT = new HashMap<String, Object>();

		OBJECT.put("ENTITY_ACTION", ENTITY_ACTION);
		OBJECT.put("ENTITY_BUTTON", ENTITY_BUTTON);
		OBJECT.put("ENTITY_STATUS", ENTITY_STATUS);

		return OBJECT;
	}

	public void postTransaction(Connection conn) throws Exception {
		// Request ID, organisation and last updater come from the SERVICE_REQUEST entry of the
		// process result, and the updater is recorded as the user who changed the status.
		HashMap table = EAFManual.findTable(getResultForProcess(), "SERVICE_REQUEST");
		String uniqueID = (String) table.get("SERVICE_REQ_ID");
		String orgID = (String) table.get("ORGANIZE_ID");
		String userID = (String) table.get("UPDATE_BY");

		// Reads the keys that getManualObject puts; a null manualObject fails with
		// NullPointerException at the first get.
		HashMap<String, Object> MANUAL = (HashMap) manualObject;
		logger.info("ManualObject " + MANUAL);

		String ENTITY_BUTTON = (String) MANUAL.get("ENTITY_BUTTON");
		String ENTITY_STATUS = (String) MANUAL.get("ENTITY_STATUS");

		logger.info("ENTITY_BUTTON >> " + ENTITY_BUTTON);
		logger.info("ENTITY_STATUS >> " + ENTITY_STATUS);

		ControlAction action = new ControlAction();
		String entityID = "EN_131030134724000M";
		action.saveSTATUS(entityID, ENTITY_BUTTON, uniqueID, ENTITY_STATUS, orgID, userID, conn);
	}

}
