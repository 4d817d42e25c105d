/*
 * Supplies the search result for module MD113124837. It chooses a query from the flag in the
 * CHEQUE_SEARCH_CONDITION session map, runs it through EAFManualUtil and returns the loaded store
 * map. One flag value fetches the stored main-module SQL for a fixed entity through UtilDAO. The
 * other builds a fixed query over received installments that already sit on a deposit.
 * modifyResult and validateResult let the save pass through unchanged.
 */
package com.syvaza.pcms.finance.manual;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.dao.UtilDAO;
import com.syvaza.pcms.exception.PCMSException;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * ตัดงวดเรียกเก็บค่าเช่าของผู้เช่า
 * Manual Class for Module ID : MD113124837
 * use session 'CHEQUE_SEARCH_CONDITION'
 */
public class ChequeInstallmentManual extends ProcessHelper implements
		ProcessAction {

	private static final transient Logger logger = Logger.getLogger(ChequeInstallmentManual.class);

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap getSearchResult() {
		logger.debug("[getSearchResult] init");

		//=== Param
		String entityID = "EN_140131120325406";
		String moduleID = "MD113124837";			//ตัดงวดเรียกเก็บค่าเช่าของผู้เช่า
		String sql = "";

		//=== param from session
		HashMap hCond = (HashMap) request.getSession().getAttribute("CHEQUE_SEARCH_CONDITION");
		logger.debug("[getSearchResult] hCond=" + hCond);
		// The base flag value selects the stored entity SQL, and the same value with an "a" suffix
		// selects generateNewWorkQueue.
		String condFlag = (String) hCond.get("CHEQUE_SEARCH_CONDITION");
		logger.debug("[getSearchResult] condFlag=" + condFlag);

		String moduleSession = moduleID + "_session";
		// The form handler is kept in session under moduleID plus "_session". Its current store
		// map is logged here and then replaced by the one loaded below.
		MasterFormHandler form =  (MasterFormHandler) getRequest().getSession().getAttribute(moduleSession);
		HashMap storeHashMap = form.getStoreHashMap();
		logger.debug("[getSearchResult] default storeHashMap = " + storeHashMap.toString());

		if("EN_140131112333297".equals(condFlag)){
			//search ตามเงื่อนไข มูลหนี้ที่ยังไม่มีการออกสลิป ใบเสร็จชั่ว...
			logger.debug("[getSearchResult] DEPOSIT");
			UtilDAO dao = PCMSDaoFactory.getUtilDAO();

				// DAO errors are printed and not rethrown; sql then stays empty and the load below
				// still runs.
				try {
					sql = dao.getSQLMainModule(entityID);
				} catch (PCMSException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}


		} else if("EN_140131112333297a".equals(condFlag)) {
			//search ตามเงื่อนไข ติดตาม
			logger.debug("[getSearchResult] RESPONSE");
			sql = generateNewWorkQueue();
		}

		// If condFlag matches neither value, sql is still empty when it is passed on.
		logger.debug("[getSearchResult] new workqueue : " + sql);
		// The popup list loader runs the chosen SQL for this request, and its return value
		// replaces storeHashMap.
		storeHashMap = EAFManualUtil.loadTableDataPopupList(this.getRequest(), sql, 1, 20, null,
				null, null);

		logger.debug("[getSearchResult] new storeHashMap=" + storeHashMap);

		return storeHashMap;
	}

	public Vector modifyResult() {
		// The save statements are returned exactly as given.
		return resultForProcess;
	}

	public boolean validateResult() {
		return true;
	}

	/**
	 * Generate SQL Workqueue เพื่อใช้สำหรับ Manual Search
	 */
	private String generateNewWorkQueue(){
		// The query selects installments whose own status is empty, null or FIN0903 and that sit
		// on a DEPOSIT_ITEM with status FIN1202 under a DEPOSIT with status FIN0503.
		StringBuilder strSQL = new StringBuilder();
		strSQL.append("SELECT RECEIVE_INSTALLMENT.RECEIVE_INSTALL_ID , ");
		strSQL.append("RECEIVE_INSTALLMENT.ORGANIZE_ID , ");
		strSQL.append("RECEIVE_INSTALLMENT.CHEQUE_TYPE , ");
		strSQL.append("RECEIVE_INSTALLMENT.CHEQUE_NO , ");
		strSQL.append("RECEIVE_INSTALLMENT.CHEQUE_DATE , ");
		strSQL.append("RECEIVE_INSTALLMENT.CHEQUE_EXPIRED , ");
		strSQL.append("RECEIVE_INSTALLMENT.RECEIVE_DATE , ");
		// The three _SHOW columns format dates as day, month name and year using Oracle's Thai
		// Buddhist calendar and Thai month names. Doubled single quotes escape the quotes inside
		// the NLS parameter string.
		strSQL.append("TO_CHAR(RECEIVE_INSTALLMENT.CHEQUE_DATE, 'dd MON yyyy','NLS_CALENDAR=''THAI BUDDHA'' NLS_DATE_LANGUAGE=THAI') AS CHEQUE_DATE_SHOW, ");
		strSQL.append("TO_CHAR(RECEIVE_INSTALLMENT.CHEQUE_EXPIRED, 'dd MON yyyy','NLS_CALENDAR=''THAI BUDDHA'' NLS_DATE_LANGUAGE=THAI') AS CHEQUE_EXPIRED_SHOW, ");
		strSQL.append("TO_CHAR(RECEIVE_INSTALLMENT.RECEIVE_DATE, 'dd MON yyyy','NLS_CALENDAR=''THAI BUDDHA'' NLS_DATE_LANGUAGE=THAI') AS RECEIVE_DATE_SHOW, ");
		strSQL.append("RECEIVE_INSTALLMENT.RECEIVE_AMT , ");
		strSQL.append("RECEIVE_INSTALLMENT.REMARK, ");
		// Bank code and branch come from the contract payment info, reached by matching the
		// installment's UNIQUE_ID to CONT_RENT_ID. Left joins keep installments with no contract,
		// bank or branch match, and their name columns come back null.
		strSQL.append("CONTRACT_RENT_PAYMENT_INFO.BANK_CODE , ");
		strSQL.append("CONTRACT_RENT_PAYMENT_INFO.BANK_BRANCH, ");
		strSQL.append("P_BANK.BANK_NAME_TH          AS BANK_CODE_NAME , ");
		strSQL.append("P_BANK_BRANCH.BRANCH_NAME_TH AS BANK_BRANCH_NAME , ");
		strSQL.append("P_CHEQUE_TYPE.CHEQUE_NAME    AS CHEQUE_TYPE_NAME, ");
		strSQL.append("M_STATUS.STATUS_NAME, ");
		// Every row carries the constant STATUS 'FIN1203' rather than the installment's own
		// status.
		strSQL.append("'FIN1203' AS STATUS ");
		strSQL.append("FROM RECEIVE_INSTALLMENT ");
		// The installment status filter is applied as part of this inner join's condition.
		strSQL.append("INNER JOIN M_STATUS ON RECEIVE_INSTALLMENT.STATUS = M_STATUS.STATUS_CODE ");
		strSQL.append("AND ( RECEIVE_INSTALLMENT.STATUS = '' ");
		strSQL.append("OR RECEIVE_INSTALLMENT.STATUS IS NULL ");
		strSQL.append("OR RECEIVE_INSTALLMENT.STATUS = 'FIN0903' ) ");
		strSQL.append("LEFT JOIN P_CHEQUE_TYPE ");
		strSQL.append("ON "); 
		strSQL.append("RECEIVE_INSTALLMENT.CHEQUE_TYPE = P_CHEQUE_TYPE.CHEQUE_TYPE ");
		strSQL.append("LEFT JOIN CONTRACT_RENT_FORM ON RECEIVE_INSTALLMENT.UNIQUE_ID = CONTRACT_RENT_FORM.CONT_RENT_ID ");
		strSQL.append("LEFT JOIN CONTRACT_RENT_PAYMENT_INFO ON CONTRACT_RENT_FORM.CONT_RENT_ID = CONTRACT_RENT_PAYMENT_INFO.CONT_RENT_ID ");
		strSQL.append("LEFT JOIN P_BANK ON CONTRACT_RENT_PAYMENT_INFO.BANK_CODE = P_BANK.BANK_CODE ");
		strSQL.append("LEFT JOIN P_BANK_BRANCH ");
		strSQL.append("ON CONTRACT_RENT_PAYMENT_INFO.BANK_CODE = P_BANK_BRANCH.BANK_CODE ");
		strSQL.append("AND CONTRACT_RENT_PAYMENT_INFO.BANK_BRANCH = P_BANK_BRANCH.BANK_BRANCH_CODE ");
		// An installment linked to several matching deposit items appears once per item.
		strSQL.append("INNER JOIN DEPOSIT_ITEM ON RECEIVE_INSTALLMENT.RECEIVE_INSTALL_ID = DEPOSIT_ITEM.RECEIVE_INSTALL_ID AND DEPOSIT_ITEM.STATUS = 'FIN1202' ");
		strSQL.append("INNER JOIN DEPOSIT ON DEPOSIT_ITEM.DEPOSIT_ID = DEPOSIT.DEPOSIT_ID AND DEPOSIT.STATUS = 'FIN0503' ");
		return strSQL.toString();
	}

}
