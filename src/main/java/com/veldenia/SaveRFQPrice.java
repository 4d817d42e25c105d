/*
 * Takes the RFQ number from a completed process result and hands it to two RFQ DAO calls,
 * UpdateStandardPrice and then UpdateRFQStatus. The number is read from the first result element's
 * UPDATE map, its RFQ_ITEM map and the RFQ_NO key. validateResult always returns true and
 * modifyResult returns the result unchanged.
 */
package com.veldenia;

import com.veldenia.ERP2.RFQDAO;
import com.veldenia.ERP2.RFQImpl;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SaveRFQPrice extends ProcessHelper implements ProcessAction {
	Logger logger = Logger.getLogger(this.getClass());
	public boolean validateResult() {
		
		return true;
	}

	@Override
	public void doSuccess(){
			
			//		UpdateStandardPrice and UpdateRFQStatus RFQ NO
					System.out.println("------------ doSUccess --------------");
					System.out.println(getResultForProcess());
					logger.debug("-- getResultForProcess : " + getResultForProcess());
					Vector RFQV = new Vector();
					RFQV = getResultForProcess();
					HashMap RFQ =(HashMap) RFQV.get(0);
					logger.debug("-- getResultForProcess RFQNO : " + RFQ);
					HashMap RFQ2 = (HashMap) RFQ.get("UPDATE");
					logger.debug("-- getResultForProcess RFQNO2 : " + RFQ2);
					HashMap RFQ3 = (HashMap) RFQ2.get("RFQ_ITEM");
					logger.debug("-- getResultForProcess RFQNO3 : " + RFQ3);
					String RFQNO = (String) RFQ3.get("RFQ_NO");
					logger.debug("-- getResultForProcess RFQNO : " + RFQNO);
					
					System.out.println("------------ End doSUccess --------------");
					logger.debug("[getResultForProcess] - RFQNO = " + RFQNO);
					RFQDAO RFQc = new RFQImpl();
					// Both calls share one try block, so if UpdateStandardPrice throws,
					// UpdateRFQStatus is skipped and the exception is only printed.
					try {
						RFQc.UpdateStandardPrice(RFQNO);
						RFQc.UpdateRFQStatus(RFQNO);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
	
	public Vector modifyResult() {
		return getResultForProcess();
	}

}
