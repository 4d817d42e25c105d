/*
 * Builds an HTML select fragment that processManual returns as the Ajax reply, after setRequest
 * has supplied the request. When IS_AUMPHUR is "Y", it gives a select named AUMPHUR whose onchange
 * calls getDataForPositioPopUp(this.value,'AUMPHUR','N'). Any other value, including a missing
 * one, gives a select named TUMBON. The PROVINCE and AUMPHUR parameters are read and logged.
 */
package com.syvaza.asset.master.servlet;

import com.syvaza.asset.master.dao.MasterDAOAssetFactory;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxComunityServlet implements ManualInterface {
	private static Logger logger = Logger.getLogger(AjaxComunityServlet.class);
	HttpServletRequest request;
	public String processManual() {
		// If the DAO factory call throws, the caller gets this placeholder: a select holding only
		// the prompt option.
		String data = "<select class='listboxtype'><option value=''>--Please Select--</option></select>"  ;
		String provinceCode = request.getParameter("PROVINCE");
		String aumPhur = request.getParameter("AUMPHUR");
		String isAumphur = request.getParameter("IS_AUMPHUR");
		logger.debug("data param=" + provinceCode + "::" + aumPhur + "::" + isAumphur );
		try {
			MasterDAOAssetFactory.getMasterDAO();
			Vector vData = new Vector() ;
			if("Y".equals(isAumphur)){
				data = "<select class='listboxtype' name ='AUMPHUR'  onchange=getDataForPositioPopUp(this.value,'AUMPHUR','N')>" ;
			}else{
				data = "<select class='listboxtype' name ='TUMBON'>" ;
			}
			
			if(vData != null && !vData.isEmpty()){
				for(int i = 0 ; i < vData.size() ; i++){
					HashMap hData = (HashMap) vData.get(i);
					String code = (String) hData.get("CODE") ;
					String name = (String) hData.get("NAME") ;
					data += "<option value='"+code+"'>"+name+"</option>" ;
				}
			}
			data += "</select>" ;
			logger.debug("====Data query===" + data);
		} catch (Exception e) {
			logger.error("",e);
		}
		return data;
	}

	public void setRequest(HttpServletRequest arg0) {
		request = arg0 ;
	}
}
