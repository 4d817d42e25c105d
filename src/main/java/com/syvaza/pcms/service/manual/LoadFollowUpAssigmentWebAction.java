/*
 * Puts the follow-up assignments of the user named by the userName parameter into the session as
 * FOLLOW_UP_ASSIGNMENT. It also stores the fullName parameter and the number of assignments as
 * currentJob. All work happens in preModelRequest, which returns true, and the other WebAction
 * methods return fixed values.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.service.dao.ServiceAssignMentDAO;
import com.syvaza.pcms.service.model.FollowUpAssignmentM;
import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 
 * Load งานที่ติดตามของผู้ใช้มายัง session
 */
public class LoadFollowUpAssigmentWebAction extends WebActionHelper implements
		WebAction {

	private static final transient Logger logger = Logger
			.getLogger(LoadFollowUpAssigmentWebAction.class);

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
		// The three attributes are removed first, so a failed DAO call leaves none of the previous
		// values in the session.
		getRequest().getSession(true).removeAttribute("FOLLOW_UP_ASSIGNMENT");
		getRequest().getSession(true).removeAttribute("fullName");
		getRequest().getSession(true).removeAttribute("currentJob");
		String userName = getRequest().getParameter("userName");
		String fullName = getRequest().getParameter("fullName");
		logger.debug("userName >> " + userName);
		logger.debug("fullName >> " + fullName);

		try {
			ServiceAssignMentDAO dao = PCMSDaoFactory.getServiceAssignMentDAO();
			Vector<FollowUpAssignmentM> vtFollowupAssignment = dao
					.getFollowUpAssignment(userName);
			int currentJob = 0;
			// A null result counts as 0 assignments; currentJob is then stored as a String, so
			// five assignments give "5".
			if (vtFollowupAssignment != null) {
				currentJob = vtFollowupAssignment.size();
			}
			logger.debug("currentJob >> " + currentJob);
			getRequest().getSession(true).setAttribute("FOLLOW_UP_ASSIGNMENT",
					vtFollowupAssignment);
			getRequest().getSession(true).setAttribute("fullName", fullName);
			getRequest().getSession(true).setAttribute("currentJob",
					String.valueOf(currentJob));
		} catch (Exception e) {

		}

		// Returns true whether or not the load succeeded.
		return true;
	}

	@Override
	public boolean preModelRequest(Object argObject) {

		return false;
	}

	@Override
	public boolean processEventResponse(EventResponse arg0) {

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
