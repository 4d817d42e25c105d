/*
 * Applies a workflow action to one or more comma-separated record ids. It reads the request
 * parameters, and the user from the session's form objects, into a map and turns the action into a
 * contract status code. For "MANY", it runs the workflow update and then, on one pooled
 * connection, sets that status on every contract linked to each id, committing when done. For
 * "ONE", it writes nothing and leaves the map, with the status added, in the session under
 * "ACTION_DETAIL".
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.common.util.EngineSave;
import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.syvaza.pcms.dao.ActionStatusLogDAO;
import com.syvaza.pcms.dao.ActionStatusLogDAOImpl;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleM;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class SeparateAssetServlet extends HttpServlet {
	Logger logger = Logger.getLogger(this.getClass());
	
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// GET requests follow the same path as POST.
		doPost(req, resp);
	}
	
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		logger.debug("********************* SeparateAssetServlet *******************");
		String moduleType = req.getParameter("moduleType");
		String action = req.getParameter("action");
		String comment = req.getParameter("comment");
		String orgId = req.getParameter("orgId");
		String idNo = req.getParameter("idNo");
		// The idNo parameter must be present; "5,7" gives ["5","7"], and each part is later parsed
		// as an int.
		String [] aIdNo = idNo.split(",");
		
		String entityID = (String)req.getSession().getAttribute("entityID");
		EntityFormHandler entityForm = (EntityFormHandler)req.getSession().getAttribute(entityID+"_session");
		// The master form is found through two session lookups: entityID names the entity form,
		// whose main module id keys the master form.
		MasterFormHandler form = (MasterFormHandler)req.getSession().getAttribute(entityForm.getMainModuleID()+"_session");
		EngineSave engine = new EngineSave();
		UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();
		ObjectDAO objDao = new ObjectDAO();
		ActionStatusLogDAO dao = new ActionStatusLogDAOImpl();
		ModuleM moduleM  = form.getModuleM();
		String userName = moduleM.getUpdateBy();
		logger.debug("********************* Custom Mode *******************");
		
		HashMap<String, Object> OBJ = new HashMap<String, Object>();
		OBJ.put("ACTION", action);
		// UNIQUE holds the split id array, not the raw string.
		OBJ.put("UNIQUE", aIdNo);
		OBJ.put("COMMENT", comment);
		OBJ.put("ORGID", orgId);
		OBJ.put("USERNAME", userName);
		OBJ.put("ACTION_TYPE", "UPDATE");

		// Any action other than the three listed leaves statusCon empty, so no contract status is
		// written.
		String statusCon = "";
		if ("SERVICE_REQUEST_CANCEL_APPROVE".equals(action)) {
			statusCon = "CONT02";
		} else if ("SERVICE_REQUEST_APPROVE".equals(action)) {
			statusCon = "CONT04";
		} else if ("SERVICE_REQUEST_CANCEL".equals(action)) {
			statusCon = "CONT02";
		}
		
		Connection   conn = null;
		if ("MANY".equals(moduleType)) {
			try {
				conn = objDao.getConnection("jdbc/application");	

				upWFStatus.update(OBJ);
				if (!"".equals(statusCon)) {
					for (int xx = 0; xx < aIdNo.length; xx++) {
						logger.debug("id no = "+aIdNo[xx]);
						int intId = Integer.parseInt(aIdNo[xx]);
						// One id may map to several contract ids, and a null result skips that id.
						Vector conIds = dao.findContractId(intId, conn);
						if (conIds != null) {
							for (int yy = 0; yy < conIds.size(); yy++) {
								String conId = String.valueOf(conIds.get(yy));
								engine.update("STATUS_CONTRACT", conId, statusCon, conn);
								
							}
						}
						
					}
				}			
			}catch(Exception e){
				try{
					conn.rollback();
				}catch(SQLException e1){
					e1.printStackTrace();
				}
				logger.fatal("ERROR", e);
				throw new ServletException(e);
			}finally{
				try{
					if(conn != null) { 
						conn.commit();
					}
					objDao.closeConnection(conn);	
				}catch(Exception e){
					try{
						conn.rollback();
					}catch(SQLException e1){
						e1.printStackTrace();
					}
					logger.fatal("ERROR", e);
				}
			}				
		} else if ("ONE".equals(moduleType)) {
			// Only the status is added here, so a later step can act on the stored map.
			OBJ.put("STATUS_CONT", statusCon);
			req.getSession().setAttribute("ACTION_DETAIL", OBJ);
		}
		
	}
}
