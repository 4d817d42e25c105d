/*
 * Scans the process result for asset-mapping rows and, for each one with an asset code, looks up
 * that asset's customers and rental contracts. It writes one insert row per customer and per
 * contract straight to the database under entity EN_140110170616332, and the result vector itself
 * is returned unchanged. getManualObject also carries a CAUSE parameter, which postTransaction
 * passes to ControlAction.saveSTATUSCause with the button and status. modifyLoadUpdateResult runs
 * Process_MD113141045M on the same request before the default load.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.asset.dao.MasterDAOAsset;
import com.syvaza.pcms.asset.dao.MasterDAOAssetFactory;
import com.syvaza.pcms.common.util.PCMSGenerateEAFModel;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.service.logic.ControlAction;
import com.syvaza.pcms.service.servlet.Process_MD113141045M;
import com.syvaza.util.EAFManual;
import com.master.controlDB.ControlDatabaseManageBean;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Manual_EN_131105110056843M extends ProcessHelper implements ProcessAction {
	static Logger logger = Logger.getLogger(Manual_EN_131105110056843M.class);

	public Vector modifyResult() {

		Vector vRESULT = getResultForProcess();
		HashMap resultFirst = new HashMap();
		Vector EAFResultCont=new Vector();
		Date today = new Date();

		// Each element is a map whose first key leads to a map keyed by table name, and only the
		// first key at each level is examined, so an empty map throws NoSuchElementException.
		for(int i=0;i<vRESULT.size();i++){
			
			resultFirst = (HashMap)vRESULT.get(i);
			String key = (String) resultFirst.keySet().iterator().next();
			
			HashMap tempvalue = (HashMap)resultFirst.get(key);

			String tableTemp = (String)tempvalue.keySet().iterator().next();
			HashMap fieldValue = new HashMap();

			String orgID = "";
			String assetID = "";
			String crtBy = "";
			String serviceID = "";

			if ("SERVICE_MAPPING_ASSET".equals(tableTemp)) {

				HashMap tempHash = (HashMap) tempvalue.get(tableTemp);
				// This is a shallow copy, and it is only read, so the result vector is not
				// changed.
				fieldValue = (HashMap) tempHash.clone();

				assetID = (String)fieldValue.get("ASSET_CODE");
				serviceID = (String)fieldValue.get("SERVICE_REQ_ID");
				orgID = ((String)fieldValue.get("ORGANIZE_ID"));
				
				
				crtBy = (String)fieldValue.get("CREATE_BY");
				// A null ASSET_CODE throws NullPointerException here, and an empty code skips the
				// asset without writing rows.
				if(!assetID.equals("")){
					try {
						
						MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO();
						PCMSDaoFactory.getKeyDAO();
						
						// Customers are looked up by request and asset, contracts by asset alone,
						// and each ID found yields one insert row.
						Vector customerID = dao.getCustomerID(serviceID, assetID);
						Vector contractID = dao.getContractID(assetID);
						//Create Date of Create and Update
						for(int t=0;t<customerID.size();t++){
							HashMap hshDatax = new HashMap();
							
							hshDatax.put("SERVICE_REQ_ID", serviceID);
							hshDatax.put("CUSTOMER_ID", customerID.get(t));
							hshDatax.put("ORGANIZE_ID", orgID);
							// Both dates come from the single today taken before the loop, so
							// every row written in one call carries the same time.
							hshDatax.put("CREATE_DATE", new java.sql.Date(today.getTime()));
							hshDatax.put("UPDATE_DATE", new java.sql.Date(today.getTime()));
							hshDatax.put("CREATE_BY", crtBy);
							hshDatax.put("UPDATE_BY", crtBy);

							Vector vKey = new Vector();
							// Renter rows are keyed on the request ID alone, while contract rows
							// below use the request and contract IDs.
							vKey.add("SERVICE_REQ_ID");
							
							logger.debug("hDataX = "+hshDatax);
							HashMap hresultx = new HashMap();
					  		hresultx = PCMSGenerateEAFModel.generateEAFModel(hshDatax, "SERVICE_COMPLAINT_RENTER" ,vKey , "INSERT");

					  		HashMap hresultTempx = (HashMap) hresultx.clone();
					  		
					  		EAFResultCont.add(hresultTempx);
						}

						for(int s=0;s<contractID.size();s++){
							HashMap hshDatax = new HashMap();
							
							hshDatax.put("SERVICE_REQ_ID", serviceID);
							hshDatax.put("CONT_RENT_ID", contractID.get(s));
							hshDatax.put("ORGANIZE_ID", orgID);
							hshDatax.put("CREATE_DATE", new java.sql.Date(today.getTime()));
							hshDatax.put("UPDATE_DATE", new java.sql.Date(today.getTime()));
							hshDatax.put("CREATE_BY", crtBy);
							hshDatax.put("UPDATE_BY", crtBy);

							Vector vKey = new Vector();
							vKey.add("SERVICE_REQ_ID");
							vKey.add("CONT_RENT_ID");
							
							logger.debug("hDataXContract = "+hshDatax);
							HashMap hresultx = new HashMap();
					  		hresultx = PCMSGenerateEAFModel.generateEAFModel(hshDatax, "SERVICE_CONTRACT_RENT" ,vKey , "INSERT");

					  		HashMap hresultTempx = (HashMap) hresultx.clone();
					  		
					  		EAFResultCont.add(hresultTempx);
						}
						
						// Rows are sent once per asset, and the list is cleared afterwards because
						// it is declared outside the loop; without the clear, the next asset would
						// send these rows again.
						ControlDatabaseManageBean controlBean3 = new ControlDatabaseManageBean();
						controlBean3.processControl(EAFResultCont, "EN_140110170616332");
						EAFResultCont.clear();
						
					} catch (Exception e) {
						logger.error("", e);
						// The exception is wrapped because modifyResult declares no checked
						// exception, and it stops the scan, while rows of earlier assets have
						// already gone through processControl.
						throw new RuntimeException(e);
					}
					
				}
			}
		}

		logger.info("[modifyResult] - vRESULT =" + vRESULT);
		// The inserted rows are not added to the vector, so callers see the original result.
		return vRESULT;
	}

	public boolean validateResult() {
		return true;
	}

	public Object getManualObject() {
		String ENTITY_ACTION = request.getParameter("ENTITY_ACTION");
		String ENTITY_BUTTON = request.getParameter("ENTITY_BUTTON");
		String CAUSE = request.getParameter("CAUSE");
		String ENTITY_STATUS = request.getParameter("ENTITY_STATUS");

		logger.info("ENTITY_ACTION >> " + ENTITY_ACTION);
		logger.info("ENTITY_BUTTON >> " + ENTITY_BUTTON);
		logger.info("ENTITY_STATUS >> " + ENTITY_STATUS);
		logger.info("CAUSE >> " + CAUSE);

		HashMap<String, Object> OBJECT = new HashMap<String, Object>();

		OBJECT.put("ENTITY_ACTION", ENTITY_ACTION);
		OBJECT.put("ENTITY_BUTTON", ENTITY_BUTTON);
		OBJECT.put("ENTITY_STATUS", ENTITY_STATUS);
		OBJECT.put("CAUSE", CAUSE);

		return OBJECT;
	}

	public void postTransaction(Connection conn) throws Exception {
		HashMap table = EAFManual.findTable(getResultForProcess(), "SERVICE_REQUEST");
		String uniqueID = (String) table.get("SERVICE_REQ_ID");
		String orgID = (String) table.get("ORGANIZE_ID");
		String userID = (String) table.get("UPDATE_BY");

		HashMap<String, Object> MANUAL = (HashMap) manualObject;
		logger.info("ManualObject " + MANUAL);

		String ENTITY_BUTTON = (String) MANUAL.get("ENTITY_BUTTON");
		String ENTITY_STATUS = (String) MANUAL.get("ENTITY_STATUS");
		// CAUSE is null when the request had no CAUSE parameter.
		String CAUSE = (String) MANUAL.get("CAUSE");

		logger.info("ENTITY_BUTTON >> " + ENTITY_BUTTON);
		logger.info("ENTITY_STATUS >> " + ENTITY_STATUS);
		logger.info("CAUSE >> " + CAUSE);

		ControlAction action = new ControlAction();
		String entityID = "EN_131105110056843M";
		action.saveSTATUSCause(entityID, ENTITY_BUTTON, uniqueID, ENTITY_STATUS, orgID,userID, CAUSE, conn);
	}

	@Override
	public HashMap modifyLoadUpdateResult() {
		// The other process reads the same request, and its outcome is not used by this method;
		// only the default load result is returned.
		Process_MD113141045M process = new Process_MD113141045M();
		process.setRequest(request);
		process.processManual();
		return super.modifyLoadUpdateResult();
	}
}
