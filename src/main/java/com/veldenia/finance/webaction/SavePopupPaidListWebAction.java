/*
 * Adds one paid-list line to the session receipt and recomputes its totals. It then queues a
 * refreshed receipt table, the total paid and the change under "POPULATE_POPUP" for the popup to
 * show. A missing session model or payment vector is created fresh. Any parse or lookup failure is
 * caught, and the session is left unchanged, yet true is still returned.
 */
package com.veldenia.finance.webaction;

import com.syvaza.cache.data.CacheDataM;
import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;
import com.veldenia.finance.ORIGDisplayFormatUtil;
import com.veldenia.finance.model.PopulatePopupM;
import com.veldenia.finance.model.ReceiveDetailM;
import com.veldenia.finance.model.ReceivePaymentM;

import java.util.Vector;

import org.apache.log4j.Logger;

public class SavePopupPaidListWebAction extends WebActionHelper implements WebAction {
	
	Logger log = Logger.getLogger(this.getClass());

	public int getNextActivityType() {
		return 0;
	}

	public Object getParameterObject() {
		return null;
	}

	public boolean preModelRequest() {
		log.debug("In SavePopupPaidListWebAction");

		try {
			ReceiveDetailM modelM = (ReceiveDetailM)getRequest().getSession().getAttribute("ReceiveDetailM");
			// Each cached account entry carries a code and a quantity. The quantity of the entry
			// whose code matches paid_list becomes the payment sequence.
			Vector accVec = ORIGDisplayFormatUtil.loadCacheByName("AccountTranCacheDataM");
			
			if(modelM == null) modelM = new ReceiveDetailM();
			
			Vector paymentVec = modelM.getReceivePaymentVec();
			if(paymentVec == null) paymentVec = new Vector();
			ReceivePaymentM paymentM = new ReceivePaymentM();
			
			String paidList = getRequest().getParameter("paid_list");
			// If no cached code matches, the sequence stays 0.
			int listSeq = 0;
			for(int xx=0 ; xx<accVec.size() ; xx++) {
				CacheDataM dataM = (CacheDataM)accVec.get(xx);
				if(dataM.getCode().equals(paidList)) {
					listSeq = (int) dataM.getQty();
					break;
				}
			}
			String listName = getRequest().getParameter("listName");
			String paidPeriod = getRequest().getParameter("paid_period");
			String amount = getRequest().getParameter("amount");
			String discount = getRequest().getParameter("discount");
			String total = getRequest().getParameter("total");
			
			// paid_list must be an integer. A missing or non-numeric value throws here, and
			// nothing is stored.
			paymentM.setPaymentList(Integer.parseInt(paidList));
			paymentM.setPaymentName(listName);
			paymentM.setPaymentSequence(listSeq);
			// An empty or missing period, amount, discount or total is stored as null or 0 instead
			// of failing the parse.
			paymentM.setPaymentPeriod((paidPeriod == null || "".equals(paidPeriod)?null:DisplayFormatUtil.StringToDate(paidPeriod, "dd/mm/yyyy")));
			paymentM.setPaymentAmount((amount == null || "".equals(amount)?0:Double.parseDouble(amount)));
			paymentM.setPaymentDiscount((discount == null || "".equals(discount)?0:Double.parseDouble(discount)));
			paymentM.setPaymentTotal((total == null || "".equals(total)?0:Double.parseDouble(total)));

			paymentVec.add(paymentM);
			modelM.setReceivePaymentVec(paymentVec);
			// calTotalPaid returns the model whose total is used below, so its result is assigned
			// back to modelM.
			modelM = ORIGDisplayFormatUtil.calTotalPaid(modelM);
			
			double totalReceive = ORIGDisplayFormatUtil.calTotalReceive(modelM);
			// Change is what has been received minus what is owed. For example, 1000 received
			// against 1200 owed gives -200, which is shown as 0.
			double totalChange = totalReceive - modelM.getTotalReceive();
			
			
			Vector popMs = new Vector();
			PopulatePopupM populatePopupM1 = new PopulatePopupM("ReceiveDetailTable", ORIGDisplayFormatUtil.getReceiveDetailTable(modelM,getRequest()));
			PopulatePopupM populatePopupM2 = new PopulatePopupM("totalPaid",String.valueOf(modelM.getTotalReceive()),"VALUE");
			PopulatePopupM populatePopupM3 = new PopulatePopupM("totalChange", String.valueOf(totalChange>0?totalChange:0), "VALUE");
			popMs.add(populatePopupM1);
			popMs.add(populatePopupM2);
			popMs.add(populatePopupM3);
			
			// The popup list and the updated model are both written, so the next popup action
			// starts from this receipt.
			getRequest().getSession(true).setAttribute("POPULATE_POPUP", popMs);
			getRequest().getSession(true).setAttribute("ReceiveDetailM", modelM);
			
			return true;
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
