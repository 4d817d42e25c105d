/*
 * Looks up one value in the pending insert and update actions of a module's session form, matching
 * a record by a key sent with the request. doAction reads moduleId, Type and CUSTOMER_ID from the
 * request given to setRequest, which must be called before processManual. It then fetches the
 * MasterFormHandler stored in the session under moduleId + "_session" and walks its store action
 * list. For each entry it takes the INSERT or UPDATE map and picks a table map by Type. It
 * compares one key column of that table with CUSTOMER_ID and, on a match, records a second column
 * of that table. The value from the last matching entry is returned.
 */
package com.syvaza.pcms.servlet;

import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class EditPopupListProjectServlet implements ManualInterface {

	Logger logger = Logger.getLogger( this.getClass() );
	/**
	 * Set by setRequest; doAction reads every parameter and the session form through it.
	 */
	HttpServletRequest request;
	@Override
	public String processManual() {
		return doAction();
	}

	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}

	private String doAction() {
		String moduleId = request.getParameter("moduleId");
		String Type = request.getParameter("Type");
		String CUSTOMER_ID = request.getParameter("CUSTOMER_ID");
		logger.debug("moduleId>>>>"+moduleId);
		logger.debug("Type>>>>"+Type);
		logger.debug("CUSTOMER_ID>>>>"+CUSTOMER_ID);
		// The form is keyed by module id plus "_session", so moduleId "M01" reads the attribute
		// "M01_session".
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleId+"_session");
		java.util.Vector data = form.getStoreActionList();
		java.util.HashMap h1 = new java.util.HashMap();
		java.util.HashMap h2 = new java.util.HashMap();
		java.util.HashMap h3 = new java.util.HashMap();
		// The empty string is returned when no entry matches, or when Type names none of the six
		// branches.
		String foundValue = new String();
		String valuehash = new String();
	     
		// Each later match overwrites foundValue, so if entries 0 and 2 both match CUSTOMER_ID,
		// the value from entry 2 is returned.
		for (int xx = 0; xx < data.size() ;xx++){
		    h1 = (java.util.HashMap)data.get(xx);
		    // An entry holding both keys is read from INSERT, because that key is tested first.
		    if (h1.containsKey("INSERT")){
			      h2 = (java.util.HashMap)h1.get("INSERT");

			    }else if (h1.containsKey("UPDATE")){
			      h2 = (java.util.HashMap)h1.get("UPDATE");
			    }		
			logger.debug("UPDATE>>>>>");
		    // Type is compared ignoring case, so "project" and "PROJECT" both take this branch.
		    if(Type.equalsIgnoreCase("Project")){
		    	logger.debug("Project>>>");
				    h3 = (java.util.HashMap)h2.get("PROJECT_BOARD");
				    valuehash = (String)h3.get("CUSTOMER_ID");
				    logger.debug("valuehash>>>"+valuehash);
				    // The key column and CUSTOMER_ID are compared ignoring case, so "c01" matches
				    // "C01".
				    if(valuehash.equalsIgnoreCase(CUSTOMER_ID)){
				    	foundValue = (String)h3.get("COMMUNITY_CODE");
					    logger.debug("num1>>>"+foundValue);
				    }
		    }
		    else if(Type.equalsIgnoreCase("Activity")){
		    	logger.debug("Activity>>>");
				    h3 = (java.util.HashMap)h2.get("PROJECT_CONFEDERATE");
				    valuehash = (String)h3.get("CUSTOMER_ID");
				    logger.debug("valuehash>>>"+valuehash);
				    if(valuehash.equalsIgnoreCase(CUSTOMER_ID)){
				    	foundValue = (String)h3.get("ACTIVITY_ID");
					    logger.debug("num1>>>"+foundValue);
				    }
		    }else if(Type.equalsIgnoreCase("Asset")){
		    	logger.debug("Asset>>>");
				    h3 = (java.util.HashMap)h2.get("PROJECT_DOCUMENT");
				    // In this branch the CUSTOMER_ID parameter is matched against DOCUMENT_NO, not
				    // a customer column.
				    valuehash = (String)h3.get("DOCUMENT_NO");
				    logger.debug("valuehash>>>"+valuehash);
				    if(valuehash.equalsIgnoreCase(CUSTOMER_ID)){
				    	foundValue = (String)h3.get("ASSET_CODE");
					    logger.debug("num1>>>"+foundValue);
				    }
		    }
		    else if(Type.equalsIgnoreCase("document")){
		    	logger.debug("document>>>");
					    h3 = (java.util.HashMap)h2.get("SERVICE_DOCUMENT");
					    valuehash = (String)h3.get("SERVICE_DOC_ID");
					    logger.debug("valuehash>>>"+valuehash);
					    if(valuehash.equalsIgnoreCase(CUSTOMER_ID)){
					    	// The document, income and expense branches all return ASSET_CODE and
					    	// differ only in the table and the key column they read.
					    	foundValue = (String)h3.get("ASSET_CODE");
						    logger.debug("num1>>>"+foundValue);
					    }
			    
			    }
		    else if(Type.equalsIgnoreCase("income")){
		    	logger.debug("income>>>");
					    h3 = (java.util.HashMap)h2.get("SERVICE_ASSET_INCOME");
					    valuehash = (String)h3.get("SERVICE_ASSET_INCOME_ID");
					    logger.debug("valuehash>>>"+valuehash);
					    if(valuehash.equalsIgnoreCase(CUSTOMER_ID)){
					    	foundValue = (String)h3.get("ASSET_CODE");
						    logger.debug("num1>>>"+foundValue);
					    }
			    
			    }
		    else if(Type.equalsIgnoreCase("expense")){
		    	logger.debug("expense>>>");
					    h3 = (java.util.HashMap)h2.get("SERVICE_ASSET_EXPENSE");
					    valuehash = (String)h3.get("SERVICE_ASSET_EXPENSE_ID");
					    logger.debug("valuehash>>>"+valuehash);
					    if(valuehash.equalsIgnoreCase(CUSTOMER_ID)){
					    	foundValue = (String)h3.get("ASSET_CODE");
						    logger.debug("num1>>>"+foundValue);
					    }
			    
			    }
		}
		return foundValue;
	}

}
