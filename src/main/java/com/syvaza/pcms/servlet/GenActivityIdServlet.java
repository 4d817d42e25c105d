/*
 * Assigns a new ACTIVITY_CODE to the ACTIVITY table map in a module's pending insert actions.
 * doAction walks the store action list of the form under moduleId + "_session". For each entry
 * holding INSERT, it takes the ACTIVITY map, draws the next key from KeyPattern under
 * ACTIVITY_CODE_SEQ and writes that key into the map. processManual returns null.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.common.util.KeyPattern;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class GenActivityIdServlet implements ManualInterface {

	Logger logger = Logger.getLogger( this.getClass() );
	HttpServletRequest request;
	@Override
	public String processManual() {
		doAction();
		return null;
	}

	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}

	private void doAction() {
		KeyPattern key = new KeyPattern();
		String moduleId = request.getParameter("moduleId");
		
		
		logger.debug("moduleId>>>>"+moduleId);
		
		
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleId+"_session");
		
		
		
		
		java.util.HashMap h1 = new java.util.HashMap();
		java.util.HashMap h2 = new java.util.HashMap();
		java.util.HashMap h3 = new java.util.HashMap();
		
	       // Declared outside the loop and only ever set to "INSERT".
	       String actionType = "";
	       String SEQ=new String();
	       java.util.Vector data = form.getStoreActionList();
	       
	       logger.debug("data>>>>"+data.size());
	        for (int xx = 0; xx < data.size() ;xx++){
	          h1 = (java.util.HashMap)data.get(xx);
	          if (h1.containsKey("INSERT")){
	            h2 = (java.util.HashMap)h1.get("INSERT");
	            actionType = "INSERT";
	          }
	          logger.debug("actionType>>>>"+actionType);
	          if(actionType.equalsIgnoreCase("INSERT")){
	        	    h3 = (java.util.HashMap)h2.get("ACTIVITY");
	        	  logger.debug("ACTIVITY");
			        h3 = (java.util.HashMap)h2.get("ACTIVITY");
			         // One sequence value is drawn per entry that reaches this branch, so three
			         // insert entries use three keys.
			         SEQ=key.getKeyId("ACTIVITY_CODE_SEQ");
			        logger.debug("SEQ>>>>"+SEQ);
			        // The key is written into the ACTIVITY map taken from the store action list.
			        h3.put("ACTIVITY_CODE",SEQ);
	          }
	          
	        }
			
	}

}
