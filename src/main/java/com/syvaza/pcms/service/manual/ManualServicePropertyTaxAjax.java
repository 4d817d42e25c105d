/*
 * Serves AJAX actions for a property-tax module by reading, and sometimes editing, the pending
 * store actions that a MasterFormHandler keeps in the HTTP session under moduleID + "_session".
 * processManual picks one handler from the "action" request parameter, and the result map is
 * returned as JSON. Most handlers walk the store action list and look at INSERT or UPDATE entries
 * whose SERVICE_PROPERTY_TAX row map holds amounts as strings; getPropertyTax instead loads a
 * saved record by asset number through ServiceDAO. setRequest must be called first, because every
 * handler reads parameters and the session through the stored request. Three handlers change
 * session state: the sum handler stores a change map, the duplicate check removes rows, and the
 * calculation writes amounts into rows.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.dao.ServiceDAO;
import com.syvaza.pcms.service.dao.ServiceDAOImpl;
import com.syvaza.pcms.service.model.PropertyTaxM;
import com.syvaza.util.JSONUtil;
import com.syvaza.util.ObjectUtils;
import com.syvaza.util.Util;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Callers set the request and then call processManual; the request is the only instance state.
 */
public class ManualServicePropertyTaxAjax implements ManualInterface {

	private static final transient Logger logger = Logger.getLogger(ManualServicePropertyTaxAjax.class);

	/**
	 * Set by setRequest and read by every handler, so calling processManual before setRequest
	 * fails with a NullPointerException.
	 */
	private HttpServletRequest request;

