/*
 * Finishes the save of a deposit response. It generates RESPONSE_DEPOSIT_CODE, then reads and
 * removes the action ID from the CHEQUE_RESPONSE_ACTION session map. When UpdateChequeFlow gives a
 * main status for that action, RESPONSE_DEPOSIT.STATUS is set to it. The action then decides the
 * item and installment changes: reject sets every RESPONSE_DEPOSIT_ITEM status to FIN1203. Approve
 * and cancel call doApproveResponse, which turns each item's status into a RECEIVE_INSTALLMENT
 * update appended to the same statement vector.
 */
package com.syvaza.pcms.finance.manual;

import com.syvaza.pcms.finance.utility.FinanceBackendUtil;
import com.syvaza.pcms.finance.utility.UpdateChequeFlow;
import com.veldenia.EafModelUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * ติดตามสลิปการนำฝาก
 * ปรับสถานะของ RESPONSE_DEPOSIT, RESPONSE_DEPOSIT_ITEM
 *
 */
public class ChequeResponseManual extends ProcessHelper implements ProcessAction {

	private static final transient Logger logger = Logger.getLogger(ChequeResponseManual.class);

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Vector modifyResult() {
		logger.debug("[modifyResult] init");

		//=====================================================
		// Update Status for Main and Genesis Tab RESPONSE_DEPOSIT_ITEM_ID
		//=====================================================
		Vector EafStatement = resultForProcess;
		logger.debug("[modifyResult] default EafStatement=" + EafStatement);

		//=== gen RESPONSE_DEPOSIT_CODE
		EafStatement = FinanceBackendUtil.generateIssueCode(EafStatement, "RESPONSE_DEPOSIT", "RESPONSE_DEPOSIT_CODE", "RESPONSE_DEPOSIT_CODE_SEQ");
		logger.debug("[modifyResult] Generate RESPONSE_DEPOSIT_CODE, eafResult=" + EafStatement);

		//=== get session
		HashMap hManualSession = (HashMap) request.getSession().getAttribute("CHEQUE_RESPONSE_ACTION");
		logger.debug("[hManualSession] hManualSession=" + hManualSession);
		// actionID is both the UpdateChequeFlow lookup key and the branch selector below.
		String actionID = (String) hManualSession.get("CHEQUE_RESPONSE_ACTION");

		//=== remove session
		request.getSession().removeAttribute("CHEQUE_RESPONSE_ACTION");
		logger.debug("[modifyResult] actionID=" + actionID + ", hManualSession=" + hManualSession);

		String responseStatus = "";

		UpdateChequeFlow uc = new UpdateChequeFlow();
		HashMap<String, String> hAction = uc.get(actionID);
		logger.debug("[modifyResult] hAction=" + hAction);

		// The main status is written only when it is non-empty; otherwise RESPONSE_DEPOSIT.STATUS
		// is left as submitted.
		if(hAction.get("MAIN_STATUS") != null && !"".equals(hAction.get("MAIN_STATUS"))){
			responseStatus = hAction.get("MAIN_STATUS");
			FinanceBackendUtil.setMainModuleField(EafStatement, "RESPONSE_DEPOSIT", "STATUS", responseStatus);
			logger.debug("[modifyResult] Add new status to RESPONSE_DEPOSIT, result=" + EafStatement);
		}

		// Any other action ID, or none at all, leaves items and installments untouched.
		if(actionID != null && !"".equals(actionID)){
			// Approve and cancel share doApproveResponse, which branches on actionID itself.
			// Reject only sets FIN1203 on every item and builds no installment updates.
			if("RESPONSE_DEPOSIT_APPROVE".equals(actionID)){
				doApproveResponse(EafStatement,actionID);
			} else if ("RESPONSE_DEPOSIT_REJECT".equals(actionID)){
				//---- สถานะไม่ผ่าน
				FinanceBackendUtil.setManyModuleField(EafStatement,"RESPONSE_DEPOSIT_ITEM","STATUS","FIN1203");
			} else if ("RESPONSE_DEPOSIT_CANCEL".equals(actionID)){
				//---- สถานะยกเลิก
				doApproveResponse(EafStatement,actionID);
			}
		}

		logger.debug("[modifyResult] final result="+EafStatement);
		return EafStatement;
	}

	@SuppressWarnings({ "rawtypes" })
	public boolean validateResult() {
		// Every save is accepted; no checks are made.
		return true;
	}

