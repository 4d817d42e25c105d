/*
 * Answers "Y" when no row of the module's ASSET_TUMBON table is flagged IS_MAIN "Y" and "N" once
 * one is; setRequest must be called first so that doAction can read moduleId.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class CheckAssetMainTambolServlet implements ManualInterface {
	Logger logger = Logger.getLogger(getClass());
	HttpServletRequest request;
	
	public String processManual(){
		return doAction();
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	
	public String doAction(){
		logger.debug("********************* CheckAssetMainTambolServlet *******************");
		String moduleId = request.getParameter("moduleId");
		Vector resultVec = EAFManual.getTableModuleMany(request, moduleId, "ASSET_TUMBON");
		String result = "Y";
		HashMap table;
		String isMain = "";
		if(!Util.empty(resultVec)){
			for(int j=0;j<resultVec.size();j++){
				table = (HashMap) resultVec.get(j);
				// Once a main row is seen the result stays "N", rows lacking IS_MAIN or holding
				// another value leave it unchanged, and an empty table list returns "Y".
				if(!Util.empty(table) && table.containsKey("IS_MAIN")){
					isMain = (String) table.get("IS_MAIN");
					if(!Util.empty(isMain))
						if("Y".equals(isMain))
							result = "N";
				}
			}
			return result;
		}else{
			return result;
		}
		
	}

}
