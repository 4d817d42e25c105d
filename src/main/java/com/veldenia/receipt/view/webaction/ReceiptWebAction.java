/*
 * Loads the receipt context for one invoice. param1 is split on '|' into invoice number, supplier
 * id and delivery date. The code then looks up the invoice's receipt number, fetches its PO detail
 * and submitted flag, and stores all of these as session attributes. Returns true once they are
 * stored.
 */
package com.veldenia.receipt.view.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;
import com.veldenia.ERP2.RecieptDAO;
import com.veldenia.ERP2.RecieptImpl;

import org.apache.log4j.Logger;

public class ReceiptWebAction extends WebActionHelper implements WebAction {
  Logger logger = Logger.getLogger(this.getClass());

  public ReceiptWebAction() {    
  }

  public int getNextActivityType() {
    return 0;
  }

  public Object getParameterObject() {
    return null;
  }

  public boolean processEventResponse(EventResponse param0) {
    return false;
  }

  public boolean requiredModelRequest() {
    return false;
  }

  public boolean preModelRequest() {
	    logger.debug(" [ReceiptWebAction] ");
	    
	    String param1 = getRequest().getParameter("param1");
	   
	    logger.debug(" ReceiptWebAction --str : " + param1);
	    
	    RecieptDAO RecieptDAO1 = new  RecieptImpl();
	    // Fields come in the order invoice|supplier|date. For example, "INV9|S01|X" gives InvNO
	    // INV9, SuppID S01 and Deliverydate X.
	    String [] Temp = param1.split("[|]");
	    String InvNO = Temp[0];
	    String Deliverydate = Temp[2];
	    String SuppID = Temp[1];
	    String result = null;
	    logger.debug(" ReceiptWebAction --InvNO : " + InvNO);
	    logger.debug(" ReceiptWebAction --Deliverydate : " + Deliverydate);
	    logger.debug(" ReceiptWebAction --SuppID : " + SuppID);
	    String RECEIPT_NO = "";
        try{
        	// The receipt number is fetched first because GetPOAndWareHouse takes it as its third
        	// argument. If either call throws, the error is only printed, RECEIPT_NO stays "" and
        	// result stays null.
        	RECEIPT_NO = RecieptDAO1.GetReceiptNo(InvNO);
  		    result = RecieptDAO1.GetPOAndWareHouse(InvNO,SuppID, RECEIPT_NO );
  		}catch(Exception e){
  			e.printStackTrace();
  		}
  		
	    logger.debug(" ReceiptWebAction --result : " + result);
	    // The DAO result is read as "detail|flag". The first part is stored as STR1 and the second
	    // as IS_SUBMITTED.
	    String Temp2[] = result.split("[|]");
	   	String PODetail = Temp2[0];
	   	String IS_SUBMITTED = Temp2[1];
	   	logger.debug(" ReceiptWebAction --PODetail : " + PODetail);
	   	logger.debug(" ReceiptWebAction --IS_SUBMITTED : " + IS_SUBMITTED);
	    getRequest().getSession().setAttribute("STR1", PODetail);
	    getRequest().getSession().setAttribute("InvNO", InvNO);
	    getRequest().getSession().setAttribute("Deliverydate", Deliverydate);
		getRequest().getSession().setAttribute("SuppID", SuppID);
		// This holds the looked-up number, or "" when the lookup threw.
		getRequest().getSession().setAttribute("RECEIPT_NO", RECEIPT_NO);
	    getRequest().getSession().setAttribute("IS_SUBMITTED", IS_SUBMITTED);
		return true;
  }

  public boolean preModelRequest(Object param0) {
    return false;
  }

  public Event toEvent() {
    return null;
  }
}
