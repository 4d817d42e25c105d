/*
 * Keeps, per module, a session set of checked search-result keys and answers AJAX calls chosen by
 * the "function" parameter. Add and Delete change one key or every row of the master form's
 * current search result. Clear drops the set, GetList returns its keys, and ChangeStatus writes a
 * status for each checked service request through EngineSave. The set lives in the session
 * attribute CHECKBOX_SESSION_UTIL as module ID to a map whose "TempText" entry maps key to value.
 * Add writes it through SearchCheckBoxPCMSUtil, and the other branches read or change it directly.
 * setRequest must be called before processManual.
 */
package com.syvaza.pcms.service.servlet;

import com.syvaza.pcms.common.util.EngineSave;
import com.syvaza.pcms.manual.SearchCheckBoxPCMSUtil;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxCheckBoxValuePCMSServlet implements ManualInterface {
	static Logger logger = Logger.getLogger(AjaxCheckBoxValuePCMSServlet.class);
	private HttpServletRequest request;
	 
		
		/**
		 * The session must hold "entityID", the entity form under that ID plus "_session", and the
		 * master form under the entity form's main module ID plus "_session". That module ID is
		 * the key into the checked-key map for every branch. An unknown function leaves the result
		 * "".
		 */
		@SuppressWarnings({ "unchecked"})
		public String processManual() {

			String function = request.getParameter("function");
			String entityID = (String) request.getSession().getAttribute("entityID");		
			EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entityID+"_session");
			final MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(form.getMainModuleID()+"_session");
			
			
			String result = "";
			
			if(function.equals("Add")){
				String key = request.getParameter("key");
				String value = request.getParameter("value");
			
				// With key "all", each row of the master form's search result is added under
				// "SERVICE_REQ_ID=" plus the row's SERVICE_REQ_ID, with the bare ID as value. A
				// row whose KEY map holds 42 adds "SERVICE_REQ_ID=42" with value "42". An
				// exception makes the result "FAIL", though rows added before it stay in the set.
				if(key.equalsIgnoreCase("all")){
					Vector<HashMap<String,HashMap<String,String>>> searchResult;	
					
					try {
						searchResult = masterForm.getVShowSearchRecord();
						System.out.println("VECTOR>>"+searchResult+"<<");
						for (int i = 0; i < searchResult.size(); i++) {
							
							HashMap<String,HashMap<String,String>> searchRow = new HashMap<String,HashMap<String,String>>();
							String checkBoxKey ="";

							searchRow = searchResult.get(i);
							HashMap<String,String> rowKey = new HashMap<String,String>();
							rowKey =	searchRow.get("KEY");
							checkBoxKey ="SERVICE_REQ_ID="+rowKey.get("SERVICE_REQ_ID");
							System.out.println("ADDED "+checkBoxKey+" TO SESSION");
							SearchCheckBoxPCMSUtil.addTextByKey(form.getMainModuleID(), checkBoxKey, rowKey.get("SERVICE_REQ_ID"), request);
								
							
						}
						result = "SUCCESS";
					}catch (Exception e) {
						e.printStackTrace();
						result = "FAIL";
					}
					
				}else{
					// Any other key is added with the value exactly as sent.
					try {
						System.out.println(" KEY :"+key);
						System.out.println(" ModuleID : "+form.getMainModuleID());
						System.out.println(" value : "+value);
						System.out.println("  ");
						SearchCheckBoxPCMSUtil.addTextByKey(form.getMainModuleID(), key, value, request);
						result = "SUCCESS";
					} catch (Exception e) {
						e.printStackTrace();
						result = "FAIL";
					}
				}
				
					
			}else if(function.equals("Delete")){
				
				String keyName = request.getParameter("keyForRemove");
				
				// Delete reads the module's map from the session directly, so it expects
				// CHECKBOX_SESSION_UTIL and an entry for this module to exist already.
				HashMap<String,HashMap<String,HashMap<String,String>>> checkBoxAllHashMap = (HashMap<String,HashMap<String,HashMap<String,String>>>) request.getSession().getAttribute("CHECKBOX_SESSION_UTIL");					System.out.println("TEMP TEXT AFTER REMOVE FROM SESSION = "+checkBoxAllHashMap);
				System.out.println("KEY TO REMOVE = "+keyName);
				HashMap<String,HashMap<String,String>> checkBoxHashMap = checkBoxAllHashMap.get(form.getMainModuleID());
				HashMap<String,String> tempText = checkBoxHashMap.get("TempText");
				
				// With "all", the same "SERVICE_REQ_ID=" keys built in Add are removed, so only
				// rows of the current search result are unchecked and keys from other searches
				// stay.
				if(keyName.equalsIgnoreCase("all")){
					
					Vector<HashMap<String,HashMap<String,String>>> searchResult;
					try {
						searchResult = masterForm.getVShowSearchRecord();
						
						
						for (int i = 0; i < searchResult.size(); i++) {
							
							HashMap<String,HashMap<String,String>> searchRow = new HashMap<String,HashMap<String,String>>();
							String checkBoxKey ="";

							searchRow = searchResult.get(i);
							HashMap<String,String> rowKey = new HashMap<String,String>();
							rowKey =	searchRow.get("KEY");
							checkBoxKey ="SERVICE_REQ_ID="+rowKey.get("SERVICE_REQ_ID");
							System.out.println("REMOVED "+checkBoxKey+" TO SESSION");
							
							tempText.remove(checkBoxKey);
							
						}
						
						
						result = "SUCCESS";
						
					}catch (Exception e) {
						e.printStackTrace();
						result = "FAIL";
					}
					
				}else{
					try {
						// A key that is not in the set still gives "SUCCESS".
						if(tempText!=null&&tempText.containsKey(keyName)){
							tempText.remove(keyName);
						}
						
						System.out.println("TEMP TEXT AFTER REMOVE FROM SESSION 2= "+tempText);
						result = "SUCCESS";
					}catch (Exception e) {
						e.printStackTrace();
						result = "FAIL";
					}
				}
				
				

			}else if (function.equals("Clear")) {
				try {
					if(request.getSession().getAttribute("CHECKBOX_SESSION_UTIL")!=null) {
						// Removing the whole attribute drops the checked keys of every module, not
						// only this one.
						request.getSession().removeAttribute("CHECKBOX_SESSION_UTIL");
					}
					result = "SUCCESS";
				}catch (Exception e) {
					result = "FAIL";
					e.printStackTrace();
				}
					
			}else if (function.equals("GetList")) { 
				
					if(request.getSession().getAttribute("CHECKBOX_SESSION_UTIL")!=null){
					HashMap<String,HashMap<String,HashMap<String,String>>> checkBoxAllHashMap = (HashMap<String,HashMap<String,HashMap<String,String>>>) request.getSession().getAttribute("CHECKBOX_SESSION_UTIL");				
					if(checkBoxAllHashMap.containsKey(form.getMainModuleID())){
						HashMap<String,HashMap<String,String>> checkBoxHashMap = checkBoxAllHashMap.get(form.getMainModuleID());
						if(checkBoxHashMap.get("TempText")!=null){
							HashMap<String,String> tempText = checkBoxHashMap.get("TempText");
							// Keys come out in HashMap order, each preceded by "|", so keys "A"
							// and "B" give "|A|B" or "|B|A". A module entry without a TempText map
							// returns "" rather than "NONE".
							Vector <String> keyList = new Vector<String>(tempText.keySet());
							for (int i = 0; i < keyList.size(); i++) {
								 result = result + "|" + keyList.get(i);
							}
							System.out.println("Result For CheckBox = "+result);
							return result; 
						}
					}else{
						result = "NONE";
					}
				}else{
					result = "NONE";
				}
			}else if (function.equals("ChangeStatus")) {
				if(request.getSession().getAttribute("CHECKBOX_SESSION_UTIL")!=null){
					HashMap<String,HashMap<String,HashMap<String,String>>> checkBoxAllHashMap = (HashMap<String,HashMap<String,HashMap<String,String>>>) request.getSession().getAttribute("CHECKBOX_SESSION_UTIL");				
					List<String> assetcodeList = new ArrayList<String>();
					if(checkBoxAllHashMap.containsKey(form.getMainModuleID())){
						HashMap<String,HashMap<String,String>> checkBoxHashMap = checkBoxAllHashMap.get(form.getMainModuleID());
						if(checkBoxHashMap.get("TempText")!=null){
							HashMap<String,String> tempText = checkBoxHashMap.get("TempText");
							Vector <String> keyList = new Vector<String>(tempText.keySet());
							for (int i = 0; i < keyList.size(); i++) {
								String assetCode = keyList.get(i);
								// Keys must have the "SERVICE_REQ_ID=..." form:
								// "SERVICE_REQ_ID=42" splits into "SERVICE_REQ_ID" and "42", and
								// "42" is the code passed to the update.
								String[] assetTemp = assetCode.split("=");
								assetcodeList.add(assetTemp[1]);
							}
							logger.debug("Result For CheckBox = "+assetcodeList);
						}
					}

					// A new connection is fetched for each code. A failed update makes the result
					// "FAIL", though the other codes are still updated. With no codes the result
					// stays "".
					for(int j =0;j<assetcodeList.size();j++){
						String assetCode = assetcodeList.get(j);
						logger.debug("updateStatus ===>>"+assetCode);
						EngineSave engine = new EngineSave();
						ObjectDAO objDao = new ObjectDAO();
						Connection conn = null;
						try {

			    		  	conn = objDao.getConnection("jdbc/application");
			    		  	// Every checked code gets the same fixed value "TSS1004" under the
			    		  	// name "STATUS_SERVICE_REQUEST".
			    		  	engine.update("STATUS_SERVICE_REQUEST", assetCode, "TSS1004", conn);
			    		  	if(!"FAIL".equals(result)) {
			    		  		result = "SUCCESS";
			    		  	}
			  		  	}catch (Exception e) {
							logger.error("ERROR", e);
							result = "FAIL";
						} finally {
							if (conn != null) {
								try {
									// Closing in finally releases the connection whether or not
									// the update threw. A close failure is only logged and leaves
									// the result unchanged.
									conn.close();
								} catch (Exception ex) {
									logger.debug("ERROR");
								}
							}
				        }			
					}

				}
			}
																							
			return result;
		}
		
		public void setRequest(HttpServletRequest request) {
			this.request = request;
		}
	 
		
		
}
