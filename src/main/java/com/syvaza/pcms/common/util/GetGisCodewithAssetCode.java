/*
 * Manual handler that reads ASSET_CODE from the request, fetches matching assets through
 * MasterDAOAssetImpl and returns the GIS_CODE of the first row; setRequest must be called before
 * processManual.
 */
package com.syvaza.pcms.common.util;

import com.syvaza.pcms.application.servlet.ApplicationCalculate;
import com.syvaza.pcms.asset.dao.MasterDAOAssetImpl;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class GetGisCodewithAssetCode implements ManualInterface {

	static Logger logger = Logger.getLogger(ApplicationCalculate.class);

	private HttpServletRequest request;

	/**
	 * Returns an empty string for a blank asset code, no matching asset or a blank GIS code, and
	 * "error :" plus the exception message if an exception is thrown.
	 */
	public String processManual() {
		try {

			logger.debug(" Pat start ");

			String assest_no = "";

			assest_no = request.getParameter("ASSET_CODE").toString();

			logger.debug(" assest_no from request ---> " + assest_no);

			if (assest_no == null || assest_no.trim().length() == 0) {
				return "";
			}

			MasterDAOAssetImpl assetDao = new MasterDAOAssetImpl();

			Vector<HashMap> result = assetDao.getAssetByNo(assest_no);

			logger.debug(" result ---> " + result);

			// Only the first row is used when several assets match.
			if (result.size() <= 0) {
				return "";

			} else {

				if (result.get(0).get("GIS_CODE") == null || result.get(0).get("GIS_CODE").toString().trim() == "") {

					return "";
				}

				String gis_code = result.get(0).get("GIS_CODE").toString();

				logger.debug(" gis_code ---> " + gis_code);

				if (gis_code == null || gis_code.trim().length() == 0) {
					return "";
				}

				return gis_code;
			}

		} catch (Exception e) {
			logger.fatal("ERROR", e);

			return "error :" + e.getMessage();
		}

	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

}
