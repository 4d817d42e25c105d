/*
 * Scans each result record for a SERVICE_USED table and for USED_ITEM tables. SERVICE_USED
 * supplies the request type, start date, receiver, request code and status, and USED_ITEM supplies
 * asset codes. Only after every record is scanned, and only when the status is Submit, does it
 * write the assets. For each collected asset code it updates and then inserts an assignment
 * through the asset service DAO, and marks the service request as Submit. The input Vector is
 * returned unchanged.
 */
package com.syvaza.asset.master.manual;

import com.syvaza.asset.master.dao.AssetServiceDAO;
import com.syvaza.asset.master.dao.AssetServiceDAOImpl;
import com.syvaza.asset.master.model.AssetAsignmentM;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AssetManualUsage extends ProcessHelper implements ProcessAction {
	private static final transient Logger logger = Logger.getLogger(AssetManualUsage.class);

	/**
	 * A later SERVICE_USED table overwrites the values from an earlier one, so when several
	 * records carry it, the last one read supplies the type, date, receiver and status used for
	 * every asset.
	 */
	public Vector modifyResult() {		
		Vector data = getResultForProcess();
		HashMap resultlv1 = new HashMap();
		String keylv1 = "";
		HashMap resultlv2 = new HashMap();
		// keyHS is never cleared, so each record is checked against every table name seen so far;
		// names absent from the current record give null and fail the null tests below.
		HashSet keyHS = new HashSet();
		Object[] tempTable = null;
		HashMap resultlv3 = new HashMap();
		Date start_date = null;
		String service_req_type = "";	
		String update_by = "";	
		int asset_used_id = 0;
		String servicereqcode = "";
		String Status = "";

		List<String> AssetCode = new ArrayList<String>();

		AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();

		logger.debug("Data === " + data.size());
		logger.debug("Data >>>>> " + data);
		for (int i = 0; i < data.size(); i++) {
			resultlv1 = (HashMap) data.get(i);
			// Only the first key of each record map is read; its value maps table names to field
			// maps.
			keylv1 = (String) resultlv1.keySet().iterator().next();
			resultlv2 = (HashMap) resultlv1.get(keylv1);			
			Iterator result = resultlv2.keySet().iterator();
			logger.debug("data AssetManualUsage -----> " + data.get(i));
			while (result.hasNext()) {
				String key = (String) result.next();				
				keyHS.add(key);
			}
			tempTable = keyHS.toArray();
			for (int j = 0; j < tempTable.length; j++) {
				if (!"MODULE_FIELD_KEY".equalsIgnoreCase(tempTable[j].toString())) {
					if ("SERVICE_USED".equalsIgnoreCase(tempTable[j].toString())
							&& resultlv2.get(tempTable[j].toString()) != null) {
						resultlv3 = (HashMap) resultlv2.get(tempTable[j].toString());
						String servicereqtype = (String) resultlv3.get("SERVICE_REQ_TYPE");
						String updateby = (String) resultlv3.get("RECEIPT_BY");
						String assetusedid = (String) resultlv3.get("ASSET_USED_ID");
						servicereqcode = (String) resultlv3.get("SERVICE_REQ_CODE");
						Status = (String) resultlv3.get("STATUS");
						
						// The value is cast to java.sql.Date, so a START_DATE of another Date
						// class throws ClassCastException; a null leaves the previously read date
						// in place.
						if(((java.util.Date) resultlv3.get("START_DATE")) != null) {
							start_date = (Date) resultlv3.get("START_DATE");
						}
						
						if (servicereqtype != null) {
							service_req_type = servicereqtype;
						}
						if(updateby != null){
							update_by = updateby;
						}
						if (assetusedid != null) {							
							// A non-numeric ASSET_USED_ID throws NumberFormatException, which
							// nothing in this method catches; the parsed number is only logged.
							asset_used_id = Integer.parseInt(assetusedid);
						}

					} else if ("USED_ITEM".equalsIgnoreCase(tempTable[j].toString())
							&& resultlv2.get(tempTable[j].toString()) != null) {

						resultlv3 = (HashMap) resultlv2.get(tempTable[j].toString());
						logger.debug("USED_ITEM >>>> " + resultlv3);
						String assetcode = (String) resultlv3.get("ASSET_CODE");

						if (assetcode != null) {
							AssetCode.add( (String) resultlv3.get("ASSET_CODE"));

						}
					}
				}
			}
		}
		// Status keeps its empty default when no SERVICE_USED table was found, so nothing is
		// written.
		if("Submit".equalsIgnoreCase(Status)){
			for(int j=0; j<AssetCode.size(); j++){
				AssetAsignmentM assetasignmentm = new AssetAsignmentM();
				
				assetasignmentm.setAsset_code(AssetCode.get(j));
				assetasignmentm.setAssign_type(service_req_type);
				assetasignmentm.setAssign_date(start_date);
				assetasignmentm.setUpdate_by(update_by);
				
				logger.debug("-----------------------------");
				logger.debug("assetcode >>>>> " + AssetCode.get(j));
				logger.debug("servicereqtype >>>>> " + service_req_type);
				logger.debug("start_date >>>>> " + start_date);
				logger.debug("asset_used_id >>>>> " + asset_used_id);
				logger.debug("servicereqcode >>>>> " + servicereqcode);
				logger.debug("assetasignmentm.getAssign_date() >>>> " + assetasignmentm.getAssign_date());
				logger.debug("-----------------------------");
				// Each asset code has its own try block, so a failure is printed and the loop
				// moves on to the next code.
				try {
					boolean flag = false;	
					flag = assetservicedao.UpdateAsset_AssetAssignment(assetasignmentm);
					logger.debug("UpdateAsset_AssetAssignment () >>>>> " + flag);
					
					flag = assetservicedao.InsertAsset_AssetAssignment(assetasignmentm);					
					logger.debug("InsertAsset_AssetAssignment () >>>>> " + flag);
					
					logger.debug("InsertUsed_Item () >>>>> " + flag);
					// The request code is wrapped in single quotes with embedded quotes doubled,
					// e.g. O'K becomes 'O''K', so it is passed as an SQL string literal; the same
					// request is set to Submit once per asset code.
					flag = assetservicedao.UpdateStatus("ERP_ONEWEB.SERVICE_REQUEST", "SERVICE_REQ_CODE", "'"+String.valueOf(servicereqcode).replace("'", "''")+"'", "SERVICES_REQ_STATUS", "Submit");
					
					logger.debug("UpdateStatus >>>>> " + flag);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		logger.debug("Befor Data"+ data);
		return data;
	}

	public boolean validateResult() {

		return true;
	}

}
