/*
 * Handles an Ajax call that unchecks boxes by removing keys from the current module's TempText
 * map. That map sits in the session's CHECKBOX_SESSION_UTIL map, under the module ID taken from
 * the entity form that entityID points to. A keyForRemove of "all" (any case) removes, for each
 * shown search record whose STATUS equals Approved ignoring case, the key
 * "REQUISITION_NO=<number>". Any other value is removed only when present. The reply is SUCCESS or
 * FAIL.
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

public class AjaxDeleteValueForCheckServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		 processRequest( request,  response);
	}
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		processRequest( request,  response);
	}
	@SuppressWarnings("deprecation")
	private void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		 String keyName =  request.getParameter("keyForRemove");
		 response.setContentType("text/html");
		 String result = "";
		 String entityID = (String) request.getSession().getAttribute("entityID");
		 EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
		 MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(form.getMainModuleID() + "_session");
		 // The session map, the module's entry and TempText are fetched outside the try blocks. If
		 // CHECKBOX_SESSION_UTIL or the module's entry is absent, the method throws instead of
		 // replying FAIL.
		 HashMap checkBoxAllHashMap = (HashMap) request.getSession().getAttribute("CHECKBOX_SESSION_UTIL");
		 System.out.println("TEMP TEXT AFTER REMOVE FROM SESSION = " + checkBoxAllHashMap);
		 System.out.println("KEY TO REMOVE = " + keyName);
		 HashMap checkBoxHashMap  =  (HashMap) checkBoxAllHashMap.get(form.getMainModuleID());
		 HashMap tempText = (HashMap) checkBoxHashMap.get("TempText");
		 // If TempText is absent, the all branch fails inside its try and answers FAIL. The
		 // single-key branch skips removal and answers SUCCESS.
		 if(keyName.equalsIgnoreCase("all")){
	    	try {
	    		Vector searchResult = masterForm.getVShowSearchRecord();
	    		for(int i = 0; i < searchResult.size(); i++){
	    			HashMap searchRecord = (HashMap) searchResult.get(i);
	    			if(((String)searchRecord.get("STATUS")).equalsIgnoreCase("Approved")){
	    				// A record with REQUISITION_NO R9 and STATUS "approved" drops the key
	    				// "REQUISITION_NO=R9". Records with other statuses keep their keys.
	    				String requisitionKey = "REQUISITION_NO=" + ((String) searchRecord.get("REQUISITION_NO"));
		    			System.out.println("REMOVED " + requisitionKey + " TO SESSION");
		    			tempText.remove(requisitionKey);
	    			}
	    		}
	    		
	    	
	            result = "SUCCESS";
			} catch (Exception e) {
				e.printStackTrace();
				result = "FAIL";
			}
	    }else{
		    	try {
		    		if(tempText != null && tempText.containsKey(keyName)){
		    			tempText.remove(keyName); 
		    		}
		    		 System.out.println("TEMP TEXT AFTER REMOVE FROM SESSION 2= " + tempText);
		            result = "SUCCESS";
				} catch (Exception e) {
					e.printStackTrace();
					result = "FAIL";
				}
	    }
	    PrintWriter out = response.getWriter();
	    out.print(result);
	}
}
