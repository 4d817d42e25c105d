/*
 * Reads the invoice number out of the nested result maps of a completed process and passes it to
 * the invoice DAO's InsertSeq. doSuccess takes the first element of getResultForProcess as a map,
 * picks its UPDATE or INSERT entry, then the INVOICE map inside that, and reads INVOICE_NO.
 * validateResult always returns true and modifyResult returns the process result unchanged.
 */
package com.veldenia;

import com.veldenia.ERP2.InvoiceDAO;
import com.veldenia.ERP2.InvoiceImpl;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SaveInvoiceManual extends ProcessHelper implements ProcessAction {
	Logger logger = Logger.getLogger(this.getClass());
	public boolean validateResult() {
		
		return true;
	}

	@Override
	public void doSuccess(){
		
//		InsertSeq invoice no
		System.out.println("------------ doSUccess --------------");
		System.out.println(getResultForProcess());
		logger.debug("-- getResultForProcess : " + getResultForProcess());
		Vector InvV = new Vector();
		InvV = getResultForProcess();
		HashMap InvH =(HashMap) InvV.get(0);
		logger.debug("-- getResultForProcess InvH : " + InvH);
		
		String processMode = "";
		// UPDATE is checked first, so when both keys are present the UPDATE branch is taken.
		if( InvH.containsKey("UPDATE")){
			processMode = "UPDATE";
		}else if( InvH.containsKey("INSERT")){
			processMode = "INSERT";
		}
		
		HashMap InvH2 = new HashMap();
		if(processMode.equalsIgnoreCase("UPDATE")){
			InvH2 = (HashMap) InvH.get("UPDATE");
			logger.debug("-- getResultForProcess InvH2 : " + InvH2);
		}
		if(processMode.equalsIgnoreCase("INSERT"))
		{
			InvH2 = (HashMap) InvH.get("INSERT");
			logger.debug("-- getResultForProcess InvH2 : " + InvH2);
		}
		
		HashMap InvH3 = (HashMap) InvH2.get("INVOICE");
		logger.debug("-- getResultForProcess InvH3 : " + InvH3);
		String InvNO = (String) InvH3.get("INVOICE_NO");
		logger.debug("-- getResultForProcess InvNO : " + InvNO);
		
		System.out.println("------------ End doSUccess --------------");
		logger.debug("[getResultForProcess] - InvNO = " + InvNO);
		
		InvoiceDAO InvC = new InvoiceImpl();
		// Any exception from InsertSeq is printed and swallowed, so a DAO failure does not leave
		// doSuccess by an exception.
		try {
			InvC.InsertSeq(InvNO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	public Vector modifyResult() {
		return getResultForProcess();
	}

}
