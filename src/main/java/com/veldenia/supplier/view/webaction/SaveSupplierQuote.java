/*
 * Saves a supplier quote sent in param1 as "head-field|field|...". The text after the first dash
 * is split into name/value fields, and fields are grouped into one segment per run of equal names.
 * Each segment is prefixed with the quotation number and version and passed to RFQDAO.InsertRFQ,
 * and the returned codes are collected. On success the session gets STR1, saveFlag and RFQCode,
 * and true is returned; an insert failure returns false before any of these are set.
 */
package com.veldenia.supplier.view.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;
import com.veldenia.ERP2.RFQDAO;
import com.veldenia.ERP2.RFQImpl;

import java.util.Vector;

import org.apache.log4j.Logger;

public class SaveSupplierQuote extends WebActionHelper implements WebAction {
	Logger logger = Logger.getLogger(this.getClass());

	@Override
	public int getNextActivityType() {
		return 0;
	}

	@Override
	public Object getParameterObject() {
		return null;
	}

	@Override
	public boolean preModelRequest() {

		logger.debug(" [SaveSupplierQuote] ");
		String paramValue = getRequest().getParameter("param1");
		String QuotationNo = getRequest().getParameter("qno");
		String version = getRequest().getParameter("vno");
		String item = getRequest().getParameter("item");
		String saveFlag = getRequest().getParameter("saveFlag");
		// Any saveFlag value, even an empty one, becomes Y; only an absent parameter gives N.
		saveFlag = saveFlag == null ? "N" : "Y";
		logger.debug(" SaveSupplierQuote --str : " + paramValue);
		logger.debug(" SaveSupplierQuote --QuotationNo : " + QuotationNo);
		logger.debug(" SaveSupplierQuote --version : " + version);
		RFQDAO RFQ = new RFQImpl();
		// param1 must be present and contain a dash; only the text between the first and second
		// dash is used.
		String[] temp = paramValue.split("[-]");
		String[] order = temp[1].split("[|]");
		String strtemp = "";
		String[] strtemp2;
		Vector vRFQNo = new Vector();
		// Example: P1|5|P1|7|P2|3 becomes "P1|5|7|&P2|3|". The repeated name P1 is dropped but its
		// value 7 kept, and the new name P2 starts a segment after "&".
		for (int i = 0; i < order.length; i++) { // remove duplicate product
													// quantity
			if (i < 2) {
				strtemp += order[i] + "|";
			} else {
				// Each name is compared only with the name just before it, ignoring case, so a
				// name that comes back after a different one starts a new segment.
				if (i % 2 == 0 && (!(order[i].equalsIgnoreCase(order[i - 2])))) {
					strtemp += "&";
					strtemp += order[i];
					strtemp += "|";
				} else if (i % 2 == 1) {
					strtemp += order[i];
					strtemp += "|";
				}
			}
		}
		strtemp2 = strtemp.split("[&]");
		for (int i = 0; i < strtemp2.length; i++) {
			// With qno Q9 and vno 2, the first segment above becomes "Q9|2-P1|5|7|".
			strtemp2[i] = QuotationNo + "|" + version + "-" + strtemp2[i];
			try {
				vRFQNo.addAll(RFQ.InsertRFQ(strtemp2[i]));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			logger.debug(" SaveSupplierQuote --strtemp2 : " + strtemp2[i]);
		}
		// STR1 is built from the item parameter, not from param1.
		paramValue = QuotationNo + "|" + version + "-" + item;
		logger.debug(" SaveSupplierQuote --str2 : " + paramValue);
		logger.debug(" SaveSupplierQuote --strtemp : " + strtemp);
		getRequest().getSession().setAttribute("STR1", paramValue);
		getRequest().getSession().setAttribute("saveFlag", saveFlag);
		getRequest().getSession().setAttribute("RFQCode", vRFQNo);
		logger.debug(" SaveSupplierQuote --saveFlag : "
				+ getRequest().getSession().getAttribute("saveFlag"));
		logger.debug(" SaveSupplierQuote --RFQCode : "
				+ getRequest().getSession().getAttribute("RFQCode"));
		return true;
	}

	@Override
	public boolean preModelRequest(Object model) {
		return false;
	}

	@Override
	public boolean processEventResponse(EventResponse eventResponse) {
		return false;
	}

	@Override
	public boolean requiredModelRequest() {
		return false;
	}

	@Override
	public Event toEvent() {
		return null;
	}

}
