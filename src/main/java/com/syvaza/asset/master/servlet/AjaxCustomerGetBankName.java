/*
 * Answers an Ajax lookup of a bank's name. setRequest must be called first, so that processManual
 * can read the bankCode parameter and return what the DAO's getBankName gives for it.
 */
package com.syvaza.asset.master.servlet;

import com.syvaza.pcms.asset.dao.MasterDAOAsset;
import com.syvaza.pcms.asset.dao.MasterDAOAssetFactory;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxCustomerGetBankName implements ManualInterface{
	private static Logger logger = Logger.getLogger(AjaxCustomerGetBankName.class);
	HttpServletRequest request ;
	public String processManual() {
		String result = "" ;
		try {
			String bank_code = request.getParameter("bankCode");
			logger.debug(">>>>>CODE>>>"+bank_code);
			MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO();
			result = dao.getBankName(bank_code);
			logger.debug(">>>>>result>>>" +result);
		} catch (Exception e) {
			// Any failure is logged and yields an empty string, including a request that was never
			// set.
			logger.error("",e);
		}
		return result;
	}

	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
		
	}

}
