/*
 * Adds generated keys to inserted service request data and loads land and address details when a
 * request is opened for edit. modifyResult walks each process row and, for INSERT rows, writes a
 * generated SERVICE_REQ_CODE into the SERVICE_REQUEST table map and a generated DOCUMENT_NO into
 * the SERVICE_DOCUMENT table map, using KeyPattern sequences. modifyLoadUpdateResult reads an
 * asset code from one child module and the request and organization IDs from the main module, then
 * loads the matching rows through EAFManualUtil.manualLoadDataForUpdate under this module's ID.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.common.util.KeyPattern;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.MasterCacheUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Manual_MD113152626 extends ProcessHelper implements ProcessAction {
	private static final transient Logger logger = Logger.getLogger(Manual_MD113152626.class);
	private String strJNDI ="java:comp/env/jdbc/application";
	public Vector modifyResult() {
		Vector data = getResultForProcess();
		// The maps inside data are changed in place, so returning data itself carries the
		// generated keys back to the framework.
		for(int i=0;i<data.size();i++){
			HashMap hProcess = (HashMap)data.get(i);
			logger.info(">>>>>>>>>>>>>>>>>>>>>> in hProcess"+hProcess); 
			String processMode = "";
			// Mode is picked by key presence in the order UPDATE, INSERT, DELETE, so a row holding
			// both UPDATE and INSERT is treated as UPDATE.
			if(hProcess.containsKey("UPDATE")){
				processMode = "UPDATE";
			}else if (hProcess.containsKey("INSERT")){
				processMode = "INSERT";
			}else if (hProcess.containsKey("DELETE")){
				processMode = "DELETE";
			}
			hProcess = (HashMap)hProcess.get(processMode);
	
		// Only INSERT rows are changed; UPDATE and DELETE rows and rows with none of the three
		// keys pass through untouched.
		if(hProcess != null && "INSERT".equalsIgnoreCase(processMode)){
			Iterator tableTterator  = hProcess.keySet().iterator();
			String tableName = "";
			while(tableTterator.hasNext()){
				tableName = String.valueOf(tableTterator.next());
				logger.info(">>>>>>>>>>>>>>>>>>>>>>tableName : "+tableName);
				// MODULE_FIELD_KEY sits beside the table maps and is skipped; table names are then
				// matched ignoring case, and any other table is left alone.
				if (hProcess.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)){
					if(tableName.equalsIgnoreCase("SERVICE_REQUEST")){
						HashMap tableDataHM = (HashMap)hProcess.get(tableName);
						logger.debug(">>>>>>>>>>>>>>>>>>>>>> tableDataHM == "+tableDataHM);

						KeyPattern genKey = new KeyPattern();
						// A new KeyPattern is made per matching table, so each INSERT row draws
						// its own SERVICE_REQ_CODE from the SERVICE_REQ_CODE_SEQ key source.
						String serviceReqCode = genKey.getKeyId("SERVICE_REQ_CODE_SEQ");
						
						logger.debug(">>>>>>>>>>>>>>>>>>>>>> serviceReqCode == "+serviceReqCode);
						
						tableDataHM.put("SERVICE_REQ_CODE", serviceReqCode);
						
						// Putting back under an existing key is not a structural change to the
						// HashMap, so the keySet iterator above keeps working; the map stored is
						// the same object just edited.
						hProcess.put(tableName, tableDataHM);
						
					}else if(tableName.equalsIgnoreCase("SERVICE_DOCUMENT")){
						
						HashMap tableDataHM = (HashMap)hProcess.get(tableName);
						logger.debug(">>>>>>>>>>>>>>>>>>>>>> tableDataHM == "+tableDataHM);
						
						KeyPattern genKey = new KeyPattern();
						String documentNo = genKey.getKeyId("DOCUMENT_ID_SEQ");
						
						logger.debug(">>>>>>>>>>>>>>>>>>>>>> documentNo == "+documentNo);
						tableDataHM.put("DOCUMENT_NO", documentNo);
						hProcess.put(tableName, tableDataHM);
					}
					
				}
			}
		}
		}
		logger.info(">>>>>>>>>>>>>>>>>>>>>>After : "+data);
		return data;
	}
	public boolean validateResult() {
		return true;
	}
	public void doSuccess() {
		super.doSuccess();
	}
	public HashMap modifyLoadUpdateResult() {
		String entityID = (String) getRequest().getSession().getAttribute("entityID");
		String entitySession = entityID+"_session";

		EntityFormHandler entityForm = (EntityFormHandler) getRequest().getSession().getAttribute(entitySession);
		//Call module by module_Session 
		String module_Session = "MD113148366_session";//Module Main
		String module_ID = "MD113148366";
		MasterFormHandler formMaster = (MasterFormHandler) getRequest().getSession().getAttribute(module_Session);
		HashMap hKeys = (HashMap) MasterCacheUtil.hFieldKeyInfo.get(module_ID);
		Vector vField = new Vector(hKeys.keySet());
		HashMap hCriteriaData = new HashMap();
		HashMap hputChildData = new HashMap();
		hCriteriaData.put(formMaster.getModuleM().getTableName (), hputChildData); 
		ArrayList aTableName = new ArrayList(hCriteriaData.keySet());
		HashMap hValues = (HashMap)hCriteriaData.get((String)aTableName.get(0));
		Vector vValues = new Vector(hValues.keySet());
		formMaster.getStoreHashMap();
		HashMap eafMap = new HashMap();
		eafMap = getLoadUpdateResult();
		logger.debug(eafMap.size()+"Data from Session>>>>>>>>>>"+eafMap.toString());
		Vector vModule = new Vector();
		HashMap tmpHashMap = new HashMap();
		HashMap resultlv1 = new HashMap();
		HashMap resultlv2 = new HashMap();
		HashMap resultlv3 = new HashMap();
		HashMap hashArgu = new HashMap();
//		เอามาไว้ใช้ where
		String mainModule = "MD113148366";
		String Module_GetAssetCode = "MD113153706";
		String EditMoDule = "MD113152626";
		String SERVICE_REQ_ID = "";
		String ORGANIZE_ID = "";
		String ASSET_CODE = "";
		// eafMap maps module IDs to vectors of rows, each row nesting two HashMap levels before
		// the column map; only the asset module and the main module are read.
		Iterator ittr = eafMap.keySet().iterator();
		while (ittr.hasNext()) {
		String keyModule = (String) ittr.next();
//		หา ASSET_CODE
		if (Module_GetAssetCode.equals(keyModule)) {
			// Every row of the asset module is scanned and ASSET_CODE is overwritten each time, so
			// with several rows the value kept is from whichever map is visited last; the query
			// filters on this single code.
			vModule =  (Vector) eafMap.get(keyModule);
			for(int y=0;y<vModule.size();y++ ) {
				tmpHashMap = (HashMap)vModule.get(y);
				Iterator itr = tmpHashMap.keySet().iterator();
				while (itr.hasNext()) {
					String key = (String) itr.next();
					resultlv1 = (HashMap) tmpHashMap.get(key); 
					Iterator itr2 = resultlv1.keySet().iterator();
					while(itr2.hasNext()){
						String key2 = (String)itr2.next();
						resultlv2 = (HashMap) resultlv1.get(key2);
						Iterator itr3 = resultlv2.keySet().iterator();
						while(itr3.hasNext()) {
							String key3 = (String)itr3.next();
							ASSET_CODE = (resultlv2.get("ASSET_CODE")).toString(); 
							}
						}
					}
				}
			}else if (mainModule.equals(keyModule)) {
				vModule =  (Vector) eafMap.get(keyModule);
					// Only the first main-module row supplies SERVICE_REQ_ID and ORGANIZE_ID; an
					// empty vector makes get(0) throw, and a missing column makes toString throw
					// NullPointerException.
					tmpHashMap = (HashMap)vModule.get(0);
					Iterator itr = tmpHashMap.keySet().iterator();
					while (itr.hasNext()) {
						String key = (String) itr.next();
							resultlv1 = (HashMap) tmpHashMap.get(key); 
							Iterator itr2 = resultlv1.keySet().iterator();
							while(itr2.hasNext()){
							String key2 = (String)itr2.next();
							resultlv2 = (HashMap) resultlv1.get(key2);
							Iterator itr3 = resultlv2.keySet().iterator();
							while(itr3.hasNext()) {
								String key3 = (String)itr3.next();
									SERVICE_REQ_ID = (resultlv2.get("SERVICE_REQ_ID")).toString(); 
									ORGANIZE_ID = (resultlv2.get("ORGANIZE_ID")).toString(); 
								}
							}
				}
			}
		}
		hashArgu.put("ORGANIZE_ID", ORGANIZE_ID);
		
		String Sql = ""; 
		Sql = Sql+" select "; 
		Sql = Sql+" ROWNUM ROW_NO, ";
		Sql = Sql+" PROPERTY_LAND.NGAN_NUMBER, ";
		Sql = Sql+" PROPERTY_LAND.SQW_NUMBER, ";
		Sql = Sql+" SERVICE_MAPPING_ASSET.ORGANIZE_ID, ";
		Sql = Sql+" PROPERTY_LAND.DEED_NO, ";
		Sql = Sql+" PROPERTY_LAND.PORTION, ";
		Sql = Sql+" PROPERTY_LAND.LAND_NUMBER, ";
		// ROAD joins the address line, road, and names looked up from the tumbon, aumphur and
		// province tables into one labelled string; NVL turns any null part into a dash, and each
		// scalar subquery must match at most one row.
		Sql = Sql+" '\u00e0\u00b9\u20ac\u00e0\u00b8\u00a5\u00e0\u00b8\u201a\u00e0\u00b8\u2014\u00e0\u00b8\u00b5\u00e0\u00b9\u02c6 ' || NVL(ASSET_ADDRESS.ADDRESS_1,'-') || ' \u00e0\u00b8\u2013\u00e0\u00b8\u2122\u00e0\u00b8\u2122 ' ||NVL(ASSET_ADDRESS.ROAD,'-') || ' \u00e0\u00b9\ufffd\u00e0\u00b8\u201a\u00e0\u00b8\u00a7\u00e0\u00b8\u2021/\u00e0\u00b8\u2022\u00e0\u00b8\u00b3\u00e0\u00b8\u0161\u00e0\u00b8\u00a5 ' || NVL((select TUMBON_NAME from ERP_ONEWEB.M_TUMBON WHERE M_TUMBON.TUMBON_CODE = ASSET_ADDRESS.TUMBON),'-') || ' \u00e0\u00b9\u20ac\u00e0\u00b8\u201a\u00e0\u00b8\u2022/\u00e0\u00b8\u00ad\u00e0\u00b8\u00b3\u00e0\u00b9\u20ac\u00e0\u00b8\u00a0\u00e0\u00b8\u00ad ' || NVL((select AUMPHUR_NAME from ERP_ONEWEB.M_AUMPHUR WHERE M_AUMPHUR.AUMPHUR_CODE = ASSET_ADDRESS.AUMPHUR),'-') || ' \u00e0\u00b8\u02c6\u00e0\u00b8\u00b1\u00e0\u00b8\u2021\u00e0\u00b8\u00ab\u00e0\u00b8\u00a7\u00e0\u00b8\u00b1\u00e0\u00b8\u201d ' || NVL((select PROVINCE_NAME from ERP_ONEWEB.M_PROVINCE WHERE M_PROVINCE.PROVINCE_CODE = ASSET_ADDRESS.PROVINCE_CODE),'-') AS ROAD,";
		Sql = Sql+" PROPERTY_LAND.RAI_NUMBER, ";
		Sql = Sql+" SERVICE_MAPPING_ASSET.SERVICE_REQ_ID ";
		Sql = Sql+" from SERVICE_MAPPING_ASSET ";
		// Left joins keep the mapping row even when the asset has no address or land record,
		// leaving those columns null.
		Sql = Sql+" left join ASSET ";
		Sql = Sql+" on SERVICE_MAPPING_ASSET.ASSET_CODE = ASSET.ASSET_CODE ";
		Sql = Sql+" left join ASSET_ADDRESS ";
		Sql = Sql+" on ASSET.ASSET_CODE = ASSET_ADDRESS.ASSET_CODE ";
		Sql = Sql+" left join PROPERTY_LAND ";
		Sql = Sql+" on ASSET.ASSET_CODE = PROPERTY_LAND.ASSET_CODE ";
		// Both values are embedded as quoted literals with single quotes doubled, so a code O'B is
		// sent as 'O''B'.
		Sql = Sql+" where SERVICE_MAPPING_ASSET.ASSET_CODE =  '"+ASSET_CODE.replace("'", "''")+"' ";
		Sql = Sql+" AND SERVICE_MAPPING_ASSET.SERVICE_REQ_ID =  '"+SERVICE_REQ_ID.replace("'", "''")+"' ";
		logger.debug("SQL >>>>>>>>>>>>> "+Sql);
		// ORGANIZE_ID goes in the argument map alongside the query; the returned vector is only
		// logged and the inherited hLoadUpdateResult field is returned.
		Vector vResultReg = (Vector) EAFManualUtil.manualLoadDataForUpdate(request, EditMoDule, Sql, strJNDI, hashArgu);
		logger.debug("Result Set ="+vResultReg);
		return hLoadUpdateResult;
		}
	
	
}
