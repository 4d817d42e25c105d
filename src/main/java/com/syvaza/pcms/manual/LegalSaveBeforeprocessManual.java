/*
 * Prepares legal-case rows before they are saved and builds the case work queue. modifyResult
 * stamps a new LAWSUIT_NO from the LAWSUIT_NO_SEQ key sequence onto each LAWSUIT table in insert
 * mode. getSearchResult takes the work-queue SQL of the main module behind the session form for a
 * fixed entity id, adds an optional contract-status filter and loads the matching rows.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.common.util.KeyPattern;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LegalSaveBeforeprocessManual extends ProcessHelper implements
		ProcessAction {

	static Logger logger = Logger
			.getLogger(LegalSaveBeforeprocessManual.class);
	
	// ########## Modify Result After Search Pattern ############
	public Vector modifyResult() {
		Vector vProcess = getResultForProcess();
		KeyPattern key = new KeyPattern();
		try {

			if (vProcess != null && vProcess.size() > 0) {
				for (int i = 0; i < vProcess.size(); i++) {
					HashMap hTemp = (HashMap) vProcess.get(i);
					Vector keySet = new Vector(hTemp.keySet());
					// Each row map is expected to hold a single mode key; with several keys, which
					// one comes first depends on HashMap order.
					String mode = (String) keySet.get(0);
					HashMap hData = (HashMap) hTemp.get(mode);
					// Gen lawSuit NO at Insert Mode
					if (hData.containsKey("LAWSUIT")
							&& "INSERT".equalsIgnoreCase(mode)) {
						HashMap hTableData = (HashMap) hData.get("LAWSUIT");
						String lawSuitNo = key.getKeyId("LAWSUIT_NO_SEQ");
						hTableData.put("LAWSUIT_NO", lawSuitNo);
						logger.debug("---------lawSuitNo----------" + lawSuitNo);
					}
				}
			}

		} catch (Exception e) {
			// An exception stops the loop, so later rows get no number while earlier rows keep
			// theirs; the vector is returned either way.
			logger.error("###", e);
		}

		logger.debug("============ResultData======" + vProcess);
		return vProcess;
	}

	// ########## Validate Result Before Process Pattern ############
	public boolean validateResult() {
		return true;
	}

	public HashMap getSearchResult() {
		HashMap hResult = new HashMap();
		try {

			String contractStatus = request.getParameter("STATUS_CONT");
			String entityID = "EN_131212105111921";
			EntityFormHandler form = (EntityFormHandler) getRequest()
					.getSession().getAttribute(entityID + "_session");
			MasterFormHandler masterForm = (MasterFormHandler) getRequest()
					.getSession().getAttribute(
							form.getMainModuleID() + "_session");

			String sqlCommand = masterForm.getModuleM().getSqlWorkQueue();

			if (contractStatus != null && !"".equals(contractStatus)) {
				// Single quotes are doubled so a quote in the status does not end the SQL string
				// literal, e.g. O'K becomes STATUS= 'O''K'.
				sqlCommand = sqlCommand
						+ "  AND CONTRACT_RENT_FORM.STATUS= '" + contractStatus.replace("'", "''") + "'";
			}

			hResult = EAFManualUtil.loadTableData(request, sqlCommand);
		} catch (Exception e) {
			// Any failure, such as no form in the session, is logged and an empty map is returned.
			logger.error("", e);
		}
		return hResult;
	}
}
