/*
 * Applies a status change to every row checked on a screen, using the button that was pressed and
 * the fixed action code EN_131220112206687. setRequest must be called before processManual. Each
 * row's APPLICATION_ID and ORGANIZE_ID are parsed and handed to process, which saves the status in
 * its own transaction.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.common.dao.ProcessControlActionDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.service.logic.ControlAction;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.JSON;
import com.master.util.ManualInterface;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Action_EN_131220112206687 implements ManualInterface {
	
	static Logger log = Logger.getLogger(Action_EN_131220112206687.class);	
	private HttpServletRequest request;
	
	
    public String processManual() {
    	log.info("Action_EN_131220112206687()..");

    	JSON json = new JSON();
    	String[] CHECKBOX;
    	
    	// If no rows are checked this is null, so nothing is saved and the empty JSON result is
    	// still returned.
    	CHECKBOX = request.getParameterValues("checkRow");
    	
    	String ENTITY_BUTTON = request.getParameter("ENTITY_BUTTON");
        log.info("ENTITY_BUTTON "+ENTITY_BUTTON);
    		
    	
    	if(CHECKBOX!=null && CHECKBOX.length>0) {
    		
    		for (String PARAM : CHECKBOX) {
            	try{
                    log.info("PARAM "+PARAM);	
                                		
                	// each row is sent as "APPLICATION_ID=...&ORGANIZE_ID=..."
    				String[] KEY = PARAM.split("\\&");
    				String APPLICATION_ID = null;
    				String ORGANIZE_ID = null;
    				// Later duplicates of a key overwrite earlier ones, and a missing key leaves
    				// null. For example, "APPLICATION_ID=A1&ORGANIZE_ID=O2" yields A1 and O2. A
    				// key with no value, such as "APPLICATION_ID=", makes index 1 throw.
    				for (String ID : KEY) {
    					if("APPLICATION_ID".equals(ID.split("\\=")[0])){
    						APPLICATION_ID = ID.split("\\=")[1];
    					}
    					else if("ORGANIZE_ID".equals(ID.split("\\=")[0])){
    						ORGANIZE_ID = ID.split("\\=")[1];
    					}
					}
    				
                    log.info("APPLICATION_ID "+APPLICATION_ID);
                    log.info("ORGANIZE_ID "+ORGANIZE_ID);

                    
                    process(ENTITY_BUTTON, APPLICATION_ID, ORGANIZE_ID, (String) request.getSession().getAttribute("userName"));
            		
            	}
            	catch (Exception e) {
            		log.fatal("ERROR",e);
            	}
			}
    	}
		
    	return json.returnJSON();
    }
    
    public void process(String ENTITY_BUTTON, String APPLICATION_ID, String ORGANIZE_ID, String USER_ID) throws Exception {
		
		ProcessControlActionDAO controlDAO = PCMSDaoFactory.getProcessControlActionDAO();
		// The current status is read through the DAO before the transaction's connection is
		// opened.
		String CURRENT_STATUS = controlDAO.getCURRENT_STATUS(APPLICATION_ID,"EN_131220112206687");
		
		ObjectDAO objectDAO = new ObjectDAO();
	    Connection conn = objectDAO.getConnection("jdbc/application");
		// Auto-commit is off, so all of saveSTATUS's writes commit or roll back together.
		conn.setAutoCommit(false);
		try{
			ControlAction control = new ControlAction();
			control.saveSTATUS("EN_131220112206687",ENTITY_BUTTON,APPLICATION_ID,CURRENT_STATUS,ORGANIZE_ID,USER_ID,conn);
			conn.commit();
		}
    	catch (Exception e) {
    		log.fatal("ERROR",e);
			conn.rollback();
			// Rethrowing lets processManual log the row and move on to the next one.
			throw e;
		}
		finally{
            if(conn!=null) {conn.close();}
		}
		
	}

	
	public void setRequest(HttpServletRequest httpRequest) {
		this.request = httpRequest;
	}
}
