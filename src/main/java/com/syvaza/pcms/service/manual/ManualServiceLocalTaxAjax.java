/*
 * Handles AJAX calls for a local-tax screen. processManual reads the "action" request parameter,
 * runs one helper and returns that helper's result as JSON under ROWS_RESULT or RESULT. Most
 * helpers look up the module's MasterFormHandler in the session under moduleID + "_session" and
 * walk its store action list. In that list each entry maps INSERT or UPDATE to a table map, and
 * the table map's SERVICE_LOCAL_TAX entry holds the row's fields as strings. Some helpers only
 * total or count those fields; others write derived amounts back into the same row maps, or remove
 * duplicate rows, changing the session-held list in place. setRequest must be called before
 * processManual.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.dao.ServiceDAO;
import com.syvaza.pcms.service.dao.ServiceDAOImpl;
import com.syvaza.pcms.service.model.LocalTaxM;
import com.syvaza.pcms.service.util.ServiceUtil;
import com.syvaza.util.JSONUtil;
import com.syvaza.util.ObjectUtils;
import com.syvaza.util.Util;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Every helper reaches the session through the request field, so each result depends on the
 * request last passed to setRequest.
 */
public class ManualServiceLocalTaxAjax implements ManualInterface {

	private final static transient Logger logger = Logger.getLogger(ManualServiceLocalTaxAjax.class);
	/**
	 * Null until setRequest runs; processManual dereferences it at once, so calling it first
	 * throws NullPointerException.
	 */
	private HttpServletRequest request;
	
	/**
	 * Session key for the "Y" flag that queryDescriptionData sets on its first call. Once the flag
	 * is set, newly appearing rows trigger database lookups.
	 */
	private static String FIRST_CHECK_NEW_ADDED_ITEM_SESSION = "FIRST_CHECK_NEW_ADDED_ITEM_SESSION";
	/**
	 * Session key for the Vector of LOCAL_TAX_ID values that queryDescriptionData saw on its
	 * previous call. That Vector is the baseline for detecting added rows.
	 */
	private static String CURRENT_ITEM_LIST_SESSION = "CURRENT_ITEM_LIST_SESSION";
	
	/**
	 * Each value is matched against the "action" request parameter ignoring case, so
	 * "get_module_many_rows" selects the same branch.
	 */
	private static String ACTION_GET_MODULE_MANY_ROWS = "GET_MODULE_MANY_ROWS";
	private static String ACTION_GET_SUM_INFO_LOCAL_TAX_RECORD = "GET_SUM_INFO_LOCAL_TAX_RECORD";
	private static String ACTION_GET_LOCAL_TAX_BY_ASSET_NO = "GET_LOCAL_TAX_BY_ASSET_NO";
	private static String ACTION_GET_LOCAL_TAX_BY_LAND_NUMBER = "GET_LOCAL_TAX_BY_LAND_NUMBER";
	private static String ACTION_GET_LOCAL_TAX_LIST_CHECKING_INFO = "GET_LOCAL_TAX_LIST_CHECKING_INFO";
	private static String ACTION_CHECK_DUP_LOCAL_TAX_ID = "CHECK_DUP_LOCAL_TAX_ID";
	private static String ACTION_CALCULATE_NEW_LOCAL_TAX = "CALCULATE_NEW_LOCAL_TAX";
	private static String ACTION_CALCULATE_LOCAL_TAX_SUBMIT = "CALCULATE_LOCAL_TAX_SUBMIT";
	private static String ACTION_CALCULATE_LOCAL_TAX_RECORD = "CALCULATE_LOCAL_TAX_RECORD";
	private static String ACTION_QUERY_DESCRIPTION_DATA = "QUERY_DESCRIPTION_DATA";
	private static String ACTION_GET_IS_PAID_PROPERTY_TAX_ROWS = "GET_IS_PAID_PROPERTY_TAX_ROWS";
	private static String ACTION_GET_CAL_UPDATE_LOCAL_TAX_RECORD_ROWS = "GET_CAL_UPDATE_LOCAL_TAX_RECORD_ROWS";
	
	public ManualServiceLocalTaxAjax(){
		
	}
	
	/**
	 * Runs at most one helper per call. An absent or unknown action matches no branch and returns
	 * the JSON of an empty map. The two row-count actions put an int under ROWS_RESULT; the rest
	 * put their map under RESULT, which may be null for the two lookups.
	 */
	public String processManual() {
		String action = request.getParameter("action");
		logger.debug("[processManual] - action ="+action);
		
		HashMap resultHM = new HashMap();
		
		// The constant is the receiver, so a missing action parameter (null) makes
		// equalsIgnoreCase return false rather than throw.
		if(ACTION_GET_MODULE_MANY_ROWS.equalsIgnoreCase(action)){
			String moduleID = request.getParameter("moduleID");
			resultHM.put("ROWS_RESULT", this.getRowsOfModule(moduleID));
			
		}else if(ACTION_GET_SUM_INFO_LOCAL_TAX_RECORD.equalsIgnoreCase(action)){
			String moduleID = request.getParameter("moduleID");
			resultHM.put("RESULT", this.getSumInfoOfLocalTaxRecord(moduleID) );
			
		}else if(ACTION_GET_LOCAL_TAX_BY_ASSET_NO.equalsIgnoreCase(action)){
			String assetNo = request.getParameter("assetNo");
			resultHM.put("RESULT", this.getLocalTaxByAssetNo(assetNo));
			
		}else if(ACTION_GET_LOCAL_TAX_BY_LAND_NUMBER.equalsIgnoreCase(action)){
			String landNumber = request.getParameter("landNumber");
			resultHM.put("RESULT", this.getLocalTaxByLandNumber(landNumber));
			
		}else if(ACTION_GET_LOCAL_TAX_LIST_CHECKING_INFO.equalsIgnoreCase(action)){
			String moduleID = request.getParameter("moduleID");
			resultHM.put("RESULT", this.getLocalTaxCheckingList(moduleID));
			
		}else if(ACTION_CHECK_DUP_LOCAL_TAX_ID.equalsIgnoreCase(action)){
			String moduleID = request.getParameter("moduleID");
			//return Result
			resultHM.put("RESULT", this.checkDupLocalTaxOfModule(moduleID));
		}else if(ACTION_CALCULATE_NEW_LOCAL_TAX.equalsIgnoreCase(action)){
			String moduleID = request.getParameter("moduleID");
			//return Result
			resultHM.put("RESULT", this.calculateLocalTaxOfModule(moduleID));
			
		}else if(ACTION_CALCULATE_LOCAL_TAX_SUBMIT.equalsIgnoreCase(action)){
			String moduleID = request.getParameter("moduleID");
			//return Result
			resultHM.put("RESULT", this.calculateLocalTaxSubmitOfModule(moduleID));
			
		}else if(ACTION_CALCULATE_LOCAL_TAX_RECORD.equalsIgnoreCase(action)){
			String moduleID = request.getParameter("moduleID");
			//return Result
			resultHM.put("RESULT", this.calculateLocalTaxRecordOfModule(moduleID));
			
		}else if(ACTION_QUERY_DESCRIPTION_DATA.equalsIgnoreCase(action)){
			String moduleID = request.getParameter("moduleID");
			//return Result
			resultHM.put("RESULT", this.queryDescriptionData(moduleID) );
			
		}else if(ACTION_GET_IS_PAID_PROPERTY_TAX_ROWS.equalsIgnoreCase(action)){
			String moduleID = request.getParameter("moduleID");
			resultHM.put("ROWS_RESULT", this.getPaidPropertyTaxRowsOfModule(moduleID));
			
		}else if(ACTION_GET_CAL_UPDATE_LOCAL_TAX_RECORD_ROWS.equalsIgnoreCase(action)){
			String moduleID = request.getParameter("moduleID");
			resultHM.put("RESULT", this.getCalUpdteLocalTaxRecordRowsOfModule(moduleID));
		}
		
		// The map is serialized whatever it contains, including null values from the lookup
		// helpers.
		return JSONUtil.convert2JSON(resultHM);
	}

