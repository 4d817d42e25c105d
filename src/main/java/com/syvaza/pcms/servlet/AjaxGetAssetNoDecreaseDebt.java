/*
 * Builds an HTML select of contract rental numbers named ASSET_CODE from one session module form,
 * preselecting the contract linked to the document given by doc_id. A first pass over a second
 * module form's stored documents finds the entry whose KEY.APPLICATION_DOC_ID equals doc_id and
 * keeps its ASSET_CODE. A second pass writes one option per stored contract, marking it selected
 * when its CONT_RENT_NO__DESC equals that kept value. Errors are logged and the partial markup is
 * returned.
 */
package com.syvaza.pcms.servlet;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxGetAssetNoDecreaseDebt implements ManualInterface {
	private static Logger logger=Logger.getLogger(AjaxGetAssetNoDecreaseDebt.class);
	HttpServletRequest request;	
	public String processManual() {
		
		String result = "";
		result = "<select class=\"listboxtype\" name=\"ASSET_CODE\"> <option value=\"\">---Please Select---</option> ";

		try{
			logger.debug(">>>-----------------AjaxGetAssetNoDecreaseDebt---------------------->>>");
			
			EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute("EN_140123121859250_session");
			String mode = entityForm.getCurrentMode();
			MasterFormHandler moduleForm = (MasterFormHandler) request.getSession().getAttribute("MD1131221970_session");
			MasterFormHandler moduleForm2 = (MasterFormHandler) request.getSession().getAttribute("MD113143944_session");
			Vector vTemp = moduleForm.getStoreActionList();
			Vector vTempDoc = moduleForm2.getStoreActionList();
			String app_id = request.getParameter("doc_id");
			logger.debug(">>>-------------------mode------------------------->>>"+mode);
			logger.debug(">>>-------------------vTemp------------------------->>>"+vTemp);
			logger.debug(">>>-------------------vTempDoc------------------------->>>"+vTempDoc);
			logger.debug(">>>-------------------KEY------------------------->>>"+entityForm.getMainKeyTable());
			logger.debug(">>>-------------------app_id------------------------->>>"+app_id);
			
			String optionValueSelect = "";
			// With doc_id missing or empty, the document pass is skipped and no option is marked
			// selected.
			if(!"".equals(app_id) && app_id != null){
			if(!vTempDoc.isEmpty()){
				for(int i=0;i<vTempDoc.size();i++){
					HashMap hTemp = (HashMap) vTempDoc.get(i);
					Vector vkey = new Vector(hTemp.keySet()); 
					// As with contracts below, only the first key of each entry is used to reach
					// its action map.
					String mode1 = (String) vkey.get(0);
					logger.debug(">>>-------------------mode2------------------------->>>"+mode1);
					HashMap hTemp1 = (HashMap) hTemp.get(mode1);
					HashMap hTemp2 = (HashMap)hTemp1.get("APPLICATION_DOCUMENT");
					
					HashMap KEY = (HashMap)hTemp2.get("KEY");
					String docID = (String)KEY.get("APPLICATION_DOC_ID");
					
					logger.debug(">>>-------------------docID------------------------>>>"+docID);
					
					// The loop keeps going after a match, so if several documents share the ID,
					// the last one's ASSET_CODE wins.
					if(app_id.equals(docID)){
						optionValueSelect = (String)hTemp2.get("ASSET_CODE");
					}
				}
			}
			}
			logger.debug(">>>-------------------optionValueSelect------------------------>>>"+optionValueSelect);
			
			
			float total = 0;
			if(!vTemp.isEmpty()){
				for(int i=0;i<vTemp.size();i++){
					
					HashMap hTemp = (HashMap) vTemp.get(i);
					Vector vkey = new Vector(hTemp.keySet()); 
					String mode1 = (String) vkey.get(0);
					String select="";
					logger.debug(">>>-------------------mode1------------------------->>>"+mode1);
					HashMap hTemp1 = (HashMap) hTemp.get(mode1);
					HashMap hTemp2 = (HashMap)hTemp1.get("APPLICATION_CONTRACT");
					
					String cont_rent_no = (String)hTemp2.get("CONT_RENT_NO__DESC");
					if(!"".equals(app_id) && app_id != null){
					// Example: if doc_id 7 matches a document whose ASSET_CODE is C-100, the
					// contract with CONT_RENT_NO__DESC C-100 gets the selected attribute and every
					// other option gets none.
					if(optionValueSelect.equals(cont_rent_no)){
						select = " selected=\"selected\" ";
					}
					}
					// The rental number is both the submitted value and the shown text, escaped
					// the same way.
					String value =  "<option value=\""+escapeHtml(cont_rent_no)+"\" "+select+">"+escapeHtml(cont_rent_no)+"</option>";
					result = result+value;

				}
			}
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
