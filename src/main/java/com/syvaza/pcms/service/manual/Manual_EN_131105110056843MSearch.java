/*
 * Serves the work-queue search for entity EN_131105110056843M. It finds the master form in the
 * session through the entity form, takes FOLLOW_TYPE out of the stored SERVICE_REQUEST fields, and
 * turns its code into a WORKING_DAY condition on the module's work-queue SQL. It then loads the
 * table data and puts FOLLOW_TYPE back.
 */
package com.syvaza.pcms.service.manual;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Manual_EN_131105110056843MSearch extends ProcessHelper implements ProcessAction {
	private static final transient Logger logger = Logger.getLogger(Manual_EN_131105110056843MSearch.class);

	public Vector modifyResult() {
		return null;
	}

	@Override
	public HashMap getSearchResult() {
		logger.debug("======== Manual getSearchResult Manual_EN_131105110056843MSearch ============");
		HashMap hResults = new HashMap();
		try {
			String entityID = "EN_131105110056843M";
			// The session attribute names are an ID plus "_session": the entity ID for the entity
			// form and the form's main module ID for the master form.
			EntityFormHandler entityForm = (EntityFormHandler) getRequest().getSession().getAttribute(
					entityID + "_session");
			MasterFormHandler masterForm = (MasterFormHandler) getRequest().getSession().getAttribute(
					entityForm.getMainModuleID() + "_session");
			logger.debug("masterForm.getHSearchCriteriaData()==>"
					+ masterForm.getHSearchCriteriaData().get("FOLLOW_TYPE"));

			
		
			HashMap tableMap = masterForm.getStoreHashMap();
			HashMap fieldMap = (HashMap) tableMap.get("SERVICE_REQUEST");
			// The code is held in followObj while the query is built and loaded, and it is stored
			// again only after loading succeeds.
			String followObj = (String) fieldMap.remove("FOLLOW_TYPE");
			String sqlCommand = masterForm.getModuleM().getSqlWorkQueue();
			
			// The bands are inclusive: FOL001 is 0–30, FOL002 is 31–60, FOL003 is 61–90 and FOL004
			// is over 90. Any other code, or no code, leaves the SQL unfiltered.
			if("FOL001".equals(followObj)){
				sqlCommand += " WHERE WORKING_DAY BETWEEN 0 AND 30 ";
			}else if("FOL002".equals(followObj)){
				sqlCommand += " WHERE WORKING_DAY BETWEEN 31 AND 60 ";
			}else if("FOL003".equals(followObj)){
				sqlCommand += " WHERE WORKING_DAY BETWEEN 61 AND 90 ";
			}else if("FOL004".equals(followObj)){
				sqlCommand += " WHERE WORKING_DAY > 90 ";
			}

			
			hResults = EAFManualUtil.loadTableData(request, sqlCommand);
			fieldMap.put("FOLLOW_TYPE", followObj);
		} catch (Exception e) {
			// On any failure the error is logged, FOLLOW_TYPE stays removed from the stored
			// fields, and the empty map is returned.
			logger.error("ERROR : ", e);
		}
		logger.debug("---hResults---" + hResults);

		return hResults;
	}

	public boolean validateResult() {
		return false;
	}
}
