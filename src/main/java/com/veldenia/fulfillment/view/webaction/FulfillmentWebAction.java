/*
 * Turns the pipe-separated record in request parameter "param1" into a longer record that carries
 * the product name, and saves it in the session under "STR1" for later steps to read.
 * preModelRequest does the work and always returns true. The other callbacks return fixed values
 * (0, null or false).
 */
package com.veldenia.fulfillment.view.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;
import com.veldenia.ERP.ProductDAO;
import com.veldenia.ERP.ProductDAOImpl;

import org.apache.log4j.Logger;

public class FulfillmentWebAction extends WebActionHelper implements WebAction {
    Logger logger = Logger.getLogger(this.getClass());
    
    public int getNextActivityType() {
        return 0;
    }

    public Object getParameterObject() {
        return null;
    }

    public boolean preModelRequest() {
        String str = getRequest().getParameter("param1");
        ProductDAO  product = new ProductDAOImpl();
        String[] mydata = str.split("[|]");
        // Stays "-" when the lookup throws, so the rebuilt record still has the same number of
        // fields.
        String  productname = "-" ;
        try{
            // The fourth field is the product key. For example, "a|b|c|P1|e|f|g|h|i" becomes
            // "a|b|c|P1|e|NAME|f|g|h|i". The record needs at least nine fields for the indexes
            // below.
            productname = product.getProductName(mydata[3] );
        }catch(Exception e ){ e.printStackTrace(); }
        logger.debug("--str : " + str);
        // rebuild the record with the product name inserted after the fifth field
        str = mydata[0] +"|"+ mydata[1] +"|"+ mydata[2] +"|" ;
        str = str + mydata[3] +"|"+ mydata[4] +"|"+ productname +"|" ;
        str = str + mydata[5] +"|"+ mydata[6] +"|"+ mydata[7] +"|" ;
        str = str + mydata[8] ;
        // A tenth field is copied only when present. Any fields after the tenth are dropped.
        if(mydata.length > 9) {
            str = str + "|"+ mydata[9] ;
        }
        getRequest().getSession().setAttribute("STR1",str);
        logger.debug("--str : " + str);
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
