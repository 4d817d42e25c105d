/*
 * Adjusts the records a form saves for registered assets and, once the save succeeds, updates the
 * workflow and can create service request rows. modifyResult walks the result vector and writes a
 * newly generated number into every inserted REGISTER_ASSET table map. doSuccess reads the first
 * result entry and copies its asset id, organization and action type into the session's
 * ACTION_DETAIL map, which it passes to the workflow updater. When the action is
 * REGIS_ASSET_REQ_AGENT, it writes service request, mapping and assignment rows on one connection
 * that is committed in finally. ACTION_DETAIL is then removed from the session, so it serves one
 * save only.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.common.util.EngineSave;
import com.syvaza.pcms.common.util.KeyPattern;
import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.syvaza.pcms.dao.ActionStatusLogDAO;
import com.syvaza.pcms.dao.ActionStatusLogDAOImpl;
import com.syvaza.pcms.dao.KeyDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.model.ServiceAssignmentDataM;
import com.syvaza.pcms.service.model.ServiceRequestDataM;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.Util;
import com.master.form.EntityFormHandler;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class RegisterAssetManual extends ProcessHelper implements
		ProcessAction {
	Logger logger = Logger.getLogger(this.getClass());
	
	public Vector modifyResult() {
		Vector resultVec = getResultForProcess();
		try{
			logger.info(">>>>>>>>>>>>>>>>>>>>>> in modifyResult");
			logger.debug("====[getCurrentMode]=====");
			
			// The session's entityID names the form handler's attribute: entityID "X" reads the
			// attribute "X_session".
			String entityID = (String)request.getSession().getAttribute("entityID");
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
			String resultStr = entityForm.getCurrentMode();
			logger.debug("====[getCurrentMode]===== resultStr : "+resultStr);
			resultStr.trim();
			
			String action = "";
			HashMap<String,Object> OBJ = (HashMap)request.getSession().getAttribute("ACTION_DETAIL");
			if(OBJ==null||OBJ.get("ACTION")==null){
			}else{
				action = (String)OBJ.get("ACTION");
			}

			// Each result entry maps an operation key such as "INSERT" to a map from table name to
			// that table's field map.
			for(int i = 0; i < resultVec.size(); i++) {
				HashMap hProcess = (HashMap) resultVec.get(i);
				logger.info(">>>>>>>>>>>>>>>>>>>>>> in hProcess"+hProcess);
				String processMode = "";
				// only inserted records get a generated register asset number
				if (hProcess.containsKey("INSERT")) {
					hProcess = (HashMap) hProcess.get("INSERT");
					if (hProcess != null) {
						Iterator tableTterator = hProcess.keySet().iterator();
						String tableName = "";
						while (tableTterator.hasNext()) {
							tableName = String.valueOf(tableTterator.next());
							if (hProcess.containsKey(tableName)
									&& !"MODULE_FIELD_KEY".equals(tableName)) {
								KeyPattern keyPatt = new KeyPattern();
								String key = "";
								
								HashMap tableDataHM = (HashMap) hProcess
										.get(tableName);
								logger.debug(">>>>>>>>>>>>>>>>>>>>>> tableDataHM == "+tableDataHM);
								
								// The match ignores case, and the generated key replaces any
								// REGISTER_ASSET_NO the form supplied; each matching table map
								// draws its own sequence value.
								if(tableName.equalsIgnoreCase("REGISTER_ASSET")){
									key = keyPatt.getKeyId("REGISTER_ASSET_NO_SEQ");
									tableDataHM.put("REGISTER_ASSET_NO",key);
								}
							}
						}
					}
				}
			}
			return resultVec;
		}catch(Exception e){
			// Errors are only printed, and the vector is returned as it stands, so rows numbered
			// before the failure keep their numbers.
			e.printStackTrace();
		}
		return resultVec;
	}

	/**
	 * Every result is accepted, so no submission is rejected at this step.
	 */
	public boolean validateResult() {
		return true;
	}

	@Override
	public void doSuccess() {
		HashMap resultMap = null;
		HashMap actionMap = null;
		HashMap assetMap = null;
		String actionType = "";
		// UNIQUE is stored as a String array, and the agent branch reads the asset id back as
		// element 0.
		String[] aIdNo = new String[1];
		String orgId = "";
		String userName = "";
		
		HashMap<String,Object> OBJ = (HashMap)request.getSession().getAttribute("ACTION_DETAIL");
		Vector resultVector = getResultForProcess();
		// Only the first entry drives the workflow update, and an empty vector makes get(0) throw.
		resultMap = (HashMap) resultVector.get(0);
		
		if (resultMap != null && (resultMap.containsKey("INSERT") || resultMap.containsKey("UPDATE"))) {
			// When an entry holds both keys, INSERT wins.
			if (resultMap.containsKey("INSERT")) {
				actionMap = (HashMap) resultMap.get("INSERT");
				actionType = "INSERT";
			} else if (resultMap.containsKey("UPDATE")) {
				actionMap = (HashMap) resultMap.get("UPDATE");
				actionType = "UPDATE";
			}
			// The chosen operation map must hold a REGISTER_ASSET table map, which supplies the
			// id, organization and updating user.
			assetMap = (HashMap) actionMap.get("REGISTER_ASSET");
			aIdNo[0] = (String) assetMap.get("REGISTER_ASSET_ID");
			orgId = (String) assetMap.get("ORGANIZE_ID");
			userName = (String) assetMap.get("UPDATE_BY");
			UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();
			if (OBJ == null) {
				OBJ = new HashMap<String, Object>();
			}
			// Defaults apply only when no ACTION was given: with no ACTION_DETAIL in the session,
			// OBJ becomes ACTION=REGIS_ASSET_SAVE, an empty COMMENT and USERNAME from UPDATE_BY. A
			// caller's ACTION keeps its own COMMENT and USERNAME.
			if (OBJ.get("ACTION") == null) {
				OBJ.put("ACTION", "REGIS_ASSET_SAVE");
				OBJ.put("COMMENT", "");
				OBJ.put("USERNAME", userName);
			}
			OBJ.put("UNIQUE", aIdNo);
			OBJ.put("ORGID", orgId);
			OBJ.put("ACTION_TYPE", actionType);
			
			logger.debug("tracelog OBJ SERVICE_REQ_CODE : "+OBJ.get("SERVICE_REQ_CODE"));		
			
			try {
				// A workflow failure is printed and does not block the service request step below.
				upWFStatus.update(OBJ);
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		
		logger.debug("tracelog OBJ : "+OBJ);
		if (OBJ != null && OBJ.get("ACTION") != null && "REGIS_ASSET_REQ_AGENT".equals((String)OBJ.get("ACTION"))) {
			ServiceRequestDataM srvReqM = null;
			ServiceAssignmentDataM srvAssM = null;
			
			KeyPattern keyPatt = new KeyPattern();
			ActionStatusLogDAO actDao = new ActionStatusLogDAOImpl();
			ObjectDAO objDao = new ObjectDAO();
			KeyDAO dao = PCMSDaoFactory.getKeyDAO();;
			new EngineSave();
			Connection conn = null;
			
			try {
				// Every write below shares this connection, and the outer catch only prints, so
				// finally still commits whatever was written before a failure.
				conn = objDao.getConnection("jdbc/application");
				String srvReqSeq = "SERVICE_REQ_ID_SEQ";
				String srvAssSeq = "SERVICE_ASSIGN_ID_SEQ";
				String srvReqKey = "";
				String srvReqCode = "";
								
				// create a new service request unless one is already attached
				if (OBJ.get("SERVICE_REQ_CODE")==null || Util.empty((String)OBJ.get("SERVICE_REQ_CODE"))) {
					srvReqKey = dao.getKeySequence(srvReqSeq);
					srvReqCode = keyPatt.getKeyId("SERVICE_REQ_CODE_SEQ");
		
					srvReqM = new ServiceRequestDataM();
					srvReqM.setServiceReqID(srvReqKey);
					srvReqM.setServiceReqCode(srvReqCode);
					// ORGID must parse as an integer; a NumberFormatException lands in the outer
					// catch before any row is written.
					srvReqM.setOrganizeID((OBJ.get("ORGID")!=null ? Integer.parseInt((String)OBJ.get("ORGID")) : null));
					// String concatenation turns a missing USERNAME into the text "null".
					srvReqM.setCreateBy(""+OBJ.get("USERNAME"));
					srvReqM.setUpdateBy(""+OBJ.get("USERNAME"));
					
					actDao.createTableSERVICE_REQUEST(srvReqM, conn);
		
					String id[] = (String[])OBJ.get("UNIQUE");
					Vector vec = actDao.findAssetCode(id[0],conn);
					for(int zz=0;zz<vec.size();zz++){
						String asset = (String)vec.get(zz);
						actDao.createTableSERVICE_MAPPING_ASSET(srvReqM,asset, conn);
					}							
				} else {
					srvReqCode = (String)OBJ.get("SERVICE_REQ_CODE");	
					PreparedStatement ps = conn.prepareStatement("SELECT SERVICE_REQ_ID FROM SERVICE_REQUEST WHERE SERVICE_REQ_CODE = ?");
					ps.setString(1, srvReqCode);
					ResultSet rs = ps.executeQuery();
					// If no request has this code, srvReqKey stays empty and the assignments below
					// carry an empty request id.
					srvReqKey = rs.next() ? rs.getString(1) : "";
					objDao.closeConnection(ps);
				}
							
				// Each operation's table maps in each result entry are searched, but only the
				// REGISTER_ASSET_ACTION field map is used.
				for(int xx=0;xx<resultVector.size();xx++){
					HashMap eachMap = new HashMap();
					HashMap table = new HashMap();		
					HashMap field = new HashMap();
					eachMap = (HashMap)resultVector.get(xx);
					logger.debug("eachMap : "+eachMap);
					Iterator itr = eachMap.keySet().iterator();
					while(itr.hasNext()){
						String key1 = (String)itr.next();
						logger.debug("key1 : "+key1);
						table = (HashMap)eachMap.get(key1);
						logger.debug("table : "+table);
						Iterator itr2 = table.keySet().iterator();
						while(itr2.hasNext()){
							String key2 = (String)itr2.next();
							logger.debug("key2 : "+key2);
							if(key2.equals("REGISTER_ASSET_ACTION")){			
								field = (HashMap)table.get(key2);
								logger.debug("field : "+field);
								
								// actions without a status yet get a service assignment
								if (field.get("STATUS")==null || Util.empty((String)field.get("STATUS"))) {
									try {		
										String srvAssKey = dao.getKeySequence(srvAssSeq);
										
										srvAssM = new ServiceAssignmentDataM();				
										srvAssM.setServiceAssignID(srvAssKey);
										srvAssM.setServiceReqID(srvReqKey);
										// Concatenation stores absent fields as the text "null"
										// and not as SQL NULL.
										srvAssM.setRequestType((field.get("REQUEST_TYPE")+""));
										srvAssM.setUrgencyType((field.get("URGENCY_TYPE")+""));
										srvAssM.setServiceName((field.get("SERVICE_NAME")+""));
										// ASSIGN_DATE must already be a java.sql.Date; any other
										// type throws ClassCastException, which is not caught here
										// and ends the whole loop in the outer catch.
										srvAssM.setAssignDate((field.get("ASSIGN_DATE") != null ? (Date) field.get("ASSIGN_DATE") : null));
										srvAssM.setAssignRole((field.get("ASSIGN_ROLE")+""));
										srvAssM.setRemark((field.get("REMARK")+""));
										srvAssM.setOrganizeID((field.get("ORGANIZE_ID")+""));
										srvAssM.setCreateBy(""+OBJ.get("USERNAME"));
										srvAssM.setUpdateBy(""+OBJ.get("USERNAME"));
		
										actDao.createTableSERVICE_ASSIGNMENT(srvAssM, conn);			
										actDao.updateTableREGISTER_ASSET_ACTION(srvReqKey, srvReqCode,(field.get("REGISTER_ACTION_ID")+""), conn);
								    } catch (PCMSException e) {
								    	// A PCMSException rolls back the uncommitted work on the
								    	// connection and the loop goes on, so later assignments
								    	// are still written and then committed in finally.
								    	try { conn.rollback(); } catch (SQLException e1) { e1.printStackTrace(); }
								    	logger.fatal("ERROR", e);
								    }								
								}						
							}
						}
					}
				}							
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try { if (conn != null) { conn.commit(); } objDao.closeConnection(conn); }
				catch (Exception e) { try { if (conn != null) { conn.rollback(); } } catch (SQLException e1) { e1.printStackTrace(); } logger.fatal("ERROR", e); }
			}		
		}		
		// The action detail is cleared even when processing failed, so a retry starts without it.
		request.getSession().removeAttribute("ACTION_DETAIL");
	}	
	
}
