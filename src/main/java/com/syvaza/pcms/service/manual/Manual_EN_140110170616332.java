/*
 * Runs the custom steps of one entity form's save for a service request. modifyResult walks the
 * pending INSERT rows: it gives the SERVICE_REQUEST row a new running code and stores that code in
 * the session. For each SERVICE_MAPPING_ASSET row it builds requester, renter and contract-rent
 * link rows and saves them at once through ControlDatabaseManageBean. Depending on the
 * ENTITY_BUTTON request parameter, assignment or contract data is gathered into the map that
 * getManualObject returns. postTransaction reads a map of that shape from manualObject, writes the
 * assignments or contract applications on the given connection, and then records the entity
 * status.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.asset.dao.MasterDAOAsset;
import com.syvaza.pcms.asset.dao.MasterDAOAssetFactory;
import com.syvaza.pcms.common.util.PCMSGenerateEAFModel;
import com.syvaza.pcms.contract.dao.ContractDAO;
import com.syvaza.pcms.dao.KeyDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.service.logic.ControlAction;
import com.syvaza.pcms.service.model.AssignMentNotifyDataM;
import com.syvaza.pcms.service.model.ServiceAssignmentDataM;
import com.syvaza.pcms.service.servlet.Process_MD1131717687;
import com.syvaza.pcms.service.validate.Logic_MD1131739219;
import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;
import com.master.controlDB.ControlDatabaseManageBean;
import com.master.form.EntityFormHandler;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Manual_EN_140110170616332 extends ProcessHelper implements ProcessAction {

	static Logger logger = Logger.getLogger(Manual_EN_140110170616332.class);
	
	/**
	 * Assignments collected by createMD1141411747 for buttons B004 and B005. getManualObject puts
	 * this same Vector, not a copy, under ASSIGN, so rows added to it are what postTransaction
	 * later saves. Because it is an instance field, each call to createMD1141411747 appends to it.
	 */
	Vector<ServiceAssignmentDataM> vServiceAssign = new Vector<ServiceAssignmentDataM>();
	
	/**
	 * Each entry of vRESULT maps one action name to a map holding one table name and that table's
	 * field map; only the first key at each level is read. tempHash is the live field map from
	 * vRESULT, so the SERVICE_REQ_CODE put into it ends up in the returned result.
	 */
	public Vector modifyResult() {
		Vector<HashMap> vRESULT = getResultForProcess();
		HashMap resultFirst = new HashMap();
		Vector EAFResultCont = new Vector(); 
		Date today = new Date();
		logger.info("[modifyResult] - vRESULT =" + vRESULT);

		String ENTITY_BUTTON = request.getParameter("ENTITY_BUTTON");
		logger.info("ENTITY_BUTTON >> "+ENTITY_BUTTON);
		if ("B004".equals(ENTITY_BUTTON) || "B005".equals(ENTITY_BUTTON)) {
			logger.debug("Process Button B004,B005..");
			createMD1141411747();
		}
		
		// Declared outside the loop so that the OBJECTIVE_TYPE read from a SERVICE_REQUEST row is
		// still set when a later SERVICE_MAPPING_ASSET row is handled. The request row must
		// therefore come before the asset rows in vRESULT.
		String OBJECTIVE_TYPE = "";
		for (int i = 0; i < vRESULT.size(); i++) {
			resultFirst = vRESULT.get(i);
			String key = (String) resultFirst.keySet().iterator().next();
			HashMap tempvalue = (HashMap) resultFirst.get(key);
			String tableTemp = (String) tempvalue.keySet().iterator().next();
			HashMap tempHash = new HashMap();
			String assetID = "";
			if (key.equals("INSERT")) {
				if ("SERVICE_REQUEST".equals(tableTemp)) {
					tempHash = (HashMap) tempvalue.get(tableTemp);
					try {
						String SERVICE_REQ_CODE = PCMSDaoFactory.getServiceDAO().create_RUNNING_RECIEVE_STORY();
						OBJECTIVE_TYPE = (String) tempHash.get("OBJECTIVE_TYPE");
						tempHash.put("SERVICE_REQ_CODE", SERVICE_REQ_CODE);
				        // The same code is also kept in the session under RUNNING_SESSION, so
				        // later steps in the session can read it.
				        request.getSession().setAttribute("RUNNING_SESSION", SERVICE_REQ_CODE);
					} catch (Exception e) {
						logger.fatal("ERROR", e);
						throw new RuntimeException(e);
					}
				}
				else if ("SERVICE_MAPPING_ASSET".equals(tableTemp)){
					tempHash = (HashMap) tempvalue.get(tableTemp);
					// A shallow copy that is only read, so the values taken below do not depend on
					// later changes to the row in vRESULT.
					HashMap fieldValue = (HashMap) tempHash.clone();
					assetID = (String) fieldValue.get("ASSET_CODE");
					String serviceID = (String) fieldValue.get("SERVICE_REQ_ID");
					String orgID = (String) fieldValue.get("ORGANIZE_ID");
					String crtBy = (String) fieldValue.get("CREATE_BY");
				
					// When ASSET_CODE is an empty string, no requester, renter or contract link
					// rows are built for this row.
					if(!assetID.equals("")){
						try{
							MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO();
							KeyDAO keyDAO = PCMSDaoFactory.getKeyDAO();
							Vector customerID = dao.getCustomerID(serviceID,assetID);
							Vector contractID = dao.getContractID(assetID);

							// Builds one SERVICE_REQUESTER row per customer returned for this
							// service and asset, each with its own key from
							// SERVICE_REQUESTER_ID_SEQ. With no customers, no rows are built.
							for(int t = 0; t < customerID.size(); t++){
							    String keyD = keyDAO.getKeySequence("SERVICE_REQUESTER_ID_SEQ");
							    
							    HashMap hshDatax = new HashMap();
								hshDatax.put("SERVICE_REQ_ID", serviceID);
								hshDatax.put("SERVICE_REQUESTER_ID", keyD);
				                hshDatax.put("CUSTOMER_ID", customerID.get(t));
								hshDatax.put("ORGANIZE_ID", orgID);
				                hshDatax.put("CREATE_DATE", new java.sql.Date(today.getTime()));
				                hshDatax.put("UPDATE_DATE", new java.sql.Date(today.getTime()));
				                hshDatax.put("CREATE_BY", crtBy);
				                hshDatax.put("UPDATE_BY", crtBy);
				
								Vector vKey = new Vector();
								vKey.add("SERVICE_REQ_ID");
								logger.debug("hDataX = " + hshDatax);
								HashMap hresultx = PCMSGenerateEAFModel.generateEAFModel(hshDatax, "SERVICE_REQUESTER", vKey, "INSERT");
				                HashMap hresultTempx = (HashMap) hresultx.clone();
				                EAFResultCont.add(hresultTempx);
				            }
							logger.debug("objective = " + OBJECTIVE_TYPE);
						    // Renter rows are built only for these three objective codes, one per
						    // customer. For example, 2 customers and 3 contracts with OJT014 give
						    // 2 requester, 2 renter and 3 contract rows: 7 models in a single
						    // processControl call.
						    if(OBJECTIVE_TYPE.equals("OJT014") || OBJECTIVE_TYPE.equals("OJT015") || OBJECTIVE_TYPE.equals("OJT244")){
							    for(int t = 0; t < customerID.size(); t++){
								    String keyD = keyDAO.getKeySequence("SERVICE_RENTER_ID_SEQ");
								    
								    HashMap hshDatax = new HashMap();
									hshDatax.put("SERVICE_REQ_ID", serviceID);
									hshDatax.put("SERVICE_RENTER_ID", keyD);
					                hshDatax.put("CUSTOMER_ID", customerID.get(t));
									hshDatax.put("ORGANIZE_ID", orgID);
					                hshDatax.put("CREATE_DATE", new java.sql.Date(today.getTime()));
					                hshDatax.put("UPDATE_DATE", new java.sql.Date(today.getTime()));
					                hshDatax.put("CREATE_BY", crtBy);
					                hshDatax.put("UPDATE_BY", crtBy);
					
									Vector vKey = new Vector();
									vKey.add("SERVICE_REQ_ID");
									logger.debug("hDataX = " + hshDatax);
									HashMap hresultx = PCMSGenerateEAFModel.generateEAFModel(hshDatax, "SERVICE_RENTER", vKey, "INSERT");
					                HashMap hresultTempx = (HashMap) hresultx.clone();
					                EAFResultCont.add(hresultTempx);
					            }
						    }
							// Contract link rows take no sequence key. CONT_RENT_ID comes straight
							// from getContractID and, with SERVICE_REQ_ID, forms the key vector.
							for(int s = 0; s < contractID.size(); s++){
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
								logger.debug("hDataXContract = " + hshDatax);
								HashMap hresultx = PCMSGenerateEAFModel.generateEAFModel(hshDatax, "SERVICE_CONTRACT_RENT", vKey, "INSERT");
				                HashMap hresultTempx = (HashMap) hresultx.clone();
				                EAFResultCont.add(hresultTempx);
				            }

							// The rows gathered for this asset are handed to processControl in one
							// call. Any exception is logged and rethrown, so the save fails.
							ControlDatabaseManageBean controlBean3 = new ControlDatabaseManageBean();
				    		controlBean3.processControl(EAFResultCont,"EN_140110170616332");
				    		// EAFResultCont is shared by the whole method, so it is emptied after
				    		// each asset; otherwise the next asset's call would send these rows
				    		// again.
				    		EAFResultCont.clear();
						}
						catch (Exception e) {
							logger.error("", e);
							throw new RuntimeException(e);
						}
					}
				}
			}
		}
		logger.info("[modifyResult] - vRESULT =" + vRESULT);
		return vRESULT;
	}
	
	/**
	 * Turns each SERVICE_ASSIGNMENT row of module MD1141411747, taken for both INSERT and UPDATE
	 * processes, into a ServiceAssignmentDataM and appends it to vServiceAssign. The ORGANIZE_ID
	 * value of the SERVICE_REQUEST table is set as both creator and updater of every assignment.
	 */
	public void createMD1141411747() {
		logger.debug("[createMD1141411747]");
		ArrayList<String> process = new ArrayList<String>();
		process.add("INSERT");
		process.add("UPDATE");

		// Collect SERVICE_ASSIGNMENT rows; they are saved in postTransaction
		Vector<HashMap> vASSIGN = EAFManual.getTableModuleMany(request, "MD1141411747", "SERVICE_ASSIGNMENT", process);
		HashMap SERVICE_REQUEST = EAFManual.findTable(getResultForProcess(), "SERVICE_REQUEST");
		String USER_ID = (String)SERVICE_REQUEST.get("ORGANIZE_ID");
		logger.info("vASSIGN "+vASSIGN);
		if (vASSIGN != null) {
			for (HashMap table : vASSIGN) {
				ServiceAssignmentDataM assignM = new ServiceAssignmentDataM();
				
				assignM.setRequestType((String)table.get("REQUEST_TYPE"));
				assignM.setServiceReqCode((String)table.get("SERVICE_REQ_CODE"));
				assignM.setObjectiveType((String)table.get("OBJECTIVE_TYPE"));
				assignM.setAssignForm((String)table.get("ASSIGN_FROM"));
				assignM.setAssignBy((String)table.get("ASSIGN_BY"));
				assignM.setRemark((String)table.get("REMARK"));
				
				assignM.setUpdateBy(USER_ID);
				assignM.setCreateBy(USER_ID);
				
				// Creates the notify list if the model has none, so the transmit loop below can
				// always add to it.
				Vector<AssignMentNotifyDataM> vAssign = assignM.getvAssign();
				if (vAssign == null) {
					vAssign = new Vector<AssignMentNotifyDataM>();
					assignM.setvAssign(vAssign);
				}
				
				// Each ID in ASSIGN_TRANSMIT_R becomes one AssignMentNotifyDataM with that ID as
				// assignBy. For example, a list of two IDs adds two notify entries. A missing list
				// leaves the notify list empty.
				ArrayList vASSIGN_TRANSMIT = (ArrayList) table.get("ASSIGN_TRANSMIT_R");
				if (vASSIGN_TRANSMIT != null) {
					for (Object object : vASSIGN_TRANSMIT) {
						String TRANSMIT_ID = (String)object;

						AssignMentNotifyDataM assignNotifyM = new AssignMentNotifyDataM();
						assignNotifyM.setAssignBy(TRANSMIT_ID);
						vAssign.add(assignNotifyM);
					}
				}
				
				vServiceAssign.add(assignM);
			}	
		}
	}
	
	@Override
	public HashMap modifyLoadUpdateResult() {
		logger.info("modifyLoadUpdateResult()..");
		
		Process_MD1131717687 process = new Process_MD1131717687();
		process.setRequest(getRequest());
		process.processManual();
		
		return super.modifyLoadUpdateResult();
	}
	
	/**
	 * The form handler is kept in the session under EN_140110170616332_session and is created on
	 * first use, and its error Vector is created if it is missing. Logic_MD1131739219 adds any
	 * errors to that Vector, and the save is allowed only when the Vector is empty.
	 */
	public boolean validateResult() {
		logger.debug("Manual_EN_140110170616332 ..");
		String entitySession = "EN_140110170616332_session";
	    EntityFormHandler form = (EntityFormHandler) getRequest().getSession().getAttribute(entitySession);
		if (form == null) {
		    form = new EntityFormHandler();
		    request.getSession().setAttribute(entitySession, form);
		}
		
		Vector vERROR = form.getFormErrors();
		if (vERROR == null) {
		    vERROR = new Vector();
		    form.setFormErrors(vERROR);
		}
		
		Logic_MD1131739219.validate(request, vERROR);
		return Util.empty(vERROR);
	}
	
	/**
	 * Copies the action, button, request type, objective type and status parameters into a map,
	 * together with vServiceAssign under ASSIGN. postTransaction reads these same keys.
	 */
	public Object getManualObject() {
		String ENTITY_ACTION = request.getParameter("ENTITY_ACTION");
		String ENTITY_BUTTON = request.getParameter("ENTITY_BUTTON");
		String REQUEST_TYPE = request.getParameter("REQUEST_TYPE");
		String OBJECTIVE_TYPE = request.getParameter("OBJECTIVE_TYPE");
		String ENTITY_STATUS = request.getParameter("ENTITY_STATUS");
		logger.info("ENTITY_ACTION >> "+ENTITY_ACTION);
		logger.info("ENTITY_BUTTON >> "+ENTITY_BUTTON);
		logger.info("REQUEST_TYPE >> "+REQUEST_TYPE);
		logger.info("OBJECTIVE_TYPE >> "+OBJECTIVE_TYPE);
		logger.info("ENTITY_STATUS >> "+ENTITY_STATUS);
		HashMap<String,Object> OBJ = new HashMap<String,Object>();
		OBJ.put("ENTITY_ACTION", ENTITY_ACTION);
		OBJ.put("ENTITY_BUTTON", ENTITY_BUTTON);
		OBJ.put("ASSIGN", vServiceAssign);
		OBJ.put("REQUEST_TYPE", REQUEST_TYPE);
		OBJ.put("OBJECTIVE_TYPE", OBJECTIVE_TYPE);
		OBJ.put("ENTITY_STATUS", ENTITY_STATUS);
		if ("B006".equals(ENTITY_BUTTON)) {
			createMD1131125609(OBJ);
		}
		return OBJ;
	}
	
	/**
	 * When a SERVICE_RENAME row exists, IS_CHANGECONTRACT is always put into OBJ. The
	 * SERVICE_CONTRACT rows of module MD1131325120 are added under CONTRACT only when that flag is
	 * "Y". With no SERVICE_RENAME row, OBJ gets neither key.
	 */
	public void createMD1131125609(HashMap<String,Object> OBJ) {
		HashMap SERVICE = EAFManual.findTableModuleOne(request, "MD1131125609", "SERVICE_RENAME");
		if (SERVICE != null) {
			String IS_CHANGECONTRACT = (String) SERVICE.get("IS_CHANGECONTRACT");
			logger.info("IS_CHANGECONTRACT "+IS_CHANGECONTRACT);
			OBJ.put("IS_CHANGECONTRACT", IS_CHANGECONTRACT);
			if ("Y".equals(IS_CHANGECONTRACT)) {
				ArrayList<String> process = new ArrayList<String>();
				process.add("INSERT");
				process.add("UPDATE");
				Vector<HashMap> vCONTRACT = EAFManual.getTableModuleMany(request, "MD1131325120", "SERVICE_CONTRACT", process);
				OBJ.put("CONTRACT", vCONTRACT);
			}
		}
	}
	
	/**
	 * SERVICE_REQ_ID, ORGANIZE_ID and UPDATE_BY come from the SERVICE_REQUEST table of the
	 * processed result. All writes below use the caller's connection, so they belong to the
	 * caller's transaction.
	 */
	public void postTransaction(Connection conn) throws Exception {
		HashMap table = EAFManual.findTable(getResultForProcess(), "SERVICE_REQUEST");
		String uniqueID = (String)table.get("SERVICE_REQ_ID");
		String orgID = (String)table.get("ORGANIZE_ID");
		String userID = (String)table.get("UPDATE_BY");
		
		HashMap<String, Object> MANUAL = (HashMap<String, Object>) manualObject;
		logger.info("ManualObject "+MANUAL);
		String ENTITY_BUTTON = (String) MANUAL.get("ENTITY_BUTTON");
		String ENTITY_STATUS = (String) MANUAL.get("ENTITY_STATUS");
		logger.info("ENTITY_BUTTON >> "+ENTITY_BUTTON);
		logger.info("ENTITY_STATUS >> "+ENTITY_STATUS);
		
		if ("B004".equals(ENTITY_BUTTON) || "B005".equals(ENTITY_BUTTON)) {
			Vector<ServiceAssignmentDataM> vASSIGN = (Vector<ServiceAssignmentDataM>) MANUAL.get("ASSIGN");
			if (vASSIGN != null) {
				Logic_MD1141411747(vASSIGN, conn);
			}
		}
		else if ("B006".equals(ENTITY_BUTTON)) {
			String REQUEST_TYPE = (String) MANUAL.get("REQUEST_TYPE");
			String OBJECTIVE_TYPE = (String) MANUAL.get("OBJECTIVE_TYPE");
			String IS_CHANGECONTRACT = (String) MANUAL.get("IS_CHANGECONTRACT");
			logger.info("REQUEST_TYPE "+REQUEST_TYPE);
			logger.info("OBJECTIVE_TYPE "+OBJECTIVE_TYPE);
			logger.info("IS_CHANGECONTRACT "+IS_CHANGECONTRACT);
			// Contract applications are created only for request type SEM0101 with objective
			// OJT009; other B006 saves only record the status.
			if ("SEM0101".equals(REQUEST_TYPE) && "OJT009".equals(OBJECTIVE_TYPE)) {
				Vector<HashMap> vCONTRACT = (Vector<HashMap>) MANUAL.get("CONTRACT");
				Logic_MD1131125609(IS_CHANGECONTRACT, vCONTRACT, conn);
			}
		}

		// Runs for every button, after any branch-specific writes, on the same connection.
		ControlAction action = new ControlAction();
		action.saveSTATUS("EN_140110170616332", ENTITY_BUTTON, uniqueID, ENTITY_STATUS, orgID, userID, conn);
	}
	
	/**
	 * Does nothing unless the flag is "Y". For each contract row that has a CONT_RENT_ID, it loads
	 * that contract's application model and creates an application from it on the given
	 * connection, with UPDATE_BY as the user name. Rows without an ID are skipped.
	 */
	private void Logic_MD1131125609(String IS_CHANGECONTRACT, Vector<HashMap> vCONTRACT, Connection conn) throws Exception {
		HashMap table = EAFManual.findTable(getResultForProcess(), "SERVICE_REQUEST");
		String uniqueID = (String)table.get("SERVICE_REQ_ID");
		String orgID = (String)table.get("ORGANIZE_ID");
		String userName = (String)table.get("UPDATE_BY");
		
		if ("Y".equals(IS_CHANGECONTRACT)) {
			
			for (HashMap hashMap : vCONTRACT) {
				String CONT_RENT_ID = (String)hashMap.get("CONT_RENT_ID");
				logger.info("CONT_RENT_ID >> "+CONT_RENT_ID);
				if (CONT_RENT_ID != null) {
					ContractDAO contractDAO = PCMSDaoFactory.getContractDAO();
					HashMap DATA = contractDAO.LoadApplicationModel(CONT_RENT_ID);
					contractDAO.CreateApplication(CONT_RENT_ID, DATA, userName, conn);
				}
			}
		}
	}
	
	/**
	 * Saves all collected assignments under the service request ID and organization of the
	 * processed SERVICE_REQUEST row, within the caller's connection.
	 */
	private void Logic_MD1141411747(Vector<ServiceAssignmentDataM> vASSIGN, Connection conn) throws Exception {
		HashMap table = EAFManual.findTable(getResultForProcess(), "SERVICE_REQUEST");
		String uniqueID = (String)table.get("SERVICE_REQ_ID");
		String orgID = (String)table.get("ORGANIZE_ID");

		PCMSDaoFactory.getServiceAssignMentDAO().saveTableSERVICE_ASSIGNMENT(uniqueID, orgID, vASSIGN, conn);
	}
}
