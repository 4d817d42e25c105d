/*
 * Handles an Ajax call that records checked boxes for the current module. It follows the session's
 * entityID to the entity form, then uses that form's main module ID to find the master form, and
 * passes key/value pairs to SearchCheckBoxUtil.addTextByKey. A key of "all" (any case) walks every
 * row of the master form's shown search records and adds each row's ASSET_CODE under the key
 * "ASSET_CODE=<code>". Any other key is added with the value parameter. The plain-text reply is
 * SUCCESS or FAIL.
 */
package com.syvaza.asset.master.servlet;

import com.syvaza.asset.master.manual.SearchCheckBoxUtil;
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

public class AjaxAddValueForCheckBoxServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		 processRequest( request,  response);
	}
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		processRequest( request,  response);
	}
	/**
	 * The parameter reads and session lookups run before the try blocks. A request without key, or
	 * a session without the entity form, therefore throws out of the method instead of answering
	 * FAIL. Only errors inside the branches become FAIL.
	 */
	private void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		 String key =  request.getParameter("key");
		 String value =  request.getParameter("value");
		 response.setContentType("text/html;charset=UTF-8");
		 String result = "";
		 String entityID = (String) request.getSession().getAttribute("entityID");
		 EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
		 MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(form.getMainModuleID() + "_session");
		    if(key.equalsIgnoreCase("all")){
		    	try {
		    		Vector searchResult = masterForm.getVShowSearchRecord();
		    		for(int i = 0; i < searchResult.size(); i++){
		    			HashMap searchRecord = (HashMap) searchResult.get(i);
		    			// For a record with ASSET_CODE A1, the key becomes "ASSET_CODE=A1" and the
		    			// stored value is "A1".
		    			String assetCodeKey = "ASSET_CODE=" + ((String) searchRecord.get("ASSET_CODE"));
		    			System.out.println("ADDED " + assetCodeKey + " TO SESSION");
		    			SearchCheckBoxUtil.addTextByKey(form.getMainModuleID(), assetCodeKey, (String) searchRecord.get("ASSET_CODE"), request);
		    		}
		            result = "SUCCESS";
				} catch (Exception e) {
					e.printStackTrace();
					result = "FAIL";
				}
		    }else{
		    	try {
		    		System.out.println(" KEY :" + key );
		    		System.out.println(" ModuleID : " + form.getMainModuleID());
		    		System.out.println(" value : " + value );
		    		System.out.println("  " );
		    		SearchCheckBoxUtil.addTextByKey(form.getMainModuleID(), key, value, request);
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
