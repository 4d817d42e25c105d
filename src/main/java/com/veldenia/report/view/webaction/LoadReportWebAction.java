/*
 * Before the model request, loads the report groups into the session as reportGroup. When at least
 * one group exists, it also loads reports for the first group as report. Exceptions are printed
 * and swallowed.
 */
package com.veldenia.report.view.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;
import com.veldenia.ERP.ReportDAO;
import com.veldenia.ERP.ReportDAOImpl;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LoadReportWebAction extends WebActionHelper implements WebAction {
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
		logger.debug("load report");
		ReportDAO reportDAO= new ReportDAOImpl();
		HashMap hmReport = new HashMap();
		try {
			Vector vReportGroup = reportDAO.loadReportGroup();
			logger.debug("vReportGroup size : "+vReportGroup.size());
			getRequest().getSession().setAttribute("reportGroup", vReportGroup);
			// With no groups, hmReport stays the empty map created above, so report is still set
			// to an empty map.
			if(vReportGroup.size()>0){
				HashMap hmReportGroup = (HashMap)vReportGroup.get(0);
				String groupID = hmReportGroup.get("GROUP_ID").toString();
				// Reports are loaded only for the first group in the list, using the GROUP_ID of
				// its map.
				hmReport  = reportDAO.loadReport("", 1, 10, groupID);
			}
			getRequest().getSession().setAttribute("report", hmReport);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returns true even after a failure, leaving only the session attributes set before the
		// exception.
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
