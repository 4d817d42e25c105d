/*
 * Reads the asset code, repair item id, repair type, replacement asset and flag from each
 * ACTION_RELATE_ASSET table and only logs them; the input Vector is returned unchanged.
 */
package com.syvaza.asset.master.manual;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AssetUpdateGeneralService extends ProcessHelper implements ProcessAction{
	private static final transient Logger logger = Logger.getLogger(AssetUpdateGeneralService.class);

	@Override
	public Vector modifyResult() {
		Vector data = getResultForProcess();
		Vector returnResult = new Vector();
		String schemaName = "ERP_ONEWEB";
		try{
			HashMap resultFirst = new HashMap();
			HashMap fieldValue = new HashMap();
			logger.debug("data = "+data);
			for (int i = 0; i < data.size(); i++) {
			resultFirst = (HashMap)(data.get(i));
			// Only the first key of each record and the first table name under it are read.
			String key = (String) resultFirst.keySet().iterator().next();
			logger.debug("key = "+key);
			HashMap tempvalue = (HashMap)resultFirst.get(key);
			HashMap tempVal = (HashMap)tempvalue.clone();
			String tableTemp = (String) tempvalue.keySet().iterator()
					.next();
			logger.debug("tableTemp = "+tableTemp);
			if("ACTION_RELATE_ASSET".equals(tableTemp)){
				HashMap tempHash = (HashMap)tempvalue.get("ACTION_RELATE_ASSET");
				fieldValue = (HashMap) tempHash.clone();
				String asset_code = (String) fieldValue.get("ASSET_CODE");
				String repair_id = (String) fieldValue.get("REPAIR_ITEM_ID");
				String repair_type = (String) fieldValue.get("REPAIR_TYPE");
				String replace_asset = (String) fieldValue.get("REPLACE_ASSET");
				String flag = (String) fieldValue.get("FLAG");
				
				logger.debug("asset_code ="+asset_code);
				logger.debug("repair_id ="+repair_id);
				logger.debug("repair_type ="+repair_type);
				logger.debug("replace_asset ="+replace_asset);
				logger.debug("flag ="+flag);
				
			}
		}
	}catch(Exception e){
		// Any exception, such as a ClassCastException from an unexpected map shape, ends the loop;
		// only its string form is logged, and the data is still returned.
		logger.error("ERROR =>"+e);
	}
		return data;
	}

	/**
	 * Returns false unconditionally, unlike the other actions in this package, which return true.
	 */
	@Override
	public boolean validateResult() {
		return false;
	}

}
