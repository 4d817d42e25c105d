/*
 * Checks a BU_TYPE request parameter against the business types the DAO returns for the YEAR
 * parameter. setRequest has to be called first, since processManual reads the request it stores.
 */
package com.syvaza.asset.SaveManual;

import com.syvaza.asset.master.dao.ForecastNewBranchDAO;
import com.syvaza.asset.master.dao.ForecastNewBranchDAOFactory;
import com.master.util.ManualInterface;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * <pre>
 * ตรวจสอบว่าประเภทธุรกรรมซ้ำกันหรือไม่?
 * </pre>
 */
public class CheckDuplicateForecastServlet implements ManualInterface {
	HttpServletRequest request;
	Logger logger = Logger.getLogger(getClass());

	// 1 = ยังไม่ซ้ำ, 0 = ซ้ำ
	public String processManual() {
		String checkDup = "1";
		String year = request.getParameter("YEAR");
		String bu_type = request.getParameter("BU_TYPE");
		Vector Business_type = new Vector();

		logger.debug("YEAR : " + year);
		logger.debug("BU_TYPE : " + bu_type);

		ForecastNewBranchDAO dao = ForecastNewBranchDAOFactory.getMasterDAO();

		// If the lookup throws, the stack trace is printed and the empty vector created above
		// stays in place, so the result stays "1".
		try {
			Business_type = dao.getBusinessType(year);
			logger.debug("Business_Type : " + Business_type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The loop does not stop at the first match; any equal entry sets "0".
		for (int i = 0; i < Business_type.size(); i++) {
			if (bu_type.equals(Business_type.get(i))) {
				checkDup = "0";
			}
		}

		logger.debug("checkDup : " + checkDup);

		return checkDup;
	}

	public void setRequest(HttpServletRequest httpRequest) {
		this.request = httpRequest;
	}
}
