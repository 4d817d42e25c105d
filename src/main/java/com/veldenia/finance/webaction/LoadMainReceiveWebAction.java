/*
 * Loads the receipt model for one contract and puts it in the session under "ReceiveDetailM",
 * where the save and popup actions read it and update it. The contract is found from the request's
 * "loadType" and "code" parameters. For a barcode, the contract number is cut out of the barcode
 * and rebuilt as "number/year". The method always returns true, and it stores a model even when
 * loading fails.
 */
package com.veldenia.finance.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;
import com.veldenia.finance.dao.FinanceReceiveDAO;
import com.veldenia.finance.dao.FinanceReceiveDAOImpl;
import com.veldenia.finance.model.ReceiveDetailM;

import org.apache.log4j.Logger;

public class LoadMainReceiveWebAction extends WebActionHelper implements WebAction {
	
	Logger logger = Logger.getLogger(this.getClass());

	public int getNextActivityType() {
		return 0;
	}

	public Object getParameterObject() {
		return null;
	}

	public boolean preModelRequest() {
		// The previous receipt is dropped first, so a failed load leaves behind an empty or partly
		// filled model instead of the old contract.
		getRequest().getSession().removeAttribute("ReceiveDetailM");
		String username = (String)getRequest().getSession().getAttribute("userName");
		
		ReceiveDetailM modelM = new ReceiveDetailM();
 		FinanceReceiveDAO dao = new FinanceReceiveDAOImpl();
 		try {
 			String type = getRequest().getParameter("loadType");
 			String barcode = "";
 			String contractNo = "";
 			String contractId = "";
 			if("barcode".equals(type)) {
 				barcode = getRequest().getParameter("code");
 				
 				// contract number sits at fixed positions of the barcode; last 4 digits are the year
 				contractNo = barcode.substring(27,42);
 				String con = contractNo.substring(0,contractNo.length()-4);
 				String year = contractNo.substring(contractNo.length()-4);
 				// The index of the first non-zero digit is found in the whole 15-character number
 				// but applied to con. For example, "000000123452024" gives index 6, so con
 				// "00000012345" becomes "12345" and the result is "12345/2024". If con is all
 				// zeros, the index passes its end and the result is "/2024".
 				int index = 0;
 				// skip leading zeros
 				for (int xx = 0; xx < contractNo.length(); xx++) {
 					String xValue = contractNo.substring(xx, xx + 1);
 					if (!"0".equals(xValue)) {
 						index = xx;
 						break;
 					}
 				}
 				logger.debug("In LoadMainReceiveWebAction 1 >>> " + con.substring(index));
 				logger.debug("In LoadMainReceiveWebAction 2 >>> " + contractNo.substring(contractNo.length() - 4));
 				logger.debug("In LoadMainReceiveWebAction 1+2 >>> " + con.substring(index) + "/" + year);
 				contractNo = con.substring(index) + "/" + year; 
 			} else if("contract".equals(type)) {
 				contractNo = getRequest().getParameter("code");
 			} else if("id".equals(type)) {
 				contractId = getRequest().getParameter("code");
 			}
 			
 			logger.debug("In LoadMainReceiveWebAction barcode >>> " + barcode);
 			logger.debug("In LoadMainReceiveWebAction contract >>> " + contractNo);
 			logger.debug("In LoadMainReceiveWebAction contract >>> " + contractId);
 			// An unknown or missing loadType passes two empty strings to the DAO. If the DAO
 			// throws, modelM stays the fresh empty instance.
 			modelM = dao.loadReceiveDetail(contractNo,contractId);
  			
 			modelM.setBarcodeNo(barcode);
 			modelM.setReceiverName(username);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		
		// The model is stored whether or not the load succeeded.
		getRequest().getSession().setAttribute("ReceiveDetailM", modelM);
		
		return true;
	}

	public boolean preModelRequest(Object arg0) {
		return false;
	}

	public boolean processEventResponse(EventResponse arg0) {
		return false;
	}

	public boolean requiredModelRequest() {
		return false;
	}

	public Event toEvent() {
		return null;
	}

}
