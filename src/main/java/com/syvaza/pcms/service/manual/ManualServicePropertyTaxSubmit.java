/*
 * Turns the submitted property-tax service form into the actions the framework will run.
 * modifyResult reads the SERVICE_PROPERTY_TAX insert and update rows out of the process vector and
 * removes them. It then adds each one back: a row with no PROPERTY_TAX_ID is linked to an existing
 * PROPERTY_TAX record for its asset and year, or to a newly created one. modifyLoadUpdateResult
 * runs on load and copies the location of the linked PROPERTY_TAX record into the main module's
 * data map as _TMP fields.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.common.util.KeyPattern;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.dao.ServiceDAO;
import com.syvaza.pcms.service.dao.ServiceDAOImpl;
import com.syvaza.pcms.service.model.PropertyTaxM;
import com.syvaza.pcms.service.util.ServiceUtil;
import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ManualServicePropertyTaxSubmit extends ProcessHelper implements ProcessAction{
	private static final transient Logger logger = Logger.getLogger(ManualServicePropertyTaxSubmit.class);
	

	//Override method modifyResult()
	public Vector modifyResult() {
		// Every SERVICE_PROPERTY_TAX action the process held is rebuilt and appended at the end of
		// the vector, so the returned vector ends with these rebuilt actions.
		logger.debug("[modifyResult]");		
		
		//get vResultProcess
		Vector vResultProcess = this.getResultForProcess();
		logger.debug("[modifyResult] - vResultProcess ="+vResultProcess);
				
		ServiceDAO serviceDao = new ServiceDAOImpl();		
		
		KeyPattern keyPatt = new KeyPattern();
		
		
		//TAX_YEAR
		//PROVINCE_CODE
		//AUMPHUR
		//TUMBON
		String taxYear = null; 
		String provinceCode = null;
		String aumphur = null;
		String tumbon = null;
		
		// These session criteria may be null. taxYear is the year used to look up an existing
		// PROPERTY_TAX record, and all four values are written into any new PROPERTY_TAX row.
		taxYear = ServiceUtil.getSession4SessionManager(request, "CRI_YEAR");
		provinceCode = ServiceUtil.getSession4SessionManager(request, "CRI_PROVINCE_CODE");
		aumphur = ServiceUtil.getSession4SessionManager(request, "CRI_AUMPHUR");
		tumbon = ServiceUtil.getSession4SessionManager(request, "CRI_TUMBON");		
		logger.debug("[modifyResult] - taxYear ="+taxYear);
		logger.debug("[modifyResult] - provinceCode ="+provinceCode);
		logger.debug("[modifyResult] - aumphur ="+aumphur);
		logger.debug("[modifyResult] - tumbon ="+tumbon);
		
		
		//SERVICE_REQUEST
		// SERVICE_REQ_CODE -> SERVICE_REQ_CODE_SEQ
		String[] tableNames = {"SERVICE_REQUEST", "SERVICE_PROPERTY_TAX", "PROPERTY_TAX"};
		String tableName = tableNames[0];
		String columnName = "SERVICE_REQ_CODE";
		String seqID = "SERVICE_REQ_CODE_SEQ";			
		// The generated SERVICE_REQ_CODE key is taken from SERVICE_REQ_CODE_SEQ, and the vector
		// that comes back replaces vResultProcess for every later step.
		vResultProcess = ServiceUtil.generateKeyFromKeyPattern(vResultProcess, tableName, columnName, seqID);
		
		//Get ค่ามาจาก Table:SERVICE_PROPERTY_TAX (INSERT)
		String getTableName = tableNames[1];
		String getTableMode = "INSERT";
		logger.debug("[modifyResult] - getTableName ="+getTableName);
		logger.debug("[modifyResult] - getTableMode ="+getTableMode);
		// Each HashMap in the result holds the column values of one SERVICE_PROPERTY_TAX row found
		// under the INSERT action.
		Vector<HashMap> vServicePropertyTaxInst = EAFManualUtil.getTableValueVector(vResultProcess, getTableName, getTableMode);
		logger.debug("[modifyResult] - vServicePropertyTaxInst ="+vServicePropertyTaxInst);
		
		//Get ค่ามาจาก Table:SERVICE_PROPERTY_TAX (UPDATE)
		getTableMode = "UPDATE";
		logger.debug("[modifyResult] - getTableName ="+getTableName);
		logger.debug("[modifyResult] - getTableMode ="+getTableMode);
		Vector<HashMap> vServicePropertyTaxUpd = EAFManualUtil.getTableValueVector(vResultProcess , getTableName, getTableMode);
		logger.debug("[modifyResult] - vServicePropertyTaxUpd ="+vServicePropertyTaxUpd);		
		
		
		//โยน update มารวมกับ insert
		vServicePropertyTaxInst.addAll(vServicePropertyTaxUpd);
		// addAll appends the update rows to the insert vector itself, so vServicePropertyTax is
		// the same object as vServicePropertyTaxInst. vServicePropertyTaxUpd stays a separate list
		// and is used later to tell which rows came from UPDATE.
		Vector<HashMap> vServicePropertyTax = vServicePropertyTaxInst;
		logger.debug("[modifyResult] - vServicePropertyTax ="+vServicePropertyTax);

		
		//Remove all ใน vResultProcess ที่ Insert, Update SERVICE_PROPERTY_TAX เพราะจะใส่ลงไปใหม่ด้านล่าง
		logger.debug("[modifyResult] - REMOVE ALL FROM SERVICE_PROPERTY_TAX");
		String removeAction = null;
		String removeTableID = tableNames[1];
		String removeKeyField = "SERVICE_REQ_ID";
			
		removeAction = "INSERT";
		// The rows have already been read into vServicePropertyTax, so they can be removed now.
		// Without this removal, each row added back in the loop below would sit beside its
		// original.
		EAFManualUtil.removeInResultForProcess(vResultProcess, removeAction, removeTableID, removeKeyField, true); //remove ทั้งตาราง
		
		removeAction = "UPDATE";
		EAFManualUtil.removeInResultForProcess(vResultProcess, removeAction, removeTableID, removeKeyField, true); //remove ทั้งตาราง
		
		//-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		
		
		HashMap hmDataTmp = null;
		HashMap hmAction = null;
		HashMap hmTable = null;
		HashMap hmData = null;
		
		PropertyTaxM propertyTaxM = null;
		
		String keyTmp = null; 
		Object dataTmp = null;
		
		// insertFieldNames lists the columns copied into the SERVICE_PROPERTY_TAX action, and
		// copyFieldNames lists those copied into a newly created PROPERTY_TAX row.
		String[] insertFieldNames = {"PROPERTY_TAX_ID", "SERVICE_REQ_ID", "ORGANIZE_ID", "CREATE_BY", "CREATE_DATE", "UPDATE_BY", "UPDATE_DATE"};
		String[] copyFieldNames = {"ASSET_CODE","CONT_RENT_ID","ORGANIZE_ID","CREATE_DATE","CREATE_BY","UPDATE_DATE","UPDATE_BY"};
		String propertyTaxIDSeqName = "PROPERTY_TAX_ID_SEQ";
		
		//Loop vServicePropertyTax --> INSERT ลง Table:SERVICE_PROPERTY_TAX และเอาไปสร้างที่ Table:PROPERTY_TAX ด้วย
		String propertyTaxID = null; //PROPERTY_TAX_ID
		String serviceReqID = null; //SERVICE_REQ_ID
		String assetCode = null; //ASSET_CODE
		
		//LOOP vServicePropertyTax
		for(HashMap hmTableData : vServicePropertyTax ) { 
			// The ID is reset on each pass, so an ID found or created for the previous row cannot
			// leak into this one.
			propertyTaxID = null;
			
			keyTmp = "PROPERTY_TAX_ID"; //ดูว่ามี PROPERTY_TAX_ID ส่งมาไหม
			if(hmTableData.containsKey(keyTmp)) { //มี PROPERTY_TAX_ID เป็น key 
				propertyTaxID = (String) hmTableData.get(keyTmp);
			}
			
			keyTmp = "SERVICE_REQ_ID"; //ดูว่ามี SERVICE_REQ_ID ส่งมาไหม
			if(hmTableData.containsKey(keyTmp)) { //มี SERVICE_REQ_ID เป็น key 
				serviceReqID = (String) hmTableData.get(keyTmp);
			}
			
			//ถ้าไม่มี PROPERTY_TAX_ID ถึงจะทำ
			if(Util.empty(propertyTaxID)) { 
				
				
				//Check ว่ามี PROPERTY_TAX ของ ASSET_CODE และปีนี้ ใน DB ยัง ถ้ามีให้สร้างแค่ SERVICE_PROPERTY_TAX ถ้าไม่มีให้สร้าง SERVICE_PROPERTY_TAX และ PROPERTY_TAX
				assetCode = (String) hmTableData.get("ASSET_CODE");
				
				// Only rows without a PROPERTY_TAX_ID reach this lookup by asset code and tax
				// year. A PCMSException is rethrown as a RuntimeException, which ends modifyResult
				// with no vector returned.
				try {
					propertyTaxM = serviceDao.getPropertyTaxM(assetCode, taxYear);
				} catch (PCMSException e) {
					logger.fatal("[modifyResult] - getPropertyTaxM ERROR !!!!! -- >" ,e);
					throw new RuntimeException(e);
				}
				
				// When no record matches, a PROPERTY_TAX insert is built. For example, a row
				// {ASSET_CODE:A1, ORGANIZE_ID:7} with no match gives a new PROPERTY_TAX row with a
				// sequence ID, the session location, the year, STATUS, and A1 and 7 copied across.
				if(propertyTaxM == null) {
					
					//สร้าง PROPERTY_TAX
					//------------------------------------------------------------------------------------------------
					hmAction = new HashMap();
					hmTable = new HashMap();
					hmData = new HashMap();
				
					hmAction.put("INSERT", hmTable);
					hmTable.put(tableNames[2], hmData); //Table PROPERTY_TAX
					
					//PROPERTY_TAX_ID -> PROPERTY_TAX_ID_SEQ
					propertyTaxID = keyPatt.getKeyId(propertyTaxIDSeqName);
					// The new ID is also written into the SERVICE_PROPERTY_TAX row built below,
					// which is how the two rows are linked.
					hmData.put("PROPERTY_TAX_ID",propertyTaxID);
					
					//PROVINCE_CODE
					//AUMPHUR
					//TUMBON
					//YEAR
					//STATUS -> FIN2005
					hmData.put("PROVINCE_CODE",provinceCode);
					hmData.put("AUMPHUR",aumphur);
					hmData.put("TUMBON",tumbon);
					hmData.put("YEAR",taxYear);
					hmData.put("STATUS","FIN2005");
					
					
					//คัดลอก field ลง PROPERTY_TAX
					for(String fieldName : copyFieldNames) {
						// Only keys present in the row are copied. A key that is present with a
						// null value is copied as null, while an absent key is left out.
						dataTmp = hmTableData.get(fieldName);
						if(hmTableData.containsKey(fieldName)) {
							hmData.put(fieldName,dataTmp);
						}
					}
					logger.debug("[modifyResult] - hmData (copy) = "+hmData);
					
					// The PROPERTY_TAX action is appended ahead of the SERVICE_PROPERTY_TAX action
					// for the same row.
					vResultProcess.add(hmAction);
					//------------------------------------------------------------------------------------------------
				
				} else {
					// An existing record is reused, so for this row only the linking
					// SERVICE_PROPERTY_TAX row is created.
					propertyTaxID = String.valueOf(propertyTaxM.getProperty_tax_id());
				}
			
				
				//สร้าง SERVICE_PROPERTY_TAX
				//------------------------------------------------------------------------------------------------
				hmAction = new HashMap();
				// On this path the row is always re-added as an INSERT, whichever list it came
				// from.
				hmTable = new HashMap();
				hmData = new HashMap();
			
				hmAction.put("INSERT", hmTable);
				hmTable.put(tableNames[1], hmData); //Table SERVICE_PROPERTY_TAX
				
				// The PROPERTY_TAX_ID put after this loop overrides any value copied here.
				for(String fieldName : insertFieldNames) {
					dataTmp = hmTableData.get(fieldName);
					if(hmTableData.containsKey(fieldName)) {
						hmData.put(fieldName,dataTmp);
					}
				}
				
				
				//PROPERTY_TAX_ID
				hmData.put("PROPERTY_TAX_ID",propertyTaxID);
				
				logger.debug("[modifyResult] - hmData = "+hmData);
				
				//-----------------------------------------------------------------------------------------------
				vResultProcess.add(hmAction);
			} else {
				hmAction = new HashMap();
				hmTable = new HashMap();
				hmData = new HashMap();
				// contains compares maps by content through HashMap.equals. A row taken from the
				// update list matches and stays an UPDATE. An insert row whose content equals an
				// update row would also be treated as an UPDATE.
				hmAction.put(vServicePropertyTaxUpd.contains(hmTableData) ? "UPDATE" : "INSERT", hmTable);
				hmTable.put(tableNames[1], hmData); //Table SERVICE_PROPERTY_TAX
				
				for(String fieldName : insertFieldNames) {
					if(hmTableData.containsKey(fieldName)) {
						hmData.put(fieldName,hmTableData.get(fieldName));
					}
				}
				// KEY is carried over only on this path, where the row already has a
				// PROPERTY_TAX_ID.
				if(hmTableData.containsKey("KEY")) {
					hmData.put("KEY",hmTableData.get("KEY"));
				}
				vResultProcess.add(hmAction);
			}			
		}

		
		
		logger.debug("[modifyResult] - final vResultProcess ="+vResultProcess);
		return vResultProcess;

		
	}

	//Override method validateResult()
	public boolean validateResult() {
		// No check is made here; every submission passes validation.
		return true;		
	}
	
	
	@Override
	public HashMap modifyLoadUpdateResult() {
		
		// This reads the main module's data map and, if the many-module data map for index 0 is
		// present, looks up its PROPERTY_TAX record to fill PROVINCE_CODE_TMP, AUMPHUR_TMP and
		// TUMBON_TMP.
		logger.debug("[modifyLoadUpdateResult] Start modifyLoadUpdateResult");
		
		// get data from collection 
		HashMap hmLoadUpdateResult = super.getLoadUpdateResult();
		logger.debug("[modifyLoadUpdateResult] - hmLoadUpdateResult ="+hmLoadUpdateResult);
		
		
		//Get HashMap from SESSION_ID MD1131915240a (Load/Update)
		String mainModuleID = "MD1131915240a"; 
		HashMap hmMainLoadUpdate = EAFManual.getDataHashMapFromSession(mainModuleID, request);
		logger.debug("[modifyLoadUpdateResult] - mainModuleID ="+mainModuleID);
		logger.debug("[modifyLoadUpdateResult] - hmMainLoadUpdate ="+hmMainLoadUpdate);
	
		//Get HashMap from SESSION_ID MD1131439660 (Many)
		String manyModuleID = "MD1131439660"; 
		HashMap hmManyLoadUpdate = EAFManual.getDataHashMapFromSession(manyModuleID, request, 0);
		logger.debug("[modifyLoadUpdateResult] - manyModuleID ="+manyModuleID);
		logger.debug("[modifyLoadUpdateResult] - hmManyLoadUpdate ="+hmManyLoadUpdate);
		
		ServiceDAO serviceDao = new ServiceDAOImpl();
		
		//Check hmManyLoadUpdate : ต้องไม่เป็น null หรือ empty
		if( hmManyLoadUpdate != null && !hmManyLoadUpdate.isEmpty() ) { //มี HashMap ของ Collection MD1131439660 ทำต่อ
			
			// The PROPERTY_TAX_ID value is cast to String, so the map must hold a String or null
			// under this key.
			String propertyTaxID = (String) hmManyLoadUpdate.get("PROPERTY_TAX_ID");
			logger.debug("[modifyLoadUpdateResult] - propertyTaxID ="+propertyTaxID);
			PropertyTaxM propertyTaxM = null;
			
			//getPropertyTaxM
			try {
				// A PCMSException is logged and swallowed. propertyTaxM then stays null and no
				// _TMP fields are set.
				propertyTaxM = serviceDao.getPropertyTaxM(propertyTaxID);
			} catch (PCMSException e) {
				logger.fatal("[modifyLoadUpdateResult] - ERROR!!!!!!",e);
				e.printStackTrace();
			}
			
			if(propertyTaxM != null) { //ถ้าเจอ
				
				//PROVINCE_CODE_TMP
				//AUMPHUR_TMP
				//TUMBON_TMP
				hmMainLoadUpdate.put("PROVINCE_CODE_TMP",propertyTaxM.getProvince_code());
				hmMainLoadUpdate.put("AUMPHUR_TMP",propertyTaxM.getAumphur());
				hmMainLoadUpdate.put("TUMBON_TMP",propertyTaxM.getTumbon());
							
			}
			
		}
		
		//-----------------------------------------------------------------------------------------------------------------------------------
		
		
		
		logger.debug("[modifyLoadUpdateResult] - final hmLoadUpdateResult ="+hmLoadUpdateResult);
		// The parent's result is returned. hmLoadUpdateResult is only logged.
		return super.modifyLoadUpdateResult();
	}	
}
