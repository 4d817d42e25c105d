/*
 * Reports which boxes are checked for the current module as one plain-text line. It follows the
 * session's entityID to the entity form, takes its main module ID, and looks that ID up in the
 * CHECKBOX_SESSION_UTIL map. The TempText map under that entry supplies the keys. The reply is
 * SUCCESS followed by each key with a leading pipe, or NONE when the session map or the module's
 * entry is missing.
 */
package com.syvaza.asset.master.servlet;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AjaxGetListOfCheckedBox extends HttpServlet {
	private static final long serialVersionUID = 1L;
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		 processRequest( request,  response);
	}
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		processRequest( request,  response);
	}
	private void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String result = "";
		// Starting from SUCCESS, keys A and B produce "SUCCESS|A|B". With no TempText, or an empty
		// one, the reply stays plain SUCCESS.
		result = "SUCCESS";
		 if(request.getSession().getAttribute("CHECKBOX_SESSION_UTIL") != null){
			 HashMap checkBoxAllHashMap = (HashMap) request.getSession().getAttribute("CHECKBOX_SESSION_UTIL");
			 String entityID = (String) request.getSession().getAttribute("entityID");
			 EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
			 MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(form.getMainModuleID() + "_session");
			 if(checkBoxAllHashMap.containsKey(form.getMainModuleID())){
				 HashMap checkBoxHashMap = (HashMap) checkBoxAllHashMap.get(form.getMainModuleID());     
				 if(checkBoxHashMap.get("TempText") != null){
					 HashMap tempText = (HashMap) checkBoxHashMap.get("TempText");
					 // Key order comes from the HashMap key set, so it is not fixed from call to
					 // call.
					 Vector keyList = new Vector(tempText.keySet());
					 for(int i = 0; i < keyList.size(); i++){
						 result += "|" + ((String) keyList.get(i));
					 }
					 System.out.println("Result For CheckBox = " + result);
				 }
			 }else{
				 result = "NONE";
			 }
		}else{
			result = "NONE";
		}
		 
		 response.setContentType("text/html");
		 PrintWriter out = response.getWriter();
		 out.print(result);
	}
}
