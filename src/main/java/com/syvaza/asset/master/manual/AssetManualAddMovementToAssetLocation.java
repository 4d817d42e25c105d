/*
 * Marks a service request as submitted once its movement result lists moved assets. It scans each
 * result row for SERVICE_MOVEMENT and MOVEMENT_ITEM tables, taking the request code and type from
 * the first and asset codes from the second, then issues status updates through AssetServiceDAO.
 * The result data is returned unchanged on every path.
 */
package com.syvaza.asset.master.manual;

import com.syvaza.asset.master.dao.AssetServiceDAO;
import com.syvaza.asset.master.dao.AssetServiceDAOImpl;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AssetManualAddMovementToAssetLocation extends ProcessHelper implements ProcessAction {

    // -----------------------------------------------------------------------------
    // Instance Variable Declaration Section
    // -----------------------------------------------------------------------------
    private static final transient Logger logger = Logger.getLogger(AssetManualAddMovementToAssetLocation.class);
    /**
     * Holds the outcome of the most recent status update.
     */
    boolean flag = false;

	public Vector  modifyResult() {

		Vector data = this.getResultForProcess();

		this.getLoadUpdateResult();
		HashMap resultFirst = new HashMap();
    	HashMap resultFirstlv1 = new HashMap();
    	HashMap tempvalue = new HashMap();
    	String tableTemp="";
		logger.debug("date >>>>> "+data);
		System.out.println(" data+++++ "+data);
		
		String servicereqCode = "";
		String servicereqType = "";
		List<String> asset_code = new Vector();
		String assetCode = "";
		
		AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();
       
        // Only the first key is read at each level of a row; an empty map at either level makes
        // next() throw NoSuchElementException.
        for (int i = 0; i < data.size(); i++) {
		resultFirst = (HashMap) data.get(i);
    			
    			// result2
    			String keytempvalue = (String) resultFirst.keySet().iterator().next(); 
    			tempvalue = (HashMap) resultFirst.get(keytempvalue);
    			
    			// result 3
    			tableTemp = (String) tempvalue.keySet().iterator().next(); 
        		
        		
        			// result 4
        		resultFirstlv1 = (HashMap) tempvalue.get(tableTemp);
        			
    			// With several SERVICE_MOVEMENT rows, the last one's code and type are kept.
    			if("SERVICE_MOVEMENT".equalsIgnoreCase(tableTemp) ){
    				servicereqCode = (String) resultFirstlv1.get("SERVICE_REQ_CODE");
    				servicereqType = (String) resultFirstlv1.get("SERVICE_REQ_TYPE");
    			}
    			
    			if("MOVEMENT_ITEM".equalsIgnoreCase(tableTemp)){
    				assetCode = (String) resultFirstlv1.get("ASSET_CODE");
    				if(assetCode != null ){
    					asset_code.add(assetCode);
    				}
    			}
        			
        	}
        
        
        System.out.println("asset_code Size >>> " +asset_code.size());
        String status = "";
        // Only type S0003 sets status "R". Any other type leaves the listed assets' status as it
        // is.
        if(servicereqType.equals("S0003")){
        	status = "R";
        }
        // Without any moved asset code, neither the service request nor any asset is updated.
        if(asset_code.size() != 0){
	        StringBuilder appenStr = new StringBuilder();
			appenStr.append(toSqlLiteral(servicereqCode));
			System.out.println("servicereqCode >>>>> " +appenStr.toString());
	        	try {
	        		// The request is set to Submit before any asset update; an exception is
	        		// printed and the data still returned.
	        		flag = assetservicedao.UpdateStatus("ERP_ONEWEB.SERVICE_REQUEST","SERVICE_REQ_CODE",appenStr.toString(),"SERVICES_REQ_STATUS","Submit");
	        		if(!status.equals("")){
	        		for (int i = 0; i < asset_code.size(); i++) {
	        		flag = assetservicedao.UpdateStatus("ERP_ONEWEB.ASSET","ASSET_CODE",toSqlLiteral(asset_code.get(i)),"STATUS",status);
					logger.debug("Asset Update Status To :" + status + "   >>> "+flag );
	        		}
	        		}
	                System.out.println("Update SERVICE_REQUEST :"+flag);
	                
	                return data;
	                
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
		}
		return data;
}

	/**
	 * Quotes a value as an SQL literal, doubling single quotes: O'Neil becomes 'O''Neil'. Null
	 * becomes 'null' through String.valueOf.
	 */
	private static String toSqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * This validateResult always reports the result as valid
	 * 
	 * @return boolean
	 */
	public boolean validateResult() {
		
		return true;
	}

	/**
	 * This dynamicURL refer to web link
	 * 
	 * @return String
	 */
	@Override
	public String dynamicURL() {
		return ("/MasterWeb/FrontController?action=loadMyTaskList");
	}
	
	
}
