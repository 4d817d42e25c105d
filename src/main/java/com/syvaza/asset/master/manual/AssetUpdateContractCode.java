/*
 * Links an asset to a contract, or unlinks it, when contract items are saved. For each record
 * whose table is ASSET_CONTRACT_ITEM, an INSERT sets the asset's CONTRACT_ID to the item's
 * contract, and a DELETE sets it to an empty string. Both build an UPDATE model for table ASSET
 * with ASSET_CODE and ORGANIZE_ID as key fields and pass it to ControlDatabaseManageBean. Every
 * record, whatever its action or table, is copied into the returned Vector in its input order.
 */
package com.syvaza.asset.master.manual;

import com.master.controlDB.ControlDatabaseManageBean;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AssetUpdateContractCode extends ProcessHelper implements ProcessAction{
private static final transient Logger logger = Logger.getLogger(AssetUpdateContractCode.class);	
	
	
	public Vector modifyResult() {
		Vector data = getResultForProcess();
		Vector returnEnd  = new Vector();
		logger.debug("data update Re= "+data);
		HashMap resultFirst = new HashMap();
		for (int i = 0; i < data.size(); i++) {
			resultFirst = (HashMap) (data.get(i));
			String key = (String) resultFirst.keySet().iterator().next();
			HashMap tempvalue = (HashMap) resultFirst.get(key);
			// Only the first table name of each record is checked, so a record holding several
			// tables is matched by whichever name the HashMap yields first.
			String tableTemp = (String) tempvalue.keySet().iterator().next();
			
				if("ASSET_CONTRACT_ITEM".equals(tableTemp)){
					logger.debug("data tableTemp= "+tableTemp);
					if(key.equals("INSERT")){
						logger.debug("data key Re= "+key);
					HashMap tempHash = (HashMap)tempvalue.get(tableTemp);
					HashMap fieldValue = (HashMap) tempHash.clone();
					String assetID = (String) fieldValue.get("ASSET_CODE");
					String contractID = (String) fieldValue.get("CONTRACT_ID");
					String organizetemp = (String) fieldValue.get("ORGANIZE_ID");
					
					logger.debug("data assetIRe= "+assetID);
					logger.debug("data contractID Re= "+contractID);
					logger.debug("data organizetemp Re= "+organizetemp);
					
					// A missing or empty contract id skips the update, but the record is still
					// returned.
					if(((contractID != null)&&(!contractID.equals("")))){
						try {
							Vector EAFResultCont = new Vector();
							java.util.Date today = new java.util.Date();
							HashMap hshDatax = new HashMap();
							hshDatax.put("CONTRACT_ID",contractID);
							hshDatax.put("ASSET_CODE", assetID);
							 hshDatax.put("ORGANIZE_ID",organizetemp );
							 hshDatax.put("UPDATE_DATE", new java.sql.Date(today.getTime()));
							 hshDatax.put("UPDATE_BY", "System");
							logger.debug("hshDatax = "+hshDatax);
							// vKey names ASSET_CODE and ORGANIZE_ID as the key fields passed to
							// generateEAFModel with the value map, so both must come from the
							// saved item.
							Vector vKey = new Vector();
							vKey.add("ASSET_CODE");
							vKey.add("ORGANIZE_ID");

							HashMap hresultx = AssetGenerateEAFModel.generateEAFModel(
									hshDatax, "ASSET", vKey,
									"UPDATE");
						    HashMap hresultTempx = (HashMap) hresultx.clone();
						    EAFResultCont.add(hresultTempx);

							ControlDatabaseManageBean controlBean3 = new ControlDatabaseManageBean();
							// Failures in building or running the model are logged and swallowed,
							// so the record is still added to the result.
							controlBean3.processControl(EAFResultCont,
									"EN_130327151147531");
						} catch (Exception e) {
							logger.error("",e);
						}
					}
					returnEnd.add(resultFirst);
				}else if(key.equals("DELETE")){
					 HashMap tempHash = (HashMap)tempvalue.get(tableTemp);
					 HashMap fieldValue = (HashMap) tempHash.clone();
					 String assetID = (String) fieldValue.get("ASSET_CODE");
					 String contractID = (String) fieldValue.get("CONTRACT_ID");
					 String organizetemp = (String) fieldValue.get("ORGANIZE_ID");
					 
					 logger.debug("data assetIRe= "+assetID);
					 logger.debug("data contractID Re= "+contractID);
					 logger.debug("data organizetemp Re= "+organizetemp);
								// The delete branch also needs a non-empty contract id on the
								// removed item before it clears the asset's contract, and it
								// writes "" rather than null.
								if(((contractID != null)&&(!contractID.equals("")))){
									try {
										Vector EAFResultCont = new Vector();
										java.util.Date today = new java.util.Date();
										HashMap hshDatax = new HashMap();
										hshDatax.put("CONTRACT_ID","");
										hshDatax.put("ASSET_CODE", assetID);
										 hshDatax.put("ORGANIZE_ID",organizetemp );
										 hshDatax.put("UPDATE_DATE", new java.sql.Date(today.getTime()));
										 hshDatax.put("UPDATE_BY", "System");
										logger.debug("hshDatax = "+hshDatax);
										Vector vKey = new Vector();
										vKey.add("ASSET_CODE");
										vKey.add("ORGANIZE_ID");

										HashMap hresultx = AssetGenerateEAFModel.generateEAFModel(
												hshDatax, "ASSET", vKey,
												"UPDATE");
									    HashMap hresultTempx = (HashMap) hresultx.clone();
									    EAFResultCont.add(hresultTempx);

										ControlDatabaseManageBean controlBean3 = new ControlDatabaseManageBean();
										controlBean3.processControl(EAFResultCont,
												"EN_130327151147531");
									} catch (Exception e) {
										logger.error("",e);
								}
					
				}
								returnEnd.add(resultFirst);
			}else{
				// Records with any other action, or on other tables, pass through unchanged.
				returnEnd.add(resultFirst);
			}
			}
			else{
				returnEnd.add(resultFirst);
				}
		
		}
		logger.debug("resultEnd="+returnEnd);
		return returnEnd;
	}

	public boolean validateResult() {
		return true;
	}

}
