/*
 * Manages a session list of pending litigation action rows held by a module form handler, driven
 * by the ACTION parameter. INSERT writes a fresh sequence key into each pending insert row.
 * GET_DATA renders the rows as an HTML select of id and name. DELETE answers "DATA_USED" when a
 * chosen row's id appears among the pending rows of two other module forms. Each list entry is a
 * one-key map from mode to a one-key map from table name to the row's field map, so the code takes
 * the first key at each level.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.dao.KeyDAO;
import com.syvaza.pcms.dao.KeyDAOImpl;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxGetLawsuitprocessServlet  implements ManualInterface {
	private static Logger logger = Logger.getLogger(AjaxGetLawsuitprocessServlet.class);

	HttpServletRequest request;

	public String processManual() {
		String result = "";
		try {
			String action = request.getParameter("ACTION");
			MasterFormHandler moduleForm = (MasterFormHandler) request.getSession().getAttribute("MD1132046757_session");

			// A missing session form throws here, and the catch below handles it.
			Vector vProcess = moduleForm.getStoreActionList();
			KeyDAO dao = new KeyDAOImpl();
			// INSERT sets no reply text; the new ids go straight into the session row maps, so a
			// later GET_DATA call sees them.
			if("INSERT".equals(action)){
				if (vProcess != null && vProcess.size() > 0) {
					for(int i=0;i<vProcess.size();i++){
						HashMap hMode = (HashMap)vProcess.get(i);
						Vector vKey = new Vector(hMode.keySet());
						String mode = (String)vKey.get(0);
						// Only rows in INSERT mode receive a key; rows in other modes are left as
						// they are.
						if("INSERT".equalsIgnoreCase(mode)){
							String litigationActionId = dao.getKeySequence("LITIGATION_ACTION_ID_SEQ");
							HashMap hDataTable = (HashMap) hMode.get(mode);

							Vector vTableKey = new Vector(hDataTable.keySet());
						
							HashMap hData = (HashMap)hDataTable.get((String)vTableKey.get(0));
							
							hData.put("LITIGATION_ACTION_ID", litigationActionId);
							logger.debug("==============hData========"+hData);
						}
					}
				}
				
			}else if("GET_DATA".equals(action)){
				// Used when the list is null or empty: a select holding only the placeholder
				// option.
				result = "<select class='listboxtype' "+" name ='LITIGATION_ACTION_ID' ><option value=''>--Please Select--</option></select>";	
				  
				if (vProcess != null && vProcess.size() > 0) { 
					// Replaces the default, so a non-empty list renders without a placeholder
					// option.
					result = "<select class='listboxtype' "+" name ='LITIGATION_ACTION_ID' >";
					for(int i=0;i<vProcess.size();i++){
						HashMap hMode = (HashMap)vProcess.get(i);
						Vector vKey = new Vector(hMode.keySet());
						String mode = (String)vKey.get(0);
						
						HashMap hDataTable = (HashMap) hMode.get(mode);
						
						Vector vTableKey = new Vector(hDataTable.keySet());
						
						HashMap hData = (HashMap)hDataTable.get((String)vTableKey.get(0));
						
						String value = (String)hData.get("LITIGATION_ACTION_ID");
						String showName = (String)hData.get("ACTION_NAME");
						
						// Escaping stops quotes or angle brackets in stored data from breaking the
						// markup; a null value comes back null and prints as "null".
						result += "<option value='"+escapeHtml(value)+"'>"+escapeHtml(showName)+"</option>";
					}
					result += "</select>";
				}
				
				
			}else if("DELETE".equals(action)){
				// Each value is an index into the pending list, e.g. "2" reads the third entry; a
				// non-number or an out-of-range index throws, and the catch answers "DATA_USED".
				String [] rowData = request.getParameterValues("deleteRow");
				if(rowData != null){
					for (int j = 0; j < rowData.length; j++) {
						int index = Integer.parseInt(rowData[j]);
						HashMap hMode = (HashMap)vProcess.get(index);
						Vector vKey = new Vector(hMode.keySet());
						String mode = (String)vKey.get(0);
						HashMap hDataTable = (HashMap) hMode.get(mode);
						
						Vector vTableKey = new Vector(hDataTable.keySet());
						
						HashMap hData = (HashMap)hDataTable.get((String)vTableKey.get(0));
					
						String deleteValue = (String)hData.get("LITIGATION_ACTION_ID");
						
						// Session modules whose pending rows may refer to a litigation action id;
						// each is read from the attribute "<id>_session".
						Vector vStoreModule = new Vector();
						vStoreModule.add("MD1132114731");
						vStoreModule.add("MD1131343696");
						for (int k = 0; k < vStoreModule.size(); k++) {
							String moduleData = (String)vStoreModule.get(k);
							logger.debug("===vStoreModule==="+vStoreModule);
							MasterFormHandler referenceForm = (MasterFormHandler) request.getSession().getAttribute(moduleData+"_session");

							Vector vData = referenceForm.getStoreActionList();
							if (vData != null && vData.size() > 0) {
								for(int i=0;i<vData.size();i++){
									HashMap hMode2 = (HashMap)vData.get(i);
									Vector vKey2 = new Vector(hMode2.keySet());
									String mode2 = (String)vKey2.get(0);
									HashMap hDataTable2 = (HashMap) hMode2.get(mode2);
									
									Vector vTableKey2 = new Vector(hDataTable2.keySet());
								
									HashMap hData2 = (HashMap)hDataTable2.get((String)vTableKey2.get(0));
									
									logger.debug("------DELETE DATA-------"+hData2);
									
									String ComapareValue = (String)hData2.get("LITIGATION_ACTION_ID");
									
									// Returns at the first match, so selected rows after it are
									// not checked; if nothing matches, the reply stays empty.
									if(deleteValue.equalsIgnoreCase(ComapareValue)){
										result = "DATA_USED";
										return result;
									}
								}
							}
						}
					}
				}
			}
			logger.debug("------------------data from Session data----"+moduleForm.getStoreActionList());
		} catch (Exception e) {
			logger.error("#####",e);
			// Any failure during DELETE is answered as "DATA_USED", the same reply as a found
			// reference.
			if (request != null && "DELETE".equals(request.getParameter("ACTION"))) {
				result = "DATA_USED";
			}
		}
		return result;
	}

	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
	}

	/**
	 * Replaces the five characters that have special meaning in HTML text and attribute values
	 * with entity references, e.g. "a<b" becomes "a&lt;b".
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
