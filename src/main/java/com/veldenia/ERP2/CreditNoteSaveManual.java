/*
 * Before form results are processed, pushes each CREDIT_NOTE_ITEM row to the receipt DAO.
 * modifyResult walks the process result vector and finds each entry's UPDATE, INSERT or DELETE
 * section. For every credit note item table it builds a CreditNoteItemModel and calls
 * updatePurchaseReturnItem with that mode. Any exception is rethrown as a RuntimeException, and
 * otherwise the vector is returned unchanged.
 */
package com.veldenia.ERP2;

import com.master.form.EntityFormHandler;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class CreditNoteSaveManual extends ProcessHelper implements
		ProcessAction {
	
	private static final Logger logger = LogManager.
			getLogger(CreditNoteSaveManual.class);

	public Vector modifyResult() {
		Vector resultVec = getResultForProcess();
		
		try {
			logger.info(">>>>>>>>>>>>>>>>>>>>>> in doSuccess");
			logger.debug("====[getCurrentMode]=====");
			String entityID = "EN_131129195306364";
			EntityFormHandler entityForm;
			// A missing session handler throws NullPointerException here, which the catch wraps
			// and rethrows.
			entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID+"_session");
			String resultStr = entityForm.getCurrentMode();
			logger.debug("====[getCurrentMode]===== resultStr : " + resultStr);
			resultStr = resultStr.trim();
			
			RecieptDAO RecieptDAO1 = new RecieptImpl();
			
			for (int i=0;i<resultVec.size();i++){
				HashMap hProcess = (HashMap) resultVec.get(i);
				logger.info(">>>>>>>>>>>>>>>>>>>>>> in hProcess"+hProcess);
				String processMode = "";
				
				// The mode is checked in the order UPDATE, INSERT, then DELETE.
				if(hProcess.containsKey("UPDATE")){
					processMode = "UPDATE";
				}else if(hProcess.containsKey("INSERT")){
					processMode = "INSERT";
				}else if(hProcess.containsKey("DELETE")){
					processMode = "DELETE";
				}
				hProcess = (HashMap) hProcess.get(processMode);
				
				if(hProcess != null){
					Iterator tableTterator = hProcess.keySet().iterator();
					
					String tableName = "";
					
					while(tableTterator.hasNext()){
						tableName = String.valueOf(tableTterator.next());
					
						if(hProcess.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)){
							if(tableName.equalsIgnoreCase("CREDIT_NOTE_ITEM")){
								HashMap tableDataHM = (HashMap) hProcess.get(tableName);
								logger.debug(">>>>>>>>>>>>>>>>>>>>>> tableDataHM == "+tableDataHM);
								
								CreditNoteItemModel model = new CreditNoteItemModel();
								model.setReturnID((String)tableDataHM.get("RETURN_ID"));
								model.setCreditNoteItemNo((String)tableDataHM.get("CREDIT_NOTE_ITEM_NO"));
								// DELETE only needs the two key fields. Other modes parse the
								// strings, e.g. "3" becomes 3 and "12.50" becomes 12.5, and a null
								// or malformed value throws and aborts the whole call.
								if(!processMode.equals("DELETE")) {
									model.setInvoiceQuantity(Integer.valueOf((String)tableDataHM.get("INVOICE_QUANTITY")));
									model.setUnitPrice(Double.valueOf((String)tableDataHM.get("UNIT_PRICE")));
									model.setUnitPriceFC(Double.valueOf((String)tableDataHM.get("UNIT_PRICE_FC")));
									model.setTotal(Double.valueOf((String)tableDataHM.get("TOTAL_LC")));
									model.setTotalFC(Double.valueOf((String)tableDataHM.get("TOTAL_FC")));
									model.setUpdateBy((String)tableDataHM.get("UPDATE_BY"));
								}

								// One DAO call is made per matching table entry, and it uses that
								// entry's mode.
								RecieptDAO1.updatePurchaseReturnItem(model, processMode);
							}
						}
					}
				}
			}
		} catch(Exception e) {
			logger.error("Credit note item update failed", e);
			// Wrapping the exception makes the failure visible to the caller instead of returning
			// the results.
			throw new RuntimeException(e);
		}
		
		return resultVec;
	}

	public boolean validateResult() {
		return true;
	}

}
