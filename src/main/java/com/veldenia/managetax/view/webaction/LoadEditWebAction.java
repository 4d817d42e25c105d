package com.veldenia.managetax.view.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;
import com.raldefen.accounting.dao.AccountingDAOImpl;
import com.raldefen.accounting.dao.GetTableDataDAO;
import com.raldefen.accounting.dao.GetTableDataDAOImpl;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Loads everything the tax edit page reads from the session for the invoice number in param1.
 */
public class LoadEditWebAction extends WebActionHelper implements WebAction {
    Logger logger = Logger.getLogger(this.getClass());
    
    public int getNextActivityType() {
        return 0;
    }

    public Object getParameterObject() {
        return null;
    }

    public boolean preModelRequest() {
        String taxNO = getRequest().getParameter("param1");
        logger.debug("taxNo: " + taxNO);
        // Stored before any lookup, so the page gets the number even if every query below fails.
        getRequest().getSession().setAttribute("TAX_NO",taxNO);
        GetTableDataDAO dao = new GetTableDataDAOImpl();
        // Each lookup has its own try block so one failing query does not stop the rest; a failed
        // VAT or dummy stock lookup leaves any attribute already in the session from an earlier
        // request unchanged, while a failed item or header lookup removes the earlier invoice's
        // one and makes the method return false.
        boolean loaded = true;
        try {
            Vector vVat = dao.getMTax();
            getRequest().getSession().setAttribute("M_VAT",vVat);
            logger.debug("vVat: " + vVat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String taxInvoiceNo = taxNO ;
        // The same invoice number keys the item list and the interface header.
        GetTableDataDAOImpl  tableDao = new GetTableDataDAOImpl();
        try{
        Vector result = tableDao.getTaxInvoiceItem(taxInvoiceNo);
        getRequest().getSession().setAttribute("TaxInvoiceItem",result);
        }catch(Exception ex ){
           ex.printStackTrace();
           getRequest().getSession().removeAttribute("TaxInvoiceItem");
           loaded = false;
        }
        // The empty Vector is replaced by the query result and is stored only if the query
        // succeeds.
        Vector vDummyRecord = new Vector();
        AccountingDAOImpl  accountingDao = new AccountingDAOImpl();
        try{
        vDummyRecord = accountingDao.getDummyRecord();   
        getRequest().getSession().setAttribute("DummyRecord",vDummyRecord);
        }catch(Exception ex ){
           ex.printStackTrace();
        }
        try{
        
            HashMap hResult = tableDao.getInterfaceHeader(taxInvoiceNo);
            getRequest().getSession().setAttribute("InterfaceHeader",hResult);
        
        }catch(Exception ex ){
           ex.printStackTrace();
           getRequest().getSession().removeAttribute("InterfaceHeader");
           loaded = false;
        }
        
        
        // Returns false when the invoice's items or header could not be read.
        return loaded;
    }

    public boolean preModelRequest(Object param) {
        return false;
    }

    public boolean requiredModelRequest() {
        return false;
    }

    public boolean processEventResponse(EventResponse response) {
        return false;
    }

    public Event toEvent() {
        return null;
    }
}
