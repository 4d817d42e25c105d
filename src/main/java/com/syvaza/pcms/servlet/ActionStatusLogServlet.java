/*
 * Handles a manual workflow action request. It collects the action, comment, organisation,
 * comma-separated IDs and the updater name taken from the main module form into one map. It then
 * either stores that map in the session as ACTION_DETAIL or passes it to UpdateWorkFlowAndStatus.
 * setRequest must be called before processManual, because doAction reads everything from that
 * request. The returned string is "N" unless a moduleId is given and a stored
 * REGISTER_ASSET_ACTION entry has no status.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.syvaza.util.Util;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleM;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ActionStatusLogServlet implements ManualInterface {
	Logger logger = Logger.getLogger(this.getClass());
	HttpServletRequest request;
	public String processManual() {
		return doAction();
	}
	public void setRequest(HttpServletRequest req) {
		request = req;
	}
	private String doAction() {
		logger.debug("********************* ActionStatusLogServlet *******************");
		String moduleType = request.getParameter("moduleType");
		String action = request.getParameter("action");
		String comment = request.getParameter("comment");
		String orgId = request.getParameter("orgId");
		String idNo = request.getParameter("idNo");
		String moduleId= request.getParameter("moduleId");
		// Each comma-separated ID becomes one element of the UNIQUE array; for example "12,15"
		// gives two elements.
		String[] aIdNo = idNo.split(",");
		
		String entityID = (String) request.getSession().getAttribute("entityID");
		// The entity form is found through the entityID session attribute, and its main module ID
		// then locates the module form whose ModuleM supplies the user name.
		EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID+"_session");
		MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(entityForm.getMainModuleID()+"_session");
		
		UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();
		ModuleM moduleM = form.getModuleM();
		String userName = moduleM.getUpdateBy(); 
		
		String canSend = "N";
		logger.debug("********************* Custom Mode *******************");
		HashMap<String, Object> OBJ = new HashMap();
		OBJ.put("ACTION", action);
		OBJ.put("UNIQUE", aIdNo);
		OBJ.put("COMMENT", comment);
		OBJ.put("ORGID", orgId);
		OBJ.put("USERNAME", userName);
		OBJ.put("ACTION_TYPE", "UPDATE");//DEFAULT : UPDATE
		
		// When a moduleId is given, no update runs here; the map is only enriched from that
		// module's stored entries and put in the session.
		if(!Util.empty(moduleId)){
			//อ่านข้อมูลเพิ่ม
			MasterFormHandler moduleForm = (MasterFormHandler) request.getSession().getAttribute(moduleId+"_session");
			
			Vector vStore = moduleForm.getStoreActionList();
			HashMap h1 = null;
			HashMap h2 = null;
			HashMap h3 = null;
			
			for (int i = 0; i < vStore.size(); i++) {
				h1 = (HashMap) vStore.get(i);
				if(h1 != null){
					logger.debug("hStore "+h1);
					// Each stored entry holds either an INSERT or an UPDATE map; with neither, the
					// entry is skipped.
					if(h1.containsKey("INSERT"))
						h2 = (HashMap) h1.get("INSERT");
					else if(h1.containsKey("UPDATE"))
						h2 = (HashMap) h1.get("UPDATE");
					else
						h2 = null;
					
					// Any REGISTER_ASSET_ACTION with a null or empty STATUS sets canSend to Y, and
					// later entries cannot reset it; each non-empty SERVICE_REQ_CODE overwrites
					// the map's value, so the last one found wins.
					if(h2 != null && h2.containsKey("REGISTER_ASSET_ACTION")){
						h3 = (HashMap)h2.get("REGISTER_ASSET_ACTION");
						if(h3.get("STATUS") == null || Util.empty((String) h3.get("STATUS")))
							canSend = "Y";
						if(h3.get("SERVICE_REQ_CODE") != null)
							if(!Util.empty((String) h3.get("SERVICE_REQ_CODE")))
								OBJ.put("SERVICE_REQ_CODE", h3.get("SERVICE_REQ_CODE"));
					}
				}
			}
		
			
			request.getSession().setAttribute("ACTION_DETAIL", OBJ);
			
			return canSend;
		}else{
			//Process
			if("MANY".equals(moduleType)){
				
				try {
					upWFStatus.update(OBJ);
				} catch (Exception e) {
					// The update failure is rethrown unchecked, so processManual ends with that
					// exception instead of returning.
					e.printStackTrace();
					throw new RuntimeException(e);
				}

			}
			else if("ONE".equals(moduleType)){
				request.getSession().setAttribute("ACTION_DETAIL", OBJ);
			}
			
			return canSend;
		}

	}
}
