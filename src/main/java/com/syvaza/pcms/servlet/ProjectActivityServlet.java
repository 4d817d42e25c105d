/*
 * Builds a list-box string of activity codes and names from the store action list of the session
 * form named by the moduleId parameter. The string is stored in the session under
 * ListBox_ACTICTIY, wrapped in a map that uses the same key. processManual only runs doAction and
 * returns null, and setRequest must be called before it.
 */
package com.syvaza.pcms.servlet;

import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ProjectActivityServlet implements ManualInterface{
	Logger logger = Logger.getLogger(this.getClass());
	HttpServletRequest request; 
	 
	@SuppressWarnings("unchecked")
	public String processManual() {
		doAction();
		return null;
	}

	@SuppressWarnings("unchecked")
	private void doAction() {
		String moduleId = request.getParameter("moduleId");
		logger.debug("moduleId>>>>"+moduleId);
		// The form must already be in the session under moduleId plus "_session". Without it, the
		// next line throws.
		MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleId+"_session");
		Vector data =form.getStoreActionList();
		HashMap h1 =new HashMap();
		HashMap h2 = new HashMap();
		HashMap h3 = new HashMap();
		HashMap listBoxHash = new HashMap();
		String listBoxText = new String();
		String ACTIVTIYNAME = new String();
		String ACTIVTIYCODE = new String();
		String result ="";
		// builds "CODE&NAME|CODE&NAME..." for the list box
		for(int xx=0;xx<data.size(); xx++){
			h1 = (HashMap) data.get(xx);
			// Each entry is a map holding its record under INSERT or UPDATE. If an entry has
			// neither key, h2 still holds the previous entry's map.
			if(h1.containsKey("INSERT")){
				h2 = (HashMap) h1.get("INSERT");
			}else if(h1.containsKey("UPDATE")){
				h2 = (HashMap) h1.get("UPDATE");
			}
			h3 = (HashMap) h2.get("ACTIVITY");
			ACTIVTIYNAME = (String) h3.get("ACTIVITY_NAME");
			ACTIVTIYCODE = (String) h3.get("ACTIVITY_CODE");
			// The last entry gets no trailing separator, so two entries give "A1&Build|A2&Paint".
			if(xx == (data.size()-1)){
				listBoxText = listBoxText+ACTIVTIYCODE+"&"+ACTIVTIYNAME;
			}else{
				listBoxText = listBoxText+ACTIVTIYCODE+"&"+ACTIVTIYNAME+"|";
			}
			// The key is put again on every pass, so the map ends up holding the full string. An
			// empty list leaves the map empty.
			listBoxHash.put("ListBox_ACTICTIY", listBoxText);
		}
		logger.debug("SUM>>>>>"+listBoxText);
		request.getSession().setAttribute("ListBox_ACTICTIY", listBoxHash) ;
	}

	public void setRequest(HttpServletRequest req) {
		this.request = req;
	}

}
