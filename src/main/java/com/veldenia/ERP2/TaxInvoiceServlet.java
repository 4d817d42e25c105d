/*
 * Builds the store-action list of the tax-invoice form, module MD113198851, from the current rows
 * that AccountingDAOImpl returns for an invoice. The list is then put back into the session.
 * setRequest must be called before processManual, because processManual reads every parameter and
 * the session from the stored request. processManual returns null on every path.
 */
package com.veldenia.ERP2;

import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ManualInterface;
import com.raldefen.accounting.dao.AccountingDAOImpl;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class TaxInvoiceServlet implements ManualInterface {

	private static final transient Logger logger = Logger.getLogger(TaxInvoiceServlet.class);
	/**
	 * Set by setRequest; processManual reads it.
	 */
	HttpServletRequest request;

	@SuppressWarnings("rawtypes")
	public String processManual() {
		logger.debug(" [TaxInvoiceServlet]");
		String functionName = request.getParameter("functionName");
		// Only getCurrentMS is handled; any other value falls straight through to return null.
		if (functionName.equalsIgnoreCase("getCurrentMS")) {
			String invoiceNo = request.getParameter("invoiceID");
			logger.debug(" [getCurrentMS] - invoiceNo = "+invoiceNo);
			
			AccountingDAOImpl AccountingDAO = new AccountingDAOImpl();
			try {
				MasterFormHandler form = EAFManualUtil.getModuleForm(request,"MD113198851");
				// When the session has no form for this module, a new handler is created so the
				// session still receives one.
				if (form == null) {
					form = new MasterFormHandler();
				}
				Vector resultVector = new Vector();
				Vector currentMSVector = AccountingDAO.getCurrentMS(invoiceNo);
				HashMap hmAction = new HashMap();
				HashMap hmTable = new HashMap();
				logger.debug(" [getCurrentMS] - resultVector before = "+ resultVector);
				// Each row is wrapped as {INSERT: {TAX_INVOICE_ITEM: row}}. For example, two DAO
				// rows give a vector of two such maps.
				for(int i = 0; i < currentMSVector.size(); i++){
					hmTable = new HashMap();
					hmAction = new HashMap();
					HashMap data = (HashMap) currentMSVector.get(i);
					hmTable.put("TAX_INVOICE_ITEM", data);
					hmAction.put("INSERT", hmTable);
					resultVector.add(hmAction);
				}
				logger.debug(" [getCurrentMS] - resultVector after = "+ resultVector);
				// Replaces the whole store-action list and does not merge it with earlier entries.
				form.setStoreActionList(resultVector);
				request.getSession().setAttribute("MD113198851_session", form);
				return null;
			} catch (Exception e) {
				// Exceptions are printed and swallowed, and the method still returns null below.
				e.printStackTrace();
			}
		}
		return null;
	}

	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
	}

}
