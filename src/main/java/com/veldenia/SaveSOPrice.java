/*
 * Reads the sale order number from a completed process result and passes it to the sale order
 * DAO's UpdateSaleOrderPricr. The path is the first result element, its UPDATE map, the SALE_ORDER
 * map inside it and the SALE_ORDER_NO key. validateResult always returns true and modifyResult
 * returns the result unchanged.
 */
package com.veldenia;

import com.veldenia.ERP2.SaleorderDAO;
import com.veldenia.ERP2.SaleorderImpl;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SaveSOPrice extends ProcessHelper implements ProcessAction {
	Logger logger = Logger.getLogger(this.getClass());
	public boolean validateResult() {
		
		return true;
	}

	@Override
	public void doSuccess(){
		
//		UpdateSaleOrderPricr SALE ORDER NO
		System.out.println("------------ doSUccess --------------");
		System.out.println(getResultForProcess());
		logger.debug("-- getResultForProcess : " + getResultForProcess());
		Vector SOV = new Vector();
		SOV = getResultForProcess();
		HashMap SOH =(HashMap) SOV.get(0);
		logger.debug("-- getResultForProcess SOH : " + SOH);
		HashMap SOH2 = (HashMap) SOH.get("UPDATE");
		logger.debug("-- getResultForProcess SOH2 : " + SOH2);
		HashMap SOH3 = (HashMap) SOH2.get("SALE_ORDER");
		logger.debug("-- getResultForProcess SOH3 : " + SOH3);
		String SOHNO = (String) SOH3.get("SALE_ORDER_NO");
		logger.debug("-- getResultForProcess SOHNO : " + SOHNO);
		System.out.println("------------ End doSUccess --------------");
		logger.debug("[getResultForProcess] - SOHNO = " + SOHNO);
		SaleorderDAO SOc = new SaleorderImpl();
		// An exception from the DAO call is printed and not rethrown, so a DAO failure does not
		// leave doSuccess by an exception.
		try {
			SOc.UpdateSaleOrderPricr(SOHNO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	public Vector modifyResult() {
		return getResultForProcess();
	}

}
