/*
 * Builds an HTML select, named after the type request parameter, from the contract rows stored in
 * a fixed module form of the session. For ASSET_CODE or ASSET_NO each option shows and submits
 * ASSET_NO__DESC. For any other type it shows CONT_RENT_NO__DESC and submits CONT_RENT_ID. Errors
 * are logged and the markup built so far is returned.
 */
package com.syvaza.pcms.servlet;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxGetAssetNoCancelContact implements ManualInterface {
	private static Logger logger=Logger.getLogger(AjaxGetAssetNoCancelContact.class);
	HttpServletRequest request;	
	public String processManual() {
		
		String type = request.getParameter("type");
		logger.debug(">>>-------------------type------------------------->>>"+type);
		
		// escape the request parameter before writing it into the markup
		String escapedType = String.valueOf(type).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
		String result = "";
		result = "<select class=\"listboxtype\" name=\""+escapedType+"\"> <option value=\"\">---Please Select---</option> ";

		try{
			logger.debug(">>>----------------AjaxGetAssetNoCancelContact---------------------->>>");
			
			EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute("EN_140116170813395_session");
			String mode = entityForm.getCurrentMode();
			MasterFormHandler moduleForm = (MasterFormHandler)request.getSession().getAttribute("MD1131710659_session");
			Vector vTemp = moduleForm.getStoreActionList();
			logger.debug(">>>-------------------mode------------------------->>>"+mode);
			logger.debug(">>>-------------------vTemp------------------------->>>"+vTemp);
			logger.debug(">>>-------------------KEY------------------------->>>"+entityForm.getMainKeyTable());
			
			float total = 0;
			if(!vTemp.isEmpty()){
				for(int i=0;i<vTemp.size();i++){
					HashMap hTemp = (HashMap) vTemp.get(i);
					// Only the first key of each entry's key set is used; with one key per entry
					// that picks its single action map, and with several the choice follows
					// HashMap iteration order.
					Vector vkey = new Vector(hTemp.keySet()); 
					String mode1 = (String) vkey.get(0);
					logger.debug(">>>-------------------mode1------------------------->>>"+mode1);
					HashMap hTemp1 = (HashMap) hTemp.get(mode1);
					// The APPLICATION_CONTRACT section of that action map supplies both the option
					// text and its value.
					HashMap hTemp2 = (HashMap)hTemp1.get("APPLICATION_CONTRACT");
					
					String data = "";
					String data2 = "";
					if("ASSET_CODE".equals(type)||"ASSET_NO".equals(type)){
						data = (String) hTemp2.get("ASSET_NO__DESC");
						data2 = (String) hTemp2.get("ASSET_NO__DESC");
					}else{
						data= (String) hTemp2.get("CONT_RENT_NO__DESC");
						data2 =(String) hTemp2.get("CONT_RENT_ID");
					}
					
					String value =  "<option value=\""+escapeHtml(data2) +"\">"+escapeHtml(data) +"</option>";
					result = result+value;

				}
			}
			// The closing tag is appended only when the loop completes; an exception above skips
			// it, leaving the select unclosed.
			result = result + "</select>";
		}catch(Exception e){
			logger.error("",e);
		}
		
		logger.debug(">>>-------------------result------------------------->>>"+result);
		return result;
	}

	public void setRequest(HttpServletRequest req) {
		this.request=req;
		
	}

	private static String escapeHtml(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;").replace("<", "&lt;").replace(">", "&gt;");
	}

}
