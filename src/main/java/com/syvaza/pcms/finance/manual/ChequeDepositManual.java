/*
 * Finishes the save of a cheque deposit. It generates a DEPOSIT_CODE, then reads the chosen action
 * ID from the CHEQUE_DEPOSIT_ACTION session map and maps it through UpdateChequeFlow to a deposit
 * status, an item status and an installment status. The DEPOSIT main record gets the deposit
 * status. Every DEPOSIT_ITEM insert or update gets the item status and contributes its
 * RECEIVE_INSTALL_ID. When an installment status exists, ReceiveInstallmentDAO builds update
 * statements for those IDs, and they are appended to the returned vector. The session entry is
 * removed on each call, so the action must be stored again before the next save.
 */
package com.syvaza.pcms.finance.manual;

import com.syvaza.pcms.finance.dao.ReceiveInstallmentDAO;
import com.syvaza.pcms.finance.dao.ReceiveInstallmentDAOImpl;
import com.syvaza.pcms.finance.utility.FinanceBackendUtil;
import com.syvaza.pcms.finance.utility.UpdateChequeFlow;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * ลงรายการสลิปการนำฝาก
 * ปรับสถานะของ DEPOSIT, DEPOSIT_ITEM
 *
 */
public class ChequeDepositManual extends ProcessHelper implements ProcessAction {

	private static final transient Logger logger = Logger.getLogger(ChequeDepositManual.class);

	public Vector modifyResult() {
		logger.debug("[modifyResult] modifyResult init");

		//=== init params
		String depositStatus = "";
		// The item and installment statuses stay empty unless the flow map supplies them, and an
		// empty value skips their updates further down.
		String depositItemStatus = "";
		String recInsStatus = "";
		List<String> recInsIdList = new ArrayList<String>();

		//=== get session
		HashMap hManualSession = (HashMap) request.getSession().getAttribute("CHEQUE_DEPOSIT_ACTION");
		// The map is stored under the same key as its session attribute, and actionID is the key
		// for the UpdateChequeFlow lookup.
		String actionID = (String) hManualSession.get("CHEQUE_DEPOSIT_ACTION");

		//=== remove session
		request.getSession().removeAttribute("CHEQUE_DEPOSIT_ACTION");
		logger.debug("[modifyResult] actionID=" + actionID + ", hManualSession=" + hManualSession);

		//=====================================================
		//=== Generate DEPOSIT_CODE
		//=====================================================
		Vector eafResult = resultForProcess;
		logger.debug("[modifyResult] Default eafResult=" + eafResult);

		//=== gen deposit_code
		eafResult = FinanceBackendUtil.generateIssueCode(eafResult, "DEPOSIT", "DEPOSIT_CODE", "DEPOSIT_CODE_SEQ");
		logger.debug("[modifyResult] Generate DEPOSIT_CODE, eafResult=" + eafResult);


		//=====================================================
		//=== Inject Status for Deposit_Item and Add Status to Deposit
		//=====================================================
		/**
		 * กำหนดสถานะที่ DEPOSIT, DEPOSIT_ITEM จากการเลือก Action
		 * logic : get ค่าสถานะ (DEPOSIT, DEPOSIT_ITEM, RECEIVE_INSTALLMENT) จาก UpdateChequeFlow
		 * 		   แล้วเก็บ RECEIVE_INSTALL_ID ของ DEPOSIT_ITEM ไว้ใช้ update สถานะ RECEIVE_INSTALLMENT
		 */
		UpdateChequeFlow uc = new UpdateChequeFlow();
		HashMap<String, String> hAction = uc.get(actionID);
		logger.debug("[modifyResult] hAction=" + hAction);

		// Null and blank values from the flow map are treated alike and leave the empty default in
		// place.
		if(hAction.get("MAIN_STATUS") != null && !"".equals(hAction.get("MAIN_STATUS"))){
			depositStatus = hAction.get("MAIN_STATUS");
		}
		if(hAction.get("SUB_STATUS") != null && !"".equals(hAction.get("SUB_STATUS"))){
			depositItemStatus = hAction.get("SUB_STATUS");
		}
		if(hAction.get("INSTALLMENT_STATUS") != null && !"".equals(hAction.get("INSTALLMENT_STATUS"))){
			recInsStatus = hAction.get("INSTALLMENT_STATUS");
		}

		//=== set main statatus
		FinanceBackendUtil.setMainModuleField(eafResult, "DEPOSIT", "STATUS", depositStatus);
		logger.debug("[modifyResult] Add new status to DEPOSIT, result=" + eafResult);

		//=== set status for tab
		for (Object object : eafResult) {
			HashMap pageAction = (HashMap)object;
			HashMap<String, Object> tableMap = (HashMap) pageAction.get("INSERT");
			if(tableMap == null){
				tableMap = (HashMap) pageAction.get("UPDATE");
			}
			if(tableMap == null){
				continue;
			}
			HashMap fieldMap = (HashMap) tableMap.get("DEPOSIT_ITEM");
			if(fieldMap != null){
				// The ID is collected for every DEPOSIT_ITEM, even when no item status is applied
				// to it.
				String recIntId = String.valueOf(fieldMap.get("RECEIVE_INSTALL_ID"));
				recInsIdList.add(recIntId);
				if(depositItemStatus != null && !"".equals(depositItemStatus)){
					fieldMap.put("STATUS",depositItemStatus);
				}
			}
		}
		logger.debug("[modifyResult] finish loop, recInsIdList=" + recInsIdList);


		//=====================================================
		//=== Update Status RECEIVE_INSTALLMENT
		//=====================================================
		if(recInsStatus != null && !"".equals(recInsStatus)){
			Vector adderVector;
			try {
				ReceiveInstallmentDAO dao = new ReceiveInstallmentDAOImpl();
				adderVector = dao.getUpdateReceiveInstallmentByID(recInsIdList,recInsStatus);
				logger.debug("[modifyResult] adderVector=" + adderVector);
				eafResult.addAll(adderVector);
			} catch (Exception e) {
				logger.error("[modifyResult] cannot build RECEIVE_INSTALLMENT status update", e);
				throw new RuntimeException(e);
			}
		}

		logger.debug("[modifyResult] final eafResult=" + eafResult);
		return eafResult;
	}

	/**
	 * Every save is accepted; no checks are made.
	 */
	public boolean validateResult() {
		return true;
	}

}
