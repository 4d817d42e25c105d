/*
 * Rejects a request whose posted status is SPP0101 when a payment-info row stored in the
 * MD20131047103 session form, under the current mode, already has that status. The messages are
 * returned as JSON.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.util.JSON;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class validateStatus implements ManualInterface {
	private static Logger logger = Logger.getLogger(validateStatus.class);

	HttpServletRequest request;

	/**
	 * Adds one message per matching row, so two stored SPP0101 rows give two messages. Any
	 * exception is logged and stops the loop, including one from a stored row with no entry for
	 * the current mode. The messages gathered so far are still returned.
	 */
	public String processManual() {
		JSON json = new JSON();
		try {
			String status = request.getParameter("status");
			logger.debug("----------status-------" + status);
			String entityID = "EN_131220112206687";
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
			logger.debug("----------module-------" + entityForm.getMainModuleID());
			MasterFormHandler MD_form = (MasterFormHandler) request.getSession().getAttribute("MD20131047103_session");
			String mode = entityForm.getCurrentMode();
			Vector vData = MD_form.getStoreActionList();
			logger.debug("----------vData-V------" + vData);
			logger.debug("----------mode------" + mode);
			if (!vData.isEmpty()) {
				for (int i = 0; i < vData.size(); i++) {
					HashMap hData = (HashMap) vData.get(i);
					HashMap hData1 = (HashMap) hData.get(mode);
					HashMap hData2 = (HashMap) hData1.get("APPLICATION_PAYMENT_INFO");
					String status_session = (String) hData2.get("STATUS");
					if ("SPP0101".equals(status_session) && "SPP0101".equals(status)) {
						json.create("ERROR_MSG", "* "+"ตรวจสอบสถานะบัญชีที่ต้องการใช้งานเพียง 1 รายการ");
					}
				}
			}		
		} catch (Exception e) {
			logger.error("", e);
		}
		return json.returnJSON();
	}

	public void setRequest(HttpServletRequest req) {
		this.request = req;

	}
}