	/**
	 * ปรับสถานะ RECEIVE_INSTALLMENT ตามสถานะของ RESPONSE_DEPOSIT_ITEM
	 * @param EafStatement
	 * @param actionID
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void doApproveResponse(Vector EafStatement, String actionID) {

		//------ get genesis tab data
		Vector<HashMap<?,?>> vTabVal = new Vector<HashMap<?,?>>();
		// INSERT rows are placed before UPDATE rows in vTabVal, and null or empty results add
		// nothing.
		Vector<HashMap<?,?>> vTmpIns    = EafModelUtil.getTableValueVector(EafStatement, "RESPONSE_DEPOSIT_ITEM", EafModelUtil.EAFMode.INSERT);
		Vector<HashMap<?,?>> vTmpUpd    = EafModelUtil.getTableValueVector(EafStatement, "RESPONSE_DEPOSIT_ITEM", EafModelUtil.EAFMode.UPDATE);

		logger.debug("[setManyModuleField] Insert vector : " + vTmpIns);
		logger.debug("[setManyModuleField] Update vector : " + vTmpUpd);

		if(vTmpIns!=null && vTmpIns.size()>0) vTabVal.addAll(vTmpIns);
		if(vTmpUpd!=null && vTmpUpd.size()>0) vTabVal.addAll(vTmpUpd);

		logger.debug("[setManyModuleField] vTabVal=" + vTabVal);

		//===== init
		Vector vReceiveInstallment = new Vector();
		// One key list is shared by every generated update and marks RECEIVE_INSTALL_ID as the row
		// key.
		Vector<String> vModuleKey = new Vector<String>();
		vModuleKey.add("RECEIVE_INSTALL_ID");

		for (HashMap dataMap : vTabVal) {
			// Both values are read as Strings, and items missing either one are skipped.
			String responseItemStatus = (String) dataMap.get("STATUS");
			String recInstlID = (String) dataMap.get("RECEIVE_INSTALL_ID");

			if(responseItemStatus == null || "".equals(responseItemStatus) ||
			   recInstlID == null || "".equals(recInstlID)){
				continue;
			}

			//----- init
			String installmentStatus = "";
			//----- อนุมัติ
			if("RESPONSE_DEPOSIT_APPROVE".equals(actionID)){ //RESPONSE_DEPOSIT_APPROVE = อนุมัติ
				// On approve, the item status picks the installment status: FIN1203 gives FIN0902,
				// FIN1204 gives FIN0901, and any other status gives no update. For example, an
				// item with STATUS FIN1204 and RECEIVE_INSTALL_ID 55 yields an UPDATE that sets
				// RECEIVE_INSTALLMENT 55 to FIN0901.
				if(responseItemStatus.equals("FIN1203")){
					installmentStatus = "FIN0902";
				} else if(responseItemStatus.equals("FIN1204")){
					installmentStatus = "FIN0901";
				}
			//----- ยกเลิก
			} else if("RESPONSE_DEPOSIT_CANCEL".equals(actionID)){ //RESPONSE_DEPOSIT_CANCEL = ยกเลิก
				// On cancel, every item with a status and an ID sends its installment to FIN0901,
				// whatever the item status is.
				installmentStatus = "FIN0901";
			}

			//---- update RECEIVE_INSTALLMENT
			if(installmentStatus != null && !"".equals(installmentStatus)){
				// Each update uses the page action shape UPDATE to a table map holding
				// RECEIVE_INSTALLMENT fields and MODULE_FIELD_KEY, matching the entries already in
				// the save vector.
				HashMap pageAction = new HashMap();
				HashMap tableMap = new HashMap();
				HashMap fieldMap = new HashMap();
				vReceiveInstallment.add(pageAction);
				pageAction.put("UPDATE",tableMap);
				tableMap.put("RECEIVE_INSTALLMENT", fieldMap);
				tableMap.put("MODULE_FIELD_KEY", vModuleKey);
				fieldMap.put("RECEIVE_INSTALL_ID", recInstlID);
				fieldMap.put("STATUS", installmentStatus);
			}
		}
		logger.debug("[doApproveResponse] vReceiveInstallment=" + vReceiveInstallment);
		// The updates are appended after the existing statements, so they come after the response
		// and item writes.
		if(vReceiveInstallment != null && vReceiveInstallment.size() > 0){
			EafStatement.addAll(vReceiveInstallment);
			logger.debug("[doApproveResponse] add to EafStatement, result=" + EafStatement);
		}

	}

}
