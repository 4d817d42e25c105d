/*
 * Records a status change for each checked row: processManual parses every checkRow value into a
 * service request id and organisation id, and process saves the new status for entity
 * EN_140110170616332 in its own transaction. When no current status exists, the save starts from
 * TSS0101. setRequest must run before processManual.
 */
package com.syvaza.pcms.service.servlet;

import com.syvaza.pcms.common.dao.ProcessControlActionDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.service.logic.ControlAction;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.JSON;
import com.syvaza.util.Util;
import com.master.util.ManualInterface;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ActionEN_140110170616332 implements ManualInterface {

	static Logger logger = Logger.getLogger(ActionEN_140110170616332.class);

	private HttpServletRequest request;

	@Override
	public String processManual() {
		logger.info("ActionEN_140110170616332()..");
		JSON json = new JSON();
		String checkRow[] = request.getParameterValues("checkRow");
		if(checkRow !=null && checkRow.length > 0){
			for(String param : checkRow){
				try {
					
					logger.info("PARAM "+param);
					String[] KEY = param.split("\\&");
					String SERVICE_REQ_ID = null;
					String ORGANIZE_ID = null;
					if(KEY != null && KEY.length > 0){
						for(String _param : KEY){
							// A SERVICE_REQ_ID or ORGANIZE_ID pair with nothing after '=' fails at
							// index 1 and skips the row through the catch; other keys are ignored
							// and a repeated key keeps its last value.
							if("SERVICE_REQ_ID".equals(_param.split("\\=")[0])){
								SERVICE_REQ_ID = _param.split("\\=")[1];
							}else if("ORGANIZE_ID".equals(_param.split("\\=")[0])){
								ORGANIZE_ID = _param.split("\\=")[1];
							}
						}
					}
					logger.info("SERVICE_REQ_ID "+SERVICE_REQ_ID);
					logger.info("ORGANIZE_ID "+ORGANIZE_ID);
					// This is read again for every row, but all rows get the same button value.
					String ENTITY_BUTTON = request.getParameter("ENTITY_BUTTON");
					String USER_ID = (String) request.getSession().getAttribute("userName");
					process(ENTITY_BUTTON , SERVICE_REQ_ID , ORGANIZE_ID , USER_ID);
				
				} catch (Exception e) {
					// Errors are logged per row, so the later rows still run.
					logger.fatal("ERROR", e);
				}
			}
		}
		
		
		return json.returnJSON();
	}
	
	public void process(String ENTITY_BUTTON , String SERVICE_REQ_ID , String ORGANIZE_ID , String USER_ID) throws Exception{
		ProcessControlActionDAO controlDAO = PCMSDaoFactory.getProcessControlActionDAO();
		String CURRENT_STATUS = controlDAO.getCURRENT_STATUS(SERVICE_REQ_ID, "EN_140110170616332");
		// When the lookup comes back empty, saveSTATUS receives TSS0101 as the current status
		// instead.
		if(Util.empty(CURRENT_STATUS)){
			//first
			CURRENT_STATUS = "TSS0101";
		}
		ObjectDAO objectDAO = new ObjectDAO();
		Connection conn = objectDAO.getConnection("jdbc/application");
		conn.setAutoCommit(false);
		try{
			ControlAction control = new ControlAction();
			
			control.saveSTATUS("EN_140110170616332", ENTITY_BUTTON, SERVICE_REQ_ID, CURRENT_STATUS, ORGANIZE_ID, USER_ID, conn);
		
			conn.commit();
		}catch(Exception e){
			logger.fatal("ERROR",e);
			// A failed save is rolled back and not rethrown, so the caller's catch does not see
			// save or commit failures.
			conn.rollback();
		}finally{
			if(conn != null){
				conn.close();
			}
		}
	}
	
	@Override
	public void setRequest(HttpServletRequest request){
		this.request = request;
	}
}