	/**
	 * Action names compared with the action parameter ignoring case; each one selects one branch
	 * in processManual.
	 */
	private static String ACTION_GET_MODULE_MANY_ROWS = "GET_MODULE_MANY_ROWS";
	private static String ACTION_GET_SUM_INFO_PROPERTY_TAX_RECORD = "GET_SUM_INFO_PROPERTY_TAX_RECORD";
	private static String ACTION_GET_PROPERTY_TAX_BY_ASSET_NO = "GET_PROPERTY_TAX_BY_ASSET_NO";
	private static String ACTION_GET_PROPERTY_TAX_LIST_CHECKING_INFO = "GET_PROPERTY_TAX_LIST_CHECKING_INFO";
	private static String ACTION_CHECK_DUP_PROPERTY_TAX_ID = "CHECK_DUP_PROPERTY_TAX_ID";
	private static String ACTION_CALCULATE_NEW_PROPERTY_TAX = "CALCULATE_NEW_PROPERTY_TAX";

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public String processManual() {
		// A missing or unmatched action runs no branch, so the reply is the JSON of an empty map.
		String action = request.getParameter("action");
		logger.debug("[processManual] - action =" + action);
		HashMap resultHM = new HashMap();
		if (ACTION_GET_MODULE_MANY_ROWS.equalsIgnoreCase(action)) {
			String moduleID = request.getParameter("moduleID");
			// The row count goes under ROWS_RESULT; every other action puts its result under
			// RESULT.
			resultHM.put("ROWS_RESULT", getRowsOfModule(moduleID));
		} else if (ACTION_GET_SUM_INFO_PROPERTY_TAX_RECORD.equalsIgnoreCase(action)) {
			String moduleID = request.getParameter("moduleID");
			resultHM.put("RESULT", getSumInfoOfPropertyTaxRecord(moduleID));
		} else if (ACTION_GET_PROPERTY_TAX_BY_ASSET_NO.equalsIgnoreCase(action)) {
			String assetNo = request.getParameter("assetNo");
			// getPropertyTax may return null, which is then the value stored under RESULT.
			resultHM.put("RESULT", getPropertyTax(assetNo));
		} else if (ACTION_GET_PROPERTY_TAX_LIST_CHECKING_INFO.equalsIgnoreCase(action)) {
			String moduleID = request.getParameter("moduleID");
			resultHM.put("RESULT", getPropertyTaxCheckingList(moduleID));
		} else if (ACTION_CHECK_DUP_PROPERTY_TAX_ID.equalsIgnoreCase(action)) {
			String moduleID = request.getParameter("moduleID");
			resultHM.put("RESULT", checkDupPropertyTaxOfModule(moduleID));
		} else if (ACTION_CALCULATE_NEW_PROPERTY_TAX.equalsIgnoreCase(action)) {
			String moduleID = request.getParameter("moduleID");
			resultHM.put("RESULT", calculatePropertyTaxOfModule(moduleID));
		}
		String resultReturn = JSONUtil.convert2JSON(resultHM);
		logger.debug("[processManual] - resultReturn =" + resultReturn);
		return resultReturn;
	}

	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}

	/**
	 * Counts every entry in the module's store action list, whatever its mode or table, and
	 * returns 0 when no form handler is stored for the module.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private int getRowsOfModule(String moduleID) {
		int resultRows = 0;
		String entityID = (String) request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";
		logger.debug("[getRowsOfModule] - entityID =" + entityID);
		logger.debug("[getRowsOfModule] - entitySession =" + entitySession);
		EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		logger.debug("[getRowsOfModule] - entityForm =" + entityForm);
		String moduleSession = moduleID + "_session";
		logger.debug("[getRowsOfModule] - moduleID =" + moduleID);
		logger.debug("[getRowsOfModule] - moduleSession =" + moduleSession);
		// The module's form handler is kept in the session under moduleID plus "_session"; every
		// handler below finds it the same way.
		MasterFormHandler formReg = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		logger.debug("[getRowsOfModule] - formReg =" + formReg);
		if (formReg != null) {
			Vector vStoreAction = formReg.getStoreActionList();
			logger.debug("[getRowsOfModule] - vStoreAction =" + vStoreAction);
			for (Object obj : vStoreAction) {
				logger.debug("[getRowsOfModule] - obj =" + obj);
				resultRows++;
			}
		} else
			return resultRows;
		return resultRows;
	}

	/**
	 * Totals the amounts of the pending SERVICE_PROPERTY_TAX rows and flags rows whose tax exceeds
	 * the estimate by ten percent or more. Each total starts at zero, and a blank or non-numeric
	 * amount adds 0.00. The result also carries HIGHLIGHT_ROWS, the indices of flagged entries. As
	 * a side effect, the method stores each row's id, tax, absorb amount and notes flag in the
	 * session.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private HashMap getSumInfoOfPropertyTaxRecord(String moduleID) {
		// "TOTAL_TAX_AMT", "TOTAL_EXCEPT_AMT", "TOTAL_SAVE_AMT", "TOTAL_RECEIVE_AMT"
		HashMap<String, Object> resultRows = new HashMap<String, Object>();
		resultRows.put("TOTAL_TAX_AMT", BigDecimal.ZERO);
		resultRows.put("TOTAL_EXCEPT_AMT", BigDecimal.ZERO);
		resultRows.put("TOTAL_SAVE_AMT", BigDecimal.ZERO);
		resultRows.put("TOTAL_RECEIVE_AMT", BigDecimal.ZERO);
		String entityID = (String) request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";
		logger.debug("[getSumInfoOfPropertyTaxRecord] - entityID =" + entityID);
		logger.debug("[getSumInfoOfPropertyTaxRecord] - entitySession =" + entitySession);
		EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		logger.debug("[getSumInfoOfPropertyTaxRecord] - entityForm =" + entityForm);
		String moduleSession = moduleID + "_session";
		logger.debug("[getSumInfoOfPropertyTaxRecord] - moduleID =" + moduleID);
		logger.debug("[getSumInfoOfPropertyTaxRecord] - moduleSession =" + moduleSession);
		MasterFormHandler formReg = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		logger.debug("[getSumInfoOfPropertyTaxRecord] - formReg =" + formReg);

		String insertMode = "INSERT";
		String updateMode = "UPDATE";
		String tableName = "SERVICE_PROPERTY_TAX";
		
		HashMap actionHM = null;
		HashMap tableHM = null;
		HashMap dataHM = null;
		String keyStr = null;
		String pushKeyStr = null;
		String dataStr = null;
		BigDecimal bdTmp = null;
		Vector vHighLight = new Vector();
		BigDecimal bdHundred = new BigDecimal("100.0");
		BigDecimal bdEst = null;
		BigDecimal bdTax = null;
		BigDecimal bdTmpCal = null;
		// Starts at -1 so the first entry gets index 0; it rises for every entry, including
		// entries for other tables, so highlighted indices are positions in the whole store action
		// list.
		int rowNum = -1;
		// The vector is put into the result before it is filled; later adds still show, because
		// the map holds the same object.
		resultRows.put("HIGHLIGHT_ROWS", vHighLight);
		
		// Collects one map per tax row keyed by PROPERTY_TAX_ID; a later row with the same id
		// overwrites an earlier one, and rows without an id share the null key.
		HashMap hmChg = new HashMap();
		HashMap hmChgData = null;
		
		if (formReg != null) {
			Vector vStoreAction = formReg.getStoreActionList();
			logger.debug("[getSumInfoOfPropertyTaxRecord] - vStoreAction =" + vStoreAction);
			for (Object obj : vStoreAction) {
				rowNum++;
				logger.debug("[getSumInfoOfPropertyTaxRecord] - obj =" + obj);
				actionHM = (HashMap) obj;
				tableHM = null;
				// An entry holding both INSERT and UPDATE uses INSERT; an entry with neither is
				// skipped.
				if (actionHM.containsKey(insertMode)) {
					tableHM = (HashMap) actionHM.get(insertMode);
				} else if (actionHM.containsKey(updateMode)) {
					tableHM = (HashMap) actionHM.get(updateMode);
				}
				// Reset for each row so values from an earlier row can't feed this row's
				// percentage check.
				bdEst = null;
				bdTax = null;
				if (tableHM != null && tableHM.containsKey(tableName)) {
					dataHM = (HashMap) tableHM.get(tableName);
					hmChgData = new HashMap();
					
					keyStr = "TAX_AMT";
					pushKeyStr = "TOTAL_TAX_AMT";
					if (dataHM.containsKey(keyStr)) {
						dataStr = (String) dataHM.get(keyStr);
						hmChgData.put(keyStr, dataStr);
						// The raw string, not the parsed value, goes into the change map, so a
						// blank tax is kept as blank there while counting as zero in the total.
						if (Util.empty(dataStr) || !Util.isNumeric(dataStr))
							bdTmp = new BigDecimal("0.00");
						else {
							bdTmp = new BigDecimal(dataStr);
							// bdTax is set only for a numeric amount, so a blank tax adds zero to
							// the total and also keeps the row out of the highlight check.
							bdTax = new BigDecimal(dataStr);
						}
						resultRows.put(pushKeyStr, ((BigDecimal)resultRows.get(pushKeyStr)).add(bdTmp));
						logger.debug("[getSumInfoOfPropertyTaxRecord] - keyStr =" + keyStr + ", pushKeyStr=" + pushKeyStr + ", value=" + bdTmp);
					}
					keyStr = "ABSORB_AMT";
					pushKeyStr = "TOTAL_EXCEPT_AMT";
					if (dataHM.containsKey(keyStr)) {
						dataStr = (String) dataHM.get(keyStr);
						hmChgData.put(keyStr, dataStr);
						if (Util.empty(dataStr) || !Util.isNumeric(dataStr))
							bdTmp = new BigDecimal("0.00");
						else
							bdTmp = new BigDecimal(dataStr);
						resultRows.put(pushKeyStr, ((BigDecimal)resultRows.get(pushKeyStr)).add(bdTmp));
						logger.debug("[getSumInfoOfPropertyTaxRecord] - keyStr =" + keyStr + ", pushKeyStr=" + pushKeyStr + ", value=" + bdTmp);
					}
					keyStr = "PAID_AMT";
					pushKeyStr = "TOTAL_SAVE_AMT";
					if (dataHM.containsKey(keyStr)) {
						dataStr = (String) dataHM.get(keyStr);
						if (Util.empty(dataStr) || !Util.isNumeric(dataStr))
							bdTmp = new BigDecimal("0.00");
						else
							bdTmp = new BigDecimal(dataStr);
						resultRows.put(pushKeyStr, ((BigDecimal)resultRows.get(pushKeyStr)).add(bdTmp));
						logger.debug("[getSumInfoOfPropertyTaxRecord] - keyStr =" + keyStr + ", pushKeyStr=" + pushKeyStr + ", value=" + bdTmp);
					}
					keyStr = "RECEIVE_AMT";
					pushKeyStr = "TOTAL_RECEIVE_AMT";
					if (dataHM.containsKey(keyStr)) {
						dataStr = (String) dataHM.get(keyStr);
						if (Util.empty(dataStr) || !Util.isNumeric(dataStr))
							bdTmp = new BigDecimal("0.00");
						else
							bdTmp = new BigDecimal(dataStr);
						resultRows.put(pushKeyStr, ((BigDecimal)resultRows.get(pushKeyStr)).add(bdTmp));
						logger.debug("[getSumInfoOfPropertyTaxRecord] - keyStr =" + keyStr + ", pushKeyStr=" + pushKeyStr + ", value=" + bdTmp);
					}
					keyStr = "ESTIMATE_AMT";
					if (dataHM.containsKey(keyStr)) {
						dataStr = (String) dataHM.get(keyStr);
						if (Util.empty(dataStr) || !Util.isNumeric(dataStr))
							bdEst = new BigDecimal("0.00");
						else
							bdEst = new BigDecimal(dataStr);
						logger.debug("[getSumInfoOfPropertyTaxRecord] - keyStr =" + keyStr + ", value=" + bdTmp);
					}

					// The percentage over estimate is (tax - est) / est * 100, divided at ten
					// decimal places. For example, tax 1100 and est 1000 give 100 / 1000 = 0.1,
					// and times 100 that is 10, which is at least TEN, so the row is flagged; tax
					// 1050 gives 5 and is not flagged. A tax below the estimate gives a negative
					// value and is never flagged.
					if (bdTax != null && bdEst != null) {
						if (bdTax.compareTo(BigDecimal.ZERO) != 0 && bdEst.compareTo(BigDecimal.ZERO) != 0) {
							bdTmpCal = bdTax.subtract(bdEst);
							bdTmpCal = bdTmpCal.divide(bdEst, 10, RoundingMode.HALF_UP);
							bdTmpCal = bdTmpCal.multiply(bdHundred);
							logger.debug("[getSumInfoOfPropertyTaxRecord] - bdTax =" + bdTax + ", bdEst=" + bdEst + ", result=" + bdTmpCal);
							if (bdTmpCal.compareTo(BigDecimal.TEN) >= 0) {
								logger.debug("[getSumInfoOfPropertyTaxRecord] - over 10 percent add to highlight ");
								vHighLight.add(rowNum);
							}
						}
					}
					keyStr = "PROPERTY_TAX_ID";
					if (dataHM.containsKey(keyStr)) {
						dataStr = (String) dataHM.get(keyStr);
						hmChgData.put(keyStr, dataStr);
						logger.debug("[getSumInfoOfPropertyTaxRecord] - keyStr =" + keyStr + ", value=" + dataStr);
					}
					keyStr = "NOTES_FLG";
					if (dataHM.containsKey(keyStr)) {
						dataStr = (String) dataHM.get(keyStr);
						hmChgData.put(keyStr, dataStr);
						logger.debug("[getSumInfoOfPropertyTaxRecord] - keyStr =" + keyStr + ", value=" + dataStr);
					}
					// The row's map holds only the keys found, so a row with no id or flag still
					// gets an entry.
					hmChg.put(hmChgData.get("PROPERTY_TAX_ID"), hmChgData);
				}
			}
		}
		logger.debug("[getSumInfoOfPropertyTaxRecord] - hmChg =" + hmChg);
		// Written on every call, even when no form handler exists; in that case it replaces any
		// earlier value with an empty map.
		request.getSession().setAttribute("PROPERTY_TAX_DATA_CHANGE", hmChg);
		return resultRows;
	}

	/**
	 * Loads the saved record for an asset number and turns its attributes into a map with
	 * ObjectUtils. Returns null when no record is found or when the lookup or conversion throws
	 * one of the caught exceptions; these are logged at fatal level rather than passed on.
	 */
	public HashMap getPropertyTax(String assetNo) {
		ServiceDAO serviceDao = new ServiceDAOImpl();
		HashMap resultHM = null;
		try {
			logger.debug("[getPropertyTax] - assetNo:" + assetNo);
			PropertyTaxM ptM = serviceDao.getPropertyTaxByAssetNo(assetNo);
			if (ptM != null) {
				resultHM = ObjectUtils.objectAttr2HashMap(ptM);
				logger.debug("[getPropertyTax] - resultHM:" + resultHM);
			}
		} catch (PCMSException e) {
			logger.fatal("[getPropertyTax] - Error!!!,", e);
		} catch (IllegalAccessException e) {
			logger.fatal("[getPropertyTax] - Error!!!,", e);
		} catch (IntrospectionException e) {
			logger.fatal("[getPropertyTax] - Error!!!,", e);
		} catch (InvocationTargetException e) {
			logger.fatal("[getPropertyTax] - Error!!!,", e);
		}
		return resultHM;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private HashMap getPropertyTaxCheckingList(String moduleID) {
		HashMap resultHM = new HashMap();
		int totalN = 0, resultN = 0, remainN = 0;
		String moduleSession = moduleID + "_session";
		logger.debug("[getPropertyTaxCheckingList] - moduleID =" + moduleID);
		logger.debug("[getPropertyTaxCheckingList] - moduleSession =" + moduleSession);
		MasterFormHandler formReg = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		logger.debug("[getPropertyTaxCheckingList] - formReg =" + formReg);

		String insertMode = "INSERT";
		String updateMode = "UPDATE";
		String tableName = "SERVICE_PROPERTY_TAX";
		
		String countingStatus = "";
		HashMap actionHM = null;
		HashMap tableHM = null;
		HashMap dataHM = null;
		String keyStr = null;
		String dataStr = null;
		if (formReg != null) {
			Vector vStoreAction = formReg.getStoreActionList();
			logger.debug("[getPropertyTaxCheckingList] - vStoreAction =" + vStoreAction);
			for (Object obj : vStoreAction) {
				logger.debug("[getPropertyTaxCheckingList] - obj =" + obj);
				actionHM = (HashMap) obj;
				tableHM = null;
				if (actionHM.containsKey(insertMode)) {
					tableHM = (HashMap) actionHM.get(insertMode);
				} else if (actionHM.containsKey(updateMode)) {
					tableHM = (HashMap) actionHM.get(updateMode);
				}
				logger.debug("[getPropertyTaxCheckingList] - tableHM =" + tableHM);

				if (tableHM != null && tableHM.containsKey(tableName)) {
					dataHM = (HashMap) tableHM.get(tableName);
					logger.debug("[getPropertyTaxCheckingList] - dataHM =" + dataHM);
					keyStr = "STATUS";
					if (dataHM.containsKey(keyStr)) {
						dataStr = (String) dataHM.get(keyStr);
						logger.debug("[getPropertyTaxCheckingList] - keyStr=" + keyStr + ", dataStr =" + dataStr);
						// A null status never matches, since equalsIgnoreCase returns false for
						// null; a row without a STATUS key is still counted in the total below.
						if (countingStatus.equalsIgnoreCase(dataStr)) {
							resultN++;
							logger.debug("[getPropertyTaxCheckingList] - Counting result = " + resultN + " - keyStr=" + keyStr + ", dataStr =" + dataStr);
						}
					}

					totalN++;
				}
			}
		}
		logger.debug("[getPropertyTaxCheckingList] - totalN =" + totalN);
		logger.debug("[getPropertyTaxCheckingList] - total resultN =" + resultN);
		
		// Example: five tax rows with two matching statuses give ROWS_RESULT 5, TOTAL_ESTIMATE 5,
		// RESULT_ESTIMATE 2 and REMAIN_ESTIMATE 3.
		remainN = totalN - resultN;
		resultHM.put("ROWS_RESULT", totalN);
		resultHM.put("TOTAL_ESTIMATE", totalN);
		resultHM.put("RESULT_ESTIMATE", resultN);
		resultHM.put("REMAIN_ESTIMATE", remainN);
		
		return resultHM;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private HashMap checkDupPropertyTaxOfModule(String moduleID) {
		HashMap hmResult = new HashMap();
		boolean isModified = false;
		String moduleSession = moduleID + "_session";
		logger.debug("[checkDupPropertyTaxOfModule] - moduleID =" + moduleID);
		logger.debug("[checkDupPropertyTaxOfModule] - moduleSession =" + moduleSession);
		MasterFormHandler formReg = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		logger.debug("[checkDupPropertyTaxOfModule] - formReg =" + formReg);

		String insertMode = "INSERT";
		String updateMode = "UPDATE";
		String tableName = "SERVICE_PROPERTY_TAX";
		
		HashMap actionHM = null;
		HashMap tableHM = null;
		HashMap dataHM = null;
		String keyStr = null;
		String dataStr = null;
		// Maps each id seen so far to its row; HashMap accepts a null key, so rows whose id value
		// is null count as duplicates of one another.
		HashMap keyCheck = new HashMap();
		Vector removeObj = new Vector();
		if (formReg != null) {
			hmResult.put("PROCESSMODE", formReg.getProcessMode());
			Vector vStoreAction = formReg.getStoreActionList();
			logger.debug("[checkDupPropertyTaxOfModule] - vStoreAction =" + vStoreAction);
			for (Object obj : vStoreAction) {
				logger.debug("[checkDupPropertyTaxOfModule] - obj =" + obj);
				actionHM = (HashMap) obj;
				tableHM = null;
				if (actionHM.containsKey(insertMode)) {
					tableHM = (HashMap) actionHM.get(insertMode);
				} else if (actionHM.containsKey(updateMode)) {
					tableHM = (HashMap) actionHM.get(updateMode);
				}
				logger.debug("[checkDupPropertyTaxOfModule] - tableHM =" + tableHM);

				if (tableHM != null && tableHM.containsKey(tableName)) {
					dataHM = (HashMap) tableHM.get(tableName);
					logger.debug("[checkDupPropertyTaxOfModule] - dataHM =" + dataHM);
					keyStr = "PROPERTY_TAX_ID";
					if (dataHM.containsKey(keyStr)) {
						dataStr = (String) dataHM.get(keyStr);
						if (!keyCheck.containsKey(dataStr))
							keyCheck.put(dataStr, dataHM);
						else {
							removeObj.add(obj);
							isModified = true;
						}
					}
				}
			}
			// Removal waits until the scan ends, because removing from the Vector inside its
			// for-each loop would throw ConcurrentModificationException; Vector.remove drops the
			// first element equal to the given map.
			for (Object obj : removeObj) {
				vStoreAction.remove(obj);
			}
		}
		hmResult.put("MODIFIED", isModified);
		logger.debug("[checkDupPropertyTaxOfModule] - hmResult =" + hmResult);
		
		return hmResult;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private HashMap calculatePropertyTaxOfModule(String moduleID) {
		HashMap hmResult = new HashMap();
		boolean isModified = false;
		String moduleSession = moduleID + "_session";
		logger.debug("[calculatePropertyTaxOfModule] - moduleID =" + moduleID);
		logger.debug("[calculatePropertyTaxOfModule] - moduleSession =" + moduleSession);
		MasterFormHandler formReg = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		logger.debug("[calculatePropertyTaxOfModule] - formReg =" + formReg);

		String insertMode = "INSERT";
		String updateMode = "UPDATE";
		String tableName = "SERVICE_PROPERTY_TAX";
		
		HashMap actionHM = null;
		HashMap tableHM = null;
		HashMap dataHM = null;
		String keyStr = null;
		String dataStr = null;
		BigDecimal bdEst = null;
		BigDecimal bdTax = null;
		BigDecimal bdPaid = null;
		BigDecimal bdReceive = null;
		BigDecimal bdSaving = null;
		BigDecimal bdTmpCal = null;
		
		if (formReg != null) {
			hmResult.put("PROCESSMODE", formReg.getProcessMode());
			Vector vStoreAction = formReg.getStoreActionList();
			logger.debug("[calculatePropertyTaxOfModule] - vStoreAction =" + vStoreAction);
			for (Object obj : vStoreAction) {
				logger.debug("[calculatePropertyTaxOfModule] - obj =" + obj);
				actionHM = (HashMap) obj;
				if (actionHM.containsKey(insertMode)) {
					tableHM = (HashMap) actionHM.get(insertMode);
				} else if (actionHM.containsKey(updateMode)) {
					tableHM = (HashMap) actionHM.get(updateMode);
				}
				logger.debug("[calculatePropertyTaxOfModule] - tableHM =" + tableHM);

				if (tableHM != null && tableHM.containsKey(tableName)) {
					dataHM = (HashMap) tableHM.get(tableName);
					logger.debug("[calculatePropertyTaxOfModule] - dataHM =" + dataHM);
					// Reset for each row so the skip test below sees only this row's values.
					bdTax = null;
					bdPaid = null;
					
					keyStr = "TAX_AMT";
					if (dataHM.containsKey(keyStr)) {
						dataStr = (String) dataHM.get(keyStr);
						if (Util.empty(dataStr) || !Util.isNumeric(dataStr))
							bdTax = new BigDecimal("0.00");
						else {
							bdTax = new BigDecimal(dataStr);
						}
						logger.debug("[calculatePropertyTaxOfModule] - keyStr =" + keyStr + ", value=" + bdTax);
					}
					keyStr = "ESTIMATE_AMT";
					if (dataHM.containsKey(keyStr)) {
						dataStr = (String) dataHM.get(keyStr);
						if (Util.empty(dataStr) || !Util.isNumeric(dataStr))
							bdEst = new BigDecimal("0.00");
						else {
							bdEst = new BigDecimal(dataStr);
						}
						logger.debug("[calculatePropertyTaxOfModule] - keyStr =" + keyStr + ", value=" + bdEst);
					}
					keyStr = "PAID_AMT";
					if (dataHM.containsKey(keyStr)) {
						dataStr = (String) dataHM.get(keyStr);
						if (Util.empty(dataStr) || !Util.isNumeric(dataStr))
							bdPaid = new BigDecimal("0.00");
						else {
							bdPaid = new BigDecimal(dataStr);
						}
						logger.debug("[calculatePropertyTaxOfModule] - keyStr =" + keyStr + ", value=" + bdPaid);
					}
					// Rows missing either amount are left unchanged.
					if (bdTax == null || bdPaid == null)
						continue;

					// Example: tax 500 and paid 650 give receive -150, which is clamped to 0, and
					// saving 150; tax 650 and paid 500 give receive 150 and saving 0.
					bdReceive = bdTax.subtract(bdPaid);
					bdSaving = bdPaid.subtract(bdTax);
					logger.debug("[calculatePropertyTaxOfModule] - bdReceive =" + bdReceive);
					logger.debug("[calculatePropertyTaxOfModule] - bdSaving =" + bdSaving);
					
					if (bdReceive.compareTo(BigDecimal.ZERO) < 0)
						bdReceive = BigDecimal.ZERO;
					if (bdSaving.compareTo(BigDecimal.ZERO) < 0)
						bdSaving = BigDecimal.ZERO;
					logger.debug("[calculatePropertyTaxOfModule] - new bdReceive =" + bdReceive);
					logger.debug("[calculatePropertyTaxOfModule] - new bdSaving =" + bdSaving);
					
					// toPlainString writes the value without exponent notation, so a value of 1E+3
					// is stored as 1000.
					dataHM.put("RECEIVE_AMT", bdReceive.toPlainString());
					dataHM.put("SAVING_AMT", bdSaving.toPlainString());
				}
			}
			logger.debug("[calculatePropertyTaxOfModule] - new vStoreAction =" + vStoreAction);
		}
		logger.debug("[calculatePropertyTaxOfModule] - hmResult =" + hmResult);
		
		return hmResult;
	}
}
