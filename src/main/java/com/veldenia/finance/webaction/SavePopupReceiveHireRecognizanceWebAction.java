/*
 * Appends a recognizance amount to the session receipt's list, then recomputes the received total
 * and the change. It stores the refreshed paid-detail table and both totals under "POPULATE_POPUP"
 * and writes the model back. A missing session model or vector is created fresh, and true is
 * returned even on failure.
 */
package com.veldenia.finance.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;
import com.veldenia.finance.ORIGDisplayFormatUtil;
import com.veldenia.finance.model.PopulatePopupM;
import com.veldenia.finance.model.ReceiveDetailM;
import com.veldenia.finance.model.ReceiveHireRecognizanceM;

import java.util.Vector;

import org.apache.log4j.Logger;

public class SavePopupReceiveHireRecognizanceWebAction extends WebActionHelper implements WebAction {
	
	Logger log = Logger.getLogger(this.getClass());
 
	public int getNextActivityType() {
		return 0;
	}

	public Object getParameterObject() {
		return null;
	}

	public boolean preModelRequest() {
		log.debug("In SavePopupReceiveHireRecognizanceWebAction");
		
		try {
			ReceiveDetailM modelM = (ReceiveDetailM)getRequest().getSession().getAttribute("ReceiveDetailM");
			
			if(modelM == null) modelM = new ReceiveDetailM();
			
			// The new entry is appended, so repeated calls build up several entries, each counted
			// in the received total.
			Vector hireV = modelM.getHireRecognizanceVec();
			if(hireV == null) hireV = new Vector();
			ReceiveHireRecognizanceM hireM = new ReceiveHireRecognizanceM();
			
			// The amount is required. A missing or non-numeric value throws NumberFormatException
			// or NullPointerException. The exception is caught, and nothing in the session
			// changes.
			double amount = Double.parseDouble(getRequest().getParameter("amount"));
			
			hireM.setAmount(amount);
			// The total starts equal to the amount entered.
			hireM.setAmountTotal(amount);
			
			hireV.add(hireM);
			modelM.setHireRecognizanceVec(hireV);

			double totalReceive = ORIGDisplayFormatUtil.calTotalReceive(modelM);
			double totalChange = totalReceive - modelM.getTotalReceive();
			
			
			Vector popMs = new Vector();
			PopulatePopupM populatePopupM1 = new PopulatePopupM("PaidDetailTable", ORIGDisplayFormatUtil.getPaidDetailTable(modelM,getRequest()));
			PopulatePopupM populatePopupM2 = new PopulatePopupM("totalReceive",String.valueOf(totalReceive),"VALUE");
			// Negative change, meaning less has been received than is owed, is shown as 0.
			PopulatePopupM populatePopupM3 = new PopulatePopupM("totalChange", String.valueOf(totalChange>0?totalChange:0), "VALUE");
			popMs.add(populatePopupM1);
			popMs.add(populatePopupM2);
			popMs.add(populatePopupM3);
			
			getRequest().getSession(true).setAttribute("POPULATE_POPUP", popMs);
			getRequest().getSession(true).setAttribute("ReceiveDetailM", modelM);
		} catch (Exception e) {
			e.printStackTrace();
		}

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
