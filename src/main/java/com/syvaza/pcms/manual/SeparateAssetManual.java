/*
 * Handles a service-request asset split in two steps. Before the save, modifyResult gives each
 * inserted SERVICE_REQUEST row a new SERVICE_REQ_CODE taken from the SERVICE_REQ_CODE_SEQ key
 * sequence. After a successful save, doSuccess records the workflow action through
 * UpdateWorkFlowAndStatus. When that update leaves a contract status in the action map, doSuccess
 * passes the status to EngineSave.update under STATUS_CONTRACT for each contract id found for the
 * request. Both methods walk the result of getResultForProcess, which is nested as action type,
 * then table name, then column map, and doSuccess consumes the session attribute ACTION_DETAIL.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.common.util.EngineSave;
import com.syvaza.pcms.common.util.KeyPattern;
import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.syvaza.pcms.dao.ActionStatusLogDAO;
import com.syvaza.pcms.dao.ActionStatusLogDAOImpl;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.Util;
import com.master.form.EntityFormHandler;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SeparateAssetManual extends ProcessHelper implements ProcessAction{

	 Logger logger = Logger.getLogger(getClass());

	/* (non-Javadoc)
	 * @see com.master.util.ProcessAction#modifyResult()
	 */
	@SuppressWarnings("unchecked")
	public Vector modifyResult() {
		Vector resultVec = getResultForProcess();
		try {
			logger.info(">>>>>>>>>>>>>>>>>>>>>> in modifyResult");

			HashMap 	h1 = null;

			logger.debug("====[getCurrentMode]=====");	
			String entityID = (String) request.getSession().getAttribute("entityID");
			// The form is stored in the session under the entityID value plus "_session". If it is
			// missing, the call below throws, the catch takes over, and the vector comes back
			// without new codes.
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
			String resultStr = entityForm.getCurrentMode();
			logger.debug("====[getCurrentMode]===== resultStr : " + resultStr);
			resultStr.trim();
			
			for (int i = 0; i < resultVec.size(); i++) {
				h1 = (HashMap) resultVec.get(i);
				logger.info(">>>>>>>>>>>>>>>>>>>>>> in hProcess" + h1);
				String processMode = "";
				
				// UPDATE is checked before INSERT and DELETE. An entry with none of the three
				// keeps an empty mode and is left unchanged; only INSERT entries are edited.
				if(h1.containsKey("UPDATE")) {
					processMode = "UPDATE";
				} else if(h1.containsKey("INSERT")) {
					processMode = "INSERT";
				} else if(h1.containsKey("DELETE")) {
					processMode = "DELETE";
				}
				
				if("INSERT".equals(processMode)){
					// h1 now points at the table map inside the result entry. Edits made to
					// tableDataHM therefore land in the maps held by resultVec, which is the
					// vector returned.
					h1=(HashMap)h1.get(processMode);
					if (h1!=null) {
						Iterator tableTterator = h1.keySet().iterator();
						
						String tableName="";			
						while (tableTterator.hasNext()) {
							tableName = String.valueOf(tableTterator.next());
							// The MODULE_FIELD_KEY entry sits beside the table maps and is not a
							// table, so it is skipped.
							if (h1.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)) {
								KeyPattern keyPatt = new KeyPattern();
								String key = "";
								HashMap tableDataHM = (HashMap)h1.get(tableName);
								logger.debug(">>>>>>>>>>>>>>>>>>>>>> tableDataHM == "+ tableDataHM);
								// The match ignores case. Each insert entry holding a
								// SERVICE_REQUEST table draws its own key, so two such entries use
								// two sequence values.
								if(tableName.equalsIgnoreCase("SERVICE_REQUEST")){
									key =keyPatt.getKeyId("SERVICE_REQ_CODE_SEQ");
									tableDataHM.put("SERVICE_REQ_CODE", key);
								}
							}
						}
						
					}
				}
			}
		} catch (Exception e) {
			// Failures are only printed. Codes assigned before the failure stay in the returned
			// vector.
			e.printStackTrace();
		}
		return resultVec;
	}

	/* (non-Javadoc)
	 * @see com.master.util.ProcessAction#validateResult()
	 */
	public boolean validateResult() {
		return true;
	}
	/**
	 * Only the first result entry is read, and INSERT is preferred over UPDATE. That entry must
	 * hold one of the two, with a SERVICE_REQUEST row inside.
	 */
	public void doSuccess() {
		HashMap h1 = null;
		HashMap h2 = null;
		HashMap h3 = null;
		String actionType = "";
		// The id travels as a one-element array under UNIQUE, and the contract loop below walks
		// that same array, so it runs once.
		String[] aIdNo = new String[1];
		String orgId = "";
		String userName = "";

		Vector resultVector = getResultForProcess();
		h1 = (HashMap) resultVector.get(0);
		if (h1 != null) {
			if (h1.containsKey("INSERT")) {
				h2 = (HashMap) h1.get("INSERT");
				actionType = "INSERT";
			} else if (h1.containsKey("UPDATE")) {
				h2 = (HashMap) h1.get("UPDATE");
				actionType = "UPDATE";
			}
			h3 = (HashMap) h2.get("SERVICE_REQUEST");
			aIdNo[0] = (String) h3.get("SERVICE_REQ_ID");
			orgId = (String) h3.get("ORGANIZE_ID");
			userName = (String)h3.get("UPDATE_BY");

			// set action

			UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();
			HashMap<String,Object> OBJ = (HashMap<String,Object>)request.getSession().getAttribute("ACTION_DETAIL");
			if(OBJ == null) OBJ = new HashMap<String, Object>();
			// The defaults apply only when no ACTION was set earlier in the session. UNIQUE, ORGID
			// and ACTION_TYPE are always overwritten.
			if(OBJ.get("ACTION") == null) {
				OBJ.put("ACTION","SR_ASSET_SPLIT_SAVE");
				OBJ.put("COMMENT","");
				OBJ.put("USERNAME",userName);
			}
			OBJ.put("UNIQUE",aIdNo);
			OBJ.put("ORGID",orgId);
			OBJ.put("ACTION_TYPE",actionType);
			
			Connection conn = null;
			ObjectDAO objDao = new ObjectDAO();
			
			try {
				upWFStatus.update(OBJ);	
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			// STATUS_CONT is read after the workflow update, so it holds whatever that update left
			// in the map. An empty value means no contract status is written.
			String statusCon = (String)OBJ.get("STATUS_CONT");
			if(!Util.empty(statusCon)) {
				ActionStatusLogDAO dao = new ActionStatusLogDAOImpl();
				EngineSave engine = new EngineSave();
				
				try {
					conn = objDao.getConnection("jdbc/application");
					for(int xx = 0; xx < aIdNo.length; xx++) {
						logger.debug("id no = "+aIdNo[xx]);
						// The request id must be a decimal integer string, such as "1024" parsing
						// to 1024. Other text throws NumberFormatException, which is caught below
						// and rolled back.
						int intId = Integer.parseInt(aIdNo[xx]);
						Vector conIds = dao.findContractId(intId, conn);
						if(conIds != null) {
							for(int yy = 0; yy < conIds.size(); yy++) {
								String conId = (String)conIds.get(yy);
								engine.update("STATUS_CONTRACT", conId ,statusCon, conn);
							}
						}
					}
				} catch(Exception e) {
					
					try {conn.rollback(); } catch(SQLException e1) {e1.printStackTrace();};
					logger.fatal("ERROR", e);
				} finally {
					// The finally block commits and closes on both paths. After the rollback in
					// the catch, the failed work is no longer pending for this commit.
					try {if(conn != null) conn.commit(); objDao.closeConnection(conn);} catch(Exception e) {try {conn.rollback(); } catch(SQLException e1) {e1.printStackTrace();};logger.fatal("ERROR", e);};
				}
			}
			// The action detail is removed even when the workflow update failed, so the next
			// request starts without it.
			request.getSession().removeAttribute("ACTION_DETAIL");
		}
	}

}