	@Override
	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
	}
	
	/**
	 * return rows number(int)
	 */
	private int getRowsOfModule(String moduleID){
		// Counts every entry in the module's store action list, whatever its action or table. For
		// example, three entries give 3. The result is 0 when no form handler is stored for
		// moduleID.
		int resultRows = 0;
		
		// The entity form is looked up here but only logged; the count does not depend on it.
		String entityID = (String)request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";

		logger.debug("[getRowsOfModule] - entityID ="+entityID);
		logger.debug("[getRowsOfModule] - entitySession ="+entitySession);

		EntityFormHandler entityForm = (EntityFormHandler) request
			.getSession().getAttribute(entitySession);
		
		logger.debug("[getRowsOfModule] - entityForm ="+entityForm);
		
		// String concatenation turns a null moduleID into "null_session". That key normally finds
		// no handler, so the count stays 0.
		String moduleSession = moduleID + "_session";
		logger.debug("[getRowsOfModule] - moduleID ="+moduleID);
		logger.debug("[getRowsOfModule] - moduleSession ="+moduleSession);
		
		MasterFormHandler formReg = (MasterFormHandler) request
			.getSession().getAttribute(moduleSession);
		logger.debug("[getRowsOfModule] - formReg ="+formReg);
		
		if(formReg != null){
			Vector vStoreAction = formReg.getStoreActionList();
			logger.debug("[getRowsOfModule] - vStoreAction ="+vStoreAction);
			
			// The loop only increments, so the result equals the number of entries in the Vector.
			for(Object obj : vStoreAction){
				logger.debug("[getRowsOfModule] - obj ="+obj);
				resultRows++;
			}
		}else{
			return resultRows;
		}
		
		return resultRows;
	}
	
	/**
	 * Totals four amount fields over the SERVICE_LOCAL_TAX rows and lists the indexes of rows
	 * whose estimate exceeds tax by 10% or more. It also replaces the session attribute
	 * LOCAL_TAX_DATA_CHANGE with a map from LOCAL_TAX_ID to that row's ESTIMATE_AMT, ABSORB_AMT,
	 * LOCAL_TAX_ID and NOTES_FLG strings.
	 */
	private HashMap getSumInfoOfLocalTaxRecord(String moduleID){
		HashMap<String, Object> resultRows = new HashMap<String, Object> ();
		// Totals start at BigDecimal.ZERO, so a module with no rows returns four zeros. A sum
		// takes the larger scale of its parts, so 0 + "1500.50" gives 1500.50.
		resultRows.put("TOTAL_ESTIMATE_AMT", BigDecimal.ZERO);
		resultRows.put("TOTAL_EXCEPT_AMT", BigDecimal.ZERO);
		resultRows.put("TOTAL_SAVE_AMT", BigDecimal.ZERO);
		resultRows.put("TOTAL_RECEIVE_AMT", BigDecimal.ZERO);
		
		String entityID = (String)request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";

		logger.debug("[getSumInfoOfLocalTaxRecord] - entityID ="+entityID);
		logger.debug("[getSumInfoOfLocalTaxRecord] - entitySession ="+entitySession);

		EntityFormHandler entityForm = (EntityFormHandler) request
			.getSession().getAttribute(entitySession);
		
		logger.debug("[getSumInfoOfLocalTaxRecord] - entityForm ="+entityForm);
		
		String moduleSession = moduleID + "_session";
		logger.debug("[getSumInfoOfLocalTaxRecord] - moduleID ="+moduleID);
		logger.debug("[getSumInfoOfLocalTaxRecord] - moduleSession ="+moduleSession);
		
		MasterFormHandler formReg = (MasterFormHandler) request
			.getSession().getAttribute(moduleSession);
		logger.debug("[getSumInfoOfLocalTaxRecord] - formReg ="+formReg);
		
		String insertMode = "INSERT";
		String updateMode = "UPDATE";
		String tableName = "SERVICE_LOCAL_TAX";
		
		HashMap actionHM = null;
		HashMap tableHM = null;
		HashMap dataHM = null;
		
		String keyStr = null;
		String pushKeyStr = null;
		String dataStr = null;
		BigDecimal bdTmp = null;
		
		// Holds positions in the store action list, not a count of local-tax rows.
		Vector vHighLight = new Vector();
		
		BigDecimal bdHundred = new BigDecimal("100.0");
		BigDecimal bdEst = null;
		BigDecimal bdTax = null;
		BigDecimal bdTmpCal = null;
		
		// Starts at -1 and is incremented first on every iteration, including entries without
		// SERVICE_LOCAL_TAX. The first entry is therefore 0, and each highlighted index matches
		// the entry's position in vStoreAction.
		int rowNum = -1;
		resultRows.put("HIGHLIGHT_ROWS", vHighLight);
		
		HashMap hmChg = new HashMap();
		HashMap hmChgData = null;
		
		if(formReg != null){
			Vector vStoreAction = formReg.getStoreActionList();
			logger.debug("[getSumInfoOfLocalTaxRecord] - vStoreAction ="+vStoreAction);
			
			for(Object obj : vStoreAction){
				rowNum++;
				logger.debug("[getSumInfoOfLocalTaxRecord] - obj ="+obj);
				tableHM = null;
				
				actionHM = (HashMap)obj;
				// INSERT is taken when both keys exist. An entry with neither key leaves tableHM
				// null and is skipped below.
				if(actionHM.containsKey(insertMode)){
					tableHM = (HashMap)actionHM.get(insertMode);
				}else if(actionHM.containsKey(updateMode)){
					tableHM = (HashMap)actionHM.get(updateMode);
				}
				
				// Reset for each row, so a row lacking ESTIMATE_AMT or TAX_AMT never reuses the
				// previous row's value in the percentage test.
				bdEst = null;
				bdTax = null;
				// Entries for other tables are skipped, but rowNum has already advanced for them.
				if(tableHM != null && tableHM.containsKey(tableName)){
					dataHM = (HashMap)tableHM.get(tableName);
					
					hmChgData = new HashMap();
					
					keyStr = "ESTIMATE_AMT";
					pushKeyStr = "TOTAL_ESTIMATE_AMT";
					// Only a present key adds to a total. A value that is present but empty or
					// non-numeric adds 0.00; for example, "1500.50" and "abc" over two rows total
					// 1500.50.
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						hmChgData.put(keyStr, dataStr);
						if(!Util.empty(dataStr) && Util.isNumeric(dataStr)){							
							bdTmp = new BigDecimal(dataStr);
							bdEst = new BigDecimal(dataStr);
						}else{
							bdTmp = new BigDecimal("0.00");
							bdEst = new BigDecimal("0.00");
						}
						resultRows.put(pushKeyStr, 
							((BigDecimal)resultRows.get(pushKeyStr)).add( bdTmp ));

						logger.debug("[getSumInfoOfLocalTaxRecord] - keyStr ="+keyStr + 
							", pushKeyStr="+pushKeyStr+", value="+bdTmp);
					}
					
					keyStr = "ABSORB_AMT";
					pushKeyStr = "TOTAL_EXCEPT_AMT";
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						hmChgData.put(keyStr, dataStr);
						if(!Util.empty(dataStr) && Util.isNumeric(dataStr)){							
							bdTmp = new BigDecimal(dataStr);
						}else{
							bdTmp = new BigDecimal("0.00");
						}
						resultRows.put(pushKeyStr, 
							((BigDecimal)resultRows.get(pushKeyStr)).add( bdTmp ));

						logger.debug("[getSumInfoOfLocalTaxRecord] - keyStr ="+keyStr + 
							", pushKeyStr="+pushKeyStr+", value="+bdTmp);
					}
					
					// PAID_AMT and RECEIVE_AMT go into the totals but, unlike the estimate and
					// absorb amounts, are not copied into hmChgData.
					keyStr = "PAID_AMT";
					pushKeyStr = "TOTAL_SAVE_AMT";
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						if(!Util.empty(dataStr) && Util.isNumeric(dataStr)){							
							bdTmp = new BigDecimal(dataStr);
						}else{
							bdTmp = new BigDecimal("0.00");
						}
						resultRows.put(pushKeyStr, 
								((BigDecimal)resultRows.get(pushKeyStr)).add( bdTmp ));

						logger.debug("[getSumInfoOfLocalTaxRecord] - keyStr ="+keyStr + 
							", pushKeyStr="+pushKeyStr+", value="+bdTmp);
					}

					keyStr = "RECEIVE_AMT";
					pushKeyStr = "TOTAL_RECEIVE_AMT";
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						if(!Util.empty(dataStr) && Util.isNumeric(dataStr)){							
							bdTmp = new BigDecimal(dataStr);
						}else{
							bdTmp = new BigDecimal("0.00");
						}
						resultRows.put(pushKeyStr, 
								((BigDecimal)resultRows.get(pushKeyStr)).add( bdTmp ));

						logger.debug("[getSumInfoOfLocalTaxRecord] - keyStr ="+keyStr + 
							", pushKeyStr="+pushKeyStr+", value="+bdTmp);
					}
					
					keyStr = "TAX_AMT";
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						if(!Util.empty(dataStr) && Util.isNumeric(dataStr)){							
							bdTax = new BigDecimal(dataStr);
						}else{
							bdTax = new BigDecimal("0.00");
						}

						logger.debug("[getSumInfoOfLocalTaxRecord] - keyStr ="+keyStr + 
							", value="+bdTmp);
					}
					
					//Calculate difference of estimate against tax in percent
					if(bdTax != null && bdEst != null && bdTax.compareTo(BigDecimal.ZERO) != 0){
			
						// Computes the percentage as (estimate - tax) / tax * 100, and only when
						// tax is nonzero, so no division by zero occurs. With estimate 110 and tax
						// 100 this gives 10, which meets the >= 10 test, so the row is
						// highlighted. With estimate 90 it gives -10, and the row is not
						// highlighted.
						bdTmpCal = bdEst.subtract(bdTax);
						// DECIMAL64 rounds to 16 significant digits, so a non-terminating quotient
						// such as 10/3 is rounded instead of throwing ArithmeticException.
						bdTmpCal = bdTmpCal.divide(bdTax, MathContext.DECIMAL64);
						bdTmpCal = bdTmpCal.multiply(bdHundred);
						
						logger.debug("[getSumInfoOfLocalTaxRecord] - bdTax ="+bdTax + 
								", bdEst="+bdEst+", result="+bdTmpCal);
						
						if(bdTmpCal.compareTo(BigDecimal.TEN) >= 0){
							logger.debug("[getSumInfoOfLocalTaxRecord] - over 10 percent add to highlight ");
							vHighLight.add(rowNum);
						}
						
					}
					
					keyStr = "LOCAL_TAX_ID";
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						hmChgData.put(keyStr, dataStr);
						logger.debug("[getSumInfoOfLocalTaxRecord] - keyStr ="+keyStr + 
							", value="+dataStr);
					}
					
					keyStr = "NOTES_FLG";
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						hmChgData.put(keyStr, dataStr);
						logger.debug("[getSumInfoOfLocalTaxRecord] - keyStr ="+keyStr + 
							", value="+dataStr);
					}
					
					// Entries are keyed by LOCAL_TAX_ID. A row without that field is stored under
					// the null key, and a later row with the same ID replaces the earlier entry.
					hmChg.put(hmChgData.get("LOCAL_TAX_ID"), hmChgData);
				}
			}
			
		}
		logger.debug("[getSumInfoOfLocalTaxRecord] - hmChg ="+hmChg);
		// Written even when no form handler exists; the attribute then becomes an empty map.
		request.getSession().setAttribute("LOCAL_TAX_DATA_CHANGE",hmChg);
		return resultRows;
	}
	
	/**
	 * Fetches one LocalTaxM by asset number through ServiceDAO and turns its attributes into a map
	 * with ObjectUtils. It returns null when nothing is found, and also when the DAO or the
	 * conversion throws one of the four caught exceptions. Those exceptions are only logged, so
	 * the client sees RESULT null in both cases.
	 */
	public HashMap getLocalTaxByAssetNo(String assetNo){
		ServiceDAO serviceDao = new ServiceDAOImpl();
		HashMap resultHM = null;
		LocalTaxM localTaxM = null;
		
		try {
			logger.debug("[getLocalTax] - assetNo:"+assetNo);
			
			localTaxM = serviceDao.getLocalTaxByAssetNo(assetNo);
			
			if(localTaxM != null){
				resultHM = ObjectUtils.objectAttr2HashMap(localTaxM);
				logger.debug("[getLocalTax] - resultHM:"+resultHM);
			}
			
		} catch (PCMSException e) {
			logger.fatal("[getLocalTax] - Error!!!,", e);
		} catch (IllegalAccessException e) {
			logger.fatal("[getLocalTax] - Error!!!,", e);
		} catch (IntrospectionException e) {
			logger.fatal("[getLocalTax] - Error!!!,", e);
		} catch (InvocationTargetException e) {
			logger.fatal("[getLocalTax] - Error!!!,", e);
		}
		
		return resultHM;
	}
	
	/**
	 * Follows the same flow and null results as getLocalTaxByAssetNo, but looks the record up by
	 * land number.
	 */
	public HashMap getLocalTaxByLandNumber(String landNumber){
		ServiceDAO serviceDao = new ServiceDAOImpl();
		HashMap resultHM = null;
		LocalTaxM localTaxM = null;
		
		try {
			logger.debug("[getLocalTax] - landNumber:"+landNumber);
			
			localTaxM = serviceDao.getLocalTaxByLandNumber(landNumber);
			
			if(localTaxM != null){
				resultHM = ObjectUtils.objectAttr2HashMap(localTaxM);
				logger.debug("[getLocalTax] - resultHM:"+resultHM);
			}
			
		} catch (PCMSException e) {
			logger.fatal("[getLocalTax] - Error!!!,", e);
		} catch (IllegalAccessException e) {
			logger.fatal("[getLocalTax] - Error!!!,", e);
		} catch (IntrospectionException e) {
			logger.fatal("[getLocalTax] - Error!!!,", e);
		} catch (InvocationTargetException e) {
			logger.fatal("[getLocalTax] - Error!!!,", e);
		}
		
		return resultHM;
	}
	
	/**
	 * Counts the SERVICE_LOCAL_TAX rows (totalN) and those whose STATUS matches countingStatus
	 * ignoring case (resultN), and sets remainN = totalN - resultN. For example, five rows with
	 * two matches give 5, 2 and 3. ROWS_RESULT and TOTAL_ESTIMATE always carry the same number.
	 */
	private HashMap getLocalTaxCheckingList(String moduleID){
		HashMap resultHM = new HashMap();
		
		int totalN = 0;
		int resultN = 0;
		int remainN = 0;
		
		String moduleSession = moduleID + "_session";
		logger.debug("[getLocalTaxCheckingList] - moduleID ="+moduleID);
		logger.debug("[getLocalTaxCheckingList] - moduleSession ="+moduleSession);
		
		MasterFormHandler formReg = (MasterFormHandler) request
			.getSession().getAttribute(moduleSession);
		logger.debug("[getLocalTaxCheckingList] - formReg ="+formReg);
		
		String insertMode = "INSERT";
		String updateMode = "UPDATE";
		String tableName = "SERVICE_LOCAL_TAX";
		
		String countingStatus = ""; //Rows whose STATUS equals this value are counted,
			//to filter by another status, specify its value ex. Open = 'O' 
		
		HashMap actionHM = null;
		HashMap tableHM = null;
		HashMap dataHM = null;
		
		String keyStr = null;
		String dataStr = null;
		
		if(formReg != null){
			Vector vStoreAction = formReg.getStoreActionList();
			logger.debug("[getLocalTaxCheckingList] - vStoreAction ="+vStoreAction);
			
			for(Object obj : vStoreAction){
				logger.debug("[getLocalTaxCheckingList] - obj ="+obj);
				tableHM = null;
				
				actionHM = (HashMap)obj;
				if(actionHM.containsKey(insertMode)){
					tableHM = (HashMap)actionHM.get(insertMode);
				}else if(actionHM.containsKey(updateMode)){
					tableHM = (HashMap)actionHM.get(updateMode);
				}
				
				logger.debug("[getLocalTaxCheckingList] - tableHM ="+tableHM);
				
				if(tableHM != null && tableHM.containsKey(tableName)){
					dataHM = (HashMap)tableHM.get(tableName);
					logger.debug("[getLocalTaxCheckingList] - dataHM ="+dataHM);
					
					keyStr = "STATUS";
					// A row without a STATUS key still counts toward totalN but never toward
					// resultN. A null STATUS never matches, because equalsIgnoreCase(null) returns
					// false.
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						logger.debug("[getLocalTaxCheckingList] - keyStr="+keyStr + ", dataStr =" + dataStr + ""); 
						if(countingStatus.equalsIgnoreCase(dataStr)){
							resultN++;
							logger.debug("[getLocalTaxCheckingList] - Counting result = "+resultN+
									" - keyStr="+keyStr + ", dataStr =" + dataStr + ""); 	
						}
					}
					
					totalN++;
				}
				
			}
			
		}
		
		logger.debug("[getLocalTaxCheckingList] - totalN ="+totalN);
		logger.debug("[getLocalTaxCheckingList] - total resultN ="+resultN);
		
		remainN = totalN - resultN;
		resultHM.put("ROWS_RESULT", totalN);
		resultHM.put("TOTAL_ESTIMATE", totalN);
		resultHM.put("RESULT_ESTIMATE", resultN);
		resultHM.put("REMAIN_ESTIMATE", remainN);
		
		return resultHM;
	}
	
	/**
	 * Keeps the first row for each LOCAL_TAX_ID and removes later ones from the session-held store
	 * action list; MODIFIED is true when anything was removed. For example, IDs A, B, A leave A,
	 * B. Rows without the LOCAL_TAX_ID key are never removed. A null ID value is itself a map key,
	 * so two rows with null IDs count as duplicates.
	 */
	private HashMap checkDupLocalTaxOfModule(String moduleID){
		//Checking value by key = LOCAL_TAX_ID
		
		HashMap hmResult = new HashMap();
		boolean isModified = false;
		
		String moduleSession = moduleID + "_session";
		logger.debug("[checkDupLocalTaxOfModule] - moduleID ="+moduleID);
		logger.debug("[checkDupLocalTaxOfModule] - moduleSession ="+moduleSession);
		
		MasterFormHandler formReg = (MasterFormHandler) request
			.getSession().getAttribute(moduleSession);
		logger.debug("[checkDupLocalTaxOfModule] - formReg ="+formReg);
		
		String insertMode = "INSERT";
		String updateMode = "UPDATE";
		String tableName = "SERVICE_LOCAL_TAX";
		
		HashMap actionHM = null;
		HashMap tableHM = null;
		HashMap dataHM = null;
		
		String keyStr = null;
		String dataStr = null;
		
		HashMap keyCheck = new HashMap();
		
		// Removals are collected and applied after the loop because Vector's iterator is
		// fail-fast. Removing inside the for-each would throw ConcurrentModificationException.
		Vector removeObj = new Vector();
		if(formReg != null){
			hmResult.put("PROCESSMODE", formReg.getProcessMode());
			
			Vector vStoreAction = formReg.getStoreActionList();
			logger.debug("[checkDupLocalTaxOfModule] - vStoreAction ="+vStoreAction);
			
			for(Object obj : vStoreAction){
				logger.debug("[checkDupLocalTaxOfModule] - obj ="+obj);
				tableHM = null;
				
				actionHM = (HashMap)obj;
				if(actionHM.containsKey(insertMode)){
					tableHM = (HashMap)actionHM.get(insertMode);
				}else if(actionHM.containsKey(updateMode)){
					tableHM = (HashMap)actionHM.get(updateMode);
				}
				
				logger.debug("[checkDupLocalTaxOfModule] - tableHM ="+tableHM);
				
				if(tableHM != null && tableHM.containsKey(tableName)){
					dataHM = (HashMap)tableHM.get(tableName);
					logger.debug("[checkDupLocalTaxOfModule] - dataHM ="+dataHM);
					
					keyStr = "LOCAL_TAX_ID";
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						
						// The first row seen for an ID wins, so which duplicate survives depends
						// on list order.
						if(!keyCheck.containsKey(dataStr)){
							keyCheck.put(dataStr, dataHM);
						}else{
							removeObj.add(obj);
							isModified = true;
						}
					}
				}
			}
			
			for(Object obj : removeObj){
				// Vector.remove(Object) drops the first element equal to obj, and HashMap equality
				// compares contents. If an earlier entry has identical content, that earlier one
				// is removed instead, which leaves the same contents either way.
				vStoreAction.remove(obj);
			}
		}
		
		hmResult.put("MODIFIED", isModified);
		logger.debug("[checkDupLocalTaxOfModule] - hmResult ="+hmResult);
		return hmResult;
	}
	
	/**
	 * For each row, sets RECEIVE_AMT = max(ESTIMATE_AMT - PAID_AMT, 0) and SAVING_AMT =
	 * max(PAID_AMT - ESTIMATE_AMT, 0) in the row's own map, so at most one of them is nonzero.
	 * With estimate 1000 and paid 1200 this gives receive 0 and saving 200; with paid 700 it gives
	 * receive 300 and saving 0. The returned map holds only PROCESSMODE, and is empty when the
	 * form handler is missing.
	 */
	private HashMap calculateLocalTaxOfModule(String moduleID){
		HashMap hmResult = new HashMap();
		boolean isModified = false;
		
		String moduleSession = moduleID + "_session";
		logger.debug("[calculateLocalTaxOfModule] - moduleID ="+moduleID);
		logger.debug("[calculateLocalTaxOfModule] - moduleSession ="+moduleSession);
		
		MasterFormHandler formReg = (MasterFormHandler) request
			.getSession().getAttribute(moduleSession);
		logger.debug("[calculateLocalTaxOfModule] - formReg ="+formReg);
		
		String insertMode = "INSERT";
		String updateMode = "UPDATE";
		String tableName = "SERVICE_LOCAL_TAX";
		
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
		
		if(formReg != null){
			hmResult.put("PROCESSMODE", formReg.getProcessMode());
			Vector vStoreAction = formReg.getStoreActionList();
			logger.debug("[calculateLocalTaxOfModule] - vStoreAction ="+vStoreAction);
			
			for(Object obj : vStoreAction){
				logger.debug("[calculateLocalTaxOfModule] - obj ="+obj);
				
				actionHM = (HashMap)obj;
				if(actionHM.containsKey(insertMode)){
					tableHM = (HashMap)actionHM.get(insertMode);
				}else if(actionHM.containsKey(updateMode)){
					tableHM = (HashMap)actionHM.get(updateMode);
				}
				
				logger.debug("[calculateLocalTaxOfModule] - tableHM ="+tableHM);
				
				if(tableHM != null && tableHM.containsKey(tableName)){
					dataHM = (HashMap)tableHM.get(tableName);
					logger.debug("[calculateLocalTaxOfModule] - dataHM ="+dataHM);
					// Reset for each row, so a missing ESTIMATE_AMT or PAID_AMT counts as 0.00
					// instead of carrying over from the previous row.
					bdEst = new BigDecimal("0.00");
					bdPaid = new BigDecimal("0.00");
					
					//Get Tax_Amt
					keyStr = "TAX_AMT";
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						if(!Util.empty(dataStr) && Util.isNumeric(dataStr)){							
							bdTax = new BigDecimal(dataStr);
						}else{
							bdTax = new BigDecimal("0.00");
						}
						
						logger.debug("[calculateLocalTaxOfModule] - keyStr ="+keyStr + 
								", value="+bdTax);
					}
					
					//Get Estimate_Amt
					keyStr = "ESTIMATE_AMT";
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						if(!Util.empty(dataStr) && Util.isNumeric(dataStr)){							
							bdEst = new BigDecimal(dataStr);
						}else{
							bdEst = new BigDecimal("0.00");
						}
						logger.debug("[calculateLocalTaxOfModule] - keyStr ="+keyStr + 
								", value="+bdEst);
					}
					
					//Get Paid_Amt
					keyStr = "PAID_AMT";
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						if(!Util.empty(dataStr) && Util.isNumeric(dataStr)){							
							bdPaid = new BigDecimal(dataStr);
						}else{
							bdPaid = new BigDecimal("0.00");
						}
						logger.debug("[calculateLocalTaxOfModule] - keyStr ="+keyStr + 
								", value="+bdPaid);
					}
					
					//Calculate
					bdReceive = bdEst.subtract(bdPaid);
					// The two differences are negatives of each other; the clamping below keeps
					// only the positive side.
					bdSaving = bdPaid.subtract(bdEst);
					
					logger.debug("[calculateLocalTaxOfModule] - bdReceive ="+bdReceive);
					logger.debug("[calculateLocalTaxOfModule] - bdSaving ="+bdSaving);
					
					// Clamping means an overpayment never shows up as a negative receive amount.
					if(bdReceive.compareTo(BigDecimal.ZERO) < 0){
						bdReceive = BigDecimal.ZERO;
					}
					if(bdSaving.compareTo(BigDecimal.ZERO) < 0){
						bdSaving = BigDecimal.ZERO;
					}
					
					logger.debug("[calculateLocalTaxOfModule] - new bdReceive ="+bdReceive);
					logger.debug("[calculateLocalTaxOfModule] - new bdSaving ="+bdSaving);
					//Put to dataHM
					dataHM.put("RECEIVE_AMT", bdReceive.toPlainString());
					// The amounts are stored back as strings, matching how every helper here reads
					// row fields. toPlainString avoids exponent forms such as 1E+3.
					dataHM.put("SAVING_AMT", bdSaving.toPlainString());
					
				}
			}
			
			logger.debug("[calculateLocalTaxOfModule] - new vStoreAction ="+vStoreAction);
			
		}
		
		
		logger.debug("[calculateLocalTaxOfModule] - hmResult ="+hmResult);
		return hmResult;
	}
	
	/**
	 * Computes the net land area per unit: LAND_TAX_RAI_AMT = RAI_NUMBER - COMMONWEAL_RAI_AMT, and
	 * likewise for NGAN and SQW. Each result is stored in the row as a plain string. Units are
	 * subtracted independently with no borrowing between them, so rai 5 minus 2 and ngan 1 minus 3
	 * give rai 3 and ngan -2.
	 */
	private HashMap calculateLocalTaxSubmitOfModule(String moduleID){
		//ใส่ตัวคำนวณราย อระงัต และประเภทสาธารณะ สุทธิลงในช่องภาษีบำรุง
		
		HashMap hmResult = new HashMap();
		boolean isModified = false;
		
		String moduleSession = moduleID + "_session";
		logger.debug("[calculateLocalTaxSubmitOfModule] - moduleID ="+moduleID);
		logger.debug("[calculateLocalTaxSubmitOfModule] - moduleSession ="+moduleSession);
		
		MasterFormHandler formReg = (MasterFormHandler) request
			.getSession().getAttribute(moduleSession);
		logger.debug("[calculateLocalTaxSubmitOfModule] - formReg ="+formReg);
		
		String insertMode = "INSERT";
		String updateMode = "UPDATE";
		String tableName = "SERVICE_LOCAL_TAX";
		
		HashMap actionHM = null;
		HashMap tableHM = null;
		HashMap dataHM = null;
		
		String keyStr = null;
		String dataStr = null;
		BigDecimal bdTmp = null;
		
		BigDecimal bdRaiNum = null;
		BigDecimal bdNganNum = null;
		BigDecimal bdSqwNum = null;
		
		BigDecimal bdCmwRaiNum = null;
		BigDecimal bdCmwNganNum = null;
		BigDecimal bdCmwSqwNum = null;
		
		BigDecimal bdTaxRaiNum = null;
		BigDecimal bdTaxNganNum = null;
		BigDecimal bdTaxSqwNum = null;
		
		if(formReg != null){
			hmResult.put("PROCESSMODE", formReg.getProcessMode());
			Vector vStoreAction = formReg.getStoreActionList();
			logger.debug("[calculateLocalTaxSubmitOfModule] - vStoreAction ="+vStoreAction);
			
			for(Object obj : vStoreAction){
				logger.debug("[calculateLocalTaxSubmitOfModule] - obj ="+obj);
				
				actionHM = (HashMap)obj;
				if(actionHM.containsKey(insertMode)){
					tableHM = (HashMap)actionHM.get(insertMode);
				}else if(actionHM.containsKey(updateMode)){
					tableHM = (HashMap)actionHM.get(updateMode);
				}
				
				logger.debug("[calculateLocalTaxSubmitOfModule] - tableHM ="+tableHM);
				
				if(tableHM != null && tableHM.containsKey(tableName)){
					dataHM = (HashMap)tableHM.get(tableName);
					logger.debug("[calculateLocalTaxSubmitOfModule] - dataHM ="+dataHM);
					
					//Calculate Rai number
					keyStr = "RAI_NUMBER";
					bdTmp = new BigDecimal("0.00");
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						if(!Util.empty(dataStr) && Util.isNumeric(dataStr)){	
							bdTmp = new BigDecimal(dataStr);							
						}else{
							bdTmp = new BigDecimal("0.00");
						}
						
						logger.debug("[calculateLocalTaxSubmitOfModule] - keyStr ="+keyStr + 
								", value="+bdTmp);
					}
					// A missing field counts as 0.00, as an empty one does.
					bdRaiNum = bdTmp;
					
					keyStr = "NGAN_NUMBER";
					bdTmp = new BigDecimal("0.00");
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						if(!Util.empty(dataStr) && Util.isNumeric(dataStr)){	
							bdTmp = new BigDecimal(dataStr);							
						}else{
							bdTmp = new BigDecimal("0.00");
						}
						
						logger.debug("[calculateLocalTaxSubmitOfModule] - keyStr ="+keyStr + 
								", value="+bdTmp);
					}
					bdNganNum = bdTmp;
					
					keyStr = "SQW_NUMBER";
					bdTmp = new BigDecimal("0.00");
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						if(!Util.empty(dataStr) && Util.isNumeric(dataStr)){	
							bdTmp = new BigDecimal(dataStr);							
						}else{
							bdTmp = new BigDecimal("0.00");
						}
						
						logger.debug("[calculateLocalTaxSubmitOfModule] - keyStr ="+keyStr + 
								", value="+bdTmp);
					}
					bdSqwNum = bdTmp;
					
					//Commonwealth calculate
					keyStr = "COMMONWEAL_RAI_AMT";
					bdTmp = new BigDecimal("0.00");
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						if(!Util.empty(dataStr) && Util.isNumeric(dataStr)){	
							bdTmp = new BigDecimal(dataStr);							
						}else{
							bdTmp = new BigDecimal("0.00");
						}
						
						logger.debug("[calculateLocalTaxSubmitOfModule] - keyStr ="+keyStr + 
								", value="+bdTmp);
					}
					bdCmwRaiNum = bdTmp;
					
					keyStr = "COMMONWEAL_NGAN_AMT";
					bdTmp = new BigDecimal("0.00");
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						if(!Util.empty(dataStr) && Util.isNumeric(dataStr)){	
							bdTmp = new BigDecimal(dataStr);							
						}else{
							bdTmp = new BigDecimal("0.00");
						}
						
						logger.debug("[calculateLocalTaxSubmitOfModule] - keyStr ="+keyStr + 
								", value="+bdTmp);
					}
					bdCmwNganNum = bdTmp;
					
					keyStr = "COMMONWEAL_SQW_AMT";
					bdTmp = new BigDecimal("0.00");
					if(dataHM.containsKey(keyStr)){
						dataStr = (String)dataHM.get(keyStr);
						if(!Util.empty(dataStr) && Util.isNumeric(dataStr)){	
							bdTmp = new BigDecimal(dataStr);							
						}else{
							bdTmp = new BigDecimal("0.00");
						}
						
						logger.debug("[calculateLocalTaxSubmitOfModule] - keyStr ="+keyStr + 
								", value="+bdTmp);
					}
					bdCmwSqwNum = bdTmp;
					
					//Sub calculate 
					
					bdTaxRaiNum = bdRaiNum.subtract(bdCmwRaiNum);
					// Each unit uses only its own pair of values. For example, SQW_NUMBER "40.5"
					// with COMMONWEAL_SQW_AMT "10" gives "30.5".
					bdTaxNganNum = bdNganNum.subtract(bdCmwNganNum);
					bdTaxSqwNum = bdSqwNum.subtract(bdCmwSqwNum);
					
					logger.debug("[calculateLocalTaxSubmitOfModule] - bdTaxRaiNum ="+bdTaxRaiNum);
					logger.debug("[calculateLocalTaxSubmitOfModule] - bdTaxNganNum ="+bdTaxNganNum);
					logger.debug("[calculateLocalTaxSubmitOfModule] - bdTaxSqwNum ="+bdTaxSqwNum);
					
					dataHM.put("LAND_TAX_RAI_AMT", bdTaxRaiNum.toPlainString());
					dataHM.put("LAND_TAX_NGAN_AMT", bdTaxNganNum.toPlainString());
					dataHM.put("LAND_TAX_SQW_AMT", bdTaxSqwNum.toPlainString());
				}
			}
			
			logger.debug("[calculateLocalTaxSubmitOfModule] - new vStoreAction ="+vStoreAction);
			
		}
		
		
		logger.debug("[calculateLocalTaxSubmitOfModule] - hmResult ="+hmResult);
		return hmResult;
	}
	
	/**
	 * Rebuilds ESTIMATE_AMT as the sum of SQW1_AMT to SQW5_AMT, and RECEIVE_AMT as that sum minus
	 * ABSORB_AMT and SAVING_AMT, writing both into the row as plain strings. For example, amounts
	 * 100, 200, 0, 0, 0 with absorb 50 and saving 20 give an estimate of 300 and a receive of 230.
	 * Unlike calculateLocalTaxOfModule, no floor at zero applies here.
	 */
	private HashMap calculateLocalTaxRecordOfModule(String moduleID){
		HashMap hmResult = new HashMap();
		boolean isModified = false;
		
		String moduleSession = moduleID + "_session";
		logger.debug("[calculateLocalTaxRecordOfModule] - moduleID ="+moduleID);
		logger.debug("[calculateLocalTaxRecordOfModule] - moduleSession ="+moduleSession);
		
		MasterFormHandler formReg = (MasterFormHandler) request
			.getSession().getAttribute(moduleSession);
		logger.debug("[calculateLocalTaxRecordOfModule] - formReg ="+formReg);
		
		String insertMode = "INSERT";
		String updateMode = "UPDATE";
		String tableName = "SERVICE_LOCAL_TAX";
		
		HashMap actionHM = null;
		HashMap tableHM = null;
		HashMap dataHM = null;
		
		String keyStr = null;
		String dataStr = null;
		
		BigDecimal bdTmp = null;
		BigDecimal bdAddTmp = null;
		HashMap<String, BigDecimal> hmBDUnit = null;
		// Every one of these 17 names is parsed for each row into hmBDUnit.
		Vector bdFieldName = new Vector();
		bdFieldName.add("SQW1_UNIT");
		bdFieldName.add("SQW2_UNIT");
		bdFieldName.add("SQW3_UNIT");
		bdFieldName.add("SQW4_UNIT");
		bdFieldName.add("SQW5_UNIT");
		
		bdFieldName.add("SQW1_AMT");
		bdFieldName.add("SQW2_AMT");
		bdFieldName.add("SQW3_AMT");
		bdFieldName.add("SQW4_AMT");
		bdFieldName.add("SQW5_AMT");
		
		bdFieldName.add("SQW1_ESTIMATE_AMT");
		bdFieldName.add("SQW2_ESTIMATE_AMT");
		bdFieldName.add("SQW3_ESTIMATE_AMT");
		bdFieldName.add("SQW4_ESTIMATE_AMT");
		bdFieldName.add("SQW5_ESTIMATE_AMT");
		
		bdFieldName.add("ABSORB_AMT");
		bdFieldName.add("SAVING_AMT");
		
		if(formReg != null){
			hmResult.put("PROCESSMODE", formReg.getProcessMode());
			Vector vStoreAction = formReg.getStoreActionList();
			logger.debug("[calculateLocalTaxRecordOfModule] - vStoreAction ="+vStoreAction);
			
			for(Object obj : vStoreAction){
				logger.debug("[calculateLocalTaxRecordOfModule] - obj ="+obj);
				
				actionHM = (HashMap)obj;
				if(actionHM.containsKey(insertMode)){
					tableHM = (HashMap)actionHM.get(insertMode);
				}else if(actionHM.containsKey(updateMode)){
					tableHM = (HashMap)actionHM.get(updateMode);
				}
				
				logger.debug("[calculateLocalTaxRecordOfModule] - tableHM ="+tableHM);
				
				if(tableHM != null && tableHM.containsKey(tableName)){
					dataHM = (HashMap)tableHM.get(tableName);
					logger.debug("[calculateLocalTaxRecordOfModule] - dataHM ="+dataHM);
					
					//hmBDUnit
					hmBDUnit = new HashMap();
					for(Object unitObj : bdFieldName){
						keyStr = (String)unitObj;
						bdTmp = null;
						if(dataHM.containsKey(keyStr)){
							dataStr = (String)dataHM.get(keyStr);
							if(!Util.empty(dataStr) && Util.isNumeric(dataStr)){	
								bdTmp = new BigDecimal(dataStr);							
							}else{
								bdTmp = new BigDecimal("0.00");
							}
							
							logger.debug("[calculateLocalTaxRecordOfModule] - keyStr ="+keyStr + 
									", value="+bdTmp);
						}
						
						//set default value
						if(bdTmp == null){
							bdTmp = new BigDecimal("0.00");
						}
						// Every name gets an entry, either parsed or 0.00, so the hmBDUnit.get
						// calls below never return null.
						hmBDUnit.put(String.valueOf(unitObj), bdTmp);
					}
					
					//ESTIMATE_AMT = SQW1_AMT + ... + SQW5_AMT
					bdAddTmp = hmBDUnit.get("SQW1_AMT");
					// The running total starts from SQW1_AMT, and the result overwrites any
					// ESTIMATE_AMT already in the row.
					bdAddTmp = bdAddTmp.add(hmBDUnit.get("SQW2_AMT"));
					bdAddTmp = bdAddTmp.add(hmBDUnit.get("SQW3_AMT"));
					bdAddTmp = bdAddTmp.add(hmBDUnit.get("SQW4_AMT"));
					bdAddTmp = bdAddTmp.add(hmBDUnit.get("SQW5_AMT"));
					
					logger.debug("[calculateLocalTaxRecordOfModule] - (ESTIMATE_DATE) bdAddTmp =" + bdAddTmp);
					dataHM.put("ESTIMATE_AMT", bdAddTmp.toPlainString());
					
					//RECEIVE_AMT = ESTIMATE_AMT - ABSORB_AMT - SAVING_AMT
					bdAddTmp = bdAddTmp.subtract(hmBDUnit.get("ABSORB_AMT"));
					// SAVING_AMT is one of the fields calculateLocalTaxOfModule writes. When that
					// action ran earlier on the same session rows, its value is the one subtracted
					// here.
					bdAddTmp = bdAddTmp.subtract(hmBDUnit.get("SAVING_AMT"));
					dataHM.put("RECEIVE_AMT", bdAddTmp.toPlainString());
					
					logger.debug("[calculateLocalTaxRecordOfModule] - (RECEIVE_AMT) bdAddTmp =" + bdAddTmp);
					
				}
			}
			
			logger.debug("[calculateLocalTaxRecordOfModule] - new vStoreAction ="+vStoreAction);
			
		}
		
		
		logger.debug("[calculateLocalTaxRecordOfModule] - hmResult ="+hmResult);
		return hmResult;
	}
	
	/**
	 * Finds rows added since the previous call by comparing LOCAL_TAX_ID values with the list kept
	 * in the session, then fills description fields of new rows from the database. The first call,
	 * before the flag is "Y", only records a baseline: no lookups happen and MODIFIED is false. On
	 * a later call, a previous list [A,B] and current rows [A,C] make C looked up, MODIFIED true
	 * and the stored list [A,C].
	 */
	private HashMap queryDescriptionData(String moduleID){
		//query data and put it in storeaction
		//and return boolean for process mode checking
		HashMap hmResult = new HashMap();
		boolean isModified = false;
		
		String moduleSession = moduleID + "_session";
		logger.debug("[queryDescriptionData] - moduleID ="+moduleID);
		logger.debug("[queryDescriptionData] - moduleSession ="+moduleSession);
		
		MasterFormHandler formReg = (MasterFormHandler) request
			.getSession().getAttribute(moduleSession);
		logger.debug("[queryDescriptionData] - formReg ="+formReg);
		
		
		//get current item for query to DB if it's new
		Vector vCurrentItem = (Vector) request
			.getSession().getAttribute(CURRENT_ITEM_LIST_SESSION);
		Vector vCurrentItemTmp = new Vector();
		
		// The flag is read before it may be set below, so the value seen here decides for the
		// whole call whether lookups happen.
		String firstFlag = (String) request
			.getSession().getAttribute(FIRST_CHECK_NEW_ADDED_ITEM_SESSION);
		
		//if first time checking, set list to session.
		if( ! "Y".equalsIgnoreCase(firstFlag) ){
			logger.debug("[queryDescriptionData] - set isFirst to session ");
			request.getSession().setAttribute(FIRST_CHECK_NEW_ADDED_ITEM_SESSION, "Y");
			
			//Clear to new vector
			logger.debug("[queryDescriptionData] - set new current list to session ");
			vCurrentItem = new Vector();
			request.getSession().setAttribute(CURRENT_ITEM_LIST_SESSION, vCurrentItem);
			
		}
		
		Vector<HashMap> vStoreAction = null;
		String tableName = "SERVICE_LOCAL_TAX";
		
		if(formReg != null){
			hmResult.put("PROCESSMODE", formReg.getProcessMode());

			// Gathers the SERVICE_LOCAL_TAX row maps for moduleID through ServiceUtil, rather than
			// reading the store action list directly.
			vStoreAction = ServiceUtil.getStoreActionListFromManyModule(request,moduleID, tableName);
			logger.debug("[queryDescriptionData] - vStoreAction ="+vStoreAction);
			
			String rowKeyName = "ROW_COUNT";
			int countRow = 1;
			String keyStrTmp = "LOCAL_TAX_ID";
			String valueStrTmp = null;
			
			for(HashMap hmData : vStoreAction){
				logger.debug("[queryDescriptionData] - hmData ="+hmData);
				
				// A row without LOCAL_TAX_ID yields null, which is tracked like any other ID.
				// Every value, repeats included, goes into vCurrentItemTmp in row order.
				valueStrTmp = (String)hmData.get(keyStrTmp);
				
				//add to temp list for use next time
				vCurrentItemTmp.add(valueStrTmp);
				//add New Item
				if( ! vCurrentItem.contains(valueStrTmp) ){
					logger.debug("[queryDescriptionData] - not contain current list");
					// The ID is added during the loop, so a second row with the same ID in this
					// call is not looked up again.
					vCurrentItem.add(valueStrTmp);
					
					if( "Y".equalsIgnoreCase(firstFlag) ){
						//set to modified
						isModified = true;
					
						//Query
						logger.debug("[queryDescriptionData] - queryDescriptionDataFromDB");
						// Overwrites the row's description fields in hmData with database values.
						this.queryDescriptionDataFromDB(valueStrTmp, hmData);
					}
				}
				// Renumbers ROW_COUNT as "1", "2", "3" and so on, only among rows that already
				// have the key; rows without it do not advance the counter.
				if(hmData.containsKey(rowKeyName)){
					hmData.put(rowKeyName,String.valueOf(countRow++));
				}
				
			}
		}
		
		//Update List for current list
		vCurrentItem.clear();
		// vCurrentItem is cleared and refilled in place, and the session attribute refers to this
		// same Vector. The session therefore sees this call's IDs without another setAttribute,
		// and IDs of removed rows drop out.
		vCurrentItem.addAll(vCurrentItemTmp);
		
		//clear Temp list
		vCurrentItemTmp.clear();
		
		hmResult.put("MODIFIED", isModified);
		logger.debug("[queryDescriptionData] - hmResult ="+hmResult);
		
		return hmResult;
	}
	
	/**
	 * Fetches one description map from ServiceDAO by LOCAL_TAX_ID and copies up to six fields into
	 * hmData. It only overwrites keys hmData already has, and a field absent from the description
	 * map becomes null. If the lookup throws PCMSException, hmData is left as it was and the error
	 * is logged.
	 */
	private void queryDescriptionDataFromDB(String key, HashMap hmData){
		logger.debug("[queryDescriptionData] - start queryDescriptionDataFromDB");
		logger.debug("[queryDescriptionData] - start key="+key);
		logger.debug("[queryDescriptionData] - start hmData="+hmData);
		
		ServiceDAO serviceDao = new ServiceDAOImpl();
		try {
			String keyName = null;
			String descKeyName = null;
			// One lookup per new ID; the call to getLocalTaxAdvanceDesc happens before any field
			// is changed.
			HashMap hmDesc = serviceDao.getLocalTaxAdvanceDesc(key);
			
			keyName = "ASSET_NO";
			descKeyName = "ASSET_NO";
			if(hmData.containsKey(keyName)){
				hmData.put(keyName, hmDesc.get(descKeyName));
			}
			
			keyName = "DEED_NO";
			descKeyName = "DEED_NO";
			if(hmData.containsKey(keyName)){
				hmData.put(keyName, hmDesc.get(descKeyName));
			}
			
			keyName = "LAND_NUMBER";
			descKeyName = "LAND_NUMBER";
			if(hmData.containsKey(keyName)){
				hmData.put(keyName, hmDesc.get(descKeyName));
			}
			
			keyName = "ROAD";
			descKeyName = "ROAD";
			if(hmData.containsKey(keyName)){
				hmData.put(keyName, hmDesc.get(descKeyName));
			}
			
			keyName = "STATUS_NAME";
			descKeyName = "STATUS_NAME";
			if(hmData.containsKey(keyName)){
				hmData.put(keyName, hmDesc.get(descKeyName));
			}
			
			keyName = "PAID_DATE";
			// Unlike the other fields, the date is filled from the differently named
			// PAID_DATE__DESC entry.
			descKeyName = "PAID_DATE__DESC";
			if(hmData.containsKey(keyName)){
				hmData.put(keyName, hmDesc.get(descKeyName));
			}
			
		} catch (PCMSException e) {
			logger.fatal("[queryDescriptionData] - ERROR!!!!", e);
			e.printStackTrace();
		}
		
		logger.debug("[queryDescriptionData] - final hmData="+hmData);
	}
	
	/**
	 * Counts the rows of the LOCAL_TAX table for moduleID whose IS_PAID_PROPERTY_TAX equals "Y"
	 * ignoring case. Missing, null and other values are not counted; for example, "Y", "y", "N"
	 * and a missing value give 2.
	 */
	private int getPaidPropertyTaxRowsOfModule(String moduleID){
		logger.debug("[getPaidPropertyTaxRowsOfModule] - moduleID ="+moduleID);
		
		int resultRows = 0;
		// This helper reads LOCAL_TAX rows, not the SERVICE_LOCAL_TAX rows used by the
		// store-action helpers.
		String tableName = "LOCAL_TAX";
			
		logger.debug("[getPaidPropertyTaxRowsOfModule] - tableName ="+tableName);
		
		Vector<HashMap> vStoreAction = null;
		
		vStoreAction = ServiceUtil.getStoreActionListFromManyModule(request,moduleID, tableName);
		logger.debug("[getPaidPropertyTaxRowsOfModule] - vStoreAction ="+vStoreAction);
		
		String keyStrTmp = "IS_PAID_PROPERTY_TAX";
		String valueStrTmp = null;
		
		logger.debug("[getPaidPropertyTaxRowsOfModule] - keyStrTmp ="+keyStrTmp);
		
		for(HashMap hmData : vStoreAction){
			valueStrTmp = (String)hmData.get(keyStrTmp);
			logger.debug("[getPaidPropertyTaxRowsOfModule] - valueStrTmp ="+valueStrTmp);
			// The literal is the receiver, so a missing field (null) simply fails the comparison.
			if("Y".equalsIgnoreCase(valueStrTmp)){
				resultRows++;
			}
		}
		
		return resultRows;
	}
	
	/**
	 * Totals TAX_AMT and ESTIMATE_AMT over the LOCAL_TAX rows for moduleID. Missing, empty and
	 * non-numeric values count as 0.00; for example, TAX_AMT values "100.50", "" and "20" total
	 * 120.50. The totals are returned as BigDecimal values.
	 */
	private HashMap getCalUpdteLocalTaxRecordRowsOfModule(String moduleID){
		logger.debug("[getCalUpdteLocalTaxRecordRowsOfModule] - moduleID ="+moduleID);
		
		HashMap hmResult = new HashMap();
		
		String tableName = "LOCAL_TAX";
			
		logger.debug("[getCalUpdteLocalTaxRecordRowsOfModule] - tableName ="+tableName);
		
		Vector<HashMap> vStoreAction = null;
		
		vStoreAction = ServiceUtil.getStoreActionListFromManyModule(request,moduleID, tableName);
		logger.debug("[getCalUpdteLocalTaxRecordRowsOfModule] - vStoreAction ="+vStoreAction);
		
		String keyStrTmp = null;
		String valueStrTmp = null;
		BigDecimal bdTmp = null;
		
		// Starting at 0.00 keeps the scale at two or more, so a lone "20" totals 20.00.
		BigDecimal bdTotalTaxAmt = new BigDecimal("0.00");
		BigDecimal bdTotalEstAmt = new BigDecimal("0.00");
		
		for(HashMap hmData : vStoreAction){
			keyStrTmp = "TAX_AMT";
			valueStrTmp = (String)hmData.get(keyStrTmp);
			
			logger.debug("[getCalUpdteLocalTaxRecordRowsOfModule] - keyStrTmp ="+keyStrTmp +
				", valueStrTmp ="+valueStrTmp);
			if(!Util.empty(valueStrTmp) && Util.isNumeric(valueStrTmp)){
				bdTmp = new BigDecimal(valueStrTmp);
			}else{
				bdTmp = new BigDecimal("0.00");
			}
			
			bdTotalTaxAmt = bdTotalTaxAmt.add(bdTmp);
			
			keyStrTmp = "ESTIMATE_AMT";
			valueStrTmp = (String)hmData.get(keyStrTmp);
			
			logger.debug("[getCalUpdteLocalTaxRecordRowsOfModule] - keyStrTmp ="+keyStrTmp +
				", valueStrTmp ="+valueStrTmp);
			
			if(!Util.empty(valueStrTmp) && Util.isNumeric(valueStrTmp)){
				bdTmp = new BigDecimal(valueStrTmp);
			}else{
				bdTmp = new BigDecimal("0.00");
			}
			
			bdTotalEstAmt = bdTotalEstAmt.add(bdTmp);
		}
		
		hmResult.put("TOTAL_TAX_AMT", bdTotalTaxAmt);
		hmResult.put("TOTAL_ESTIMATE_AMT", bdTotalEstAmt);
		
		logger.debug("[getCalUpdteLocalTaxRecordRowsOfModule] - hmResult ="+hmResult);
		
		return hmResult;
	}

}
