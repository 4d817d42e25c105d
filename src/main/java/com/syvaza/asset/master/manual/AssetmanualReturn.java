/*
 * Handles returned assets. It gathers ASSET_CODE and RETURN_ITEM_ID from every RETURN_ITEM table
 * across all records. Then, for each asset, it calls the DAO to update the asset's assignment
 * status, update the used item with the return item id, and set the asset's STATUS to S. The input
 * Vector is returned unchanged.
 */
package com.syvaza.asset.master.manual;

import com.syvaza.asset.master.dao.AssetServiceDAO;
import com.syvaza.asset.master.dao.AssetServiceDAOImpl;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AssetmanualReturn extends ProcessHelper implements ProcessAction {
	private static final transient Logger logger = Logger.getLogger(AssetmanualReturn.class);

	public Vector modifyResult() {
		Vector data = getResultForProcess();
		HashMap resultlv1 = new HashMap();
		String keylv1 = "";
		HashMap resultlv2 = new HashMap();
		// keyHS accumulates table names across records, so each record is also checked for names
		// seen earlier; absent ones give null and are skipped.
		HashSet keyHS = new HashSet();
		Object[] tempTable = null;
		HashMap resultlv3 = new HashMap();
		
		AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();
		
		List<String> AssetCode = new ArrayList<String>();
		List<String> returnItemID = new ArrayList<String>();
		
		for (int i = 0; i < data.size(); i++) {
			resultlv1 = (HashMap) data.get(i);
			keylv1 = (String) resultlv1.keySet().iterator().next();
			resultlv2 = (HashMap) resultlv1.get(keylv1);
			Iterator result = resultlv2.keySet().iterator();
			logger.debug("data Update -----> " + data.get(i));
			while (result.hasNext()) {
				String key = (String) result.next();
				keyHS.add(key);
			}
			tempTable = keyHS.toArray();
			for (int j = 0; j < tempTable.length; j++) {
				logger.debug("Table Name >>>>> " + tempTable[j].toString());	
				
					
					if (!"MODULE_FIELD_KEY".equalsIgnoreCase(tempTable[j].toString())) {
						if("RETURN_ITEM".equalsIgnoreCase(tempTable[j].toString()) && resultlv2.get(tempTable[j].toString()) != null) {
							resultlv3 = (HashMap) resultlv2.get(tempTable[j].toString());

							String assetcode = (String) resultlv3.get("ASSET_CODE");
							
							// Both lists grow together only when ASSET_CODE is present, so index j
							// in one matches index j in the other; RETURN_ITEM_ID itself may be
							// null.
							if (assetcode != null) {
								AssetCode.add((String) resultlv3.get("ASSET_CODE"));
								returnItemID.add((String) resultlv3.get("RETURN_ITEM_ID"));
							}
						}
					}
				
			}
		}
		String status = "";
			status = "S";
		boolean flag = false;
		for(int j=0; j<AssetCode.size(); j++){	
			String returnItem=returnItemID.get(j);
			String assetCode = AssetCode.get(j);
			logger.debug("++++assetCode = " + assetCode);
			logger.debug("++++returnItem = "+returnItem);
			// Each asset's three calls share one try block, so an exception stops the remaining
			// calls for that asset, is printed, and the loop continues with the next asset.
			try {
				assetservicedao.UpdataStatus_AssetAssignMent(assetCode);
				assetservicedao.UpdateUsed_Item(returnItem, assetCode);
				// The asset code is quoted with embedded single quotes doubled, e.g. A'1 becomes
				// 'A''1', to form an SQL string literal.
				flag = assetservicedao.UpdateStatus("ERP_ONEWEB.ASSET", "ASSET_CODE", "'"+AssetCode.get(j).replace("'", "''")+"'", "STATUS", status);
				logger.debug("Asset Update Status To :"+status+"   >>> "+flag);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		return data;
	}

	public boolean validateResult() {

		return true;
	}

}
