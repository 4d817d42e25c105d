/*
 * On POST, loads a list of PropertiesAgentM records through a DAO taken from a new
 * PropertiesAgentFactory and walks it in order. For each record, a true result from chkAssetCode
 * sends it to UpdatePropertiesAgent, and a false result sends it to insertPropertiesAgent. Nothing
 * is written to the response, and a PropertiesAgentException ends the whole run early.
 */
package com.veldenia.ERP;

import com.syvaza.asset.manual.PropertiesAgent.PropertiesAgentDAO;
import com.syvaza.asset.manual.PropertiesAgent.PropertiesAgentException;
import com.syvaza.asset.manual.PropertiesAgent.PropertiesAgentFactory;
import com.syvaza.asset.master.model.PropertiesAgentM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class AssetAgentServlet extends HttpServlet{
	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * GET requests do no work and return an empty body; only POST runs the import.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	}
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		PropertiesAgentFactory factory = new PropertiesAgentFactory();
		PropertiesAgentDAO Dao = factory.getPropertiesAgentDAO();
		List<PropertiesAgentM> PropertiesAgentList = new ArrayList<PropertiesAgentM>();
		// Each update or insert overwrites chk, so the log after the loop shows only the last
		// call's result. It stays 0 when the list is empty.
		int chk = 0;
		try {
			// The empty list made above is replaced here; if this load throws, no record is
			// touched.
			PropertiesAgentList = Dao.loadDataFromInterface();
			logger.debug("PropertiesAgentList Size = "+PropertiesAgentList.size());
			for (int i = 0; i < PropertiesAgentList.size(); i++) {
				boolean flag = false;
					flag = Dao.chkAssetCode(PropertiesAgentList.get(i));
					logger.debug("Check PropertiesAgent ="+flag);
					if (flag == true) {
						chk = Dao.UpdatePropertiesAgent(PropertiesAgentList.get(i));
					}else {
						chk = Dao.insertPropertiesAgent(PropertiesAgentList.get(i));
					}	
			}
			logger.debug("Import Data to PropertiesAgent = "+chk);
		} catch (PropertiesAgentException e) {
			// The exception is only printed, so the request still ends without an error status.
			e.printStackTrace();
		}
		
	}
	
}
