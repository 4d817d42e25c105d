/*
 * Scans the processed result for REPAIR_ITEM rows and collects their non-empty ASSET_CODE values.
 * For each collected code it then sets STATUS to M on the matching ERP_ONEWEB.ASSET row through
 * the asset DAO. The result vector is returned unchanged and validation always passes.
 */
package com.syvaza.asset.master.manual;

import com.syvaza.asset.master.dao.AssetServiceDAO;
import com.syvaza.asset.master.dao.AssetServiceDAOImpl;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AssetInsertOnsiteService extends ProcessHelper implements ProcessAction {
    private static final transient Logger logger = Logger.getLogger(AssetInsertOnsiteService.class);
	public Vector modifyResult() {
		Vector data = getResultForProcess();
		
		logger.debug("getResultForProcess() == " + data);
		
		HashMap resultFirst = new HashMap();
		HashMap tempvalue = new HashMap();
		HashMap resultFirstlv1 = new HashMap();
		
		String tableTemp = "";
		
		List<String> assetCode = new ArrayList<String>();
		
		AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();
		String keylv1 = "";
		
		for (int i =0; i < data.size();i++) {
			resultFirst = (HashMap) data.get(i);
		
			// Each element nests two maps. The outer key leads to a map from table name to the
			// row's column values, and only the first key at each level is read.
			String keytempvalue = (String) resultFirst.keySet().iterator().next();
			tempvalue = (HashMap) resultFirst.get(keytempvalue) ;
			tableTemp = (String) tempvalue.keySet().iterator().next();
			resultFirstlv1 = (HashMap) tempvalue.get(tableTemp) ;
			logger.debug("resultFirstlv1 >>> " + resultFirstlv1);
			logger.debug("Table Name "+tableTemp);
			if("REPAIR_ITEM".equalsIgnoreCase(tableTemp)) { 
				 String assetcode =  (String) resultFirstlv1.get("ASSET_CODE");
				 logger.debug("Asset Code "+assetcode);
				 // Null and empty codes are skipped. Duplicates are kept, so the same asset is
				 // updated once per occurrence.
				 if(!  (assetcode == "" || assetcode == null || assetcode.equalsIgnoreCase("")) ){
					 assetCode.add(assetcode);
				 }
			}
		}
		
		boolean flag = false;
		logger.debug("Process Update Status Asset code");
		for (int j =0; j < assetCode.size(); ++j) {
			 try {
				// Single quotes are doubled and the code is wrapped in quotes, so O'K becomes the
				// SQL literal 'O''K'. A failed update is printed and the loop moves on to the next
				// code.
				flag = assetservicedao.UpdateStatus("ERP_ONEWEB.ASSET", "ASSET_CODE","\'"+assetCode.get(j).replace("'", "''")+"\'","STATUS","M");
				 logger.debug("Status Asset_code to MAINTENANCE "+assetCode.get(j)+" Flag ="+flag);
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
