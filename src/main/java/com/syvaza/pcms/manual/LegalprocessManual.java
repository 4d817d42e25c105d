/*
 * Builds the lawsuit assignment work queue. getSearchResult starts from the main module's
 * work-queue SQL, reached through the session form for a fixed entity id, and appends optional
 * filters on the assigned person and the asset code before loading the rows. modifyResult returns
 * the framework result unchanged after logging it.
 */
package com.syvaza.pcms.manual;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LegalprocessManual extends ProcessHelper implements ProcessAction {

	static Logger logger = Logger.getLogger(LegalprocessManual.class);
	// ########## Modify Result After Search Pattern ############
	public Vector modifyResult() {
		logger.debug("-------->>>>>>>Data---"+getResultForProcess());
		return getResultForProcess();
	}

	// ########## Validate Result Before Process Pattern ############
	public boolean validateResult() {
		return true;
	}

	public HashMap getSearchResult() {
		HashMap hResult = new HashMap();
		try {

			String counselor = request.getParameter("ASSIGN_BY2");//เจ้าหน้าที่นิติกร
			String legalStaff = request.getParameter("ASSIGN_BY");//เจ้าหน้าที่ทนาย
			String assetCode = request.getParameter("ASSET_CODE");
			String entityID = "EN_131222115326828";
			EntityFormHandler form = (EntityFormHandler) getRequest()
					.getSession().getAttribute(entityID + "_session");
			MasterFormHandler masterForm = (MasterFormHandler) getRequest()
					.getSession().getAttribute(
							form.getMainModuleID() + "_session");

			String sqlCommand = masterForm.getModuleM().getSqlWorkQueue();

			// When both assignee parameters are given, rows assigned to either match, e.g. A and B
			// give ASSIGN_BY IN ('A','B'); when only one is given, it must match exactly; null and
			// empty both count as absent.
			if (!"".equals((counselor == null) ? "" : counselor)
					&& !"".equals((legalStaff == null) ? "" : legalStaff)) {
				sqlCommand = sqlCommand
						+ "  AND LAWSUIT_ASSIGNMENT.ASSIGN_BY IN  ('" + counselor.replace("'", "''")
						+ "','" + legalStaff.replace("'", "''") + "')";

			} else if (counselor != null && !"".equals(counselor)) {
				sqlCommand = sqlCommand
						+ "  AND LAWSUIT_ASSIGNMENT.ASSIGN_BY= '" + counselor.replace("'", "''") + "'";
			} else if (legalStaff != null && !"".equals(legalStaff)) {
				sqlCommand = sqlCommand
						+ "  AND LAWSUIT_ASSIGNMENT.ASSIGN_BY= '" + legalStaff.replace("'", "''") + "'";
			}
			// A null asset code skips the filter too, because the empty-string test comes first
			// and the null test then fails.
			if(!"".equals(assetCode)&&assetCode!=null){
				sqlCommand = sqlCommand
				+ "  AND LAWSUIT_MAPPING_ASSET.ASSET_CODE= '" + assetCode.replace("'", "''") + "'";
			}

			hResult = EAFManualUtil.loadTableData(request, sqlCommand);
		} catch (Exception e) {
			// Errors are logged and an empty map is returned.
			logger.error("", e);
		}
		return hResult;
	}
}
