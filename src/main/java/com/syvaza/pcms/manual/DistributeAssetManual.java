/*
 * Reads the rows of four form modules held in the request and turns them into session values: the
 * chosen assets, the asset numbers in use, and the income and expense totals. It also hands one
 * summary INSERT map per asset to each of two form handlers kept in the session, then returns the
 * superclass result. modifyResult later drops INSERT maps whose income or expense field maps carry
 * count or summary keys, and gives new SERVICE_REQUEST rows a generated code. doSuccess takes the
 * first result entry's SERVICE_REQUEST fields, merges them into the session's ACTION_DETAIL map
 * and passes that map to the workflow status updater.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.asset.dao.MasterDAOAsset;
import com.syvaza.pcms.asset.dao.MasterDAOAssetException;
import com.syvaza.pcms.asset.dao.MasterDAOAssetImpl;
import com.syvaza.pcms.common.util.KeyPattern;
import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DistributeAssetManual extends ProcessHelper implements ProcessAction{
	
	Logger logger = Logger.getLogger(this.getClass());

	public DistributeAssetManual(){
		
	}

	/**
	 * Three module reads feed tempHash with asset numbers. The income and expense maps are keyed
	 * by the raw ASSET_CODE, not by asset number. All session attributes are written before the
	 * superclass result is returned.
	 */
	public HashMap modifyLoadUpdateResult() {
		String assetChoose = "";
		String assetUse = "";
		HashMap assetHash = new HashMap();
		HashMap tempHash = new HashMap();
		HashMap incomeHash = new HashMap();
		HashMap expenseHash = new HashMap();
		HashMap assetChooseHash = new HashMap();
		HashMap table = new HashMap();
		String assetNo = "";
		double sumIncome = 0;
		double sumExpense = 0;
		
		// Only rows with a non-empty ASSET_CODE count, and each adds "code,no" joined by "|". For
		// example, rows (A1,10) and (B2,20) give "A1,10|B2,20". A null ASSET_NO is concatenated as
		// the text null.
		Vector resultVec = EAFManual.getTableModuleMany(request,"MD1131133999","SERVICE_MAPPING_ASSET");
		if(!Util.empty(resultVec)){
			for(int i=0;i<resultVec.size();i++){
				table = (HashMap)resultVec.get(i);
				if(table.get("ASSET_CODE")!=null&&!Util.empty((String)table.get("ASSET_CODE"))){
					if(Util.empty(assetChoose)){
						assetChoose = ((String)table.get("ASSET_CODE"))+","+(String)table.get("ASSET_NO");
					}else{
						assetChoose = assetChoose+"|"+((String)table.get("ASSET_CODE"))+","+(String)table.get("ASSET_NO");
					}
					
				}
			}
		}
		
		MasterDAOAsset assetDAO = new MasterDAOAssetImpl();
		Vector resultVec1 = EAFManual.getTableModuleMany(request,"MD1131215482","SERVICE_DOCUMENT");
		if(!Util.empty(resultVec1)){
			for(int j=0;j<resultVec1.size();j++){
				table = (HashMap)resultVec1.get(j);
				if(table.get("ASSET_CODE")!=null&&!Util.empty((String)table.get("ASSET_CODE"))){
					try {
							// tempHash acts as a set, so an asset number found in several modules
							// is listed once. If the lookup throws, the trace is printed and this
							// row adds nothing to the set.
							assetNo = assetDAO.getAssetNo((String)table.get("ASSET_CODE"));
							if(!tempHash.containsKey(assetNo)){
								tempHash.put(assetNo,assetNo);
							}
						
					} catch (MasterDAOAssetException e) {
						e.printStackTrace();
					}
				}
				
			}
		}
		
		Vector resultVec2 = EAFManual.getTableModuleMany(request,"MD113141031","SERVICE_ASSET_INCOME");
		if(!Util.empty(resultVec2)){
			for(int j=0;j<resultVec2.size();j++){
				table = (HashMap)resultVec2.get(j);
				if(table.get("ASSET_CODE")!=null&&!Util.empty((String)table.get("ASSET_CODE"))){
					try {
						assetNo = assetDAO.getAssetNo((String)table.get("ASSET_CODE"));
						if(!tempHash.containsKey(assetNo)){
							tempHash.put(assetNo,assetNo);
						}
						
					} catch (MasterDAOAssetException e) {
						e.printStackTrace();
					}
					
				}
				// This amount check does not depend on the ASSET_CODE check above. A row with an
				// amount but no code is still grouped, under a null key, and added to sumIncome.
				if(table.get("INCOME_AMT")!=null&&!Util.empty((String)table.get("INCOME_AMT"))){
					String code = (String)table.get("ASSET_CODE");
					String income = (String)table.get("INCOME_AMT");
					
					// Raw amount strings are grouped per code. For example, two A1 rows with "100"
					// and "50" give A1 -> [100, 50].
					Vector incomeVec = new Vector();
					if(incomeHash.containsKey(code)){
						incomeVec = (Vector)incomeHash.get(code);
					}else{
						incomeVec = new Vector();
					}
					incomeVec.add(income);
					incomeHash.put(code, incomeVec);
					
					// A non-numeric amount makes parseDouble throw NumberFormatException. Nothing
					// here catches it, so it leaves the method before any session value is
					// written.
					sumIncome = sumIncome + Double.parseDouble(income);
				}
			}
		}
		
		Vector resultVec3 = EAFManual.getTableModuleMany(request,"MD113144279","SERVICE_ASSET_EXPENSE");
		if(!Util.empty(resultVec3)){
			for(int j=0;j<resultVec3.size();j++){
				table = (HashMap)resultVec3.get(j);
				if(table.get("ASSET_CODE")!=null&&!Util.empty((String)table.get("ASSET_CODE"))){
					try {
						assetNo = assetDAO.getAssetNo((String)table.get("ASSET_CODE"));
						if(!tempHash.containsKey(assetNo)){
							tempHash.put(assetNo,assetNo);
						}
						
					} catch (MasterDAOAssetException e) {
						e.printStackTrace();
					}
					
				}
				if(table.get("EXPENSE_AMT")!=null&&!Util.empty((String)table.get("EXPENSE_AMT"))){
					String code = (String)table.get("ASSET_CODE");
					String expense = (String)table.get("EXPENSE_AMT");
					
					Vector expenseVec = new Vector();
					if(expenseHash.containsKey(code)){
						expenseVec = (Vector)expenseHash.get(code);
					}else{
						expenseVec = new Vector();
					}
					expenseVec.add(expense);
					expenseHash.put(code, expenseVec);
					
					// As with income, a non-numeric expense amount throws out of the method.
					sumExpense = sumExpense + Double.parseDouble(expense);
				}
			}
		}
		
		// Joins the distinct asset numbers with "|". The order follows HashMap iteration, so it is
		// not fixed.
		if(!Util.empty(tempHash)){
			Iterator tableTterator = tempHash.keySet().iterator();
			String assetKey = "";
			while (tableTterator.hasNext()) {
				assetKey = String.valueOf(tableTterator.next());
				if(tempHash.containsKey(assetKey)){
					String assetCode = (String)tempHash.get(assetKey);
					if(Util.empty(assetUse)){
						assetUse = assetCode;
					}else{
						assetUse = assetUse + "|" +assetCode;
					}
					
				}
			}
		}
		
		//add asset income sum to asset data
		if(!Util.empty(incomeHash)){
			Iterator tableTterator = incomeHash.keySet().iterator();
			String assetKey = "";
			int rowNum = 0;
			double totalIN = 0;
			// The handler is read from the session once. setStoreHashMap then gets a separate
			// INSERT map for each asset.
			MasterFormHandler formSumIncome = (com.master.form.MasterFormHandler)request.getSession().getAttribute("MD1131825192_session");
			while (tableTterator.hasNext()) {
				HashMap incomeProc = new HashMap();
				HashMap incomeTable = new HashMap(); 
				HashMap incomeField = new HashMap();
				assetKey = "";
				assetKey = String.valueOf(tableTterator.next());
				if(incomeHash.containsKey(assetKey)){
					Vector resultVecIN = (Vector)incomeHash.get(assetKey);
					if(!Util.empty(resultVecIN)){
						// Per asset, [100, 50] gives COUNT_INCOME_AMT "2" and SUM_INCOME_AMT
						// "150.0". ROWNUM counts only assets with a non-empty vector, starting at
						// 1.
						totalIN = 0;
						for(int xx=0;xx<resultVecIN.size();xx++){
							totalIN = totalIN + Double.parseDouble((String)resultVecIN.get(xx));
						}
						rowNum++;
						
						incomeField.put("ROWNUM",String.valueOf(rowNum));
						incomeField.put("ASSET_CODE",assetKey);
						incomeField.put("COUNT_INCOME_AMT",String.valueOf(resultVecIN.size()));
						incomeField.put("SUM_INCOME_AMT",String.valueOf(totalIN));
						
						incomeTable.put("SERVICE_ASSET_INCOME",incomeField);
						incomeProc.put("INSERT",incomeTable);
						logger.debug("tracer >>>> hashmap income : "+incomeProc);
					}
				}	
				if(!Util.empty(incomeProc)){
					formSumIncome.setStoreHashMap(incomeProc);
				}
				
			}
		}
		
		//add asset expense sum to asset data
		if(!Util.empty(expenseHash)){
			Iterator tableTterator = expenseHash.keySet().iterator();
			String assetKey = "";
			int rowNum = 0;
			double totalExp = 0;
			// Works the same way as the income block, with expense keys and this second session
			// handler.
			MasterFormHandler formSumExpense = (com.master.form.MasterFormHandler)request.getSession().getAttribute("MD1131810813_session");
			while (tableTterator.hasNext()) {
				HashMap expenseProc = new HashMap();
				HashMap expenseTable = new HashMap(); 
				HashMap expenseField = new HashMap();
				assetKey = "";
				assetKey = String.valueOf(tableTterator.next());
				if(expenseHash.containsKey(assetKey)){
					Vector resultVecExp = (Vector)expenseHash.get(assetKey);
					if(!Util.empty(resultVecExp)){
						totalExp = 0;
						for(int xx=0;xx<resultVecExp.size();xx++){
							totalExp = totalExp + Double.parseDouble((String)resultVecExp.get(xx));
						}
						rowNum++;
						expenseField.put("ROWNUM",String.valueOf(rowNum));
						expenseField.put("ASSET_CODE",assetKey);
						expenseField.put("COUNT_EXPENSE_AMT",String.valueOf(resultVecExp.size()));
						expenseField.put("SUM_EXPENSE_AMT",String.valueOf(totalExp));
						
						expenseTable.put("SERVICE_ASSET_EXPENSE",expenseField);
						expenseProc.put("INSERT",expenseTable);
					}
				}	
				if(!Util.empty(expenseProc)){
					formSumExpense.setStoreHashMap(expenseProc);
				}
				
			}
		}
		
		// Each session attribute holds a one-entry map whose key matches the attribute name.
		assetHash.put("ASSET_USE",assetUse);
		request.getSession().setAttribute("ASSET_USE",assetHash);
		
		assetChooseHash.put("ASSET_CHOOSE",assetChoose);
		request.getSession().setAttribute("ASSET_CHOOSE",assetChooseHash);
		
		// A total of zero removes any earlier SUM_INCOME session value, including one from
		// a previous request.
		if(sumIncome != 0){
			HashMap in = new HashMap();
			in.put("SUM_INCOME",String.valueOf(sumIncome));
			request.getSession().setAttribute("SUM_INCOME",in);
		}else{
			request.getSession().removeAttribute("SUM_INCOME");
		}
		
		// Works the same way as SUM_INCOME: a zero expense total removes SUM_EXPENSE from the
		// session.
		if(sumExpense != 0){
			HashMap exp = new HashMap();
			exp.put("SUM_EXPENSE",String.valueOf(sumExpense));
			request.getSession().setAttribute("SUM_EXPENSE",exp);
		}else{
			request.getSession().removeAttribute("SUM_EXPENSE");
		}
		return super.modifyLoadUpdateResult(); 
	}

	
	/**
	 * Any exception, including missing session entries, is printed and the vector is returned
	 * without removals. Key puts already made still stay in it.
	 */
	public Vector modifyResult() {
		Vector resultVec = getResultForProcess(); 
		 
		try{
			logger.info(">>>>>>>>>>>>>>>>>>>>>> in modifyResult");
			logger.debug("====[getCurrentMode]=====");
			
			String entityID = (String) request.getSession().getAttribute("entityID");
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID+"_session");
			
			String resultStr = entityForm.getCurrentMode();
			
			logger.debug("====[getCurrentMode]===== resultStr : "+resultStr);
			resultStr.trim();
			List removeList = new ArrayList();
			HashMap hProcess = new HashMap();
			HashMap hTable = new HashMap();
			HashMap hField = new HashMap();
			logger.info(">>>>>>>>>>>>>>>>>>>>>> result Vec size before modify "+resultVec.size());
			for(int i=0;i<resultVec.size();i++){
				hProcess = (HashMap)resultVec.get(i);
				logger.info(">>>>>>>>>>>>>>>>>>>>>> in hProcess"+hProcess);
				String processMode = "";
				// UPDATE is tested first, so a map that holds both UPDATE and INSERT is treated as
				// UPDATE and left untouched.
				if(hProcess.containsKey("UPDATE")){
					processMode = "UPDATE";
				}else if(hProcess.containsKey("INSERT")){
					processMode = "INSERT";
				}else if(hProcess.containsKey("DELETE")){
					processMode = "DELETE";
				}
				
				if("INSERT".equals(processMode)){
					hTable = (HashMap)hProcess.get(processMode);
					if(hTable != null){
						Iterator tableTterator = hTable.keySet().iterator();
						String tableName = "";
						while (tableTterator.hasNext()) {							
							tableName = String.valueOf(tableTterator.next());
							// MODULE_FIELD_KEY is not a table's field map, so it is skipped.
							if(hTable.containsKey(tableName)&&!"MODULE_FIELD_KEY".equals(tableName)){
								KeyPattern keyPatt = new KeyPattern();
								String key = "";
								hField = (HashMap)hTable.get(tableName);
									// hField is the vector's own field map, so the generated code
									// is written straight into the returned result.
									if(tableName.equalsIgnoreCase("SERVICE_REQUEST")){
										key = keyPatt.getKeyId("SERVICE_REQ_CODE_SEQ");
										hField.put("SERVICE_REQ_CODE", key);
									}
									
									if(tableName.equalsIgnoreCase("SERVICE_ASSET_INCOME")){
										if(hField.containsKey("COUNT_INCOME_AMT")){
											logger.info(">>>>>>>>>>>>>>>>>>>>>> hashmap to remove "+hProcess);
											removeList.add(hProcess);
										}
										if(hField.containsKey("SUMMARY_INCOME")){
											logger.info(">>>>>>>>>>>>>>>>>>>>>> hashmap to remove "+hProcess);
											removeList.add(hProcess);
										}
									}
									
									if(tableName.equalsIgnoreCase("SERVICE_ASSET_EXPENSE")){
										if(hField.containsKey("COUNT_EXPENSE_AMT")){
											logger.info(">>>>>>>>>>>>>>>>>>>>>> hashmap to remove "+hProcess);
											removeList.add(hProcess);
										}
										if(hField.containsKey("SUMMARY_EXPENSE")){
											logger.info(">>>>>>>>>>>>>>>>>>>>>> hashmap to remove "+hProcess);
											removeList.add(hProcess);
										}
									}
							}					
						}
					}						
				}
			}
			logger.info(">>>>>>>>>>>>>>>>>>>>>> removeList size "+removeList.size());
			// Matches are removed only after the loop, so the indexes stay stable while iterating.
			// removeAll compares by equals, so any map equal to a listed one goes too.
			resultVec.removeAll(removeList);
			logger.info(">>>>>>>>>>>>>>>>>>>>>> result Vec size after modify "+resultVec.size());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return resultVec;
	}

	
	public boolean validateResult() {
		return true;
	}

	/**
	 * Only the first result entry is read. Here INSERT is checked before UPDATE, the opposite
	 * order to modifyResult.
	 */
	public void doSuccess() {
		HashMap h1 = null;
		HashMap h2 = null;
		HashMap h3 = null;
		String actionType ="";
		
		String[] aIdNo = new String[1];
		String orgId = "";
		Vector resultVector = getResultForProcess();
		h1 = (HashMap)resultVector.get(0);
		if(h1!=null){
						
			if(h1.containsKey("INSERT")){
				h2 = (HashMap) h1.get("INSERT");
				actionType = "INSERT";
			}else if(h1.containsKey("UPDATE")){
				h2 = (HashMap) h1.get("UPDATE");
				actionType = "UPDATE";
			}
			
			h3 = (HashMap) h2.get("SERVICE_REQUEST");
			aIdNo[0] = (String) h3.get("SERVICE_REQ_ID");
			orgId = (String) h3.get("ORGANIZE_ID");
			String userName = (String)h3.get("UPDATE_BY");
			UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();
			HashMap<String, Object> OBJ = (HashMap<String, Object>) request.getSession().getAttribute("ACTION_DETAIL");
			
			if(OBJ==null){
				OBJ = new HashMap();
			}
			// With no ACTION in the session, the default action is used with an empty comment and
			// the record's UPDATE_BY user. An ACTION that is already set keeps its own comment and
			// user.
			if(OBJ.get("ACTION")==null){//FOR USE IN CASE NO ACTION
				OBJ.put("ACTION","SR_ASSET_DISTRIBUTE_SAVE");
				OBJ.put("COMMENT","");
				OBJ.put("USERNAME",userName);	
			}
			
			// UNIQUE is a one-element array holding SERVICE_REQ_ID, and it is set on every call.
			OBJ.put("UNIQUE",aIdNo);
			OBJ.put("ORGID",orgId);
			OBJ.put("ACTION_TYPE",actionType);
		
			try {
				upWFStatus.update(OBJ);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// ACTION_DETAIL is removed whether or not the update threw, so it never carries over
			// to a later save.
			request.getSession().removeAttribute("ACTION_DETAIL");
			
		}
	}

	
}
