/*
 * Process hook whose doSuccess finds the submitted store data. It takes the process mode from the
 * first key of the first result map. It then loads the entity form from the session under the
 * "entityID" attribute plus "_session", and the master form under the entity form's main module id
 * plus "_session". From the first table in the master form's store map it reads
 * COMPETITION_ROOM_NO and SEGMENT1. validateResult always returns true and modifyResult returns
 * the process result unchanged.
 */
package com.syvaza.manual.util;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ManualManipulateRoomData extends ProcessHelper implements
ProcessAction {

	private static final transient Logger logger = Logger
	.getLogger(ManualManipulateRoomData.class);

	public Vector modifyResult() {
		Vector vResult = this.getResultForProcess();
		logger.debug("[modifyResult]");
		return vResult;
	}

	public boolean validateResult() {
		return true;
	}

	public void doSuccess() {
		logger.debug("[doSuccess]");

		Vector vResult = this.getResultForProcess();
		HashMap hStoreActions = (HashMap) vResult.get(0);
		Iterator itrlv0 = hStoreActions.keySet().iterator();

		// Only the first key is taken; HashMap iteration order is not defined, so with several
		// keys which one comes first is not fixed.
		String processMode = (String) itrlv0.next();

		// The session must already hold entityID and the matching form, or the calls below throw a
		// NullPointerException.
		String entityID  = (String)this.request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";
		EntityFormHandler form = (EntityFormHandler)this.request.getSession()
		.getAttribute(entitySession);

		logger.debug("form.getMainModuleID() >> "
				+ form.getMainModuleID() + "_session");
		MasterFormHandler MasterForm = (MasterFormHandler) this.request
		.getSession().getAttribute(
				form.getMainModuleID() + "_session");

		HashMap hStoreHash = MasterForm.getStoreHashMap();
		logger.debug("MasterForm.getStoreHashMap() >> "
				+ MasterForm.getStoreHashMap());
		Iterator itr = hStoreHash.keySet().iterator();
		// Takes the first table name only, under the same HashMap ordering rule as the process
		// mode.
		String tableName = (String) itr.next();

		HashMap hAllField = (HashMap) hStoreHash.get(tableName);
		
		String COMPETITION_ROOM_NO = (String) hAllField.get("COMPETITION_ROOM_NO");
		
		
		String roomType = (String) hAllField.get("SEGMENT1");
		
	}

}
