/*
 * Before an insert, adds one DOCUMENT_TRANSFER_ITEM insert entry to the process result for each
 * DOCUMENT_CONTROL entry it finds. Each item links that control id to the transfer id,
 * organization and creator taken from the DOCUMENT_TRANSFER entry. This happens only when the
 * session form is in INSERT mode. validateResult returns true, and modifyInsert is empty.
 */
package com.syvaza.pcms.manual;

import com.master.form.EntityFormHandler;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MoveDocumentManual extends ProcessHelper implements ProcessAction {
	Logger logger = Logger.getLogger(this.getClass());
	boolean passValidate = true ;
	public Vector modifyResult() {
		Vector resultVec= getResultForProcess();
		logger.debug("--------------------resultVec--------------------->>"+resultVec);
		// The form is looked up under a fixed session attribute name; if it is absent,
		// getCurrentMode throws NullPointerException.
		EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute("EN_140125191848360_session");
		String mode = entityForm.getCurrentMode(); 
		logger.debug("--------------------mode--------------------->>"+mode);
		logger.debug("---------------->>"+ request.getSession().getAttribute("DOCUMENT_CATEGORY_TYPE"));
		if(resultVec.size()>=1&&"INSERT".equals(mode))
		{
			logger.debug("--------------------resultVec-55555555-------------------->>"+resultVec);
			Vector vManyKey = new Vector();
			String doc_tran_id="";
			String org_id= "";
			String user = "";
			 for(int i = 0; i < resultVec.size(); i++) {
				 HashMap hData = (HashMap)resultVec.get(i);
	    		 Vector vkey = new Vector(hData.keySet());		
				 // Only the first key of each entry is used, so each entry is treated as one mode
				 // mapped to its table map.
				 String mode1 = (String)vkey.get(0);
				 logger.debug(">>>-------------------mode1------------------------->>>"+mode1);
				 HashMap hTemp1 = (HashMap)hData.get(mode1);
				 HashMap hDetail = (HashMap)hTemp1.get("DOCUMENT_TRANSFER");
				 logger.debug(">>>-------------------hDetail------------------------->>>"+hDetail);
				 // An entry that has DOCUMENT_TRANSFER supplies the shared values, and if there
				 // are several, the last one wins. Any other entry is read as DOCUMENT_CONTROL.
				 if(!"".equals(hDetail) && hDetail != null){
					 HashMap hTemp2  = (HashMap)hTemp1.get("DOCUMENT_TRANSFER");
					 doc_tran_id =(String)hTemp2.get("DOCUMENT_TRANSFER_ID");
					 org_id = (String)hTemp2.get("ORGANIZE_ID");
					 user = (String)hTemp2.get("CREATE_BY");
				 }else{
					 HashMap hTemp2 =(HashMap)hTemp1.get("DOCUMENT_CONTROL");
					 String doc_control_id = (String)hTemp2.get("DOC_CONTROL_ID");
					 HashMap keyData = new HashMap();
					 keyData.put("KEY", doc_control_id);
					 vManyKey.add(keyData);
				 }
			 }
				 // Items are built after the loop, so they get the transfer values wherever the
				 // transfer entry sits. For example, one transfer entry plus controls C1 and C2
				 // grow the result from 3 entries to 5.
				 if(!vManyKey.isEmpty())
				 {
					 for (int j=0; j<vManyKey.size(); j++)
					 {
						HashMap hTemp = new HashMap();
						HashMap hTemp3 = new HashMap();
						HashMap hTemp4 = new HashMap();
					 	HashMap detail = (HashMap)vManyKey.get(j);
					 	String key = (String)detail.get("KEY");
							 hTemp.put("DOCUMENT_TRANSFER_ID", doc_tran_id);
							 hTemp.put("DOC_CONTROL_ID", key);
							 hTemp.put("ORGANIZE_ID", org_id);
							 hTemp.put("CREATE_BY", user);
							 hTemp.put("UPDATE_BY", user);
							 hTemp3.put("DOCUMENT_TRANSFER_ITEM", hTemp);
							 hTemp4.put("INSERT", hTemp3);
							 resultVec.add(hTemp4);
						}
				 	}
		}
		logger.debug(">>>-------------------resultVec------------------------->>>"+resultVec);
		
		return resultVec;	
	}
	public boolean validateResult() {
		return true;
	}
	public void modifyInsert() {
		
	}	
}
