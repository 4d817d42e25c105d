/*
 * Copies an existing asset, found by its code, into one or more new assets and returns the new
 * codes. For each unit of quantity it draws a sequence number, pads it into a new code with the
 * configured prefix and postfix, and records the price for that code. It then reads the source
 * asset's main row and its related child rows and turns them into INSERT models keyed to the new
 * code. Each unit's models are gathered in one list and submitted together through
 * ControlDatabaseManageBean. ASSET_ITEM sub-item rows call this method again, so nested sub-assets
 * are copied and submitted before the copy that contains them.
 */
package com.syvaza.asset.master.manual;

import com.syvaza.asset.master.dao.MasterDAOAsset;
import com.syvaza.asset.master.dao.MasterDAOAssetException;
import com.syvaza.asset.master.dao.MasterDAOAssetFactory;
import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.controlDB.ControlDatabaseManageBean;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.EntityRelationM;
import com.master.model.EntityTabM;
import com.master.model.GenerateKeyM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.MasterUtil;
import com.profile.model.MasterUserM;

import java.sql.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 
 * 
 * This java class is asset search to hashmap data
 * 
 */
public class AssetLoadDataSearch extends WebActionHelper {

	// -----------------------------------------------------------------------------
    // Variable Declaration Section
    // -----------------------------------------------------------------------------
    private static Logger logger = Logger.getLogger(AssetLoadDataSearch.class);
    
