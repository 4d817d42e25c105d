/*
 * Before an application form insert, modifyResult sets APPLICATION_NO on the APPLICATION_FORM row
 * from the APPLICATION_NO_DECREATE_SEQ key sequence. Updates pass through unchanged. Only the
 * first result entry is examined, and the vector returned is the one from the first
 * getResultForProcess call.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.common.util.KeyPattern;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class debtReductionManualClass extends ProcessHelper implements
		ProcessAction {
	Logger logger = Logger.getLogger(getClass());

	public Vector modifyResult() {
		logger.debug("----------------------debtReductionManualClass-----------------------------------------");
		Vector resultVec = getResultForProcess();
		HashMap h1 = null;
		HashMap h2 = null;
		HashMap h3 = null;
		String actionType = "";
		try {
			logger.info(">>>>>>>>>>>>>>>>>>>>>> in modifyResult");
			Vector resultVector = getResultForProcess();
			logger
					.info(">>>>>>>>>>>>>>>>>>>>>>resultVector>>>>>>>>>>>>>>>>>>>>>>");
			h1 = (HashMap) resultVector.get(0);
			if (h1 != null) {
				if (h1.containsKey("INSERT")) {
					h2 = (HashMap) h1.get("INSERT");
					actionType = "INSERT";
				} else if (h1.containsKey("UPDATE")) {
					h2 = (HashMap) h1.get("UPDATE");
					actionType = "UPDATE";
				}

				// Only an insert draws a sequence value, so an update keeps its existing
				// application number.
				if (actionType.equalsIgnoreCase("INSERT")) {
					logger.debug("DEVUSER>>>>>INSERT");
					h3 = (HashMap) h2.get("APPLICATION_FORM");
					KeyPattern key =new KeyPattern();
					String SEQ = key.getKeyId("APPLICATION_NO_DECREATE_SEQ");
					// The number is written into the row map in place; nothing else in the entry
					// changes.
					h3.put("APPLICATION_NO", SEQ);
				}
			}
			logger.info(">>>>>>>>>>>getResultForProcess()>>>>>>>>>>>"+ getResultForProcess());
		} catch (Exception e) {
			// Failures are printed, and the vector is returned as it stands.
			e.printStackTrace();
		}
		return resultVec;
	}

	public boolean validateResult() {
		return true;
	}

	/**
	 * Takes the transaction connection but adds no database work.
	 */
	public void postTransaction(Connection conn) throws Exception {
	}

}
