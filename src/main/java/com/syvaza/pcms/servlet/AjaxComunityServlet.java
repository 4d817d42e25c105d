/*
 * Builds the HTML for a dependent location drop-down. When IS_AUMPHUR is Y it lists the AUMPHUR
 * rows for PROVINCE, otherwise the TUMBON rows for AUMPHUR, each row's CODE and NAME becoming one
 * escaped option. setRequest must be called first. On failure the error is logged and whatever
 * markup exists is returned, which is the placeholder select if the DAO lookup itself failed.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.asset.dao.MasterDAOAsset;
import com.syvaza.pcms.asset.dao.MasterDAOAssetFactory;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxComunityServlet implements ManualInterface{
	private static Logger logger=Logger.getLogger(AjaxComunityServlet.class);
	HttpServletRequest request;
	
	public String processManual() {
		String data = "<select class='listboxtype'><option value=''>--Please Select--</option></select>";
		
		String provinceCode = request.getParameter("PROVINCE");
		String aumPhur = request.getParameter("AUMPHUR");
		String isAumphur = request.getParameter("IS_AUMPHUR");
		logger.debug("data param="+provinceCode+"::"+aumPhur+"::"+isAumphur);
		try{
			MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO();
			Vector vData = new Vector();
			if("Y".equals(isAumphur)){
				vData = dao.getAumPhurFilterByProvince(provinceCode);
				data = "<select class='listboxtype' name ='AUMPHUR'  onchange=getDataForPositioPopUp(this.value,'AUMPHUR','N')>";
				
			}else{
				vData = dao.getTumBonFilterByAumPhur(aumPhur);
				data = "<select class='listboxtype' name ='TUMBON'>";
			}
			// A null or empty result still yields a closed select, but without any Please Select
			// option, since data was replaced above.
			if(vData!=null && !vData.isEmpty()){
				for(int i=0;i<vData.size();i++){
					HashMap hData = (HashMap)vData.get(i);
					String code = (String)hData.get("CODE");
					String name = (String)hData.get("NAME");
					data += "<option value='"+escapeHtml(code)+"'>"+escapeHtml(name)+"</option>";
				}
			}
			data += "</select>";
			logger.debug("====Data query==="+data);
			
		}catch(Exception e){
			logger.error("",e);
		}
		return data;
		
	}
	public void setRequest(HttpServletRequest req) {
		this.request=req;
		
	}

	private static String escapeHtml(String s) {
		// String.valueOf turns null into the text "null" instead of failing; & is replaced first
		// so the entities added by later replacements are not escaped twice.
		return String.valueOf(s).replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;").replace("<", "&lt;").replace(">", "&gt;");
	}

}