    // -----------------------------------------------------------------------------
    // Defind Function
    // -----------------------------------------------------------------------------
    public static Vector AssetSearchDataToHashMap(String assetCode,int quantity, String recp_item_id,String mode,int price,String po_asset_no,Date receipt_Date,String cost_center ) {
		// These identifiers select the entity, tab and main module whose metadata drive the copy;
		// the same entity ID is passed again when the batch is submitted.
		String entityID = "EN_130327151147531";                 
		String tabID = "TAB_ID_1131659915";               
		String mainModuleID = "MD1131510659";
		String schemaName = "ERP_ONEWEB";
		String  jndiNameMaster = "jdbc/master";
		String jndiApp="jdbc/application";
		int org_ID = 0;
		String organize_ID = "";
		String contract_ID = "";
		String purchase_order_no = "";
		Vector resultData = new Vector();
	    String keyValue="";
	    int lastAddressSeq = 0;
	    String tableName="";
		AssetGetLastSeq getModuleManyKeySEQ = new AssetGetLastSeq();
		MasterDAOAsset dao2 = MasterDAOAssetFactory.getMasterDAO();
		try {
	    	 // The source asset's organization key is loaded once and reused as the ORGANIZE_ID
	    	 // criterion for every unit. On MasterDAOAssetException the trace is printed and
	    	 // organize_ID stays empty; a key that is not an integer makes parseInt throw
	    	 // NumberFormatException, which this catch does not handle.
	    	 String key = dao2.loadKeyAsset(assetCode);
	    	 org_ID = Integer.parseInt(key);
	    	 organize_ID = key;
		} catch (MasterDAOAssetException e1) {
			e1.printStackTrace();
		}
	   
	    
	   // One pass per unit; a quantity of zero or less skips the loop and returns an empty Vector.
	   // Each pass has its own try blocks, so a failure in one unit does not stop the next.
	   for(int x=0;x<quantity;x++){
		   // Holds only this unit's insert models and is submitted as one batch at the end of the
		   // pass.
		   Vector EAFResult = new Vector();  
		try{	
	    String seqId = "ASSET_CODE_SEQ";
		// The drawn value becomes the numeric part of the new code.
		lastAddressSeq = getModuleManyKeySEQ.getSeq(tableName, seqId, "");
		logger.debug("lastSeqFromDB = " + lastAddressSeq);
		
		MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
		GenerateKeyM generateKeyM = dao.loadGenerateKey(mainModuleID, "ASSET_CODE");
	    // The number is left-padded with zeros to the configured length: length 6 and sequence 42
	    // give zeroLength 4 and the digits 000042. When the number already has at least that many
	    // digits, zeroLength is zero or negative, the loop does not run and the number is used as
	    // is.
	    int zeroLength = generateKeyM.getLength() - Integer.toString(lastAddressSeq).length();
		int last_Seq = lastAddressSeq;
		//  Generate zero      
        String zeroValue = "";
        for (int i = 0;i < zeroLength;i++) {
            zeroValue += "0";
        }
        // Generate key for each module
         keyValue = (DisplayFormatUtil.displayHTML(generateKeyM.getPrefix())+ zeroValue
                + last_Seq + DisplayFormatUtil.displayHTML(generateKeyM.getPostfix()));
         System.out.println("### keyValue -> " + keyValue);
         logger.debug("keyValue = "+ keyValue);
         //add price
         try {
        	 
  			// The price is stored for the new code before any asset data is copied; a
  			// MasterDAOAssetException here is only printed and the code is still added to the
  			// result.
  			MasterDAOAsset daox = MasterDAOAssetFactory.getMasterDAO();
  			daox.insertAssetPrice(keyValue,price);
  			logger.debug("insertPrice");
		} catch (MasterDAOAssetException e) {
			e.printStackTrace();
		}
         // The code enters the result as soon as it is generated; the outer catch below removes it
         // again if building or submitting the copy fails.
         resultData.add(keyValue);
		}catch(Exception ee){
			ee.printStackTrace();
		}
  	try {
   
        EntityFormHandler form = new EntityFormHandler();
		MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
	    MasterUserM masterUserM = new MasterUserM();
	    EntityM entityM = dao.loadEntityM(entityID, masterUserM);
	    
		logger.debug("before form===>"+form);
		if (!form.getModuleHashMap().isEmpty() ) {
			Vector vModuleM = new Vector(form.getModuleHashMap().keySet());
			logger.debug("vModuleM==>" + vModuleM);
			for (int i=0; i < vModuleM.size(); i++ ) {
				String s = (String)vModuleM.get(i);
			}
		}
		
		// Parent-to-child field relations of the entity, used below to build child criteria from
		// the source row.
		Vector entityRelateVector = dao.loadEntityRelation(entityID);
		
		logger.debug("entityM===>"+entityM);
		HashMap hRelationShipSelect = new HashMap();
		HashMap hModuleM = new HashMap();
		HashMap hStoreCriteria = new HashMap();
		MasterFormHandler moduleMainform;
	
		// When the entity has no tabs nothing is copied or submitted, yet the new code stays in
		// the result.
		if ( entityM.getEntityTabs() != null && entityM.getEntityTabs().size() > 0) {
			logger.debug("entityM.getEntityTabs()===>"+entityM.getEntityTabs());
			TabMouleM tabMainModuleM = MasterUtil.getModuleTabMain(entityM.getEntityTabs(), entityID, masterUserM);
			MasterDAO daoT = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			ModuleM mainModuleM = daoT.loadDatafromModule(tabMainModuleM.getModuleID());
			
			hModuleM.put(tabMainModuleM.getModuleID(),mainModuleM);
		
			// The source row is looked up by organization key and the source asset code, not by
			// the new code.
			hStoreCriteria.put("ORGANIZE_ID", organize_ID);
			hStoreCriteria.put("ASSET_CODE", assetCode);
			
			logger.debug("hStoreCriteria===>" + hStoreCriteria);
			
			MasterDAO daoT1 = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			
			Vector vResults = daoT1.loadDatafromModuleField(entityID, tabID, mainModuleID, masterUserM);
			logger.debug("vResults Pass");
			moduleMainform = new MasterFormHandler();
			moduleMainform.setVMasterModelMs(vResults);
			logger.debug("vResults2 Pass");

			MasterDAO daoT2 = MasterDAOFactory.getMasterDAO(entityID, schemaName);
  
			HashMap returnMainData = daoT2.loadTableData(mainModuleM.getTableName(), hStoreCriteria, moduleMainform.getVMasterModelMs(), mainModuleM.getModuleID(), jndiApp);
			
			logger.debug("returnMainData Pass");
			// AGE is dropped before the row is cloned, so neither the copy nor the stored source
			// data carry it.
			returnMainData.remove("AGE");
				
			//Main table
			HashMap returnMainTemp = (HashMap) returnMainData.clone();
			returnMainTemp.put("ASSET_CODE", keyValue); 
			returnMainTemp.put("YEAR_OF_PRODUCT", receipt_Date); 
			returnMainTemp.put("COST_CENTER", cost_center); 
			returnMainTemp.put("STATUS", "S");
			returnMainTemp.put("RECEIPT_ITEM_ID", recp_item_id); 
			// SERIAL_NO and BARCODE are removed so the new asset does not receive the source's
			// values for them.
			returnMainTemp.remove("SERIAL_NO");
			returnMainTemp.remove("BARCODE");
			// INSERT mode keeps the source's purchase order and contract fields as loaded; EXIST
			// mode replaces them with po_asset_no and a contract ID of "0". Any other mode behaves
			// like INSERT.
			if(mode.equals("INSERT")){
				logger.debug("INSERT_MODE");
			}else if(mode.equals("EXIST")){
				logger.debug("EXIST_MODE");
				returnMainTemp.put("PURCHASE_ORDER_NO",po_asset_no);
				returnMainTemp.put("CONTRACT_ID","0");
			}
			
			 //add eaf for ASSET
			Vector vKeyx = new Vector();
			// ASSET_CODE and ORGANIZE_ID form the key list for the main row's INSERT model.
			vKeyx.add("ASSET_CODE");
			vKeyx.add("ORGANIZE_ID");
			HashMap returnMainTemp2 = (HashMap) returnMainTemp.clone();
			HashMap hDataResultMain  = AssetGenerateEAFModel.generateEAFModel (returnMainTemp2, "ASSET", vKeyx, "INSERT");
			HashMap hDataResultMain2 =(HashMap) hDataResultMain.clone();
			// The main row model is added first, ahead of any child or sub-item model.
			EAFResult.add(hDataResultMain);
			
			
			HashMap storeMaindata = new HashMap();
			
			storeMaindata.put(mainModuleM.getTableName(), returnMainData);
    		logger.debug("storeMaindata===>"+storeMaindata);
    		moduleMainform.setStoreHashMap(storeMaindata);
    		HashMap hMainProcess = new HashMap();
    		hMainProcess.put("UPDATE", storeMaindata);
    		
			// Every tab of the entity is walked, and each tab's modules are handled by relation
			// type; modules with any other relation type add nothing.
			for (int i=0; i < entityM.getEntityTabs().size(); i++) {
				EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs().get(i);
				// A failure in one tab is logged and rethrown, so the remaining tabs are skipped
				// and the batch is not submitted.
				try{
					
					MasterDAO dao3 = MasterDAOFactory.getMasterDAO(entityM.getEntityID(), schemaName);
					
					TabM tabM = dao3.loadTabM(entityTab.getTabID(), entityM.getEntityID(), masterUserM);
					logger.debug("entityTab.getTabID(): "+entityTab.getTabID());	 
					
					Vector vtabModuleMs = tabM.getTabModuleMs();
					
					for (int j=0; j < vtabModuleMs.size(); j++) {
						TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(j);
						ModuleM moduleM = dao3.loadDatafromModule(tabModuleM.getModuleID());
						logger.debug("getModuleID() : "+tabModuleM.getModuleID());
						logger.debug("tabModuleM.getRelationType() : "+tabModuleM.getRelationType());

						if("ONE".equalsIgnoreCase(tabModuleM.getRelationType())){
							HashMap hCriteriaData = new HashMap();
							Vector vRelatetable = new Vector();
							vRelatetable = MasterUtil.getEntityRelationFormChild(entityRelateVector,moduleM.getModuleID());
							Vector vKey=new Vector();
							
							// Child criteria map each parent field to its child field using values
							// from the source row. vKey holds the child field names and is passed
							// as the key list.
							for(int c =0;c<vRelatetable.size();c++){
								EntityRelationM entityRelationM =  (EntityRelationM) vRelatetable.get(c);
								String data =(String)returnMainData.get(entityRelationM.getFieldParent());
									hCriteriaData.put(entityRelationM.getFieldChild(),data);	
									vKey.add(entityRelationM.getFieldChild());
							}
							
							Vector vResultsLoop = dao.loadDatafromModuleField(entityID, entityTab.getTabID(), tabModuleM.getModuleID(), masterUserM);
							MasterFormHandler moduleMainformLoop = new MasterFormHandler();
							moduleMainformLoop.setVMasterModelMs(vResultsLoop);
							// The source asset's child row is loaded with the criteria built
							// above; an empty result adds nothing to the batch.
							HashMap returnChildData = dao3.loadTableData(moduleM.getTableName(), hCriteriaData, moduleMainformLoop.getVMasterModelMs(), moduleM.getModuleID(),jndiApp);
							logger.debug("returnChildData===>"+returnChildData);
							HashMap hresultOne = new HashMap();
							if(returnChildData.isEmpty()){
							logger.debug("returnChildData===>Empty");	
							}else{
								
							//Clone Main data
							HashMap valueTemp = (HashMap)returnChildData.clone();
							HashMap hresult2 = new HashMap();
							
							/********************************* SECTOR PROPERTY*****************************************/
							
							if("PROPERTY_HARDWARE".equals(moduleM.getTableName())){	
								valueTemp.put("ASSET_CODE", keyValue); 		
								HashMap  valueTemp2 = (HashMap)valueTemp.clone();
		    					hresult2 = AssetGenerateEAFModel.generateEAFModel (valueTemp2, moduleM.getTableName(), vKey, "INSERT");
							}
							else if("PROPERTY_SOFTWARE".equals(moduleM.getTableName())){		
								valueTemp.put("ASSET_CODE", keyValue); 
								HashMap  valueTemp2 = (HashMap)valueTemp.clone();
		    					hresult2 = AssetGenerateEAFModel.generateEAFModel (valueTemp2, moduleM.getTableName(), vKey, "INSERT");	
							}
							else if("PROPERTY_VEHICLE".equals(moduleM.getTableName())){		
								valueTemp.put("ASSET_CODE", keyValue); 
								HashMap  valueTemp2 = (HashMap)valueTemp.clone();
		    					hresult2 = AssetGenerateEAFModel.generateEAFModel (valueTemp2, moduleM.getTableName(), vKey, "INSERT");	
							}	
							else if("PROPERTY_PHONE".equals(moduleM.getTableName())){		
								valueTemp.put("ASSET_CODE", keyValue); 
								HashMap  valueTemp2 = (HashMap)valueTemp.clone();
		    					hresult2 = AssetGenerateEAFModel.generateEAFModel (valueTemp2, moduleM.getTableName(), vKey, "INSERT");	
							}		
							else if("PROPERTY_KVM_SWITCH".equals(moduleM.getTableName())){		
								valueTemp.put("ASSET_CODE", keyValue); 
								HashMap  valueTemp2 = (HashMap)valueTemp.clone();
		    					hresult2 = AssetGenerateEAFModel.generateEAFModel (valueTemp2, moduleM.getTableName(), vKey, "INSERT");	
							}	
							else if("PROPERTY_WEIGHT_SCALE".equals(moduleM.getTableName())){	
								valueTemp.put("ASSET_CODE", keyValue); 
								HashMap  valueTemp2 = (HashMap)valueTemp.clone();
		    					hresult2 = AssetGenerateEAFModel.generateEAFModel (valueTemp2, moduleM.getTableName(), vKey, "INSERT");	
							}
							else if("PROPERTY_UPS".equals(moduleM.getTableName())){
								valueTemp.put("ASSET_CODE", keyValue); 
								HashMap  valueTemp2 = (HashMap)valueTemp.clone();
		    					hresult2 = AssetGenerateEAFModel.generateEAFModel (valueTemp2, moduleM.getTableName(), vKey, "INSERT");			
							}						
							else{
							// case not clone
								logger.debug(moduleM.getTableName()+"===NO CLONE===");
							}
								
							hresultOne = (HashMap)  hresult2.clone();
							//Add  hresultOne into eaf arraylist
							EAFResult.add(hresultOne);
							logger.debug("hresultOne => "+hresultOne);
						
							}
		    			}
						else if("MANY".equalsIgnoreCase(tabModuleM.getRelationType())
								|| "ATTACHED".equalsIgnoreCase(tabModuleM.getRelationType()) 
								|| "LIST".equalsIgnoreCase(tabModuleM.getRelationType())){

							// MANY, ATTACHED and LIST modules can hold several child rows; their
							// criteria are nested under the child table name for the list loaders.
							HashMap hCriteriaData = new HashMap();
							HashMap hputChildData = new HashMap();
							Vector vRelatetable = new Vector();
							vRelatetable = MasterUtil.getEntityRelationFormChild(entityRelateVector,moduleM.getModuleID());
							
							Vector vShowColumns = dao.loadShowColumnsSearch(tabModuleM.getModuleID());
							for(int c =0;c<vRelatetable.size();c++){
								EntityRelationM entityRelationM =  (EntityRelationM) vRelatetable.get(c);
								String data =(String)returnMainData.get(entityRelationM.getFieldParent());
									hputChildData.put(entityRelationM.getFieldChild(),data);
								}
			
							hCriteriaData.put(moduleM.getTableName(),hputChildData);
							logger.debug("hCriteriaData===>"+hCriteriaData);
							
							Vector vResultsLoop = dao.loadDatafromModuleField(entityID, entityTab.getTabID(), tabModuleM.getModuleID(), masterUserM);
							MasterFormHandler moduleMainformLoop = new MasterFormHandler();
							moduleMainformLoop.setVMasterModelMs(vResultsLoop);
							moduleMainformLoop.setVShowColumnsSearch(vShowColumns);

							String strSql = moduleM.getSqlShowList();
							HashMap hResults = new HashMap();
							// A module with its own list SQL is read through the manual loader
							// with the search columns; otherwise the default many-row loader is
							// used. Both also receive the main module's field models.
							if (!(strSql == null || "".equalsIgnoreCase(strSql))) {
								hResults = dao.loadTableDataForManyManual(hCriteriaData, moduleMainformLoop.getVMasterModelMs(), moduleMainformLoop.getVShowColumnsSearch(), strSql, tabModuleM.getModuleID(), moduleMainform.getVMasterModelMs(), jndiApp);
							}else{
								hResults = dao.loadTableDataForMany(hCriteriaData, moduleMainformLoop.getVMasterModelMs(), tabModuleM.getModuleID(),moduleMainform.getVMasterModelMs(),jndiApp);
							}
							logger.debug("[ loadSearchManyResult ]--  : hResults = " + hResults);
							
							//Clone many data one by one to model					
							HashMap hResultTemp = (HashMap) hResults.clone();	
							logger.debug("moduleM.isViewModeFlag()===>"+moduleM.isViewModeFlag());
							
							boolean flag = moduleM.isViewModeFlag();
							
								// Rows come back under the DATA key; when it is absent the module
								// adds nothing.
								if(hResultTemp.get("DATA") != null ){
									Vector resultTemp = (Vector)hResultTemp.get("DATA"); 
									
									for(int y=0;y<resultTemp.size();y++){
							
										HashMap hDataTemp = (HashMap) resultTemp.get(y);
										HashMap hDatas = (HashMap) hDataTemp.clone();
										hDatas.remove("KEY");
	
										
									// Only ASSET_ITEM rows are copied, and only when the module is
									// not in view mode; rows of other many-type tables are read
									// but not added to the batch.
									if("ASSET_ITEM".equals(moduleM.getTableName())&& !flag){
										
											hDatas.remove("BRAND__DESC");
											hDatas.remove("ASSET_NAME");
											hDatas.remove("MODEL__DESC");
											hDatas.remove("LIFE_TIME__DESC");
											hDatas.remove("ASSET_TYPE__DESC");
											
											hDatas.put("ASSET_ITEM_CODE", keyValue);
											
											// Each sub-item's own asset is copied by a recursive
											// call with quantity 1, which inserts its price and
											// submits its own batch. The new sub-asset code from
											// that result replaces ASSET_CODE, and every code the
											// recursion generated is added to this call's result.
											// If the recursion generates nothing, get(0) throws
											// and this pass's copy is abandoned.
											Vector resultX = AssetSearchDataToHashMap((String)hDatas.get("ASSET_CODE"),1,recp_item_id,mode,price,po_asset_no,receipt_Date,cost_center);
										    hDatas.put("ASSET_CODE",resultX.get(0));
										    
										       for(int z=0;z<resultX.size();z++){  
										    	   resultData.add(resultX.get(z));	   
								    			}
			
												// Both codes in this key list are new ones: the
												// parent's and the sub-asset's from the recursion.
												Vector vKeys = new Vector();
												vKeys.add("ASSET_ITEM_CODE");
												vKeys.add("ASSET_CODE");
												logger.debug("[ loadSearchManyResult hDatas ]-- "+ hDatas);
												logger.debug("hDatas.get(ASSET_CODE)"+ hDatas.get("ASSET_CODE") );
												HashMap hresultS = AssetGenerateEAFModel.generateEAFModel (hDatas, moduleM.getTableName(), vKeys, "INSERT");	
												HashMap hresultMany = (HashMap) hresultS.clone();
												EAFResult.add(hresultMany);
												
										}
									
									}
								 }
							}
						}
				}catch(Exception e){
					logger.debug("Error >=>" + e);
					throw e;
				}	
			}
			
			// The unit's batch is submitted in one call: the ASSET model, then child models in tab
			// and module order, with sub-item models among them.
			ControlDatabaseManageBean controlBean = new ControlDatabaseManageBean();
			logger.debug("EAFResult = "+EAFResult);	
			controlBean.processControl(EAFResult, "EN_130327151147531");
		}
		}
		catch(Exception exception) {
			logger.error("ERROR", exception);
			// Any failure in this pass, including one rethrown from a tab, takes this pass's code
			// out of the result; Vector.remove drops only the first matching entry. Codes added by
			// recursive calls during the pass stay in the result.
			resultData.remove(keyValue);
		}
	}	
		// The result holds every generated code whose copy was not abandoned, including those from
		// nested ASSET_ITEM copies, in generation order.
		return resultData;
	}
}
