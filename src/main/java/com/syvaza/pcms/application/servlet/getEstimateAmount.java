/*
 * Builds the HTML option list for an estimate-amount dropdown: a blank prompt and a fixed custom
 * entry valued xxx, then one option per row of module MD20131149906's session action list,
 * labelled with the row's ASSET_PRICE SEQ and valued with its TOTAL_PRICE. Rows are read under the
 * current mode of the entity form whose id is held in the session as entityID.
 */
package com.syvaza.pcms.application.servlet;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class getEstimateAmount implements ManualInterface {
	
	static Logger logger = Logger.getLogger(FORMULA_CODE.class);

	private HttpServletRequest request;
	public static HashMap<String, HashMap<String, String>> formula = null;
	
	@Override
	public String processManual() {
		String result="<option value=''>---Please Select---</option> ";
		result+="<option value='xxx'>กำหนดเอง</option> ";
		try {
			MasterFormHandler master = (MasterFormHandler)request.getSession().getAttribute("MD20131149906_session");
			String entityID = (String)request.getSession().getAttribute("entityID");
			EntityFormHandler entityForm=(EntityFormHandler)request.getSession().getAttribute(entityID+"_session");
			// This mode names the process key read from each stored row.
			String mode = entityForm.getCurrentMode();
			
			String id="";
			String value="";
			Vector vTemp =  new Vector();
			HashMap hData = new HashMap();
			
			int k=0;
			logger.debug(">>>>>master>>>"+master.getStoreActionList());
			vTemp = master.getStoreActionList();
			
			if(!vTemp.isEmpty()){
				for(int i=0;i<vTemp.size();i++){
					HashMap hData1 = new HashMap();
					hData = (HashMap)vTemp.get(i);
					hData1 = (HashMap)hData.get(mode);
					HashMap hData2 = new HashMap();
					hData2 = (HashMap)hData1.get("ASSET_PRICE");
					logger.debug(">>>>>hData2>>>"+hData2);
					
					id = (String) hData2.get("SEQ");
					value = (String) hData2.get("TOTAL_PRICE");
					
					// For example, a row with SEQ 2 and TOTAL_PRICE 1500 adds an option whose
					// value is 1500 and whose text is 2.
					result += "<option value='"+value+"'>"+id+"</option> ";
				}
				return result;
			}
		}catch(Exception e) {
			// An exception part-way, such as a row without data under the current mode, falls
			// through to return the options appended so far; with an empty list only the two fixed
			// options come back.
			logger.error("",e);
		}
		
		return result;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
}
