/*
 * Builds a pipe-separated list of input names for a module's search criteria, read from that
 * module's form handler in the session. Each field is first stored as "fieldId,type", with "FT"
 * appended to the type for from-to fields. Each stored entry then expands to one or two names. The
 * result starts with "|" and is empty when there are no criteria.
 */
package com.syvaza.pcms.servlet;

import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.util.ManualInterface;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxGetSearchCriteriaFieldServlet implements ManualInterface {
	private static Logger logger = Logger.getLogger(AjaxGetSearchCriteriaFieldServlet.class);
	HttpServletRequest request;
	
	public String processManual() {
		String moduleID = request.getParameter("moduleID");
		logger.debug("moduleID => "+moduleID);
		
		MasterFormHandler moduleForm = (MasterFormHandler) request.getSession().getAttribute(moduleID+"_session");
		Vector searchCri = moduleForm.getVMasterModelMs();
		logger.debug("hStore For searchCri = "+searchCri);	
	
		Vector<String> vStore = new Vector<String>();
		for(int i=0;i<searchCri.size();i++){
			ModuleFieldM prmModuleFieldM = (ModuleFieldM)searchCri.get(i);
			if(prmModuleFieldM.isSearchFromTo()){
				vStore.add(prmModuleFieldM.getFieldID()+","+prmModuleFieldM.getObjType()+"FT");
			}else{
				vStore.add(prmModuleFieldM.getFieldID()+","+prmModuleFieldM.getObjType());
				
				
			}
			
		}
		String result = "";

		for(int i=0;i<vStore.size();i++){
			String tempStore = vStore.get(i);
			// Splitting on "," means the field ID must not contain a comma, or the type would be
			// read from the wrong part.
			String [] tempSplit = tempStore.split(",");
			String field = tempSplit[0]; 
			String type = tempSplit[1];
			// Only a from-to field of type DB expands to a pair, e.g. AMT gives
			// "|FROM_AMT|TO_AMT"; from-to fields of other types end in "FT" and fall to the
			// single-name branch.
			if(type.equals("DBFT")){
				result += "|FROM_"+field +"|TO_"+field;
			}else if(type.equals("POP")){
				result += "|"+field +"|"+field +"_DESC";
			}else{
				result += "|"+field;
			}
		}

		
		return result;
	}
	
	
	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
	}

}
