/*
 * Copies one asset's data onto a list of other asset codes, making one DAO save per code.
 */
package com.syvaza.pcms.logic;

import com.syvaza.pcms.asset.dao.AssetItemDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.Util;

import java.sql.Connection;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AssetItemCopyLogic {

	Logger logger =  Logger.getLogger(getClass());
	
	public AssetItemCopyLogic() {
		super();
	}
	
	/**
	 * Every element must be a String. Empty codes are skipped, and each remaining code is saved
	 * from mainCode on the same connection in list order.
	 */
	public void create(String mainCode,Vector copyCodeVec,String userName,Connection conn) throws Exception{
    	AssetItemDAO dao = PCMSDaoFactory.getAssetItemDAO();
    	for(int xx = 0;xx<copyCodeVec.size();xx++){
    		String copyCode = (String)copyCodeVec.get(xx);
    		if(!Util.empty(copyCode) ){
    			logger.debug("AssetCode for Copy >> "+copyCode);
    			dao.SaveAssetModel(mainCode,copyCode,userName,conn);
    		}
    	}
	}


}
