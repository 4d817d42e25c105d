/*
 * Loads the VAT table through getMTax and stores it in the session under "M_VAT" for later pages.
 * The other callbacks return fixed values.
 */
package com.veldenia.managetax.view.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;
import com.raldefen.accounting.dao.GetTableDataDAO;
import com.raldefen.accounting.dao.GetTableDataDAOImpl;

import java.util.Vector;

public class ManageTaxWebAction extends WebActionHelper implements WebAction {
    public int getNextActivityType() {
        return 0;
    }

    public Object getParameterObject() {
        return null;
    }

    public boolean preModelRequest() {
        GetTableDataDAO dao = new GetTableDataDAOImpl();
        try {
            Vector vVat = dao.getMTax();
            getRequest().getSession().setAttribute("M_VAT",vVat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when the VAT lookup failed, so callers cannot tell from the result
        // whether "M_VAT" was refreshed.
        return true;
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
