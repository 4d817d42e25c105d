/*
 * Collects the asset numbers from the store action list of the session form named by the moduleId
 * parameter into one "|"-separated string. It stores that string in the session under
 * ListBox_Asset, inside a map with that same key. GET requests go through the same path as POST,
 * and nothing is written to the response.
 */
package com.syvaza.pcms.servlet;

import com.master.form.MasterFormHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ProjectDocumentServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(this.getClass());

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPost(req, resp);
	}

	@SuppressWarnings("unchecked")
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
				String moduleId = req.getParameter("moduleId");
				logger.debug("moduleId>>>>"+moduleId);
				// The form is expected in the session under moduleId plus "_session". If it is
				// absent, reading its list throws.
				MasterFormHandler form = (MasterFormHandler) req.getSession().getAttribute(moduleId+"_session");
				Vector data =form.getStoreActionList();
				HashMap h1 =new HashMap();
				HashMap h2 = new HashMap();
				HashMap h3 = new HashMap();
				HashMap listBoxHash = new HashMap();
				String listBoxText = new String();
				String ASSET_NO = new String();
				String result ="";
				// builds "ASSET_NO|ASSET_NO..." for the list box
				for(int xx=0;xx<data.size(); xx++){
					h1 = (HashMap) data.get(xx);
					// A record sits under INSERT or UPDATE. If an entry has neither key, the
					// previous entry's map is read again.
					if(h1.containsKey("INSERT")){
						h2 = (HashMap) h1.get("INSERT");
					}else if(h1.containsKey("UPDATE")){
						h2 = (HashMap) h1.get("UPDATE");
					}
					h3 = (HashMap) h2.get("PROJECT_ASSET");
					ASSET_NO = (String) h3.get("ASSET_NO");
					// No separator follows the last number, so assets X1 and X2 give "X1|X2".
					if(xx == (data.size()-1)){
						listBoxText = listBoxText+ASSET_NO;
					}else{
						listBoxText = listBoxText+ASSET_NO+"|";
					}
					// Replaced on each pass, so the map ends with the complete string. An empty
					// list stores an empty map.
					listBoxHash.put("ListBox_Asset", listBoxText);
				}
				logger.debug("SUM>>>>>"+listBoxText);
				req.getSession().setAttribute("ListBox_Asset", listBoxHash) ;
	}
}
