// Stand-in for the EAF form framework's session API: only the members this project calls.
package com.syvaza.api;

import javax.servlet.http.HttpServletRequest;

import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;

public class EAFSessionManager {

	/**
	 * The module's form kept in the session as <moduleID>_session (created there when missing), carrying its
	 * module definition, as a ModuleSession.
	 */
	public static ModuleSession getModule(String moduleID, HttpServletRequest request) {
		String moduleSession = moduleID + "_session";
		MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		if (form == null) {
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}
		if (form.getModuleM() == null) {
			String entityID = (String) request.getSession().getAttribute("entityID");
			form.setModuleM(MasterDAOFactory.getMasterDAO(entityID).loadDatafromModule(moduleID));
		}
		return new ModuleSession(form);
	}
}
